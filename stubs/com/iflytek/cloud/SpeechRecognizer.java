// Stand-in for iFlytek MSC's SpeechRecognizer (cloud dictation): hears nothing by itself; while
// listening it hands back, as IAT json results, only the text a test gives to feed().
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private int sn;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        initListener.onInit(0);
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(RecognizerListener l) {
        listener = l;
        sn = 0;
        listener.onBeginOfSpeech();
        return 0;
    }

    public void stopListening() {
        listener = null;
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        recognizer = null;
        return true;
    }

    /** Hands `text` to the current session as one dictation result; false when not listening. */
    public boolean feed(String text, boolean isLast) throws JSONException {
        if (listener == null) return false;
        JSONObject w = new JSONObject().put("w", text).put("sc", 0);
        JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(w));
        JSONObject json = new JSONObject().put("sn", ++sn).put("ls", isLast).put("bg", 0).put("ed", 0)
                .put("ws", new JSONArray().put(ws));
        listener.onResult(new RecognizerResult(json.toString()), isLast);
        return true;
    }
}
