/*
 * Stand-in for the shrunk name "el.e" under which the woven code calls AspectJ's Factory
 * (org.aspectj:aspectjrt, served). Every call is handed on to the runtime's Factory; its results
 * are only wrapped in the yk types the woven code names.
 */
package el;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.reflect.SourceLocation;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import yk.c;

public class e {
    private final Factory factory;

    public e(String fileName, Class<?> type) {
        factory = new Factory(fileName, type);
    }

    /** Factory.makeMethodSig. */
    public MethodSignature S(String modifiers, String methodName, String declaringType, String paramTypes,
            String paramNames, String exceptionTypes, String returnType) {
        return factory.makeMethodSig(modifiers, methodName, declaringType, paramTypes, paramNames,
                exceptionTypes, returnType);
    }

    /** Factory.makeSJP. */
    public c.b V(String kind, Signature signature, int line) {
        return new Part(factory.makeSJP(kind, signature, line));
    }

    /** Factory.makeJP without arguments. */
    public static c E(c.b part, Object self, Object target) {
        return new Point(Factory.makeJP(((Part) part).part, self, target));
    }

    /** Factory.makeJP with one argument. */
    public static c F(c.b part, Object self, Object target, Object arg) {
        return new Point(Factory.makeJP(((Part) part).part, self, target, arg));
    }

    /** Factory.makeJP with two arguments. */
    public static c G(c.b part, Object self, Object target, Object arg0, Object arg1) {
        return new Point(Factory.makeJP(((Part) part).part, self, target, arg0, arg1));
    }

    /** Factory.makeJP with an argument array. */
    public static c H(c.b part, Object self, Object target, Object[] args) {
        return new Point(Factory.makeJP(((Part) part).part, self, target, args));
    }

    private static final class Part implements c.b {
        final JoinPoint.StaticPart part;

        Part(JoinPoint.StaticPart part) {
            this.part = part;
        }

        @Override public Signature getSignature() { return part.getSignature(); }
        @Override public SourceLocation getSourceLocation() { return part.getSourceLocation(); }
        @Override public String getKind() { return part.getKind(); }
        @Override public int getId() { return part.getId(); }
        @Override public String toString() { return part.toString(); }
        @Override public String toShortString() { return part.toShortString(); }
        @Override public String toLongString() { return part.toLongString(); }
    }

    /** The runtime's join point (a ProceedingJoinPoint) under the yk names. */
    private static final class Point implements yk.e {
        private final ProceedingJoinPoint point;

        Point(JoinPoint point) {
            this.point = (ProceedingJoinPoint) point;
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
