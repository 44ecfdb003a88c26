/*
 * Shows the signed-in user's profile and lets them replace their avatar. onCreate binds the views,
 * then asks UserInfoLogin for the profile, and the answer arrives in launchData or launchDataError
 * through the IListLaunch delegate. Tapping the avatar opens ImageCropActivity. When the crop
 * returns OK, onActivityResult writes the cropped bitmap to a JPEG file and uploads it with the
 * user id. On success it shows the new image and fetches the profile again. The avatar view's tag
 * carries the current photo URL from launchData to onClick.
 */
package com.pelmeria.newsroom.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.activity.ImageCropActivity;
import com.pelmeria.newsroom.common.activity.PhotoViewActivity;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.common.views.sweetalert.SweetAlertDialog;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.setting.entity.UserInfo;
import com.pelmeria.newsroom.setting.logic.UserInfoLogin;
import com.pelmeria.newsroom.setting.view.RoundImageView;
import com.pelmeria.newsroom.utils.ImgLoader;
import com.pelmeria.newsroom.utils.XutilsHttp;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyAccountInfoActivity extends Activity implements
		IListLaunch, View.OnClickListener {

	private static final String TAG = "MyAccountInfoActivity";
	/**
	 * Progress dialog, created in initData and replaced for each avatar upload; the upload
	 * callbacks dismiss whichever one the field holds when they run.
	 */
	private SweetAlertDialog pDialog;

	private ImageButton backBtn;
	private ViewGroup usericonClickable;
	private RoundImageView userPhoto;

	private TextView name;
	private TextView deptId;
	private TextView phone;
	private TextView phoneBinding;
	private TextView email;
	private TextView weixin;
	private TextView weixinBinding;

	private UserInfoLogin mLogic = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_info);
		StatusBarUtil.setStatusBarColorBlue(this);
		initView();
		initData();
	}

	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(this);

		usericonClickable = (ViewGroup) findViewById(R.id.userClickable);
		usericonClickable.setOnClickListener(this);
		userPhoto = (RoundImageView) findViewById(R.id.userPhoto);
		userPhoto.setOnClickListener(this);

		name = (TextView) findViewById(R.id.tureName);
		deptId = (TextView) findViewById(R.id.deptId);
		phone = (TextView) findViewById(R.id.phone);
		phoneBinding = (TextView) findViewById(R.id.phone_binding);
		phoneBinding.setOnClickListener(this);
		email = (TextView) findViewById(R.id.email);
		weixin = (TextView) findViewById(R.id.weixin);
		weixinBinding = (TextView) findViewById(R.id.weixin_binding);
		weixinBinding.setOnClickListener(this);
	}

	private void initData() {
		mLogic = new UserInfoLogin(this);
		// This activity is the delegate, so launchData and launchDataError receive the outcome of
		// the profile request.
		mLogic.setDelegate(this);
		mLogic.getUserInfo();
		pDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				// Reports RESULT_OK to a caller that started this screen for a result, then
				// closes.
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.phone_binding:
			case R.id.weixin_binding:
				CommonUtil.showAppMsg(MyAccountInfoActivity.this, "实现中！");
				break;
			// The whole avatar row always opens the cropper; request code 0 is the one
			// onActivityResult handles.
			case R.id.userClickable:
				Intent intentTet = new Intent();
				intentTet.setClass(MyAccountInfoActivity.this,
						ImageCropActivity.class);
				startActivityForResult(intentTet, 0);
				break;
			case R.id.userPhoto:
				// A null tag means no photo URL is known yet, either because none has loaded or
				// because the profile had none, so the tap picks a new image. Otherwise the tag
				// holds the URL, and PhotoViewActivity opens it as a one-item list.
				if (userPhoto.getTag() == null) {
					Intent intentPic = new Intent();
					intentPic.setClass(MyAccountInfoActivity.this,
							ImageCropActivity.class);
					startActivityForResult(intentPic, 0);
				} else {
					ArrayList<String> listUrls = new ArrayList<>();
					listUrls.add(userPhoto.getTag().toString());
					Intent pictureIntent = new Intent();
					pictureIntent.setClass(MyAccountInfoActivity.this,
							PhotoViewActivity.class);
					pictureIntent.putStringArrayListExtra("imageArray", listUrls);
					startActivity(pictureIntent);
				}
				break;
		}
	}

	@Override
	public void launchData(Object data, Object tag, Object cache) {
		// Only replies tagged GET_USER_INFO are handled; any other tag is ignored.
		if ((Integer) tag == UserInfoLogin.GET_USER_INFO) {
			UserInfo userInfo = (UserInfo) data;
			name.setText(userInfo.getTrueName());
			deptId.setText(userInfo.getDeptId());
			email.setText(userInfo.getEmail());
			// A null or empty phone hides the number and shows the binding link instead, and the
			// weixin block below follows the same rule. INVISIBLE keeps the number's space in the
			// layout.
			if(userInfo.getPhone()!=null && userInfo.getPhone().length()>0){
				phone.setText(userInfo.getPhone());
			}else{
				phone.setVisibility(View.INVISIBLE);
				phoneBinding.setVisibility(View.VISIBLE);
			}
			if(userInfo.getWeixin()!=null && userInfo.getWeixin().length()>0){
				weixin.setText(userInfo.getWeixin());
			}else{
				weixin.setVisibility(View.INVISIBLE);
				weixinBinding.setVisibility(View.VISIBLE);
			}

			// The URL is stored as the view's tag so onClick can open it in the viewer; with no
			// URL the default icon is shown and the tag keeps its earlier value.
			if (userInfo.getPhoto200() != null && userInfo.getPhoto200().length() > 0) {
				ImgLoader.displayAvatar(userInfo.getPhoto200(), userPhoto);
				userPhoto.setTag(userInfo.getPhoto200());
			} else {
				userPhoto.setImageResource(R.drawable.user_icon);
			}
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		CommonUtil.showAppMsg(MyAccountInfoActivity.this, error.getErrorMsg());
	}

	protected void onActivityResult(int requestCode, int resultCode,
									Intent imageReturnIntent) {

		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		switch (requestCode) {
			// Code 0 comes from both crop launches in onClick; any result other than RESULT_OK
			// does nothing.
			case 0:
				if (resultCode == RESULT_OK) {
					pDialog = new SweetAlertDialog(MyAccountInfoActivity.this,
							SweetAlertDialog.PROGRESS_TYPE);
					String loginMsg = getResources().getString(
							R.string.login_msg_logining);
					pDialog.setTitleText(loginMsg);
					pDialog.setCancelable(false);
					pDialog.show();

					String url = UrlUtil.getTopUrl(MyAccountInfoActivity.this) + getString(R.string.SAVE_USER_PHOTO);
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("id", DataStoreUtil.getUserId(MyAccountInfoActivity.this));
					paramsMap.put("source", "app");
					Map<String, File> mapFile = new HashMap<>();
					// The name is the current time in milliseconds plus .jpg in the external
					// storage root, so each upload writes a new file.
					final String fileName = Environment.getExternalStorageDirectory().getPath() + "/" + new Date().getTime() + ".jpg";
					File file = new File(fileName);
					try (FileOutputStream out = new FileOutputStream(file)) {
						// cropImage is the static bitmap left by the cropper and is written at
						// JPEG quality 100. A false return from compress becomes an IOException so
						// it takes the same failure path below.
						if (ImageCropActivity.cropImage.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
							out.flush();

						} else {
							throw new IOException("compress failed");
						}
					} catch (IOException e) {
						e.printStackTrace();
						pDialog.dismiss();
						CommonUtil.showAppMsg(MyAccountInfoActivity.this, "头像保存失败！");
						return;
					}
					// The image goes to the server under the form field pclogo, alongside id and
					// source=app and the app's auth headers.
					mapFile.put("pclogo", file);
					Log.w(TAG, "上传头像 url = " + url);
					XutilsHttp.getInstance().upLoadFileNew(url, paramsMap, mapFile, CCPApplication.getInstance().getAuthHttpHeader(), new XutilsHttp.XCallBack() {
						@Override
						public void onResponse(String response) {
							PeopleBaseRes result = JSON.parseObject(response, PeopleBaseRes.class);
							// A reply that parses to null returns here without the toast or the
							// dismissal in this method.
							if (result == null) {
								return;
							}
							// Code 0 means the upload was accepted. The local file is shown at
							// once, and the profile is fetched again so that launchData sets the
							// image and tag from the server's URL.
							if (result.getCode() == 0) {
								Bitmap bm = BitmapFactory.decodeFile(fileName);
								userPhoto.setImageBitmap(bm);
								mLogic.getUserInfo();
							}
							ToastUtil.toastShortMessage(result.getMsg());
							if (pDialog != null) {
								pDialog.dismiss();
							}
						}

						@Override
						public void onFail(Throwable ex) {
							// onResponse, onFail and onFinished all dismiss the dialog, so
							// whichever ends the upload closes it.
							if (pDialog != null) {
								pDialog.dismiss();
							}
						}

						@Override
						public void onFinished() {
							if (pDialog != null) {
								pDialog.dismiss();
							}
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}
					});
				}
				break;
			default:
		}
	}

}
