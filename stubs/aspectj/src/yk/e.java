/*
 * Stand-in for the shrunk name "yk.e" under which the woven code holds AspectJ's
 * ProceedingJoinPoint (org.aspectj:aspectjrt, served).
 */
package yk;

public interface e extends c, org.aspectj.lang.ProceedingJoinPoint {
}
