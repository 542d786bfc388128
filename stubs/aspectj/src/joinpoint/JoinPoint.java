/*
 * Stand-in for the shortened name "joinpoint.JoinPoint" under which woven code holds AspectJ's
 * org.aspectj.lang.JoinPoint (org.aspectj:aspectjrt, served): the same join point as lang.JoinPoint.
 */
package joinpoint;

public interface JoinPoint extends lang.JoinPoint {
}
