/*
 * Links FriendProfileActivity's annotated fields to views found under a root view, and sends
 * clicks on the back container and the send-message text to onViewClicked. Each view is looked up
 * by id and checked against the field's type; a missing view or wrong type throws with the
 * description string. The listeners are DebouncingOnClickListener, which ignores a second click
 * that follows too quickly. unbind reverses all of this and can run only once.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cns.cloudediting.R;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

public class FriendProfileActivity_ViewBinding implements Unbinder {
  private FriendProfileActivity target;

  /**
   * Kept so unbind can detach this view's listener.
   */
  private View llBackClickable;
  private View tvSendMessageClickable;

  public FriendProfileActivity_ViewBinding(FriendProfileActivity target) {
    // Using the window's decor view as the root lets the search cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public FriendProfileActivity_ViewBinding(final FriendProfileActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and appears in the exception if the view
    // is absent.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These ids use com.pelmeria.newsroom.R and must match the R classes used in the activity's
    // annotations.
    target.civHeader = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserApartment = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_user_apartment, "field 'tvUserApartment'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserEmail = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.tv_user_email, "field 'tvUserEmail'", TextView.class);
    view = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.tv_send_message, "field 'tvSendMessage' and method 'onViewClicked'");
    target.tvSendMessage = Utils.castView(view, com.pelmeria.newsroom.R.id.tv_send_message, "field 'tvSendMessage'", TextView.class);
    tvSendMessageClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FriendProfileActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call to unbind sees the bindings as already released.
    this.target = null;

    target.llBack = null;
    target.civHeader = null;
    target.tvUserName = null;
    target.tvUserApartment = null;
    target.tvUserPhone = null;
    target.tvUserEmail = null;
    target.tvSendMessage = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // click handlers.
    llBackClickable.setOnClickListener(null);
    llBackClickable = null;
    tvSendMessageClickable.setOnClickListener(null);
    tvSendMessageClickable = null;
  }
}
