// Stand-in for ZlwAudioRecorder's RecordConfig: the output format the app picks.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public enum RecordFormat {
        MP3
    }
}
