/*
 * Supplies pre-inflated ImageViews to the welcome ViewPager and, each time a page is instantiated,
 * loads that page's animated drawable into it with Glide. The same view objects are added and
 * removed. instantiateItem returns the view itself, so isViewFromObject can compare by identity.
 */
package com.pelmeria.newsroom.login.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.pelmeria.newsroom.R;

import java.util.List;

public class WelcomeViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ImageView> views;
    /**
     * Indexed by page position, so it needs an entry for each view in the list.
     */
    private int[] gifs = {R.drawable.gif_welocm_1, R.drawable.gif_welocm_2, R.drawable.gif_welocm_3,
            R.drawable.gif_welocm_4};

    public WelcomeViewPagerAdapter(Context cx, List<ImageView> list) {
        context = cx;
        views = list;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Glide.with(context).load(gifs[position]).into(views.get(position));
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
