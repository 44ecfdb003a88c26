package com.pelmeria.newsroom.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {  
    
      
    public NoScrollGridView(Context context) {  
        super(context);  
    }  
  
    public NoScrollGridView(Context context, AttributeSet attrs){  
        super(context, attrs);  
    }  
  
    // Measure with an unbounded height so every row is laid out and the grid never scrolls itself
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the low 30.
        // Integer.MAX_VALUE>>2 is the largest size that fits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(  
                Integer.MAX_VALUE>>2, View.MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
  
}
