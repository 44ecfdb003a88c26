/*
 * Lists video attachments as rows with a rounded thumbnail loaded by Glide from the video URL, the
 * duration and the size. When isdrafts is 1 the thumbnail ignores taps and the delete icon is
 * hidden; goneCancle switches that mode and redraws. Delete and preview are handed to a
 * FreshImgCallBack, which the host must set with setImgShowFresh before those taps.
 */
package com.pelmeria.newsroom.story.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.story.entity.VideoFile;

import java.util.List;

public class VideoFileItemAdapter extends BaseAdapter {

    private Context context;
    private List<VideoFile> list;
    private LayoutInflater inflater;
    private int isdrafts;
    private FreshImgCallBack freshImgCallBack;
    private RequestOptions options;

    public void setImgShowFresh(FreshImgCallBack freshImgCallBack) {
        this.freshImgCallBack = freshImgCallBack;
    }

    /**
     * The host implements this: updatePicShow gets the position about to be removed, and
     * previewPic gets the video URL.
     */
    public interface FreshImgCallBack{
        void updatePicShow(int position);
        void previewPic(String picurl, ImageView previewImage);
    }

    public VideoFileItemAdapter(Context ctx, List<VideoFile> list,int isdrafts,String fontSize,boolean canCancel) {
        super();
        this.list = list;
        this.inflater = LayoutInflater.from(ctx);
        context = ctx;
        this.isdrafts = isdrafts;
        // One RequestOptions with a 20-pixel corner radius is built once and shared by every
        // thumbnail load.
        options = RequestOptions.bitmapTransform(new RoundedCorners(20));
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return(list == null ? 0 : list.size());
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public VideoFile getItem(int position) {
        return list.get(position);
    }

    /**
     * Swaps in a new backing list and redraws every row from it.
     */
    public void updateList(List<VideoFile> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Changes the read-only flag and rebinds every visible row so the delete icons and taps follow
     * the new mode.
     */
    public void goneCancle(int isdrafts){
        this.isdrafts = isdrafts;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.video_file_item,
                    null);

            holder.videoImage = (ImageView) convertView
                    .findViewById(R.id.video_item_video);
            holder.del_lay =  convertView
                    .findViewById(R.id.video_item_del_lay);
            holder.videoTime = (TextView) convertView.findViewById(R.id.video_item_videoTime);
            holder.videoSize = (TextView) convertView.findViewById(R.id.video_item_videoSize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoFile item = list.get(position);
        // Glide is given the video URL itself as the thumbnail source, with the shared
        // rounded-corner options.
        Glide.with(context).load(item.getVideoUrl()).apply(options).into(holder.videoImage);
        // The duration gets a label prefix only when present. Otherwise the text is cleared,
        // because a recycled row still holds the previous video's duration.
        if(!TextUtils.isEmpty(item.getVideoTime())){
            holder.videoTime.setText("时长："+item.getVideoTime());
        }else{
            holder.videoTime.setText("");
        }
        // Size is shown with an "M" suffix, for example 12 becomes "大小：12M". A zero or negative
        // size clears the text.
        if(item.getVideoSize() > 0){
            holder.videoSize.setText("大小："+item.getVideoSize()+"M");
        }else{
            holder.videoSize.setText("");
        }
        // Mode is applied on every bind because goneCancle can change it while rows are recycled.
        if(isdrafts == 1){
            holder.videoImage.setClickable(false);
            holder.del_lay.setVisibility(View.GONE);
        }else{
            holder.videoImage.setClickable(true);
            holder.del_lay.setVisibility(View.VISIBLE);
        }
        // The callback is told the captured position before the entry is removed. For example,
        // deleting row 0 of 2 calls updatePicShow(0) and leaves 1 row.
        holder.del_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freshImgCallBack.updatePicShow(position);
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // setOnClickListener makes the thumbnail clickable again after
                 // setClickable(false), so this check is what blocks preview in read-only mode.
                 if(isdrafts == 1){
                     return;
                 }
                 // previewPic receives null for the image view, so the host must not rely on one
                 // for videos.
                 freshImgCallBack.previewPic(item.getVideoUrl(),null);
            }
        });


        return convertView;
    }

    /**
     * Child views of one row, kept in the row's tag so that lookups happen only on inflation.
     */
    class ViewHolder {
        ImageView videoImage;
        TextView videoTime;
        TextView videoSize;
        ImageView del_lay;
    }
}
