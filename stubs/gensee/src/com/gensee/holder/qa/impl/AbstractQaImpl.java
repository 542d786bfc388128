package com.gensee.holder.qa.impl;

/* Stand-in for the Gensee streaming SDK class AbstractQaImpl, which no registry serves: only the members the app calls. */
public abstract class AbstractQaImpl {
}
