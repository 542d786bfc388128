package com.gensee.holder.chat.impl;

/* Stand-in for the Gensee streaming SDK class AbstractChatImpl, which no registry serves: only the members the app calls. */
public abstract class AbstractChatImpl {
}
