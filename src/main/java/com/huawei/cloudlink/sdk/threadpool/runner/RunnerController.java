/*
 * Returns the injected IThreadRunner when one is set and otherwise the CloudLinkThreadRunner
 * singleton; setting null restores the default.
 */
package com.huawei.cloudlink.sdk.threadpool.runner;

/**
 * 线程管理器，可以通过注入替换线程执行器
 */
public class RunnerController {

    public static IThreadRunner sInjectionRunner;

    public static IThreadRunner getThreadRunner() {
        return sInjectionRunner == null ? CloudLinkThreadRunner.getInstance() : sInjectionRunner;
    }

    public static void setThreadRunner(IThreadRunner runner) {
        sInjectionRunner = runner;
    }
}
