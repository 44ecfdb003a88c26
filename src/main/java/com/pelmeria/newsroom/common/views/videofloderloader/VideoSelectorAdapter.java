/*
 * Renders each cell of a video picker grid. An item equal to "isCamera" becomes a capture tile
 * with the select button hidden. Any other item is a file name inside mDirPath, shown with its
 * thumbnail and a select marker. Selection lives in the static mSelectedVideo list, keyed by full
 * path, so every adapter instance reads the same selection. Selected cells get a checked icon and
 * a dark overlay.
 */
package com.pelmeria.newsroom.common.views.videofloderloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.utils.GetVideoThumbnail;
import com.pelmeria.newsroom.common.views.imagefloderloader.utils.CommonAdapter;
import com.pelmeria.newsroom.common.views.imagefloderloader.utils.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class VideoSelectorAdapter extends CommonAdapter<String> {
    /**
     * 用户选择的视频，存储为视频的完整路径
     */
    public static List<String> mSelectedVideo = new LinkedList<>();

    /**
     * 文件夹路径
     */
    public static String mDirPath;

    public GetVideoThumbnail thumbnailHelper;

    public VideoSelectorAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
        super(context, mDatas, itemLayoutId);
        mDirPath = dirPath;

        thumbnailHelper = new GetVideoThumbnail(CommonUtil.makeKJBitmap(context).config, context);

    }

    @Override
    public void convert(final ViewHolder helper, final String item) {
        final ImageView itemImage = (ImageView) helper.getView(R.id.id_item_image);// 视频缩略图
        final ImageView itemSelect = (ImageView) helper.getView(R.id.id_item_select);// 选择按钮

        if (item.equals("isCamera")) {
            // 设置拍摄视频的图片
            helper.setImageResource(R.id.id_item_image, R.drawable.video_camera);
            helper.setTagByUrl(R.id.id_item_image, "isCamera");
            itemSelect.setVisibility(View.GONE);
        } else {
            // Reset the image, select icon and visibility first, because a recycled cell may still
            // show the camera tile or a selected state.
            helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
            helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
            itemSelect.setVisibility(View.VISIBLE);
            // 设置每一个item显示的缩略图
            helper.setImageBitmap(R.id.id_item_image, thumbnailHelper.loadVideoThumbnailBitmap(mDirPath + "/" + item));

            helper.setTagByUrl(R.id.id_item_image, mDirPath + "/" + item);

            // Clear the overlay before the selection check so that only selected cells keep it
            // after recycling.
            itemImage.setColorFilter(null);
            if (mSelectedVideo.contains(mDirPath + "/" + item)) {
                itemSelect.setImageResource(R.drawable.pictures_selected);
                itemImage.setColorFilter(Color.parseColor("#77000000"));
            }
        }
    }
}
