/*
 * Stand-in for the shortened name "joinpoint.ProceedingJoinPoint" under which woven code holds
 * AspectJ's ProceedingJoinPoint (org.aspectj:aspectjrt, served). reflect.Factory hands these out
 * and closure.AroundClosure links them.
 */
package joinpoint;

public interface ProceedingJoinPoint extends JoinPoint, org.aspectj.lang.ProceedingJoinPoint {
}
