/*
 * Binds rows of view type 3 in a multi-type list. convert sets the title from the constructor's
 * name and gives the row's pager a new adapter over the entity's functions. The pager inflates
 * each page when asked, with the function's name, icon, an unread mark from hasUnread, and a click
 * that calls open. The message list is kept by reference and read whenever a page is built, so
 * changes show only on pages built afterwards.
 */
package com.pelmeria.newsroom.views_manage.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.first.entity.MessageEntity;
import com.pelmeria.newsroom.h5.SwipeBackH5Activity;
import com.pelmeria.newsroom.repthe.activity.ReptheListActivity;
import com.pelmeria.newsroom.views_manage.entity.BaseMultiEntity;
import com.pelmeria.newsroom.views_manage.entity.FunctionInCurrentViewEntity.DataBean.ListBlockBean.FunctionBean;
import com.pelmeria.newsroom.views_manage.entity.FunctionInCurrentViewEntity.DataBean.QuickBlockBean.FunctionsBeanX;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Row provider for the list-block functions, under the view's name: one swipeable page per
 * function, marked while the messages hold an unread one of its kind (topic reports for the
 * report lists, stories otherwise). The pager is a direct child of the row, so the list leaves it
 * the horizontal swipes.
 */
public class ViewsListBlockProvider extends BaseItemProvider<BaseMultiEntity<FunctionBean>, BaseViewHolder> {
    /** Report-list codes in ReptheListActivity's tab order. */
    private static final List<String> REPTHE_CODES = Arrays.asList("btkb", "dsbt", "ysbt", "tgbt", "zpbt");
    private final Context context;
    private final List<MessageEntity> result;
    private final String name;

    public ViewsListBlockProvider(Context context, List<MessageEntity> result, String name) {
        this.context = context;
        this.result = result;
        this.name = name;
    }

    @Override
    public int viewType() {
        // The list hands this provider the entities whose item type is 3.
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_views_list_block_provider;
    }

    @Override
    public void convert(BaseViewHolder holder, BaseMultiEntity<FunctionBean> entity, int position) {
        ((TextView) holder.getView(R.id.tv_list_block_title)).setText(name);
        // A null function list gives an empty pager. Setting a new adapter on every bind replaces
        // the pages a recycled row kept from its previous entity.
        final List<FunctionBean> functions = entity.getList() == null
                ? Collections.<FunctionBean>emptyList() : entity.getList();
        ((ViewPager) holder.getView(R.id.vp_list_block)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return functions.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, since instantiateItem returns the inflated view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page shows the function's nested func bean, not the list entry itself.
                final FunctionsBeanX item = functions.get(position).getFunc();
                View page = LayoutInflater.from(context).inflate(R.layout.item_views_list_block_page, container, false);
                ((TextView) page.findViewById(R.id.tv_functions_title)).setText(item.getName());
                Glide.with(context).load(item.getIcon()).into((ImageView) page.findViewById(R.id.iv_functions_img));
                page.findViewById(R.id.msg_mark).setVisibility(hasUnread(item) ? View.VISIBLE : View.GONE);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(item);
                    }
                });
                // The adapter itself adds the page here and removes it in destroyItem, because
                // PagerAdapter leaves both to it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private boolean hasUnread(FunctionsBeanX item) {
        // A report-list code looks for unread "topic" messages, and any other code for unread
        // "draft" messages. For example, "dsbt" checks topic messages.
        String appCode = REPTHE_CODES.contains(item.getFuncName()) ? "topic" : "draft";
        for (MessageEntity message : result) {
            if (appCode.equals(message.getAppCode()) && message.isUnRead()) {
                return true;
            }
        }
        return false;
    }

    // Report lists open on their tab; any other function opens its page.
    private void open(FunctionsBeanX item) {
        Intent intent;
        if (REPTHE_CODES.contains(item.getFuncName())) {
            intent = new Intent(context, ReptheListActivity.class);
            // The code's position in REPTHE_CODES is the tab index: "ysbt" gives 2.
            intent.putExtra("mPosition", REPTHE_CODES.indexOf(item.getFuncName()));
        } else {
            intent = new Intent(context, SwipeBackH5Activity.class);
            // The function's url is appended to the H5 base address.
            intent.putExtra("url", UrlUtil.getH5Url(context) + item.getUrl());
        }
        context.startActivity(intent);
    }
}
