/*
 * Builds a VideoView in code, with no layout file, gives it playback controls and starts playing
 * the path from the intent at once.
 */
package com.pelmeria.newsroom.story.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the local video named by the "videourl" extra, with playback controls.
 */
public class VideoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the view straight to setContentView makes it fill the whole content area.
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videourl"));
        // start() may run before the video is prepared; VideoView then begins playback once it is
        // ready.
        videoView.start();
    }
}
