/*
 * Background service that holds a partial wake lock and a dedicated HandlerThread from onCreate
 * until onDestroy. Each onStartCommand calls LocalCacheUtil.getLogDir and posts the WorkThread
 * runnable to the handler on that thread, where run reposts itself every minute. The handler
 * itself handles no messages. onDestroy removes the runnable, quits the thread and releases the
 * lock, so it relies on onCreate having run.
 */
package com.pelmeria.newsroom.common.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.pelmeria.newsroom.base.utils.LocalCacheUtil;

public class LogcatService extends Service {

    private WorkerHandler bkHandler = null;
    private HandlerThread handlerThread = null;
    private WorkThread progressThread = null; //线程
    public static final String BROAD = "logcatService.writelog";
    private PowerManager.WakeLock wl = null; //唤醒锁
    /**
     * Static across instances; it only gives each HandlerThread a distinct name suffix: #0, #1 and
     * so on.
     */
    private static int serviceCount = 0;

    class WorkerHandler extends Handler {

        public WorkerHandler() {
        };

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {

        }
    }
    private class WorkThread
                    implements Runnable
    {

        private final ThreadLocal<Boolean> cancel = new ThreadLocal<Boolean>();

        public boolean isCancelled()
        {
            return cancel.get();
        }

        public void setCancel(boolean state)
        {
            cancel.set(state);
        }

        @Override
        public void run()
        {
            cancel.set(false);
            if (isCancelled())
            {
                return;
            }
            WorkerHandler handler = bkHandler;
            if (handler != null)
            {
                // 1 * 60 * 1000 = 60000 ms, so the runnable runs about once a minute while the
                // handler exists.
                handler.postDelayed(this, 1 * 60 * 1000);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        handlerThread = new HandlerThread("logcat_handler_thread#" + serviceCount);
        serviceCount++;
        handlerThread.start();
        progressThread = new WorkThread();

        // Built after start(), since the thread's looper exists only once the thread runs.
        bkHandler = new WorkerHandler(handlerThread.getLooper());

        PowerManager pm = (PowerManager)
                        getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        getClass ().getCanonicalName());
        wl.acquire();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LocalCacheUtil.getLogDir(this);
        bkHandler.post(this.progressThread);
        // The system does not recreate the service after killing it unless new start intents are
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (progressThread != null)
        {
            progressThread.setCancel(true);
        }
        if (bkHandler != null)
        {
            bkHandler.removeCallbacks(progressThread);
        }
        progressThread = null;
        handlerThread.quit();
        handlerThread = null;
        bkHandler = null;
        // Pairs with the acquire in onCreate.
        wl.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

}
