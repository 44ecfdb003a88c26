/*
 * When the shared daemon timer fires a task from getTimerTask, the task only posts dumpLog to a
 * lazily started handler thread. Reading and writing therefore happen off the timer thread, and
 * dumps run one after another on that thread. dumpLog reads the current logcat buffer, appends it
 * to log_<yyyyMMdd>.txt in the log directory, and then clears the buffer so the next dump does not
 * write the same lines again.
 */
package com.pelmeria.newsroom.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.LocalCacheUtil;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The log dump run when the "logOutputTip" setting is on: the timer task appends the app's logcat
 * to a daily file in the log directory, on a worker handler.
 */
public class Utils {
    private static Handler handler;
    private static Timer timer;

    /**
     * Synchronized so that two first callers cannot start two threads; later posts reuse the one
     * thread.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("log_dump");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static synchronized Timer getTimer() {
        if (timer == null) {
            // true makes the timer thread a daemon, so it does not keep the process alive.
            timer = new Timer("log_dump_timer", true);
        }
        return timer;
    }

    /**
     * Returns a new task on each call, because a TimerTask cannot be scheduled twice.
     */
    public static TimerTask getTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dumpLog();
                    }
                });
            }
        };
    }

    private static void dumpLog() {
        String file = LocalCacheUtil.getLogDir(CCPApplication.getInstance()) + "/log_"
                + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".txt";
        try {
            // -d dumps the buffer and exits, so readLine reaches the end of the stream instead of
            // blocking.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                 Writer out = new FileWriter(file, true)) {
                String line;
                while ((line = in.readLine()) != null) {
                    out.write(line);
                    out.write('\n');
                }
            } finally {
                process.destroy();
            }
            // Waiting for the clear to finish means it is done before the handler thread can run
            // the next dump.
            Process clear = Runtime.getRuntime().exec(new String[]{"logcat", "-c"});
            try {
                clear.waitFor();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that waitFor cleared.
                Thread.currentThread().interrupt();
            } finally {
                clear.destroy();
            }
        } catch (IOException e) {
            Log.w("Utils", "log dump failed", e);
        }
    }
}
