/*
 * Connects PersonalDataActivity's bound fields and its onViewClicked method to views under a root
 * view, throwing if a required id is absent or has the wrong type. The back view and the
 * send-message view get debouncing click listeners that forward to onViewClicked. Both are kept in
 * fields so unbind can remove those listeners after nulling every bound field.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cns.cloudediting.R;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as its already-cleared flag.
   */
  private PersonalDataActivity target;

  /**
   * Back view, kept so unbind can remove its listener.
   */
  private View view7f09034f;

  /**
   * Send-message view, kept for the same reason.
   */
  private View view7f0906e5;

  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // Uses the window's decor view as root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view7f09034f = view;
    // Debounced click forwarded to onViewClicked, which finishes the activity for this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.civHeader = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserApartment = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_user_apartment, "field 'tvUserApartment'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserEmail = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_user_email, "field 'tvUserEmail'", TextView.class);
    view = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.tv_send_message, "field 'tvSendMessage' and method 'onViewClicked'");
    target.tvSendMessage = Utils.castView(view, com.pelmeria.newsroom.R.id.tv_send_message, "field 'tvSendMessage'", TextView.class);
    view7f0906e5 = view;
    // Debounced click forwarded to onViewClicked, which starts the conversation for this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalDataActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.civHeader = null;
    target.tvUserName = null;
    target.tvUserApartment = null;
    target.tvUserPhone = null;
    target.tvUserEmail = null;
    target.tvSendMessage = null;

    // Removing the listeners drops their hold on the activity through the captured target.
    view7f09034f.setOnClickListener(null);
    view7f09034f = null;
    view7f0906e5.setOnClickListener(null);
    view7f0906e5 = null;
  }
}
