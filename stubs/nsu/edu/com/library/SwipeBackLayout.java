// Stand-in for the nsu.edu.com.library swipe-back fork's SwipeBackLayout: wraps the activity's content;
// a horizontal drag starting within edgeSize of the tracked edge slides the content, and letting go
// past a third of the width slides it out and finishes the activity (otherwise it slides back).
package nsu.edu.com.library;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    private final int slop;
    private int edges = EDGE_LEFT;
    private int edgeSize;
    private boolean enabled = true, tracking, dragging;
    private float downX, downY;
    private View content;
    private Activity activity;

    public SwipeBackLayout(Context context) {
        super(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        edges = edgeFlags;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    void attachToActivity(Activity a) {
        activity = a;
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return tracking || dragging;
    }

    private boolean track(MotionEvent e) {
        // Only the left edge is ever tracked. Any flags without EDGE_LEFT turn the gesture off
        // here, whereas the swipe-back library also drags from the right or bottom edge.
        if (!enabled || (edges & EDGE_LEFT) == 0 || content == null) return false;
        float x = e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = e.getY();
                tracking = x <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && x - downX > slop && x - downX > Math.abs(e.getY() - downY)) {
                    dragging = true;
                    downX = x;
                }
                if (dragging) content.setTranslationX(Math.max(0, x - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    boolean close = e.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationX() > getWidth() / 3f;
                    content.animate().translationX(close ? getWidth() : 0).setDuration(200).withEndAction(close ? new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    } : null);
                }
                tracking = dragging = false;
                break;
        }
        return dragging;
    }
}
