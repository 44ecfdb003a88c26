/*
 * Fills each grid cell either as the camera tile or as a picture of the folder, building full
 * paths from the static mDirPath. The selection list, the folder path and the compress flag are
 * static, so every instance shares them and they outlive one screen; constructing a new adapter
 * overwrites mDirPath. A cell whose full path is in mSelectedImage shows the selected mark and a
 * darkened picture.
 */
package com.pelmeria.newsroom.common.views.imagefloderloader.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.views.imagefloderloader.utils.CommonAdapter;
import com.pelmeria.newsroom.common.views.imagefloderloader.utils.ViewHolder;

import java.util.LinkedList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * Grid of the pictures of one folder, the image twin of VideoSelectorAdapter. Items are file
 * names; "isCamera" is the capture tile.
 */
public class MyAdapter extends CommonAdapter<String> {
    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    public static List<String> mSelectedImage = new LinkedList<>();

    /**
     * 文件夹路径
     */
    public static String mDirPath;

    /**
     * Whether the chosen pictures are sent compressed (the original-picture box unticked).
     */
    public static boolean isCompress;

    private final KJBitmap kjb;

    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
        super(context, mDatas, itemLayoutId);
        mDirPath = dirPath;
        kjb = CommonUtil.makeKJBitmap(context);
    }

    @Override
    public void convert(ViewHolder helper, String item) {
        ImageView itemImage = (ImageView) helper.getView(R.id.id_item_image);
        ImageView itemSelect = (ImageView) helper.getView(R.id.id_item_select);
        // Grid cells are recycled, so the filter left by a selected cell is removed before
        // binding.
        itemImage.setColorFilter(null);
        if (item.equals("isCamera")) {
            helper.setImageResource(R.id.id_item_image, android.R.drawable.ic_menu_camera);
            helper.setTagByUrl(R.id.id_item_image, "isCamera");
            itemSelect.setVisibility(View.GONE);
        } else {
            // For example, mDirPath "/sdcard/DCIM" and item "a.jpg" give "/sdcard/DCIM/a.jpg", the
            // full-path form that mSelectedImage is checked against.
            String path = mDirPath + "/" + item;
            // The placeholder and the unselected mark are set first, so a recycled cell neither
            // keeps the last picture while kjb loads the new one nor keeps a stale selection mark.
            helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
            helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
            itemSelect.setVisibility(View.VISIBLE);
            kjb.display(itemImage, path);
            helper.setTagByUrl(R.id.id_item_image, path);
            // contains walks the whole LinkedList, so its cost grows with the number of selected
            // pictures.
            if (mSelectedImage.contains(path)) {
                itemSelect.setImageResource(R.drawable.pictures_selected);
                // Lays translucent black (alpha 0x77) over a selected picture.
                itemImage.setColorFilter(Color.parseColor("#77000000"));
            }
        }
    }
}
