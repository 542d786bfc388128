/*
 * Keeps a last-in, first-out stack of widgets. clearAll walks the stack from the bottom entry to
 * the top, calls c() on each entry, then empties the stack; on an empty stack it returns at once.
 */
package app.dialog;

import com.alipay.sdk.widget.e;

import java.util.Iterator;
import java.util.Stack;

public class WidgetStack {
    public Stack<e> stack;

    public WidgetStack() {
        stack = new Stack<e>();
    }

    public e pop() {
        return stack.pop();
    }

    public void push(e widget) {
        stack.push(widget);
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void clearAll() {
        if (isEmpty()) {
            return;
        }
        Iterator<e> it = stack.iterator();
        while (it.hasNext()) {
            e w = it.next();
            w.c();
        }
        stack.clear();
    }
}
