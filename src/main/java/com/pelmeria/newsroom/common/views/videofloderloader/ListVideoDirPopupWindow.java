/*
 * Shows a popup list of video folders. Each row gets the folder name, a thumbnail of the folder's
 * first video or a default icon, and its video count. initViews binds the adapter over mDatas, the
 * list handed to the superclass. initEvents sends the tapped folder to the listener set through
 * setOnImageDirSelected. Row text sizes follow a stored "wordSize" setting that is looked up in
 * resource arrays.
 */
package com.pelmeria.newsroom.common.views.videofloderloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.SettingsState;
import com.pelmeria.newsroom.common.utils.GetVideoThumbnail;
import com.pelmeria.newsroom.common.views.imagefloderloader.bean.ImageFloder;
import com.pelmeria.newsroom.common.views.imagefloderloader.utils.BasePopupWindowForListView;
import com.pelmeria.newsroom.common.views.imagefloderloader.utils.CommonAdapter;
import com.pelmeria.newsroom.common.views.imagefloderloader.utils.ViewHolder;

import java.util.List;

public class ListVideoDirPopupWindow extends BasePopupWindowForListView<ImageFloder>
{

	private ListView mListDir;
	private Context mContext;

	public interface OnImageDirSelected
	{
		void selected(ImageFloder floder);
	}

	private OnImageDirSelected mImageDirSelected;
	/**
	 * Field initializers run after super(...) returns but before the constructor body, so this
	 * reads the inherited context field, not mContext, which is still unset here. One helper
	 * serves every row.
	 */
	public GetVideoThumbnail thumbnailHelper = new GetVideoThumbnail(
			CommonUtil.makeKJBitmap(context).config, context);

	public ListVideoDirPopupWindow(int width, int height,
			List<ImageFloder> datas, View convertView,Context context)
	{
		super(convertView, width, height, true, datas);
		mContext = context;

	}

	@Override
	protected void beforeInitWeNeedSomeParams(Object... params)
	{
	}

	@Override
	public void initViews()
	{
		mListDir = (ListView) findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new CommonAdapter<ImageFloder>(context, mDatas, R.layout.circle_image_selector_list_dir_item)
		{
			@Override
			public void convert(ViewHolder helper, ImageFloder item)
			{
				helper.setText(R.id.id_dir_item_name, item.getName());
				// A folder whose first path is empty has no video to sample, so its row falls back
				// to the bundled sandbox drawable.
				if (item.getFirstImagePath().equals(""))
				{
					helper.setImageBitmap(R.id.id_dir_item_image, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sandbox_icon));
				} else
				{
					helper.setImageBitmap(R.id.id_dir_item_image, thumbnailHelper.loadVideoThumbnailBitmap(item.getFirstImagePath()));
				}
				// The count and the localized suffix are joined, so a folder with 3 videos shows
				// "3" followed by the a_video string.
				helper.setText(R.id.id_dir_item_count, item.getCount() + mContext.getString(R.string.a_video));
				// Applied on every convert call, so recycled rows also pick up the current size
				// setting.
				setTextSize(helper);
			}

		});

	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected)
	{
		this.mImageDirSelected = mImageDirSelected;
	}

	
	@Override
	public void initEvents()
	{
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Taps made before a listener is registered are ignored.
				if (mImageDirSelected != null)
				{
					// The position indexes mDatas directly, which is the same list the adapter was
					// built on.
					mImageDirSelected.selected(mDatas.get(position));
				}
			}
		});
	}
	
	/**
	 * 设置字体大小<br/>
	 */
	private void setTextSize(ViewHolder helper)
	{
			int[] TextSizes = mContext.getResources().getIntArray(R.array.text_size_large_content);
			int[] CircleTextSizes = mContext.getResources().getIntArray(R.array.text_size_circle_large_label);
			
			// currentSize is used as an index into both arrays, and the default of 1 picks their
			// second entries. An index at or past an array's length leaves that TextView's size
			// unchanged.
			int currentSize = SettingsState.getIntValueByKeyDefault(
					mContext, "wordSize", 1);
			if (TextSizes != null && TextSizes.length>currentSize) {
				TextView nameTextView = (TextView)(helper.getView(R.id.id_dir_item_name));
				nameTextView.setTextSize(TextSizes[currentSize]);
			}
			if (CircleTextSizes != null && CircleTextSizes.length>currentSize) {
				TextView circleTextView = (TextView)(helper.getView(R.id.id_dir_item_count));
				circleTextView.setTextSize(CircleTextSizes[currentSize]);
			}
	}

	@Override
	public void init()
	{

	}
}
