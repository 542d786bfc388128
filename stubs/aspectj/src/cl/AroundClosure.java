/*
 * Stand-in for the name "cl.AroundClosure" under which woven code extends AspectJ's AroundClosure
 * (org.aspectj:aspectjrt, served).
 */
package cl;

public abstract class AroundClosure extends org.aspectj.runtime.internal.AroundClosure {
    public AroundClosure(Object[] state) {
        super(state);
    }
}
