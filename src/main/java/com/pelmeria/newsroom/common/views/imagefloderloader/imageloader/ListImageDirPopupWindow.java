/*
 * Shows the picture folders as a popup list. initViews gives mListDir one row per ImageFloder in
 * mDatas, showing its cover, name and file count, with text sizes taken from the wordSize setting.
 * initEvents passes the tapped row's folder to the OnImageDirSelected listener. initViews must run
 * before initEvents, because initEvents uses mListDir.
 */
package com.pelmeria.newsroom.common.views.imagefloderloader.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.SettingsState;
import com.pelmeria.newsroom.common.views.imagefloderloader.bean.ImageFloder;
import com.pelmeria.newsroom.common.views.imagefloderloader.utils.BasePopupWindowForListView;
import com.pelmeria.newsroom.common.views.imagefloderloader.utils.CommonAdapter;
import com.pelmeria.newsroom.common.views.imagefloderloader.utils.ViewHolder;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * The picture folders to choose from, the image twin of ListVideoDirPopupWindow.
 */
public class ListImageDirPopupWindow extends BasePopupWindowForListView<ImageFloder> {
    private ListView mListDir;
    /**
     * The constructor's context, used for strings, resources and the settings lookup; the adapter
     * and image loader use the context field of the base class.
     */
    private final Context mContext;
    /**
     * Null until set; a tap then does nothing.
     */
    private OnImageDirSelected mImageDirSelected;

    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }

    public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView, Context context) {
        super(convertView, width, height, true, datas);
        mContext = context;
    }

    public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
        this.mImageDirSelected = mImageDirSelected;
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {
    }

    @Override
    public void initViews() {
        // Creates one KJBitmap and shares it across all rows rather than making one per row.
        final KJBitmap kjb = CommonUtil.makeKJBitmap(context);
        mListDir = (ListView) findViewById(R.id.id_list_dir);
        mListDir.setAdapter(new CommonAdapter<ImageFloder>(context, mDatas, R.layout.circle_image_selector_list_dir_item) {
            @Override
            public void convert(ViewHolder helper, ImageFloder item) {
                helper.setText(R.id.id_dir_item_name, item.getName());
                // A folder without a cover (the app's own one) shows the sandbox icon.
                if (item.getFirstImagePath().equals("")) {
                    helper.setImageResource(R.id.id_dir_item_image, R.drawable.sandbox_icon);
                } else {
                    kjb.display(helper.getView(R.id.id_dir_item_image), item.getFirstImagePath());
                }
                // The count is followed by the a_photo string, so a folder with 12 files shows 12
                // and then that label.
                helper.setText(R.id.id_dir_item_count, item.getCount() + mContext.getString(R.string.a_photo));
                // The wordSize setting, 1 by default, is an index into both size arrays; for
                // example 2 picks the third entry of each.
                int size = SettingsState.getIntValueByKeyDefault(mContext, "wordSize", 1);
                int[] sizes = mContext.getResources().getIntArray(R.array.text_size_large_content);
                int[] labelSizes = mContext.getResources().getIntArray(R.array.text_size_circle_large_label);
                // If the index is outside an array, the size from the layout is kept.
                if (sizes.length > size) {
                    ((TextView) helper.getView(R.id.id_dir_item_name)).setTextSize(sizes[size]);
                }
                if (labelSizes.length > size) {
                    ((TextView) helper.getView(R.id.id_dir_item_count)).setTextSize(labelSizes[size]);
                }
            }
        });
    }

    @Override
    public void initEvents() {
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    // position indexes mDatas, the list the adapter was built on.
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    @Override
    public void init() {
    }
}
