/*
 * Stand-in for the name "yk.JoinPoint" under which woven code holds AspectJ's join point
 * (org.aspectj:aspectjrt, served): the runtime's ProceedingJoinPoint, which el.Factory hands out.
 */
package yk;

public interface JoinPoint extends org.aspectj.lang.ProceedingJoinPoint {
}
