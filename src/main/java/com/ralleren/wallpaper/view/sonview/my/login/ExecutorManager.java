/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread shared by
 * all callers.
 */
package com.ralleren.wallpaper.view.sonview.my.login;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 一个共用的后台线程 */
public class ExecutorManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
