/*
 * Stand-in for the name "yk.JoinPointInfo" under which an aspect's advice takes AspectJ's
 * JoinPoint (org.aspectj:aspectjrt, served); the same join point as yk.c.
 */
package yk;

public interface JoinPointInfo extends org.aspectj.lang.JoinPoint {
}
