/*
 * Looks up the adapter's row views by id, stores them in the adapter's fields, and clears them
 * again on unbind. Each lookup throws an exception naming the field if the id is missing or the
 * view has another type.
 */
package com.pelmeria.newsroom.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmeria.newsroom.R;

public class AudioItemAdapter_ViewBinding implements Unbinder {
  private AudioItemAdapter target;

  public AudioItemAdapter_ViewBinding(AudioItemAdapter target, View source) {
    // The target is kept so unbind can null the same fields later.
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'tvAudioName'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AudioItemAdapter target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvAudioName = null;
    target.tvTotalTime = null;
    target.tvDel = null;
    target.rlRoot = null;
  }
}
