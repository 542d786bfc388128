package com.gensee.holder.qa.impl;

/* Stand-in for the Gensee streaming SDK class QaMsgQueue, which no registry serves: only the members the app calls. */
public class QaMsgQueue {
}
