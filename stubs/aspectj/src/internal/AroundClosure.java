/*
 * Stand-in for the shortened name "internal.AroundClosure" under which woven code extends AspectJ's
 * org.aspectj.runtime.internal.AroundClosure (org.aspectj:aspectjrt, served).
 */
package internal;

public abstract class AroundClosure extends org.aspectj.runtime.internal.AroundClosure {
    public AroundClosure(Object[] state) {
        super(state);
    }
}
