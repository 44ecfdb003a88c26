/*
 * Keeps one Toast per instance: the first call makes a long-duration toast, and later calls only
 * change its text and show it again.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastShow {
    private Toast toast = null;  
    private Context context;
    
    public ToastShow(Context ctx) {
        context = ctx;
    } 
    public void toastShow(String msg){
        if(toast ==null){   
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);   
        } 
        else{  
            toast.setText(msg);    
        }  
        toast.show();
    }
}
