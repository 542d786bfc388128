/*
 * Stand-in for the shrunk name "cl.a" under which the woven code extends AspectJ's AroundClosure
 * (org.aspectj:aspectjrt, served). Linking gives the yk.e that el.e made and put last in the state.
 */
package cl;

import org.aspectj.runtime.internal.AroundClosure;

public abstract class a extends AroundClosure {
    public a(Object[] state) {
        super(state);
    }

    @Override
    public yk.e linkClosureAndJoinPoint(int flags) {
        return (yk.e) super.linkClosureAndJoinPoint(flags);
    }

    @Override
    public yk.e linkStackClosureAndJoinPoint(int flags) {
        return (yk.e) super.linkStackClosureAndJoinPoint(flags);
    }
}
