/*
 * Lists picture attachments, each row showing an image loaded with Glide, an editable caption and
 * a delete control. Rows are recycled through a holder, and each bind points the caption editor at
 * the current PicFile so that edits land on the right entry. When isdrafts is 1 the row is
 * read-only: the caption cannot take focus, the image ignores taps and the delete control is
 * hidden. Delete and preview are handed to a FreshImgCallBack, which must be set through
 * setImgShowFresh before the user taps. The caption text size comes from the font size name given
 * at construction.
 */
package com.pelmeria.newsroom.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.entity.PicFile;
import com.pelmeria.newsroom.story.view.ExtendedEditText;

import java.util.List;

public class PicFileItemAdapter extends BaseAdapter{

    private Context context;
    private List<PicFile> list;
    private LayoutInflater inflater;
    private int isdrafts;

    /**
     * Caption sizes chosen by the fontSize name; setTextSize reads these numbers as scaled pixels.
     */
    public static final int SMALLER = 12;
    public static final int NORMAL = 14;
    public static final int LARGER = 16;
    public static final int LARGEST = 18;
    private String fontSize;


    private FreshImgCallBack freshImgCallBack;

    public void setImgShowFresh(FreshImgCallBack freshImgCallBack) {
        this.freshImgCallBack = freshImgCallBack;
    }

    /**
     * The host implements this: updatePicShow gets the position about to be removed, and
     * previewPic gets the picture URL and that row's image view.
     */
    public interface FreshImgCallBack{
        void updatePicShow(int position);
        void previewPic(String picurl, ImageView previewImage);
    }

    public PicFileItemAdapter(Context ctx,
                              List<PicFile> list,int isdrafts,String fontSize) {
        super();
        this.list = list;
        this.inflater = LayoutInflater.from(ctx);
        context = ctx;
        this.isdrafts = isdrafts;
        this.fontSize = fontSize;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public PicFile getItem(int position) {
        return list.get(position);
    }

    /**
     * Swaps in a new backing list and redraws every row from it.
     */
    public void updateList(List<PicFile> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.pic_file_item,
                    null);

            holder.picUrl = (ImageView) convertView
                    .findViewById(R.id.pic_item_pic);
            holder.picExplain = (ExtendedEditText) convertView
                    .findViewById(R.id.pic_item_explain);
            holder.delBtn = (LinearLayout) convertView
                    .findViewById(R.id.pic_item_del);
            holder.del_lay = convertView
                    .findViewById(R.id.pic_item_del_lay);
            holder.textChange = (TextView) convertView
                    .findViewById(R.id.titleChange);
            // Lets a caption that can scroll keep a vertical drag. While the finger is down the
            // parent is asked not to intercept, and on release interception is allowed again.
            // Returning false leaves the event to the editor's own handling.
            holder.picExplain.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (view.getId()==R.id.pic_item_explain) {
                        if (canVerticalScroll((EditText) view)) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    return false;
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 这个防止holder.picExplain被不同的editText所复用
        PicFile item = list.get(position);
        // The entry, the row's titleChange view and the editor itself are reassigned on every
        // bind, so a recycled editor never writes into the entry of its previous position.
        holder.picExplain.item = item;
        holder.picExplain.titleChange = holder.textChange;
        holder.picExplain.title = holder.picExplain;
        final  ImageView imageView = holder.picUrl;
        holder.picExplain.setText(item.getPicExplain());
        Glide.with(context).load(item.getPicUrl()).into(holder.picUrl);
        // Read-only mode; the same checks run on every bind because a recycled row may come from
        // the other mode.
        if(isdrafts == 1){
            holder.picExplain.setFocusable(false);
            holder.picUrl.setClickable(false);
            holder.del_lay.setVisibility(View.GONE);
        }else{
            holder.picExplain.setFocusable(true);
            holder.picUrl.setClickable(true);
            holder.del_lay.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's position, and the callback runs before removal, so it
        // still sees the old list. For example, tapping delete on row 2 of 4 calls
        // updatePicShow(2), then removes index 2 and leaves 3 rows.
        holder.del_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freshImgCallBack.updatePicShow(position);
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.picUrl.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // setOnClickListener makes the image clickable again
                                                 // even after setClickable(false), so this check is
                                                 // what keeps read-only rows from opening a preview.
                                                 if(isdrafts == 1){
                                                     return;
                                                 }
                                                 freshImgCallBack.previewPic(item.getPicUrl(),imageView);
                                             }
        });
        // fontSize must be non-null, since switching on a null String throws NullPointerException.
        // Any other name leaves the size from the layout, or from the row's previous bind.
        switch (fontSize){
            case "SMALLER":
                holder.picExplain.setTextSize(SMALLER);
                break;
            case "NORMAL":
                holder.picExplain.setTextSize(NORMAL);
                break;
            case "LARGER":
                holder.picExplain.setTextSize(LARGER);
                break;
            case "LARGEST":
                holder.picExplain.setTextSize(LARGEST);
                break;

        }
        return convertView;
    }

    class ViewHolder {
        ImageView picUrl;
        ExtendedEditText picExplain;
        LinearLayout delBtn;
        RelativeLayout del_lay;
        TextView textChange;
    }


    /**
     * scrollRange is the text layout's height minus the editor's inner height (its height less top
     * and bottom compound padding). For example, a 300-pixel layout in a 200-pixel editor with 10
     * pixels of padding on each side gives 300 - 180 = 120, a limit of 119, and true at scrollY 0.
     * Text shorter than the box gives a negative range such as -50, and then scrollY 0 returns
     * false.
     */
    private boolean canVerticalScroll(EditText editText) {
        boolean canScroll = false;
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        int scrollLimit = scrollRange - 1;
        if (scrollRange == 0) {
            return false;
        } else {
            if (scrollY > 0 || scrollY < scrollLimit) {
                canScroll = true;
            }

            return canScroll;
        }
    }
}
