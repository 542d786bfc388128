/*
 * Stand-in for the shortened name "closure.AroundClosure" under which woven code extends AspectJ's
 * org.aspectj.runtime.internal.AroundClosure (org.aspectj:aspectjrt, served). Linking gives the
 * joinpoint.ProceedingJoinPoint that reflect.Factory made and put last in the state.
 */
package closure;

import joinpoint.ProceedingJoinPoint;

public abstract class AroundClosure extends org.aspectj.runtime.internal.AroundClosure {
    public AroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public ProceedingJoinPoint linkClosureAndJoinPoint(int flags) {
        return (ProceedingJoinPoint) super.linkClosureAndJoinPoint(flags);
    }

    @Override
    public ProceedingJoinPoint linkStackClosureAndJoinPoint(int flags) {
        return (ProceedingJoinPoint) super.linkStackClosureAndJoinPoint(flags);
    }
}
