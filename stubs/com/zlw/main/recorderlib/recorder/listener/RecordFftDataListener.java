// Stand-in for ZlwAudioRecorder's RecordFftDataListener: gets FFT magnitudes (0..127) while recording.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
