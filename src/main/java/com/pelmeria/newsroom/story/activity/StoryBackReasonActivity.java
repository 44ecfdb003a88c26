/*
 * Lets the user choose a reason for returning a story and submits it with the story id. initData
 * asks StoryLogic for the reason list, and launchData later receives it under the
 * GET_STORY_BACK_REASON tag, fills reasonList and refreshes the adapter. Tapping a row marks it as
 * the only checked row and stores its value in reasonText. The last row also shows a free-text
 * field. The confirm button picks the text to send, calls submitUndoDeleteStory and shows a modal
 * progress dialog, which launchData or launchDataError closes.
 */
package com.pelmeria.newsroom.story.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.views.sweetalert.SweetAlertDialog;
import com.pelmeria.newsroom.http.model.PeopleBaseRes;
import com.pelmeria.newsroom.story.entity.BackReason;
import com.pelmeria.newsroom.story.logic.StoryLogic;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.widget.KJListView;

public class StoryBackReasonActivity extends Activity implements IListLaunch,
		View.OnClickListener {

	private static final String TAG = StoryBackReasonActivity.class
			.getSimpleName();
	private KJListView listview;
	private RelativeLayout loadLy;
	private StoryBackReasonAdapter adapter;
	/**
	 * Starts as the layout's comment field; getView repoints it to the last row's comment field,
	 * and onClick reads its text.
	 */
	private EditText reason;
	private List<BackReason> reasonList = new ArrayList<BackReason>();
	/**
	 * Value of the most recently tapped row; null until the user taps a row.
	 */
	private String reasonText;
	private String storyId;
	/**
	 * reasonList size, recorded on each row tap; onClick uses size - 1 to find the last row's
	 * value.
	 */
	private int size;

	private ImageButton backBtn;
	private StoryLogic mLogic = null;
	private SweetAlertDialog mDialog = null;
	private TextView cancelTv;
	private TextView sureTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_back_reason);
		initView();
		initData();
	}

	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		loadLy = (RelativeLayout) findViewById(R.id.loading_Layout);
		listview = (KJListView) findViewById(R.id.listview_video_story);
		reason = (EditText) findViewById(R.id.edit_comment);
		cancelTv = (TextView) findViewById(R.id.cancel_tv);
		cancelTv.setOnClickListener(this);
		sureTv = (TextView) findViewById(R.id.sure_tv);
		sureTv.setOnClickListener(this);
	}

	private void initData() {
		StatusBarUtil.setStatusBarColorBlue(this);
		Intent intent = getIntent();
		// Story id passed in by the caller and sent unchanged with the submission.
		storyId = intent.getStringExtra("storyId");
		mLogic = new StoryLogic(this);
		mLogic.setDelegate(this);
		// The delegate must be set before this call, because the result comes back through
		// launchData or launchDataError on this activity.
		mLogic.getStoryBackReason();
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		// The adapter is bound before any data arrives; because it reads the reasonList field on
		// each call, notifyDataSetChanged after launchData replaces the field shows the new list.
		adapter = new StoryBackReasonAdapter();
		listview.setAdapter(adapter);
	}

	class ViewHolder {
		RelativeLayout radioLy;
		ImageView checkImg;
		TextView checkContent;
		EditText comment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.cancel_tv:
			finish();
			break;
		case R.id.sure_tv:
			// With no row chosen, typed text is required and sent. If the chosen value equals the
			// last row's value, typed text is required and replaces it. Any other row sends its
			// value as is. Example: three reasons, user taps index 2, so size = 3 and
			// reasonList.get(2).getValue() equals reasonText, and the typed comment is sent.
			String sureReason = reason.getText().toString();
			Log.w(TAG, "reasonText = " + reasonText);
			String submitText = reasonText;
			if (reasonText == null) {
				if (TextUtils.isEmpty(sureReason)) {
					CommonUtil.showAppMsg(this, "请选择退稿原因！");
					return;
				}
				submitText = sureReason;
			} else if (reasonText.equals(reasonList.get((size - 1)).getValue())) {
				if (!TextUtils.isEmpty(sureReason)) {
					submitText = sureReason;
				} else {
					CommonUtil.showAppMsg(this, "请填写退稿原因！");
					return;
				}
			}
			// The dialog opens after the request is made and is closed by stopProgressDialog in
			// either callback.
			mLogic.submitUndoDeleteStory(storyId, submitText);
			startProgressDialog(getString(R.string.str_dialog_message_default));
			break;
		default:
			break;
		}

	}

	public class StoryBackReasonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return reasonList.size();
		}

		@Override
		public Object getItem(int position) {
			return reasonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Standard view recycling: the row's child views are looked up once and kept in the
			// tag's ViewHolder.
			if (convertView == null) {
				convertView = LayoutInflater.from(StoryBackReasonActivity.this)
						.inflate(R.layout.activity_story_back_list_item,
								parent, false);
				holder = new ViewHolder();
				holder.radioLy = (RelativeLayout) convertView
						.findViewById(R.id.radio_ly);
				holder.checkImg = (ImageView) convertView
						.findViewById(R.id.check_img);
				holder.checkContent = (TextView) convertView
						.findViewById(R.id.check_content);
				holder.comment = (EditText) convertView
						.findViewById(R.id.edit_comment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.checkContent.setText(reasonList.get(position).getValue());

			// The check icon follows the row's isCheck flag, which the row click listener sets.
			if (reasonList.get(position).isCheck()) {
				holder.checkImg.setImageResource(R.drawable.story_back_press);
			} else {
				holder.checkImg.setImageResource(R.drawable.story_back);
			}

			// Only the last reason row shows the comment field for free text.
			// reason is repointed to the last row's comment field, whose text onClick reads.
			if (position == (reasonList.size() - 1)) {
				holder.comment.setVisibility(View.VISIBLE);
				reason = holder.comment;
			} else {
				holder.comment.setVisibility(View.GONE);
			}

			holder.radioLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Single selection: only the tapped index is left checked, and
					// notifyDataSetChanged redraws every row's icon.
					size = reasonList.size();
					reasonText = reasonList.get(position).getValue();
					for (int i = 0; i < size; i++) {
						if (i == position) {
							reasonList.get(i).setCheck(true);
						} else {
							reasonList.get(i).setCheck(false);
						}
					}
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	private void startProgressDialog(String msg) {
		// Not cancelable, so the user cannot close it while the submission is pending; only
		// stopProgressDialog removes it.
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		mDialog.getProgressHelper().setCircleRadius(90);
		mDialog.setTitleText(msg);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void stopProgressDialog() {
		// Setting the field to null after dismiss makes a second call do nothing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void launchData(Object object, Object tag, Object extra) {
		// The tag argument carries the request type as an Integer.
		int type = (Integer) tag;
		switch (type) {
		case StoryLogic.GET_STORY_BACK_REASON:
			// back reason list loaded
			loadLy.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			Log.i(TAG, "GET_STORY_BACK_REASON success!");
			// Replaces the field with the delivered list rather than copying into it; the adapter
			// picks it up because it reads the field.
			reasonList = (List<BackReason>) object;
			if (adapter == null) {
				adapter = new StoryBackReasonAdapter();
			}
			adapter.notifyDataSetChanged();
			loadLy.setVisibility(View.GONE);
			break;
		case StoryLogic.SUBMIT_UNDO_DELETE_STORY:
			// story returned
			PeopleBaseRes res = (PeopleBaseRes) object;
			stopProgressDialog();
			// Code 0 returns RESULT_OK to the caller and closes the screen. Any other code shows
			// the server message and keeps the screen open.
			if (res.getCode() == 0) {
				CommonUtil.showAppMsg(this, "退稿成功！");
				setResult(RESULT_OK);
				finish();
			} else {
				CommonUtil.showAppMsg(this, res.getMsg());
			}
			break;
		}
	}

	@Override
	public void launchDataError(ErrorInfo info) {
		Log.e(TAG, "launchDataError: " + info.toString());
		stopProgressDialog();
		// String.valueOf turns a null message into "null", so an empty message or any casing of
		// "null" falls back to the network-failure string.
		String message = String.valueOf(info.getErrorMsg());
		if (message == null || "".equals(message)
				|| "null".equals(message.toLowerCase())) {
			message = getString(R.string.common_msg_network_fail);
		}
		CommonUtil.showAppMsg(this, message);

	}
}
