/*
 * Process-wide uncaught-exception handler. init installs it and remembers the handler it replaced.
 * On a crash it logs the stack trace through XLog, saves the trace as a UTF-8 file in the app's
 * files directory named with the current milliseconds, and then hands the exception to the saved
 * handler. init must have run before a crash, since the file is written through the stored
 * context.
 */
package com.jallatro.tools;

import android.content.Context;

import com.jaldenor.common.tools.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs an uncaught exception, writes its stack trace to files/crash-TIME.log, then passes it on
 * to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Context mContext;
    /**
     * The handler that was in place before init, or null if there was none.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Skipping when this is already the default keeps a second init from saving this handler
        // as its own predecessor, which would make uncaughtException call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        // The stack trace is rendered into a string once and used for both the log and the file.
        ex.printStackTrace(new PrintWriter(sw));
        String trace = sw.toString();
        XLog.v("CrashHandler", trace);
        try {
            FileOutputStream out = new FileOutputStream(
                    new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log"));
            out.write(trace.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Passing the exception on lets the previous handler run its normal crash handling. If
        // there was none, this handler simply returns.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
