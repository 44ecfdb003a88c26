/*
 * A compound view that inflates its own layout and exposes a time label and an editable
 * recognized-text field through simple setters and getters. Both setters return the view, so calls
 * can be chained, for example setAudioStartTime(t).setAudioText(s). The one- and two-argument
 * constructors delegate to the three-argument one, so every path inflates and binds the child
 * views before any setter can run.
 */
package com.pelmeria.newsroom.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmeria.newsroom.R;

public class AudioRecognitionTextView extends ConstraintLayout {

    @BindView(R.id.v_top_point)
    View vTopPoint;
    @BindView(R.id.v_time_line)
    View vTimeLine;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_audio_text) //输入框
            EditText tvAudioText;
    @BindView(R.id.ll_audio_text)
    LinearLayout llAudioText;

    public AudioRecognitionTextView(Context context) {
        this(context, null);
    }

    public AudioRecognitionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecognitionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's children directly to this view, so the
        // returned view is this view and the id lookups search it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_audio_recognition_textview, this);
        // Binding must come after inflation, or the child ids would not yet exist to be found.
        ButterKnife.bind(this, contentView);
    }

    /**
     * Turns user editing of the recognized text on or off without touching its content.
     */
    public void setEdittextEnable(boolean enabled) {
        tvAudioText.setEnabled(enabled);
    }


    /**
     * Returns the field's current text, including any edits the user has made since setAudioText.
     */
    public String getEdittextContent() {
        return tvAudioText.getText().toString();
    }

    public AudioRecognitionTextView setAudioText(String text) {
        tvAudioText.setText(text);
        return this;
    }

    public AudioRecognitionTextView setAudioStartTime(String startTime) {
        tvTime.setText(startTime);
        return this;
    }
}
