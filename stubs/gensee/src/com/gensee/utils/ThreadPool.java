package com.gensee.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* Stand-in for the Gensee streaming SDK class ThreadPool, which no registry serves: only the members the app calls. */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() { return INSTANCE; }

    public void execute(Runnable r) { executor.execute(r); }
}
