/*
 * Stand-in for the shrunk name "yk.c" under which the woven code holds AspectJ's JoinPoint
 * (org.aspectj:aspectjrt, served), and "yk.c.b" for its StaticPart. The objects come from el.e,
 * which hands on to the runtime's Factory.
 */
package yk;

public interface c extends org.aspectj.lang.JoinPoint {

    /** JoinPoint.StaticPart. */
    interface b extends org.aspectj.lang.JoinPoint.StaticPart {
    }
}
