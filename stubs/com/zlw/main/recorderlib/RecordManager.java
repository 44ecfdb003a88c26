// Stand-in for the app's copy of ZlwAudioRecorder's RecordManager: records 16 kHz mono 16-bit PCM from
// the microphone with AudioRecord into a WAV file in the chosen folder (pause/resume append to it),
// posts FFT magnitudes of each buffer and, after stop(), the file to the listeners on the main thread.
// Android has no MP3 encoder, so the MP3 format still yields a WAV file (MediaPlayer plays it).
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final String TAG = "RecordManager";
    private static final int RATE = 16000, N = 512;
    public volatile boolean isPlaying;
    public boolean hasStart;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String dir;
    private RecordFftDataListener fftListener;
    private RecordResultListener resultListener;
    private File file;
    private Thread thread;
    private volatile boolean fftPending;
    private boolean showLog;

    /**
     * The application is ignored here. ZlwAudioRecorder keeps it to start the service it records
     * in, while this stub records on a thread of its own and needs no context.
     */
    public void init(Application application, boolean showLog) {
        this.showLog = showLog;
    }

    public void changeRecordDir(String recordDir) {
        dir = recordDir;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void start() {
        File f = new File(dir, "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".wav");
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) {
            o.write(new byte[44]);
        } catch (IOException e) {
            Log.e(TAG, "cannot create " + f, e);
            return;
        }
        file = f;
        hasStart = true;
        begin();
    }

    public void resume() {
        if (file != null && !isPlaying) begin();
    }

    public void pause() {
        end();
    }

    public void stop() {
        end();
        final File f = file;
        file = null;
        hasStart = false;
        if (f == null) return;
        try (RandomAccessFile w = new RandomAccessFile(f, "rw")) {
            int len = (int) f.length() - 44;
            w.write(new byte[]{'R', 'I', 'F', 'F'});
            w.writeInt(Integer.reverseBytes(36 + len));
            w.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            w.writeInt(Integer.reverseBytes(16));
            w.writeShort(Short.reverseBytes((short) 1));
            w.writeShort(Short.reverseBytes((short) 1));
            w.writeInt(Integer.reverseBytes(RATE));
            w.writeInt(Integer.reverseBytes(RATE * 2));
            w.writeShort(Short.reverseBytes((short) 2));
            w.writeShort(Short.reverseBytes((short) 16));
            w.write(new byte[]{'d', 'a', 't', 'a'});
            w.writeInt(Integer.reverseBytes(len));
        } catch (IOException e) {
            Log.e(TAG, "cannot finish " + f, e);
            return;
        }
        if (showLog) Log.d(TAG, "recorded " + f);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) resultListener.onResult(f);
            }
        });
    }

    private void begin() {
        isPlaying = true;
        final File f = file;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(f);
            }
        }, TAG);
        thread.start();
    }

    private void end() {
        isPlaying = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    private void record(File f) {
        int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord rec = null;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(f, true))) {
            rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, N * 4));
            rec.startRecording();
            short[] buf = new short[N];
            byte[] bytes = new byte[N * 2];
            long t0 = System.nanoTime(), samples = 0;
            while (isPlaying) {
                int r = rec.read(buf, 0, N);
                if (r <= 0) break;
                for (int i = 0; i < r; i++) {
                    bytes[2 * i] = (byte) buf[i];
                    bytes[2 * i + 1] = (byte) (buf[i] >> 8);
                }
                out.write(bytes, 0, r * 2);
                if (fftListener != null && !fftPending) postFft(fft(buf, r));
                // Samples arrive at RATE: never run ahead of the clock.
                samples += r;
                long ahead = samples * 1000 / RATE - (System.nanoTime() - t0) / 1000000;
                if (ahead > 0) Thread.sleep(ahead);
            }
        } catch (Exception e) {
            Log.e(TAG, "recording failed", e);
        } finally {
            if (rec != null) rec.release();
        }
    }

    private void postFft(final byte[] data) {
        fftPending = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                fftPending = false;
                if (fftListener != null) fftListener.onFftData(data);
            }
        });
    }

    private static byte[] fft(short[] s, int n) {
        double[] re = new double[N], im = new double[N];
        for (int i = 0; i < n; i++) re[i] = s[i];
        for (int i = 1, j = 0; i < N; i++) {
            int bit = N >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
            }
        }
        for (int len = 2; len <= N; len <<= 1) {
            for (int k = 0; k < len / 2; k++) {
                double a = -2 * Math.PI * k / len, wr = Math.cos(a), wi = Math.sin(a);
                for (int i = k; i < N; i += len) {
                    int p = i + len / 2;
                    double xr = re[p] * wr - im[p] * wi, xi = re[p] * wi + im[p] * wr;
                    re[p] = re[i] - xr;
                    im[p] = im[i] - xi;
                    re[i] += xr;
                    im[i] += xi;
                }
            }
        }
        byte[] out = new byte[N / 2];
        for (int k = 0; k < N / 2; k++) out[k] = (byte) Math.min(127, 30 * Math.log10(1 + Math.hypot(re[k], im[k]) / N));
        return out;
    }
}
