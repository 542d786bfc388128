/*
 * Stand-in for the shortened name "lang.JoinPoint" under which woven code holds AspectJ's
 * org.aspectj.lang.JoinPoint (org.aspectj:aspectjrt, served); JoinPoint.StaticPart is the
 * runtime's own. The objects come from reflect.Factory.
 */
package lang;

public interface JoinPoint extends org.aspectj.lang.JoinPoint {
}
