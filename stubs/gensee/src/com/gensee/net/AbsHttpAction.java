package com.gensee.net;


/* Stand-in for the Gensee streaming SDK class AbsHttpAction, which no registry serves: only the members the app calls. */
public abstract class AbsHttpAction {
    public AbsHttpAction(Object handler) { }
}
