// Stand-in for the app's CrashHandler (com.zhihu.matisse): writes uncaught exceptions to a file in filesDir, then hands them on.
package com.zhihu.matisse;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date()) + ".txt";
        try (PrintWriter w = new PrintWriter(new File(context.getFilesDir(), name))) {
            e.printStackTrace(w);
        } catch (Exception ignored) {
        }
        if (previous != null) previous.uncaughtException(t, e);
    }
}
