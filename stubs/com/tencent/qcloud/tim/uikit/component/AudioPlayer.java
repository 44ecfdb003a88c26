// Stand-in for TUIKit's AudioPlayer (voice message playback). The stand-in chat plays no voice
// messages, so there is never anything to stop.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void stopPlay() {
    }
}
