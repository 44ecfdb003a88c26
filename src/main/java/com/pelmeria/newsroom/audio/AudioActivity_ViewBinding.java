/*
 * Binds AudioActivity's views to its fields and sends clicks on the back, mark, state and done
 * views to onViewClicked through ButterKnife's debouncing click listener. The two-argument
 * constructor looks each view up under the given root. If a required view is missing or has the
 * wrong type, it fails with the quoted field description. The one-argument form uses the
 * activity's window decor view as that root. The four clickable views are also kept here, so
 * unbind can detach their listeners after it clears the activity's fields.
 */
package com.pelmeria.newsroom.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmeria.newsroom.audio.view.AudioWaveView;
import com.cns.cloudediting.R;

public class AudioActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private AudioActivity target;

  private View llBackView;

  private View llAudioMarkView;

  private View llAudioStateView;

  private View llAudioDoneView;

  public AudioActivity_ViewBinding(AudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AudioActivity_ViewBinding(final AudioActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found untyped first so the same view can be cast into its field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.ll_audio_mark, "field 'llAudioMark' and method 'onViewClicked'");
    target.llAudioMark = Utils.castView(view, com.pelmeria.newsroom.R.id.ll_audio_mark, "field 'llAudioMark'", LinearLayout.class);
    llAudioMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.ll_audio_state, "field 'llAudioState' and method 'onViewClicked'");
    target.llAudioState = Utils.castView(view, com.pelmeria.newsroom.R.id.ll_audio_state, "field 'llAudioState'", LinearLayout.class);
    llAudioStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.ll_audio_done, "field 'llAudioDone' and method 'onViewClicked'");
    target.llAudioDone = Utils.castView(view, com.pelmeria.newsroom.R.id.ll_audio_done, "field 'llAudioDone'", LinearLayout.class);
    llAudioDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAudioState = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_audio_state, "field 'tvAudioState'", TextView.class);
    target.ivAudioState = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.iv_audio_state, "field 'ivAudioState'", ImageView.class);
    target.llAudioTextContainer = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.ll_audio_text_container, "field 'llAudioTextContainer'", LinearLayout.class);
    target.audioWaveView = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.audio_wave_view, "field 'audioWaveView'", AudioWaveView.class);
    target.svAudioContainer = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.sv_audio_container, "field 'svAudioContainer'", ScrollView.class);
    target.ivAudioDoneState = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.iv_done_state, "field 'ivAudioDoneState'", ImageView.class);
    target.ivAudioMarkState = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.iv_mark_state, "field 'ivAudioMarkState'", ImageView.class);
  }

  @Override
  public void unbind() {
    AudioActivity target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.llAudioMark = null;
    target.llAudioState = null;
    target.llAudioDone = null;
    target.tvAudioState = null;
    target.ivAudioState = null;
    target.llAudioTextContainer = null;
    target.audioWaveView = null;
    target.svAudioContainer = null;
    target.ivAudioDoneState = null;
    target.ivAudioMarkState = null;

    // Listeners are removed so these views stop holding callbacks into the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llAudioMarkView.setOnClickListener(null);
    llAudioMarkView = null;
    llAudioStateView.setOnClickListener(null);
    llAudioStateView = null;
    llAudioDoneView.setOnClickListener(null);
    llAudioDoneView = null;
  }
}
