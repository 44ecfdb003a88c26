/*
 * Full-screen pager viewer for a list of image paths. initGetIntent picks the list, which comes
 * either from the intent or from the shared MyAdapter.mSelectedImage, and sets which header and
 * delete-button views are shown. SamplePagerAdapter reads mImgs on every call, so it always shows
 * the current list. A long press toggles an animated action bar, and a tap closes the viewer.
 * Share and save decrypt the current image with ImageFileDecryptUitl. Sharing writes a temporary
 * file, which is removed before the next share and when the viewer is closed through
 * CheckToActivity.
 */
package com.pelmeria.newsroom.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.LocalCacheUtil;
import com.pelmeria.newsroom.common.utils.ImageFileDecryptUitl;
import com.pelmeria.newsroom.common.views.HackyViewPager;
import com.pelmeria.newsroom.common.views.imagefloderloader.imageloader.MyAdapter;
import com.pelmeria.newsroom.common.views.sweetalert.OptAnimationLoader;
import com.pelmeria.newsroom.common.views.sweetalert.SweetAlertDialog;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.activity.KJFrameActivity;
import org.kymjs.aframe.utils.StringUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看图片Activity，数据准备: 0.type:
 * 0表示使用Intent传入的imageArray，1表示使用已选择的图片列表 1.position:
 * 当前点击的图片在列表中的索引，用于初始化ViewPager 2.isShowDeleteFileBtn:
 * 1代表显示删除按钮，其他值代表隐藏删除按钮
 */
public class PhotoViewActivity extends KJFrameActivity {
	/**
	 * Possible values of the toActivityCode extra; every branch of CheckToActivity currently ends
	 * in the same finish().
	 */
	public static final int DEFAULT = 0;
	public static final int CLUE_CIRCLE_SEND_ACTIVITY = 1;
	public static final int FRIEND_CIRCLE_SEND_ACTIVITY = 2;

	/**
	 * Values of the "type" extra that select where mImgs comes from.
	 */
	public static final int NORMAL_TYPE = 0;
	public static final int ADAPTER_STATIC_TYPE = 1;

	private KJBitmap kjb;

	private SamplePagerAdapter mAdapter;
	private ImageFileDecryptUitl iFDUHelper;
	private int isShowDeleteFileBtn;// 是否显示删除按钮
	private int type;// 区别图片列表的来源
	private int position;// 记录了当前点击的图片的位置
	private HackyViewPager mViewPager; // 中间的可滑动的图片载体
	private RelativeLayout deleteBtnContainer;// 垃圾桶按钮容器
	private RelativeLayout titleContainer;// 标题容器
	private LinearLayout actionBarLinear;// 操作栏容器
	private AnimationSet mModalInAnim;
	private AnimationSet mModalOutAnim;

	/**
	 * Taken by reference and not copied: for ADAPTER_STATIC_TYPE it is the same object as
	 * MyAdapter.mSelectedImage, so removing an item here also changes that shared list.
	 */
	private List<String> mImgs = new LinkedList<String>();// 要查看的所有图片的地址
	/**
	 * Stays null until the first share.
	 */
	private String tempImageUrl;// 临时文件地址
	private View headerBorder;

	private int toActivityCode;// 返回Activity码

	private static Bitmap imageCurrent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_photo_view_activity);

		mViewPager = (HackyViewPager) findViewById(R.id.viewPager);
		titleContainer = (RelativeLayout) findViewById(R.id.titleContainer);
		actionBarLinear = (LinearLayout) findViewById(R.id.actionBarLinear);
		deleteBtnContainer = (RelativeLayout) this
				.findViewById(R.id.deleteBtnContainer);
		headerBorder = findViewById(R.id.headerBorder);
		mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this,
				R.anim.modal_in);
		mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this,
				R.anim.modal_out);

		System.gc();

		initGetIntent();
		mAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(mAdapter);
		// ViewPager limits the index to the adapter's range, so an out-of-range "position" shows
		// the nearest valid page.
		mViewPager.setCurrentItem(position);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		kjb = CommonUtil.makeKJBitmap(this);
		iFDUHelper = new ImageFileDecryptUitl(this, kjb);
	}

	@Override
	protected void setContent() {

	}

	private void initGetIntent() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", DEFAULT);// 默认值给0
		switch (type) {
		case DEFAULT:
			// clear() empties the list mImgs refers to at that moment, unless that list is the
			// shared MyAdapter.mSelectedImage from an earlier ADAPTER_STATIC_TYPE intent.
			if (!mImgs.isEmpty() && mImgs != MyAdapter.mSelectedImage)
				mImgs.clear();
			// The adapter now reads the list that came from the intent.
			mImgs = intent.getStringArrayListExtra("imageArray");
			titleContainer.setVisibility(View.GONE);// 把标题隐藏
			headerBorder.setVisibility(View.GONE);
			break;
		case ADAPTER_STATIC_TYPE:
			if (!mImgs.isEmpty() && mImgs != MyAdapter.mSelectedImage)
				mImgs.clear();
			mImgs = MyAdapter.mSelectedImage;
			titleContainer.setVisibility(View.VISIBLE);
			headerBorder.setVisibility(View.VISIBLE);
			break;
		// For any other type, mImgs keeps its earlier value: either the initial empty list or the
		// list set by an earlier intent through onNewIntent.
		default:
			titleContainer.setVisibility(View.GONE);
			headerBorder.setVisibility(View.GONE);
			break;
		}
		// 是否显示删除按钮
		isShowDeleteFileBtn = intent.getIntExtra("isShowDeleteFileBtn",
				DEFAULT);// 默认值给0
		// Only the value 1 shows the delete button; a missing extra, 0 or any other value hides
		// it.
		switch (isShowDeleteFileBtn) {
		case DEFAULT:// 0代表不显示删除按钮
			deleteBtnContainer.setVisibility(View.GONE);
			break;

		case 1:// 代表显示删除按钮
			deleteBtnContainer.setVisibility(View.VISIBLE);
			break;

		default:
			deleteBtnContainer.setVisibility(View.GONE);
			break;
		}

		position = intent.getIntExtra("position", 0);

		toActivityCode = intent.getIntExtra("toActivityCode", 0);// 默认值给0

	}

	/**
	 * 根据传递的返回Activity码来判断要返回到哪个Activity
	 */
	private void CheckToActivity() {
		// finish() does not return early, so deleteTempFile still runs after any branch.
		switch (toActivityCode) {
		case DEFAULT:// 默认
			finish();
			break;
		case CLUE_CIRCLE_SEND_ACTIVITY:// 发布线索
			finish();
			break;
		case FRIEND_CIRCLE_SEND_ACTIVITY:// 朋友圈发布
			finish();
			break;
		default:
			finish();
			break;
		}
		deleteTempFile();
	}

	/** 捕获返回键事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here so that it goes through CheckToActivity and the temporary file is
		// deleted. Other keys return false and are not handled by this activity.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			CheckToActivity();
			return true;

		}

		return false;
	}

	/**
	 * 点击返回按钮
	 */
	public void onBackClick(View v) {
		CheckToActivity();
	}

	/** 点击垃圾桶删除按钮 **/
	public void toTrash(View view) {
		CheckToActivity();
		// The removal changes the list mImgs points to, which for ADAPTER_STATIC_TYPE is the
		// shared selection list.
		int currentItem = mViewPager.getCurrentItem();
		mImgs.remove(currentItem);
	}

	/** 点击分享按钮 **/
	public void clickShareBtn(View view) {
		// Any previous share file is deleted first. The new name is the MD5 of the current time in
		// milliseconds, so each click gets a fresh file in the resize directory.
		deleteTempFile();
		tempImageUrl = LocalCacheUtil.getResizeImgDir(PhotoViewActivity.this)
				+ "/" + StringUtils.md5("" + (new Date()).getTime()) + ".jpg";
		// The image for the page currently shown is decrypted into the temporary path. Only on
		// SUCCESS is it sent as a file Uri through an ACTION_SEND chooser; any other result code
		// is only logged.
		int saveResult = iFDUHelper.decryptImageFileAndSave(mAdapter
				.getCurrentUrl(mViewPager.getCurrentItem()), tempImageUrl);
		if (saveResult == ImageFileDecryptUitl.SUCCESS) {
			Log.e("devlog", "@@@@@@@@@@@@@@@@@@@tempUrl: " + tempImageUrl);
			Uri uri = Uri.fromFile(new File(tempImageUrl));
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.setType("image/jpeg");
			startActivity(Intent.createChooser(shareIntent,
					getString(R.string.send_photo_to)));
		} else {
			Log.w("debug.out", "save image err, err code: " + saveResult);
		}

	}

	/** 点击保存按钮 **/
	public void clickSaveBtn(View view) {
		// The one-argument overload lets the helper choose where to save. The success dialog
		// closes itself after 1500 ms.
		int saveResult = iFDUHelper.decryptImageFileAndSave(mAdapter
				.getCurrentUrl(mViewPager.getCurrentItem()));
		if (saveResult == ImageFileDecryptUitl.SUCCESS) {
			SweetAlertDialog dialog = new SweetAlertDialog(this, 7)
					.setTitleText(getString(R.string.save_success))
					.setContentText(getString(R.string.save_success_note));
			dialog.show();
			dialog.delayDismiss(1500);
		} else {
			Log.w("debug.out", "save image err, err code: " + saveResult);
		}
	}

	/** 点击删除删除按钮 **/
	public void clickDeleteBtn(View view) {
		// The confirm listener only changes the dialog in place, hiding cancel and switching
		// title, button and type. This handler does not touch mImgs or any file.
		new SweetAlertDialog(this, 3)
				.setTitleText(getString(R.string.delete_confirm_note))
				.setContentText(getString(R.string.delete_confirm_context))
				.setConfirmText(getString(R.string.delete_confirm_btn))
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.findViewById(R.id.cancel_button)
										.setVisibility(View.GONE);
								sDialog.setTitleText(
										getString(R.string.delete_success))
										.setConfirmText(
												getString(R.string.my_setting_password_submit))
										.setConfirmClickListener(null)
										.changeAlertType(2);
							}
						}).show();

	}

	/**
	 * Every method reads the outer mImgs field, so after initGetIntent replaces the list,
	 * notifyDataSetChanged is enough to refresh the pages.
	 */
	private class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImgs.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			PhotoView photoView = new PhotoView(container.getContext());
			kjb.display(photoView, mImgs.get(position));
			Log.d("debug.out", "当前显示的图片链接: " + mImgs.get(position));
			// The page view is tagged with its own path.
			photoView.setTag(mImgs.get(position));
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (actionBarLinear.getVisibility() == View.GONE) {
						actionBarLinear.setVisibility(View.VISIBLE);
						actionBarLinear.startAnimation(mModalInAnim);
					} else {
						actionBarLinear.startAnimation(mModalOutAnim);
						actionBarLinear.setVisibility(View.GONE);
					}
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
			photoView
					.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						@Override
						public void onPhotoTap(View view, float x, float y) {
							// 单击关闭图片
							finish();
						}
					});

			return photoView;
		}

		/**
		 * Indexes mImgs directly, so the position must be a valid page of the current list.
		 */
		public String getCurrentUrl(int position) {
			return mImgs.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the PhotoView itself as the page key, so identity is the
			// right comparison.
			return view == o;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Must come before initGetIntent, which reads getIntent().
		setIntent(intent);
		initGetIntent();
		mAdapter.notifyDataSetChanged();
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	private void deleteTempFile() {
		try {
			// Before the first share tempImageUrl is null. The exception that new File throws is
			// swallowed below, so the call does nothing.
			File file = new File(tempImageUrl);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
		}
	}

}
