/*
 * Binds the views of an AudioPlayActivity layout to the activity's fields and sends clicks on four
 * containers to its onViewClicked method. The constructor looks up each required view under a root
 * view, casts it and stores it on the target. For each clickable view it also keeps its own
 * reference and attaches a click listener. unbind undoes this and may run only once per binding:
 * it clears the target's fields, removes the listeners, and a second call throws
 * IllegalStateException.
 */
package com.pelmeria.newsroom.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cns.cloudediting.R;

public class AudioPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so null here means the bindings are
   * already gone.
   */
  private AudioPlayActivity target;

  /**
   * Held only so unbind can remove the listener; the four View fields are exactly the views that
   * get click listeners.
   */
  private View llBackView;

  private View llReAudioView;

  private View llPlayStateView;

  private View llCopyAudioTextView;

  public AudioPlayActivity_ViewBinding(AudioPlayActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AudioPlayActivity_ViewBinding(final AudioPlayActivity target, View source) {
    this.target = target;

    View view;
    // This id comes from com.cns.cloudediting.R, while every other id uses
    // com.pelmeria.newsroom.R. findRequiredView throws when the id is absent, and the text given
    // names the field in that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // All four clickable views share the one onViewClicked method, so it has to tell them apart by
    // the view it is passed. The debouncing listener ignores a click that arrives while an earlier
    // one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAudioName = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_audio_name, "field 'tvAudioName'", TextView.class);
    target.llAudioTextContainer = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.ll_audio_text_container, "field 'llAudioTextContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.ll_re_audio, "field 'llReAudio' and method 'onViewClicked'");
    target.llReAudio = Utils.castView(view, com.pelmeria.newsroom.R.id.ll_re_audio, "field 'llReAudio'", LinearLayout.class);
    llReAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPlayState = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.iv_play_state, "field 'ivPlayState'", ImageView.class);
    target.tvPlayState = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_play_state, "field 'tvPlayState'", TextView.class);
    view = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.ll_play_state, "field 'llPlayState' and method 'onViewClicked'");
    target.llPlayState = Utils.castView(view, com.pelmeria.newsroom.R.id.ll_play_state, "field 'llPlayState'", LinearLayout.class);
    llPlayStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.ll_copy_audio_text, "field 'llCopyAudioText' and method 'onViewClicked'");
    target.llCopyAudioText = Utils.castView(view, com.pelmeria.newsroom.R.id.ll_copy_audio_text, "field 'llCopyAudioText'", LinearLayout.class);
    llCopyAudioTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.slAudioTextContainer = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.sl_audio_text_container, "field 'slAudioTextContainer'", ScrollView.class);
    target.rlScrollViewContainer = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.rl_scrollview_container, "field 'rlScrollViewContainer'", RelativeLayout.class);
    // Kept as a plain View because no cast is asked for here.
    target.vTimeIndexLine = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.v_time_index_line, "field 'vTimeIndexLine'");
  }

  @Override
  public void unbind() {
    AudioPlayActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that may
    // already have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvAudioName = null;
    target.llAudioTextContainer = null;
    target.llReAudio = null;
    target.ivPlayState = null;
    target.tvPlayState = null;
    target.llPlayState = null;
    target.llCopyAudioText = null;
    target.slAudioTextContainer = null;
    target.rlScrollViewContainer = null;
    target.vTimeIndexLine = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, which reference the
    // activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llReAudioView.setOnClickListener(null);
    llReAudioView = null;
    llPlayStateView.setOnClickListener(null);
    llPlayStateView = null;
    llCopyAudioTextView.setOnClickListener(null);
    llCopyAudioTextView = null;
  }
}
