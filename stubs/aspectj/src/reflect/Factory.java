/*
 * Stand-in for the shortened name "reflect.Factory" under which woven code calls AspectJ's
 * org.aspectj.runtime.reflect.Factory (org.aspectj:aspectjrt, served): every call is handed on to
 * the runtime's Factory, whose join points it hands out under the joinpoint/lang names.
 */
package reflect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.reflect.SourceLocation;
import org.aspectj.runtime.internal.AroundClosure;

import joinpoint.ProceedingJoinPoint;

public class Factory {
    private final org.aspectj.runtime.reflect.Factory factory;

    public Factory(String fileName, Class<?> type) {
        factory = new org.aspectj.runtime.reflect.Factory(fileName, type);
    }

    /** Factory.makeSJP. */
    public JoinPoint.StaticPart makeSJP(String kind, Signature signature, int line) {
        return factory.makeSJP(kind, signature, line);
    }

    /** Factory.makeMethodSig. */
    public MethodSignature makeMethodSig(String modifiers, String methodName, String declaringType, String paramTypes,
            String paramNames, String exceptionTypes, String returnType) {
        return factory.makeMethodSig(modifiers, methodName, declaringType, paramTypes, paramNames, exceptionTypes,
            returnType);
    }

    /** Factory.makeJP with one argument. */
    public static ProceedingJoinPoint makeJP(JoinPoint.StaticPart part, Object self, Object target, Object arg) {
        return new Point(org.aspectj.runtime.reflect.Factory.makeJP(part, self, target, arg));
    }

    /** The runtime's join point (a ProceedingJoinPoint) under the joinpoint name. */
    private static final class Point implements ProceedingJoinPoint {
        private final org.aspectj.lang.ProceedingJoinPoint point;

        Point(JoinPoint point) {
            this.point = (org.aspectj.lang.ProceedingJoinPoint) point;
        }

        @Override public String toString() { return point.toString(); }
        @Override public String toShortString() { return point.toShortString(); }
        @Override public String toLongString() { return point.toLongString(); }
        @Override public Object getThis() { return point.getThis(); }
        @Override public Object getTarget() { return point.getTarget(); }
        @Override public Object[] getArgs() { return point.getArgs(); }
        @Override public Signature getSignature() { return point.getSignature(); }
        @Override public SourceLocation getSourceLocation() { return point.getSourceLocation(); }
        @Override public String getKind() { return point.getKind(); }
        @Override public JoinPoint.StaticPart getStaticPart() { return point.getStaticPart(); }
        @Override public void set$AroundClosure(AroundClosure closure) { point.set$AroundClosure(closure); }
        @Override public void stack$AroundClosure(AroundClosure closure) { point.stack$AroundClosure(closure); }
        @Override public Object proceed() throws Throwable { return point.proceed(); }
        @Override public Object proceed(Object[] args) throws Throwable { return point.proceed(args); }
    }
}
