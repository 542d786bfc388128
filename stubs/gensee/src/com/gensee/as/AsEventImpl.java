package com.gensee.as;

/* Stand-in for the Gensee streaming SDK class AsEventImpl, which no registry serves: only the members the app calls. */
public class AsEventImpl {
}
