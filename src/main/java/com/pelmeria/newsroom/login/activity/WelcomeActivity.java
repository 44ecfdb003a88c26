/*
 * Runs a four-page onboarding pager. initView builds one ImageView per guide page, hands them to
 * WelcomeViewPagerAdapter and binds a dot indicator per page from ids. Page changes update the
 * dots and show the enter button only on the last page. Either the skip text or the enter button
 * opens LoginByOnClickActivity and closes this screen.
 */
package com.pelmeria.newsroom.login.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.NewBaseActivity;
import com.pelmeria.newsroom.login.activity.adapter.WelcomeViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends NewBaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewpage;
    private List<ImageView> views;
    private WelcomeViewPagerAdapter vpAdapter;
    private ImageView[] ivGuideDot;
    /**
     * These are the dot view ids in page order; initView indexes them by page, so there must be at
     * least as many as pages.
     */
    private int[] ids = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};
    private Button tvCome;
    private TextView tvJump;

    @Override
    public int setLayoutId() {
        return R.layout.guide;
    }

    @Override
    protected void initView() {
        tvJump = (TextView) findViewById(R.id.tv_jump);
        tvJump.setOnClickListener(this);
        tvCome = (Button) findViewById(R.id.bt_come);
        tvCome.setOnClickListener(this);

        LayoutInflater mLi = LayoutInflater.from(this);
        views = new ArrayList<>();
        //新建页面ImageView
        views.add((ImageView) mLi.inflate(R.layout.guide_1, null));
        views.add((ImageView) mLi.inflate(R.layout.guide_2, null));
        views.add((ImageView) mLi.inflate(R.layout.guide_3, null));
        views.add((ImageView) mLi.inflate(R.layout.guide_4, null));
        viewpage = (ViewPager) findViewById(R.id.viewpager);
        vpAdapter = new WelcomeViewPagerAdapter(this, views);
        viewpage.setAdapter(vpAdapter);
        viewpage.addOnPageChangeListener(this);

        // This array is sized from the page count, while onPageSelected loops over ids.length, so
        // the two counts must stay equal.
        ivGuideDot = new ImageView[views.size()];  //引导页圆点
        for (int i = 0; i < views.size(); i++) {
            ivGuideDot[i] = (ImageView) findViewById(ids[i]);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < ids.length; i++) {
            if (position == i) {
                ivGuideDot[i].setImageResource(R.drawable.select_point);
            } else {
                ivGuideDot[i].setImageResource(R.drawable.unselect_point);
            }
        }

        // Index 3 is the last of the four pages; the enter button appears only there.
        if (position == 3) {
            tvCome.setVisibility(View.VISIBLE);
        } else {
            // Hides the button again when the user swipes back from the last page.
            if (tvCome.getVisibility() == View.VISIBLE) {
                tvCome.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Both tvJump and tvCome route here, so either one leads on; finish() keeps the guide off
        // the back stack.
        Intent intent = new Intent(this, LoginByOnClickActivity.class);
        startActivity(intent);
        finish();
    }
}
