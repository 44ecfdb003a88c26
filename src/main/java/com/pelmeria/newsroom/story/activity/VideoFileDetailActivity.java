/*
 * Builds the screen for writing and submitting a video story, and fills it from intent extras when
 * a saved draft or a running upload is reopened. Lists for genre, category and source arrive
 * asynchronously in launchData and feed three one-column pickers. A three-level region picker is
 * built from the bundled province.json asset. Chosen videos become VideoFile rows in a ListView
 * that ends with an "add" footer. On commit the fields are checked in a fixed order and an
 * UploadVideoDialog is shown. startUpload stores the draft through LitePal and passes a NetFile to
 * the bound UploadService, whose "uploadProgress" broadcasts update each row's progress bar and
 * then either delete the draft or save it again as unfinished.
 */
package com.pelmeria.newsroom.story.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.dialog.UploadVideoDialog;
import com.pelmeria.newsroom.story.adapter.VideoFileItemAdapter;
import com.pelmeria.newsroom.story.entity.ClassifyEntity;
import com.pelmeria.newsroom.story.entity.JsonBean;
import com.pelmeria.newsroom.story.entity.NetFile;
import com.pelmeria.newsroom.story.entity.StoryButton;
import com.pelmeria.newsroom.story.entity.VideoFile;
import com.pelmeria.newsroom.story.entity.VideoTheme;
import com.pelmeria.newsroom.story.logic.StoryLogic;
import com.pelmeria.newsroom.story.view.CommomDialog;
import com.pelmeria.newsroom.story.view.LinearProgressView;
import com.pelmeria.newsroom.utils.DateUtils;
import com.pelmeria.newsroom.utils.FileSizeUtil;
import com.pelmeria.newsroom.utils.GetJsonDataUtil;
import com.pelmeria.newsroom.utils.GlideEngine;
import com.pelmeria.newsroom.utils.TextStyleUtils;
import com.pelmeria.newsroom.utils.UploadService;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

public class VideoFileDetailActivity extends FragmentActivity implements IListLaunch, View.OnClickListener {
    /**
     * Request code for the storage permission asked before the video picker opens;
     * onRequestPermissionsResult hands it to doNext, which reopens the picker once access is
     * granted.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMARE = 102;
    /**
     * Request code used when MoreFileTypeActivity is opened from the subject row.
     */
    private static final int MORE_FILE_STYPE_SUBJECT = 11;
    /**
     * Request code for the PictureSelector gallery; its result replaces the whole video list in
     * onActivityResult.
     */
    private static final int ACTIVITY_REQUEST_SELECT_VIDEO = 103;
    /**
     * Request code for AllClassifyActivity, whose result carries the chosen entries under the
     * "classify" extra.
     */
    public static final int SELECT_CLASSIFY = 104;
    private TextView type, tvClassify;
    public EditText title;
    public TextView sourceTint, typeTint, themeTint, classifyTint, locationTint;
    private EditText content, place, keyword, remark;
    private RelativeLayout sourceMoreLay, type_lay, theme_lay, classify_lay;
    private View footView;
    private VideoFileItemAdapter videoAdapter;
    /**
     * Rows shown by the adapter and the source of the videos in save and startUpload; it is
     * replaced whole by the intent's list or by a new picker result, never merged.
     */
    private List<VideoFile> videoList = new ArrayList<>();
    private ListView listView;
    /**
     * Media returned by the picker. It is passed back into the picker as the preselection, and
     * showExitAlert reads its size to decide whether anything was entered.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private TextView citySelectTv, theme, source;
    private ImageView back;
    private TextView mCommit;
    /**
     * commit is true from startUpload until a final status 2 or a failing status 4 broadcast, and
     * while it is true back finishes without asking; uploading is true only when the "uploading"
     * extra equals 2, and it locks the form in initView.
     */
    private boolean commit, uploading;
    /**
     * NetFile handed to the upload service. It lives as long as the activity, so startUpload's
     * contains check does not add the same video twice on repeated commits.
     */
    private NetFile file = new NetFile();
    /**
     * id is the local database id of the draft and stays -1 until save stores a row; isdrafts
     * equal to 1 hides the commit button once the service connects.
     */
    private int id, isdrafts;
    private UploadVideoDialog uploadVideoDialog;
    /**
     * 来源
     */
    private String selectSourceValue, selectSubjectValue, selectTypeValue;
    boolean isSave = false;
    private OptionsPickerView sourceOptions;
    /**
     * Each label list runs parallel to its StoryButton list: launchData appends label i and item i
     * in the same order, so a picker index chosen on the labels reads the matching code value.
     */
    private final List<StoryButton> themeList = new ArrayList<>();
    private final List<String> themeStrList = new ArrayList<>();
    private final List<StoryButton> typeList = new ArrayList<>();
    private final List<String> typeStrList = new ArrayList<>();
    private final List<StoryButton> sourceList = new ArrayList<>();
    private final List<String> sourceStrList = new ArrayList<>();
    private OptionsPickerView themeOptions;
    private OptionsPickerView typeOptions;
    private StoryLogic storyLogic;
    private MyServiceConnection mServiceConnection;
    private UploadService.Binder mBinder;
    private UploadStatusChangeReceiver mStatusChangeReceiver;
    /**
     * Values from the intent. The pickers update videoType, videoSource and videoSubject, and
     * these fields, not the text on screen, are what save writes.
     */
    private String fileTitle, videoText, videoType, videoSource, videoSubject, videoRemark, hostPlace, videoDetailPlace, videoKeyword;
    /**
     * Record written by save. It is swapped for the stored row when one with the current id
     * exists; otherwise this new object is inserted and gets an id.
     */
    private NetFile saveFile = new NetFile();
    /**
     * Chosen classify entries. The intent may lack the extra, so every use checks for null first.
     */
    private List<ClassifyEntity> tcCodeList = new ArrayList<>();

    /**
     * Region data: options1Items[p] is a province, options2Items[p][c] the name of its city c, and
     * options3Items[p][c][a] the area names of that city. All three are filled once in
     * initCityData.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private OptionsPickerView pvOptions;
    /**
     * Selected index at each region level, -1 until picked or passed in. save stores them so the
     * picker can be reopened at the same place.
     */
    private int cityOption1 = -1;
    private int cityOption2 = -1;
    private int cityOption3 = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColorBlue(this);
        setContentView(R.layout.video_file_detail_activity);
        // The extras are read before initView, because initView fills the form from these fields.
        Intent intent = getIntent();
        fileTitle = intent.getStringExtra("title");
        videoText = intent.getStringExtra("text");
        selectTypeValue = intent.getStringExtra("typeCode");
        videoType = intent.getStringExtra("type");
        selectSubjectValue = intent.getStringExtra("subjectCode");
        videoSubject = intent.getStringExtra("subject");
        videoSource = intent.getStringExtra("source");
        selectSourceValue = intent.getStringExtra("sourceCode");
        videoRemark = intent.getStringExtra("remark");
        hostPlace = intent.getStringExtra("hostPlace");
        cityOption1 = intent.getIntExtra("provinceIndex", -1);
        cityOption2 = intent.getIntExtra("cityIndex", -1);
        cityOption3 = intent.getIntExtra("townIndex", -1);
        videoDetailPlace = intent.getStringExtra("detailPlace");
        videoKeyword = intent.getStringExtra("keyWords");
        isdrafts = intent.getIntExtra("isdrafts", 0);
        // -1 marks a story that has no saved local row yet.
        id = intent.getIntExtra("id", -1);
        uploading = intent.getIntExtra("uploading", 0) == 2;
        // May be null when the caller passes no classify list.
        tcCodeList = intent.getParcelableArrayListExtra("classify");
        //数据字典获取
        storyLogic = new StoryLogic(this);
        // The delegate is set before the request so that its result reaches launchData.
        storyLogic.setDelegate(this);
        // This returns before the data arrives; the genre, category and source lists stay empty,
        // and their pickers show nothing, until launchData fills them.
        storyLogic.getVideoThemeTypeList();
        initView();
        //地址选取初始化数据
        initCityData();
        // Must run after initCityData, because setPicker is given the three filled region lists.
        initOptionPicker();
        initThemeOptionPicker();
        // Restores the saved region only when a province index came with the intent and the region
        // text view is not empty.
        if (cityOption1 != -1 && !TextUtils.isEmpty(citySelectTv.getText().toString())) {
            pvOptions.setSelectOptions(cityOption1, cityOption2, cityOption3);
        }
        // Created after initView, so listView and footView exist when the adapter is attached.
        videoAdapter = new VideoFileItemAdapter(this, videoList, isdrafts, "NORMAL", true);
        videoAdapter.setImgShowFresh(new VideoFileItemAdapter.FreshImgCallBack() {
            @Override
            public void updatePicShow(int position) {
                // A removed row frees one of the five picker slots, so the add footer is shown
                // again.
                footView.setVisibility(View.VISIBLE);
                // selectList positions are taken to line up with the adapter's rows. Removing one
                // frees a slot, so the add row is shown again.
                // A draft's videos came with the intent, not from the picker.
                if (position < selectList.size()) selectList.remove(position);
            }

            @Override
            public void previewPic(String videourl, ImageView videoimage) {
                Intent intent = new Intent(VideoFileDetailActivity.this, VideoPreviewActivity.class);
                intent.putExtra("videourl", videourl);
                startActivity(intent);
            }
        });
        listView.setAdapter(videoAdapter);
        // A draft's videos replace the empty list; from here on videoList is the intent's own list
        // object.
        List<VideoFile> videolist = (List<VideoFile>) intent.getSerializableExtra("videolist");
        if (videolist != null && videolist.size() > 0) {
            videoList = videolist;
            videoAdapter.updateList(videolist);
        }
        //启动并绑定上传服务
        mServiceConnection = new MyServiceConnection();
        // The service is started as well as bound. It keeps running after onServiceConnected
        // unbinds at once.
        Intent i = new Intent(this, UploadService.class);
        startService(i);
        bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 初始化view
     */
    public void initView() {
        typeTint = (TextView) findViewById(R.id.video_file_type_type);
        sourceTint = (TextView) findViewById(R.id.video_file_source);
        themeTint = (TextView) findViewById(R.id.video_file_theme);
        locationTint = (TextView) findViewById(R.id.video_file_location);
        back = (ImageView) findViewById(R.id.file_head_back);
        back.setOnClickListener(this);
        TextView kind = (TextView) findViewById(R.id.file_head_kind);
        title = (EditText) findViewById(R.id.video_title);
        content = (EditText) findViewById(R.id.video_content);
        // Only content and remark get the emoji filter; title, place and keyword accept any input.
        InputFilter emojiFilter = TextStyleUtils.emojiFilter;
        content.setFilters(new InputFilter[]{emojiFilter});
        remark = (EditText) findViewById(R.id.video_remark);
        remark.setFilters(new InputFilter[]{emojiFilter});
        citySelectTv = (TextView) findViewById(R.id.city_select);
        place = (EditText) findViewById(R.id.video_place);
        keyword = (EditText) findViewById(R.id.video_keyword);
        source = (TextView) findViewById(R.id.tv_source);

        sourceMoreLay = (RelativeLayout) findViewById(R.id.source_more_lay);
        sourceMoreLay.setOnClickListener(this);
        theme = (TextView) findViewById(R.id.video_theme);
        type = (TextView) findViewById(R.id.video_type);
        theme_lay = (RelativeLayout) findViewById(R.id.theme_more_lay);
        classify_lay = (RelativeLayout) findViewById(R.id.classify_more_lay);
        type_lay = (RelativeLayout) findViewById(R.id.type_more_lay);
        RelativeLayout lay = (RelativeLayout) findViewById(R.id.place_lay);
        kind.setText("视频稿");
        mCommit = (TextView) findViewById(R.id.video_commit);
        mCommit.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview_video);
        tvClassify = (TextView) findViewById(R.id.classify_theme);
        classifyTint = (TextView) findViewById(R.id.video_file_classify);
        // Runs before the other fields are filled, so the classify line shows the intent's entries
        // from the start.
        refreshClassify();
        if (!TextUtils.isEmpty(fileTitle)) {
            title.setText(fileTitle);
        }
        if (!TextUtils.isEmpty(videoText)) {
            content.setText(videoText);
        }
        if (!TextUtils.isEmpty(videoRemark)) {
            remark.setText(videoRemark);
        }
        if (!TextUtils.isEmpty(hostPlace)) {
            citySelectTv.setText(hostPlace);
        }
        if (!TextUtils.isEmpty(videoDetailPlace)) {
            place.setText(videoDetailPlace);
        }
        if (!TextUtils.isEmpty(videoKeyword)) {
            keyword.setText(videoKeyword);
        }
        if (!TextUtils.isEmpty(videoSubject)) {
            theme.setText(videoSubject);
        }
        // Set even when the extras are missing: a null extra shows an empty text, and the commit
        // checks then reject it.
        type.setText(videoType);
        source.setText(videoSource);

        // Footer row that opens the video picker. onActivityResult hides it when the list is full,
        // and updatePicShow shows it again.
        footView = LayoutInflater.from(this).inflate(R.layout.i_item_add_video, null);
        footView.setOnClickListener(this);
        listView.addFooterView(footView);
        // In upload mode the text fields stop taking focus and the picker rows lose their
        // listeners, so only viewing and going back remain. The source row keeps the listener it
        // was given above.
        if (uploading) {
            title.setFocusable(false);
            content.setFocusable(false);
            remark.setFocusable(false);
            place.setFocusable(false);
            keyword.setFocusable(false);
            footView.setOnClickListener(null);//上传时不需要ClickLisenter
            theme_lay.setOnClickListener(null);
            classify_lay.setOnClickListener(null);
            lay.setOnClickListener(null);
            type_lay.setOnClickListener(null);
        } else {
            footView.setOnClickListener(this);//不上传时才需要ClickLisenter
            theme_lay.setOnClickListener(this);
            classify_lay.setOnClickListener(this);
            lay.setOnClickListener(this);
            type_lay.setOnClickListener(this);
            // In this branch only title and content are set focusable explicitly.
            title.setFocusable(true);
            content.setFocusable(true);
        }
    }

    /**
     * Joins the labels with "/": labels A, B and C give "A/B/C". A null or empty list clears the
     * text, and the tint goes back to black either way, which undoes the red set by a failed
     * check.
     */
    private void refreshClassify() {
        classifyTint.setTextColor(Color.BLACK);
        if (tcCodeList != null && tcCodeList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < tcCodeList.size(); i++) {
                stringBuilder.append(tcCodeList.get(i).getLabel());
                if (i != tcCodeList.size() - 1) {
                    stringBuilder.append("/");
                }
            }
            tvClassify.setText(stringBuilder);
        } else {
            tvClassify.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false stops the default back action, so backListener alone decides whether to
        // finish or to ask first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backListener();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backListener() {
        // During an upload back finishes at once without the save prompt; otherwise showExitAlert
        // decides.
        if (commit) {
            finish();
        } else {
            showExitAlert();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_head_back:
                backListener();
                SoftKeyBoardUtil.hideKeyBoard(v);
                break;
            case R.id.source_more_lay:
                if (sourceOptions != null) {
                    SoftKeyBoardUtil.hideKeyBoard(v);
                    // Preselects the row whose label equals the current text; indexOf gives -1
                    // when the text is not among the loaded labels.
                    int selectValue = sourceStrList.indexOf(source.getText().toString());
                    sourceOptions.setSelectOptions(selectValue);
                    sourceOptions.show();
                }
                break;
            case R.id.tv_add_video:
                //申请权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_CAMARE);
                } else {
                    seleteVedio();
                }
                break;
            case R.id.subject_more_lay:
                Intent intentTheme = new Intent(this, MoreFileTypeActivity.class);
                // The extra "id" is passed as the string "5", not an int.
                intentTheme.putExtra("id", "5");
                startActivityForResult(intentTheme, MORE_FILE_STYPE_SUBJECT);
                break;
            case R.id.theme_more_lay:
                if (themeOptions != null) {
                    SoftKeyBoardUtil.hideKeyBoard(v);
                    int selectValue = themeStrList.indexOf(theme.getText().toString());
                    themeOptions.setSelectOptions(selectValue);
                    themeOptions.show();
                }
                break;
            case R.id.type_more_lay:
                if (typeOptions != null) {
                    SoftKeyBoardUtil.hideKeyBoard(v);
                    int selectValue = typeStrList.indexOf(type.getText().toString());
                    typeOptions.setSelectOptions(selectValue);
                    typeOptions.show();
                }
                break;
            case R.id.video_commit:
                // The checks run in this order and stop at the first failure. Each failure shows a
                // message and turns that field's hint or label red.
                if (videoList != null && videoList.size() == 0) {
                    CommonUtil.showAppMsg(this, "请添加视频！");
                    return;
                }
                String fileTitle = title.getText().toString();
                // Counts characters: a four-character title fails and a five-character one passes.
                if (TextUtils.isEmpty(fileTitle) || fileTitle.length() < 5) {
                    CommonUtil.showAppMsg(this, "标题至少5个字！");
                    title.setHintTextColor(Color.RED);
                    return;
                }
                if (TextUtils.isEmpty(content.getText().toString())) {
                    CommonUtil.showAppMsg(this, "请输入正文！");
                    content.setHintTextColor(Color.RED);
                    return;
                }
                if (TextUtils.isEmpty(keyword.getText().toString())) {
                    CommonUtil.showAppMsg(this, "请填写稿件关键字！");
                    keyword.setHintTextColor(Color.RED);
                    return;
                }
                if (TextUtils.isEmpty(type.getText().toString())) {
                    CommonUtil.showAppMsg(this, "请填写稿件类别！");
                    typeTint.setTextColor(Color.RED);
                    return;
                }
                if (TextUtils.isEmpty(source.getText().toString())) {
                    CommonUtil.showAppMsg(this, "请填写稿件来源！");
                    sourceTint.setTextColor(Color.RED);
                    return;
                }
                if (TextUtils.isEmpty(theme.getText().toString())) {
                    CommonUtil.showAppMsg(this, "请填写稿件体裁！");
                    themeTint.setTextColor(Color.RED);
                    return;
                }
                // The region text still equal to the placeholder "行政区域" means no region was picked
                // in the picker.
                if (citySelectTv.getText().toString().equals("行政区域")) {
                    CommonUtil.showAppMsg(this, "请选择行政区域！");
                    locationTint.setTextColor(Color.RED);
                    return;
                }
                if (TextUtils.isEmpty(place.getText().toString())) {
                    CommonUtil.showAppMsg(this, "请输入详细地址");
                    place.setHintTextColor(Color.RED);
                    return;
                }
                // At least one classify entry is needed; null counts as none.
                if (tcCodeList == null || tcCodeList.size() <= 0) {
                    CommonUtil.showAppMsg(this, "请选择所属分类");
                    classifyTint.setTextColor(Color.RED);
                    return;
                }
                SoftKeyBoardUtil.hideKeyBoard(v);
                videoAdapter.goneCancle(1);
                // The fields lock as soon as the checks pass, before the upload dialog appears.
                setAllViewUnclickable();
                // One dialog instance is reused across commit attempts.
                if (uploadVideoDialog == null) {
                    uploadVideoDialog = new UploadVideoDialog();
                }
                uploadVideoDialog.show(getSupportFragmentManager(), "uploadVideoDialog");
                break;
            case R.id.place_lay:
                if (pvOptions != null) {
                    SoftKeyBoardUtil.hideKeyBoard(v);
                    pvOptions.show();
                    // Shown first, then moved back to the stored indices when a region was picked
                    // before.
                    if (cityOption1 != -1 && !TextUtils.isEmpty(citySelectTv.getText().toString())) {
                        pvOptions.setSelectOptions(cityOption1, cityOption2, cityOption3);
                    }
                }
                break;
            case R.id.classify_more_lay:
                Intent intent = new Intent(this, AllClassifyActivity.class);
                // The field is typed as a List, so it is cast to the ArrayList that the extra
                // needs. The current selection is sent so the next screen can start from it.
                intent.putParcelableArrayListExtra("classify", (ArrayList<? extends Parcelable>) tcCodeList);
                startActivityForResult(intent, SELECT_CLASSIFY);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is only created in onServiceConnected, so it is null if the service never
        // connected.
        if (mStatusChangeReceiver != null) {
            unregisterReceiver(mStatusChangeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every request code goes to doNext; it acts only on the storage request and ignores the
        // rest.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //申请权限
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMARE:
            default:
                doNext(requestCode, grantResults);
                break;
        }
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMARE) {
            // An empty result array, such as from an interrupted request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                seleteVedio();
            } else {
                //提示一下
                CommonUtil.showAppMsg(this, "已禁止权限！");
            }
        }
    }

    public void seleteVedio() {
        // Opens the video gallery for one to five videos with multiple selection and no camera
        // button. selectList makes earlier choices appear already selected.
        PictureSelector.create(this).openGallery(PictureMimeType.ofVideo())
                .theme(R.style.video_activity_style)
                .imageEngine(new GlideEngine())
                .maxSelectNum(5)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewVideo(true)// 是否可预览视频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击缩放效果 默认true
                .selectionMedia(selectList)// 是否传入已选图片
                .forResult(ACTIVITY_REQUEST_SELECT_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_REQUEST_SELECT_VIDEO:
                // A cancelled picker leaves the current list and selectList unchanged.
                if (resultCode != RESULT_OK) {
                    return;
                }
                List<VideoFile> list = new ArrayList<>();
                // The picker's result replaces the whole list, including earlier choices.
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    int selectImgSize = selectList.size();
                    for (int i = 0; i < selectImgSize; i++) {
                        double length = FileSizeUtil.getFileOrFilesSize(selectList.get(i).getPath(), 3);
                        VideoFile videoFile = new VideoFile();
                        videoFile.setVideoUrl(selectList.get(i).getPath());
                        // The duration is in milliseconds and is turned into display text.
                        videoFile.setVideoTime(DateUtils.millisToString(selectList.get(i).getDuration()));
                        videoFile.setVideoSize(length);
                        list.add(videoFile);
                        // Called on every pass with the growing list, so the last call shows all
                        // the rows.
                        videoAdapter.updateList(list);
                        // Five rows is the picker's maximum, so the add footer is hidden when the
                        // list reaches it.
                        if (list.size() > 4) {
                            footView.setVisibility(View.GONE);
                        }
                    }
                }
                // Even an empty result replaces videoList, which then holds no rows.
                videoList = list;
                break;
            case SELECT_CLASSIFY:
                if (resultCode == RESULT_OK) {
                    // Only a confirmed selection replaces the list and refreshes the label.
                    tcCodeList = data.getParcelableArrayListExtra("classify");
                    refreshClassify();
                }
                break;
        }
    }

    public void showExitAlert() {
        // With no title, no body and nothing picked, the screen closes without asking. Videos that
        // came with a draft are not counted here, since only selectList is checked.
        if (TextUtils.isEmpty(title.getText().toString().trim()) && TextUtils.isEmpty(content.getText().toString().trim())
                && selectList.size() == 0) {
            //当前未输入信息点击返回时直接结束
            finish();
        } else {
            new CommomDialog(this, R.style.dialog, "是否要保存当前编辑内容？保存后的视频稿将在常用功能“待处理视频”列表中显示。", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // confirm is true for the "直接退出" button, which just finishes. The other
                    // button, "保存", saves with status 0, and save finishes the screen after it
                    // shows its message.
                    if (!confirm) {
                        save(true, 0);
                    } else {
                        finish();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("直接退出").setNegativeButton("保存").show();
        }
    }


    public void startUpload() {
        // Set first, so back finishes without the save prompt while the upload runs.
        commit = true;
        mCommit.setClickable(false);
        // The draft is stored with status 2 before the service gets the file. This gives a
        // database row and an id, which the end-of-upload broadcast uses to delete or update the
        // draft.
        save(false, 2);//提交类型 1未提交完成，0提交完成，2正在提交
        back.setClickable(true);
        // mBinder is set in onServiceConnected; it stays null if the service has not connected
        // yet.
        if (mBinder != null) {
            if (videoList != null && videoList.size() > 0) {
                int size = videoList.size();
                for (int i = 0; i < size; i++) {
                    VideoFile videoFile = new VideoFile();
                    videoFile.setVideoUrl(videoList.get(i).getVideoUrl());
                    videoFile.setVideoExplain(videoList.get(i).getVideoExplain());
                    videoFile.setVideoTime(videoList.get(i).getVideoTime());
                    videoFile.setVideoSize(videoList.get(i).getVideoSize());
                    // Fresh copies are compared with VideoFile's equals, so what counts as a
                    // duplicate depends on that class.
                    if (!file.getVideoList().contains(videoFile)) {
                        file.getVideoList().add(videoFile);
                    }
                }
            }
            file.setNetTitle(title.getText().toString());
            file.setNetText(content.getText().toString());
            file.setRemark(remark.getText().toString());
            file.setSubject_code(selectSubjectValue);
            file.setType(type.getText().toString());

            // The place sent is the region text and the detail address joined by one space, while
            // save keeps the two apart.
            file.setNetPlace(citySelectTv.getText().toString() + " " + place.getText().toString());
            file.setNetKeyword(keyword.getText().toString());
            file.setStyle(4);
            file.setType_code(selectTypeValue);
            // Here id is the row save just wrote, so the service gets the draft's id.
            file.setId(id);
            file.setSaveId(id);
            file.setManuscriptSourceCode(selectSourceValue);
            file.setSaveTime(System.currentTimeMillis());
            // The file sent to the service carries isCommit 0, while the local row stays at 2
            // until a final broadcast.
            file.setIsCommit(0);
            file.setUserName(DataStoreUtil.getUserRealname(this));
            file.setTcCode(tcCodeList);
            mBinder.startUpload(file);
        } else {
            CommonUtil.showAppMsg(this, "请重新尝试！");
        }
    }

    public void save(boolean isSaveMsg, int commitStatus) {
        // find returns null for id -1 or a deleted row; saveFile then stays as it was, a new
        // NetFile on the first call.
        NetFile netFile = DataSupport.find(NetFile.class, id);
        if (netFile != null) {
            saveFile = netFile;
            //以前就存过先删除数据库视频
            DataSupport.deleteAll(VideoFile.class, "netfile_id=?", netFile.getId() + "");
            DataSupport.deleteAll(ClassifyEntity.class, "netfile_id=?", netFile.getId() + "");
        }
        if (videoList != null && videoList.size() > 0) {
            // The in-memory list is rebuilt from fresh VideoFile objects, and each is saved on its
            // own. If videoList is empty the loaded list is kept as it is.
            saveFile.getVideoList().clear();
            int size = videoList.size();
            for (int i = 0; i < size; i++) {
                VideoFile videoFile = new VideoFile();
                videoFile.setVideoUrl(videoList.get(i).getVideoUrl());
                videoFile.setVideoExplain(videoList.get(i).getVideoExplain());
                videoFile.setVideoTime(videoList.get(i).getVideoTime());
                videoFile.setVideoSize(videoList.get(i).getVideoSize());
                videoFile.save();
                saveFile.getVideoList().add(videoFile);
            }
        }
        saveFile.setNetTitle(title.getText().toString());
        saveFile.setNetText(content.getText().toString());
        saveFile.setRemark(remark.getText().toString());
        saveFile.setDepartment(DataStoreUtil.getUserDeptId(this));
        // Subject, source and type come from the fields the pickers set, not from the text views
        // that the commit checks read.
        saveFile.setSubject(videoSubject);
        saveFile.setSubject_code(selectSubjectValue);
        saveFile.setManuscriptSource(videoSource);
        saveFile.setManuscriptSourceCode(selectSourceValue);
        saveFile.setType(videoType);
        saveFile.setType_code(selectTypeValue);
        saveFile.setHostPlace(citySelectTv.getText().toString());
        saveFile.setProvinceIndex(cityOption1);
        saveFile.setCityIndex(cityOption2);
        saveFile.setTownIndex(cityOption3);

        saveFile.setDetailPlace(place.getText().toString());
        saveFile.setNetKeyword(keyword.getText().toString());
        // Classify entries are saved as new rows because their old rows were deleted above.
        if (tcCodeList != null && tcCodeList.size() > 0) {
            saveFile.getTcCode().clear();
            for (int i = 0; i < tcCodeList.size(); i++) {
                ClassifyEntity classify = new ClassifyEntity();
                classify.setLabel(tcCodeList.get(i).getLabel());
                classify.setValue(tcCodeList.get(i).getValue());
                classify.save();
                saveFile.getTcCode().add(classify);
            }
        }
        saveFile.setStyle(4);
        saveFile.setSaveTime(System.currentTimeMillis());
        saveFile.setIsCommit(commitStatus);
        saveFile.setUserName(DataStoreUtil.getUserRealname(this));
        // LitePal's save returns false when nothing was written, and only then is the failure
        // message shown.
        isSave = saveFile.save();
        if (isSave) {
            // The id of the row just saved is kept. Later calls to save then find and overwrite
            // that same row instead of adding a new one.
            id = saveFile.getId();
            if (isSaveMsg) {
                CommonUtil.showAppMsg(this, "存储成功！");
            }
        } else {
            CommonUtil.showAppMsg(this, "存储失败！");
        }
        // Status 0 closes the screen after saving; 1 and 2 keep it open.
        if (commitStatus == 0) {
            finish();
        }
    }

    /**
     * 设置不可点击
     */
    private void setAllViewUnclickable() {
        title.setFocusable(false);
        content.setFocusable(false);
        remark.setFocusable(false);
        place.setFocusable(false);
        keyword.setFocusable(false);
    }

    /**
     * “行政区域” 地址选取初始化
     */
    private void initCityData() {
        //解析json
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");
        // A parse failure gives an empty list, which leaves the region picker with no rows.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();
            for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {
                String cityName = jsonBean.get(i).getCityList().get(j).getName();
                cityList.add(cityName);
                ArrayList<String> city_AreaList = new ArrayList<>();
                // A city without areas gets one "" entry, so every city has an index 0 at the
                // third level. For example, picking (2, 0, 0) still finds an area, and the text
                // then ends in " / ".
                if (jsonBean.get(i).getCityList().get(j).getArea() == null
                        || jsonBean.get(i).getCityList().get(j).getArea().size() == 0) {
                    city_AreaList.add("");
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getCityList().get(j).getArea());
                }
                province_AreaList.add(city_AreaList);
            }
            // Added once per province, so all three lists share the same province index.
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
    }

    private ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            // Each array element goes through Gson in turn. Any exception ends the loop, and the
            // entries parsed so far are returned.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    private void initOptionPicker() {
        //行政区域选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                //返回的分别是三个级别的选中位置
                cityOption1 = option1;
                cityOption2 = option2;
                cityOption3 = option3;
                // Builds "province / city / area" from the three indices; the same indices are
                // kept for save and later restores.
                String tx = options1Items.get(option1).getPickerViewText()
                        + " / " + options2Items.get(option1).get(option2)
                        + " / " + options3Items.get(option1).get(option2).get(option3);
                citySelectTv.setText(tx);
                // Clears the red label set by a failed commit check.
                locationTint.setTextColor(Color.BLACK);
            }
        })
                .setTitleText("行政区域")
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .setLineSpacingMultiplier(2.0f)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
    }

    private void initThemeOptionPicker() {
        themeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectSubjectValue = themeList.get(options1).getValue();
                videoSubject = themeStrList.get(options1).trim();
                theme.setText(videoSubject);
                themeTint.setTextColor(Color.BLACK);
            }
        })
                .setTitleText("稿件体裁")
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .setLineSpacingMultiplier(2.0f)
                .build();
        // One column only; the second and third levels are null.
        themeOptions.setNPicker(themeStrList, null, null);

        typeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectTypeValue = typeList.get(options1).getValue();
                videoType = typeStrList.get(options1).trim();
                type.setText(videoType);
                typeTint.setTextColor(Color.BLACK);
            }
        })
                .setTitleText("稿件类别")
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .setLineSpacingMultiplier(2.0f)
                .build();
        typeOptions.setNPicker(typeStrList, null, null);

        sourceOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectSourceValue = sourceList.get(options1).getValue();
                videoSource = sourceStrList.get(options1).trim();
                source.setText(videoSource);
                sourceTint.setTextColor(Color.BLACK);
            }
        })
                .setTitleText("来源")
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .isCenterLabel(true)
                .setLineSpacingMultiplier(2.0f)
                .build();
        sourceOptions.setNPicker(sourceStrList, null, null);
    }

    @Override
    public void launchData(Object data, Object tag, Object extra) {
        // The tag is the StoryLogic request id; it is unboxed, so a null tag would throw.
        int requestId = (int) tag;
        switch (requestId) {
            case StoryLogic.GET_VIDEO_THEME_TYPE:
                VideoTheme videoTheme = (VideoTheme) data;
                List<StoryButton> manuscriptTicai = videoTheme.getData().getManuscriptTicai();
                // The lists are read nested: categories only when genres exist, and sources only
                // when categories exist. A missing genre list leaves all three pickers empty.
                if (manuscriptTicai != null && manuscriptTicai.size() != 0) {
                    for (StoryButton storyButton : manuscriptTicai) {
                        // Labels and items are appended in the same order, so picker index i
                        // points at item i.
                        themeStrList.add(storyButton.getLabel());
                    }
                    themeList.addAll(manuscriptTicai);
                    List<StoryButton> manuscriptClasslist = videoTheme.getData().getManuscriptClasslist();
                    if (manuscriptClasslist != null && manuscriptClasslist.size() != 0) {
                        for (StoryButton storyButton : manuscriptClasslist) {
                            typeStrList.add(storyButton.getLabel());
                        }
                        typeList.addAll(manuscriptClasslist);
                        List<StoryButton> manuscriptSource = videoTheme.getData().getManuscriptSource();
                        if (manuscriptSource != null && manuscriptSource.size() != 0) {
                            for (StoryButton storyButton : manuscriptSource) {
                                sourceStrList.add(storyButton.getLabel());
                            }
                            sourceList.addAll(manuscriptSource);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {

    }

    //广播接收者
    private class UploadStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to defaults. The status default of 3 matches no case, so
            // such a broadcast changes no bar and ends nothing.
            String url = intent.getStringExtra("url");
            int progress = intent.getIntExtra("progress", 0);
            int totalSize = intent.getIntExtra("totalSize", 0);
            int status = intent.getIntExtra("status", 3);
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            // Row i in videoList is matched to the visible child at i minus the first visible
            // position. Rows scrolled out of view have no child and are skipped.
            for (int i = 0; i < videoList.size(); i++) {
                // The broadcast's url is matched against each row, so only the matching row's
                // progress bar changes.
                if (videoList.get(i).getVideoUrl().equals(url)) {
                    //获取当前上传item
                    if (listView != null) {
                        View child = listView.getChildAt(i - listView.getFirstVisiblePosition());
                        LinearProgressView welcomeProgress = child == null ? null : (LinearProgressView) child.findViewById(R.id.video_item_progressbar);
                        if (welcomeProgress != null) {
                            switch (status) {
                                case 1:
                                    // Status 1 is progress; when progress reaches totalSize the
                                    // bar is marked done in green at full value.
                                    if (progress == totalSize) {
                                        welcomeProgress.setViewText("已上传");
                                        welcomeProgress.setViewTextColor(Color.GREEN);
                                        welcomeProgress.updateProgress(totalSize);
                                    } else {
                                        welcomeProgress.updateProgress(progress);
                                    }
                                    break;
                                case 2://上传失败或者上传完毕
                                // Statuses 2 and 4 change the bar only on failure: its text turns
                                // red and it goes back to zero.
                                case 4://上传失败
                                    if (!isSuccess) {
                                        welcomeProgress.setViewText("上传失败");
                                        welcomeProgress.setViewTextColor(Color.RED);
                                        welcomeProgress.updateProgress(0);
                                    }
                                    break;
                                // Status 0 starts a row: the bar is made visible, given the total
                                // size and set to zero.
                                case 0:
                                    if (welcomeProgress.getVisibility() == View.GONE) {
                                        welcomeProgress.setVisibility(View.VISIBLE);
                                    }
                                    welcomeProgress.setTotalSize(totalSize);
                                    welcomeProgress.setViewText("上传中");
                                    welcomeProgress.setViewTextColor(context.getColor(R.color.orange));
                                    welcomeProgress.updateProgress(0);
                                    break;
                            }
                        }
                    }
                }
            }
            // Status 2 ends the upload. On success the local draft row is deleted and the screen
            // closes; on failure the draft is saved as unfinished (1) and commit becomes possible
            // again.
            if (status == 2) {//上传结束
                commit = false;
                if (isSuccess) {
                    CommonUtil.showAppMsg(VideoFileDetailActivity.this, "上传成功！");
                    // id stays -1 only if no row was ever saved, and then there is nothing to
                    // delete.
                    if (id != -1) {//成功删除文件
                        DataSupport.deleteAll(NetFile.class, "id = ?", id + "");
                    }
                    finish();
                } else {
                    mCommit.setClickable(true);
                    save(true, 1);//提交类型 1未提交完成，0提交完成，2正在提交
                    CommonUtil.showAppMsg(VideoFileDetailActivity.this, "上传失败！");
                }
            } else if (status == 4) {//上传失败
                // Status 4 with success true changes nothing here.
                if (!isSuccess) {
                    commit = false;
                    mCommit.setClickable(true);
                    save(true, 1);//提交类型 1未提交完成，0提交完成，2正在提交
                    CommonUtil.showAppMsg(VideoFileDetailActivity.this, "上传失败！");
                }
            }
        }
    }

    //service服务绑定
    private class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The IBinder is cast to the service's own Binder type, which gives startUpload and
            // isUploading.
            mBinder = (UploadService.Binder) iBinder;
            // The service's state for this draft id decides the form: 0, or a story opened as a
            // draft, hides commit and stops the fields taking focus; 2 hides the adapter's cancel
            // controls and locks the fields.
            int isUpload = mBinder.isUploading(id);
            if (1 == isdrafts || isUpload == 0) {
                mCommit.setVisibility(View.GONE);
                title.setFocusable(false);
                content.setFocusable(false);
                remark.setFocusable(false);
                place.setFocusable(false);
                keyword.setFocusable(false);
            } else if (isUpload == 2) {
                videoAdapter.goneCancle(1);
                setAllViewUnclickable();
            }
            // The receiver is only registered once the binder exists. It is not exported, so it
            // does not take broadcasts from other apps.
            mStatusChangeReceiver = new UploadStatusChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("uploadProgress");
            registerReceiver(mStatusChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            // Unbinds at once but keeps mBinder for startUpload; the service keeps running because
            // onCreate also started it.
            unbindService(mServiceConnection);//服务已经启动，这里只解绑不停止服务
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }
}
