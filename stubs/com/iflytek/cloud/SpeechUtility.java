// Stand-in for iFlytek MSC's SpeechUtility: nothing to set up for the stand-in recognizer.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
