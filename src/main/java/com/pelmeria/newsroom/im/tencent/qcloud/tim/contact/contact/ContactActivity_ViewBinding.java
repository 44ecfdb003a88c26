/*
 * Connects ContactActivity's bound fields and its onViewClicked method to the views under a root
 * view. Each required lookup throws if the id is absent or the view has the wrong type. The three
 * clickable views get a debouncing listener that forwards to onViewClicked, and each is kept in a
 * field so unbind can detach its listener. ll_back resolves through the imported R class and the
 * other ids through the app's own R class, matching the split in the activity's annotations.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cns.cloudediting.R;

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the already-cleared flag.
   */
  private ContactActivity target;

  /**
   * Back view, kept so unbind can remove its click listener.
   */
  private View view7f09034f;

  /**
   * Clear icon, kept for the same reason.
   */
  private View view7f0902e2;

  /**
   * Search-type label, kept for the same reason.
   */
  private View view7f0906e1;

  public ContactActivity_ViewBinding(ContactActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view7f09034f = view;
    // Ignores repeated clicks in quick succession and forwards the rest to onViewClicked, where
    // the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etKeyWord = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.et_key_word, "field 'etKeyWord'", EditText.class);
    view = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, com.pelmeria.newsroom.R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view7f0902e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.expandList = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.expand_list, "field 'expandList'", ExpandableListView.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.llSearchNoResult = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.ll_search_no_result, "field 'llSearchNoResult'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.pelmeria.newsroom.R.id.tv_search_limit, "field 'tvSearchType' and method 'onViewClicked'");
    target.tvSearchType = Utils.castView(view, com.pelmeria.newsroom.R.id.tv_search_limit, "field 'tvSearchType'", TextView.class);
    view7f0906e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearchView = Utils.findRequiredViewAsType(source, com.pelmeria.newsroom.R.id.ll_search_view, "field 'llSearchView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.etKeyWord = null;
    target.ivClear = null;
    target.expandList = null;
    target.rvSearchResult = null;
    target.llSearchNoResult = null;
    target.tvSearchType = null;
    target.llSearchView = null;

    // Listeners are removed because each anonymous listener holds the activity, and a view that
    // outlives unbind would otherwise keep it reachable.
    view7f09034f.setOnClickListener(null);
    view7f09034f = null;
    view7f0902e2.setOnClickListener(null);
    view7f0902e2 = null;
    view7f0906e1.setOnClickListener(null);
    view7f0906e1 = null;
  }
}
