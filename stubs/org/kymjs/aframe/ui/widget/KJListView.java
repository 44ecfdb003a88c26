// Stand-in for KJFrameForAndroid's KJListView: a ListView with one pull-to-refresh header row and a
// load-more footer (fires on a user scroll to the end or a footer tap).
package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class KJListView extends ListView {

    public interface KJListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final int rowHeight = (int) (50 * getResources().getDisplayMetrics().density);
    private final TextView header = addRow(true);
    private final TextView footer = addRow(false);
    private KJListViewListener listener;
    private OnScrollListener scrollListener;
    private boolean refreshEnable = true, loadEnable, refreshing, loading, userScroll;
    private float lastY = -1;

    public KJListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer.setOnClickListener(v -> loadMore());
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_TOUCH_SCROLL) {
                    userScroll = true;
                } else if (state == SCROLL_STATE_IDLE && userScroll) {
                    userScroll = false;
                    if (getLastVisiblePosition() == getCount() - 1) {
                        loadMore();
                    }
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    private TextView addRow(boolean top) {
        LinearLayout box = new LinearLayout(getContext());
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        box.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        if (top) {
            addHeaderView(box, null, false);
        } else {
            addFooterView(box, null, false);
        }
        return tv;
    }

    private void setRow(TextView row, int height, String text) {
        row.getLayoutParams().height = Math.max(height, 0);
        row.setText(text);
        row.requestLayout();
    }

    public void setKJListViewListener(KJListViewListener l) {
        listener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        setRow(footer, enable ? rowHeight : 0, "查看更多");
    }

    public void startPullRefresh() {
        refreshing = true;
        setRow(header, rowHeight, "正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopPullRefresh() {
        refreshing = false;
        setRow(header, 0, "");
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    public void stopRefreshData() {
        stopPullRefresh();
        stopLoadMore();
    }

    private void loadMore() {
        if (loadEnable && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY < 0) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int h = header.getLayoutParams().height;
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (h > 0 || dy > 0)) {
                    h += (int) (dy / 2);
                    setRow(header, h, h >= rowHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && header.getLayoutParams().height > 0) {
                    if (header.getLayoutParams().height >= rowHeight) {
                        startPullRefresh();
                    } else {
                        stopPullRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
