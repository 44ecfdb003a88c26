/*
 * Fills the child-view fields of an AudioRecognitionTextView by looking up each id inside a source
 * view, casting typed fields to their declared widget class. The constructor does every lookup,
 * and unbind clears the fields again and works only once per instance.
 */
package com.pelmeria.newsroom.audio.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmeria.newsroom.R;

public class AudioRecognitionTextView_ViewBinding implements Unbinder {
  private AudioRecognitionTextView target;

  public AudioRecognitionTextView_ViewBinding(AudioRecognitionTextView target) {
    // With no separate source, the target view is also the root searched for the ids.
    this(target, target);
  }

  public AudioRecognitionTextView_ViewBinding(AudioRecognitionTextView target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent, and the quoted field name goes into the error
    // message.
    target.vTopPoint = Utils.findRequiredView(source, R.id.v_top_point, "field 'vTopPoint'");
    target.vTimeLine = Utils.findRequiredView(source, R.id.v_time_line, "field 'vTimeLine'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAudioText = Utils.findRequiredViewAsType(source, R.id.tv_audio_text, "field 'tvAudioText'", EditText.class);
    target.llAudioText = Utils.findRequiredViewAsType(source, R.id.ll_audio_text, "field 'llAudioText'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AudioRecognitionTextView target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields is what makes the guard above catch
    // repeated calls.
    this.target = null;

    target.vTopPoint = null;
    target.vTimeLine = null;
    target.tvTime = null;
    target.tvAudioText = null;
    target.llAudioText = null;
  }
}
