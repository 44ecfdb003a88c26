/*
 * Drives a screen for composing a picture submission: title, keyword, photographer, region,
 * detailed place, shoot date, theme and up to five images, optionally prefilled from intent
 * extras. On commit it validates the fields, stores a record through PictureFileDao, writes an XML
 * manifest and numbered image copies into a staging folder, zips it and uploads the zip, then
 * reads an XML reply to decide success. At creation the theme list is fetched from the server for
 * the theme picker, and the region picker is built from a JSON asset. The list of PicFile items
 * and mImageOnlyList of paths are kept in parallel. An isdrafts value of 1 makes the screen
 * read-only.
 */
package com.pelmeria.newsroom.story.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.DateUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.story.adapter.PicFileItemAdapter;
import com.pelmeria.newsroom.story.dao.PictureFileDao;
import com.pelmeria.newsroom.story.entity.Attachment;
import com.pelmeria.newsroom.story.entity.DispatchEntity;
import com.pelmeria.newsroom.story.entity.JsonBean;
import com.pelmeria.newsroom.story.entity.ManuScriptEntity;
import com.pelmeria.newsroom.story.entity.PicFile;
import com.pelmeria.newsroom.story.entity.PictureStoryEntity;
import com.pelmeria.newsroom.story.entity.toXmlEntity;
import com.pelmeria.newsroom.story.view.CommomDialog;
import com.pelmeria.newsroom.story.view.TextWatcherListener;
import com.pelmeria.newsroom.utils.DateUtils;
import com.pelmeria.newsroom.utils.GetJsonDataUtil;
import com.pelmeria.newsroom.utils.XZip;
import com.pelmeria.newsroom.utils.XutilsHttp;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.io.xml.XppDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * 投图片稿
 */
public class PicFileDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Staging locations on external storage: srcPath receives file.xml and the copied images, and
     * desPath is the zip built from srcPath and sent by commit. Being instance initializers, they
     * are computed when the activity object is constructed.
     */
    public String base_path = Environment.getExternalStorageDirectory() + "/sendfile/";
    public String srcPath = base_path + "upload";
    public String desPath = base_path + "upload.zip";
    private TextView tvTime, tvTheme;
    private TimePickerView pvTime;
    /**
     * pvOptions is the three-column region picker and themeOptions the one-column theme picker;
     * themeOptions is rebuilt on every tap of the theme row so it sees the theme names loaded
     * later.
     */
    private OptionsPickerView pvOptions, themeOptions;
    /**
     * The date that seeds the time picker; mMonth is zero-based like Calendar months, so display
     * adds one when formatting.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * themeList and themeStrList are parallel: index i of the name list is the name of entity i.
     * Both are filled by getThemeDataHttp, and a picker index is used on both.
     */
    private List<ManuScriptEntity> themeList = new ArrayList<>();
    private List<String> themeStrList = new ArrayList<>();
    private KProgressHUD hudCircle;
    /**
     * The chosen theme entity; it stays null until the theme response yields at least one valid
     * line, commit refuses to proceed while it is null, and toXML reads its id as class_id.
     */
    private ManuScriptEntity themeManuScriptEntity;


    private String fileTitle;
    private String fileKeyword;
    private String filePhotographer;
    private String fileCity;
    /**
     * Indices into the three region lists; -1 means nothing chosen yet. They come from intent
     * extras, are set by the region picker, and are used to preselect it.
     */
    private int cityOption1 = -1; //省级选择项
    private int cityOption2 = -1; //市级选择项
    private int cityOption3 = -1; //区县级选择项
    private String filePlace;
    private String fileTime;
    private int id;
    /**
     * Read from the "isdrafts" extra; 1 makes the fields non-focusable, hides the commit button
     * and leaves out the add-image footer.
     */
    private int isdrafts;
    private String theme;
    private EditText photographer;
    private EditText place;
    private static final String TAG = PictureStoryListActivity.class.getSimpleName();
    private TextView citySelectTv;
    /**
     * Three-level region data with aligned indices: options2Items.get(p) holds the city names of
     * province p, and options3Items.get(p).get(c) holds the areas of city c in that province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private EditText keyword;
    private RelativeLayout pic_footView;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 100;
    private static final int MY_PERMISSIONS_REQUEST_FILE = 102;
    private PicFileItemAdapter adapter;
    private ListView listView;
    /**
     * Paths of the chosen images, in the same order as list; used to skip duplicates and passed to
     * the album picker as the checked selection.
     */
    private ArrayList<String> mImageOnlyList = new ArrayList<>();
    /**
     * Items to submit; item i is copied to i.JPG and described by attachment i in the XML. A
     * "piclist" extra replaces this list.
     */
    private List<PicFile> list = new ArrayList<>();
    private RelativeLayout confirmLayout;
    public EditText title;
    public TextView titleChange;
    private RelativeLayout themeMore;
    private PictureFileDao mPictureFileDao;
    /**
     * Created in onCreate; dispatchTouchEvent calls it on every touch, so it must exist before any
     * touch arrives.
     */
    private GestureDetector mGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before the pickers and the adapter because they write into its views, and
        // the date is derived before initTimePicker receives the calendar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_file_detail_activity);

        StatusBarUtil.setStatusBarColorWhite(PicFileDetailActivity.this);

        Intent intent = getIntent();
        fileTitle = intent.getStringExtra("title");
        fileKeyword = intent.getStringExtra("keyword");
        filePhotographer = intent.getStringExtra("photographer");
        fileCity = intent.getStringExtra("city");

        cityOption1 = intent.getIntExtra("cityOption1", -1);
        cityOption2 = intent.getIntExtra("cityOption2", -1);
        cityOption3 = intent.getIntExtra("cityOption3", -1);
        filePlace = intent.getStringExtra("place");
        fileTime = intent.getStringExtra("time");
        isdrafts = intent.getIntExtra("isdrafts", 0); //0投稿   1草稿
        theme = intent.getStringExtra("theme");
        id = intent.getIntExtra("id", 0);
        Calendar calendar = Calendar.getInstance();
        // The "time" extra must be dash-separated numeric year, month and day, otherwise the
        // parsing throws. For example, month part 03 and day part 05 give mMonth 2 and mDay 5.
        if (!TextUtils.isEmpty(fileTime)) {
            String[] times = fileTime.split("-");
            mYear = Integer.parseInt(times[0]);
            mMonth = Integer.parseInt(times[1]) - 1;
            mDay = Integer.parseInt(times[2]);
            calendar.set(mYear, mMonth, mDay);
        } else {
            // Without a time extra, today's date seeds the picker.
            Calendar calendar1 = Calendar.getInstance();
            mYear = calendar1.get(Calendar.YEAR); //获取年
            mMonth = calendar1.get(Calendar.MONTH);   //获取月份，0表示1月份
            mDay = calendar1.get(Calendar.DAY_OF_MONTH);    //获取当前天数
            calendar.set(mYear, mMonth, mDay);
        }
        initView();
        initCityData();
        initOptionPicker();
        initTimePicker(calendar);
        initThemeOptionPicker();

        adapter = new PicFileItemAdapter(this, list, isdrafts, "NORMAL");
        // The adapter reports a removed image by position; removing the same index keeps
        // mImageOnlyList aligned with list, and the add footer returns once fewer than five paths
        // remain.
        adapter.setImgShowFresh(new PicFileItemAdapter.FreshImgCallBack() {
            @Override
            public void updatePicShow(int position) {
                mImageOnlyList.remove(position);
                if (mImageOnlyList.size() < 5) {
                    pic_footView.setVisibility(View.VISIBLE);
                }
            }

            // Opens the preview screen with the image path alone, with the transition animation
            // turned off; the ImageView argument is not used.
            @Override
            public void previewPic(String imgPath, ImageView imageView) {
                Intent intent = new Intent(PicFileDetailActivity.this, PicPreviewActivity.class);
                intent.putExtra("image", imgPath);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        listView.setAdapter(adapter);
        // A passed list replaces list entirely; its paths are copied in the same order so both
        // lists stay aligned, and five or more images hide the add footer.
        List<PicFile> picList = (List<PicFile>) intent.getSerializableExtra("piclist");
        if (picList != null) {
            if (picList.size() >= 5) {
                pic_footView.setVisibility(View.GONE);
            }
            list = picList;
            adapter.updateList(list);
            for (int i = 0, size = picList.size(); i < size; i++) {
                mImageOnlyList.add(list.get(i).getPicUrl());
            }
        }
        // Asynchronous; the theme label and themeManuScriptEntity are filled only when the
        // response arrives.
        getThemeDataHttp();
        mPictureFileDao = new PictureFileDao(this);
        // Only one detector is created, even if onCreate runs on an existing instance.
        if (mGesture == null) {
            mGesture = new GestureDetector(this, new GestureListener());
        }
    }

    /**
     * 页面布局
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        ImageView returnIv = findViewById(R.id.file_head_back);
        returnIv.setOnClickListener(this);
        TextView head_pic = findViewById(R.id.file_head_kind);

        // The theme row gets its click listener here in both modes, so the theme picker can open
        // even for a draft.
        themeMore = findViewById(R.id.theme_more_lay); //题材
        themeMore.setOnClickListener(this);
        RelativeLayout tiCaiMore = findViewById(R.id.ticai1_more_lay); //题材

        RelativeLayout picTimeLayout = findViewById(R.id.pic_time_lay); //时间
        keyword = findViewById(R.id.pic_keyword); //关键词
        photographer = findViewById(R.id.pic_photographer); //摄影者

        RelativeLayout place_lay = findViewById(R.id.place_lay); //行政区域
        citySelectTv = findViewById(R.id.city_select);
        place = findViewById(R.id.pic_place);       //详细地址

        tvTime = findViewById(R.id.pic_time);
        // Today's date is shown unless a time extra overrides it below.
        tvTime.setText(DateUtils.currDay());
        tvTheme = findViewById(R.id.theme);
        if (!TextUtils.isEmpty(theme)) {
            tvTheme.setText(theme);
        }
        title = findViewById(R.id.pic_title);

        confirmLayout = findViewById(R.id.pic_commit_lay);
        // A prefilled title also hides confirmLayout, and backCheck treats a hidden confirmLayout
        // as permission to leave without asking.
        if (!TextUtils.isEmpty(fileTitle)) {
            title.setText(fileTitle);
            confirmLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(fileKeyword)) {
            keyword.setText(fileKeyword);
        }
        if (!TextUtils.isEmpty(filePhotographer)) {
            photographer.setText(filePhotographer);
        }
        if (!TextUtils.isEmpty(fileCity)) {
            citySelectTv.setText(fileCity);
        }
        if (!TextUtils.isEmpty(filePlace)) {
            place.setText(filePlace);
        }
        if (!TextUtils.isEmpty(fileTime)) {
            tvTime.setText(fileTime);
        }
        titleChange = findViewById(R.id.title_change);
        head_pic.setText("图片稿");
        Button commitBut = findViewById(R.id.pic_commit);
        commitBut.setOnClickListener(this);
        listView = findViewById(R.id.pic_lv);
        // Inflated without a parent; pic_footView is the part shown or hidden by image count. The
        // footer is attached only in editable mode.
        LinearLayout footerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.add_pic_footer, null);
        LinearLayout cameraLayout = footerLayout.findViewById(R.id.add_camera);
        pic_footView = footerLayout.findViewById(R.id.pic_footer);
        if (isdrafts == 0) {
            listView.addFooterView(footerLayout);
        }
        listView.setOnItemClickListener(this);

        //标题输入内容发生变化
        title.addTextChangedListener(new TextWatcherListener(this,fileTitle,40,title,titleChange,new TextWatcherListener.onTxtChangedListener() {
            @Override
            public void onIsTxtChanged() {
            }
        }));

        // Besides blocking edits, draft mode never attaches listeners to the time, region and
        // add-image rows, so those pickers cannot open.
        if (1 == isdrafts) {
            //草稿
            commitBut.setVisibility(View.GONE);
            //禁用文本编辑
            title.setFocusable(false);
            keyword.setFocusable(false);
            photographer.setFocusable(false);
            place.setFocusable(false);
            listView.setClickable(false);

        } else {
            commitBut.setVisibility(View.VISIBLE);
            themeMore.setOnClickListener(this);
            tiCaiMore.setOnClickListener(this);
            picTimeLayout.setOnClickListener(this);
            place_lay.setOnClickListener(this);
            cameraLayout.setOnClickListener(this);

            title.setFocusable(true);
            keyword.setFocusable(true);
            photographer.setFocusable(true);
            place.setFocusable(true);
            listView.setClickable(true);

        }
        title.setTextSize(14);


    }

    /**
     * 按钮操作
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches clicks by view id; unknown ids do nothing.
        switch (view.getId()) {
            case R.id.file_head_back:
                backCheck();
                break;

            //题材
            case R.id.theme_more_lay:
                // Rebuilding the picker picks up the theme names that arrived after onCreate. The
                // current label's index preselects the row: if the label equals the second name,
                // index 1 is used; a label not in the list yields -1.
                if (themeOptions != null) {
                    hideSoftInput(view);
                    initThemeOptionPicker();
                    int index_content = themeStrList.indexOf(tvTheme.getText().toString());
                    themeOptions.setSelectOptions(index_content);
                    themeOptions.show();
                }
                break;

            case R.id.pic_time_lay:
                //时间选择器
                if (pvTime != null) {
                    hideSoftInput(view);
                    pvTime.show(tvTime);
                }
                break;
            case R.id.place_lay:
                // The earlier choice is restored only when one exists (cityOption1 not -1) and the
                // label is not empty.
                if (pvOptions != null) {
                    hideSoftInput(view);
                    pvOptions.show();
                    if (cityOption1 != -1 && !TextUtils.isEmpty(citySelectTv.getText().toString())) {


                        pvOptions.setSelectOptions(cityOption1, cityOption2, cityOption3);
                    }
                }
                break;
            //提交
            case R.id.pic_commit:
                //动态申请存储空间权限
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_FILE);
                } else {
                    commit();
                }

                break;
            case R.id.add_camera:
                selectImage();
                break;
            default:
                break;
        }
    }

    /**
     * 时间选择器显示
     */
    public void display() {
        // Formats the stored date with zero padding: mMonth 2 and mDay 5 give month 03 and day 05,
        // while mMonth 11 gives 12 without padding.
        tvTime.setText(new StringBuffer().append(mYear).append("-")
                .append(mMonth < 9 ? "0" + (mMonth + 1) : (mMonth + 1))
                .append("-").append(mDay < 10 ? "0" + mDay : mDay));
    }

    /**
     * 返回授权结果
     * @param requestCode      请求码
     * @param permissions      权限名称
     * @param grantResults     授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * 运行过程中申请权限
     * @param requestCode
     * @param grantResults
     */
    private void doNext(int requestCode, int[] grantResults) {
        // Only the storage request is handled; an empty result array, as from an interrupted
        // request, counts as denial.
        if (requestCode == MY_PERMISSIONS_REQUEST_FILE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                commit();
            } else {
                // Permission Denied
                CommonUtil.showAppMsg(this, "已禁止权限！");
            }
        }
    }

    /**
     * 点击提交按钮时调用
     */
    public void commit() {
        // Checks run in order and the first failure shows its message and stops; a null list skips
        // the image check. The region check compares the label with a fixed placeholder, so any
        // other text counts as chosen.
        if (TextUtils.isEmpty(title.getText().toString())) {
            CommonUtil.showAppMsg(this, "标题至少5个字！");
            return;
        }else if (list != null && list.size() == 0) {
            CommonUtil.showAppMsg(this, "请添加图片！");
            return;
        }else if (TextUtils.isEmpty(keyword.getText().toString())) {
            CommonUtil.showAppMsg(this, "请输入关键词！");
            return;
        }else if (TextUtils.isEmpty(photographer.getText().toString())) {
            CommonUtil.showAppMsg(this, "请输入摄影者！");
            return;
        }else if (citySelectTv.getText().toString().equals("请选择")) {
            CommonUtil.showAppMsg(this, "请选择行政区域！");
            return;
        }else if (TextUtils.isEmpty(place.getText().toString())) {
            CommonUtil.showAppMsg(this, "请输入详细地址！");
            return;
        }else if (themeManuScriptEntity == null) {
            CommonUtil.showAppMsg(this, "请选择题材！");
            return;
        }
        //保存图片稿到数据库
        savePictureStory();

        // The progress indicator cannot be cancelled by the user; it is dismissed in the response
        // and failure callbacks and in the catch block below.
        hudCircle = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("上传中...");
        hudCircle.setCancellable(false);
        hudCircle.show();
        //创建xml文件
        delete(new File(srcPath));
        String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + toXML();
        saveXmlFile(xmlStr);

        //拷贝生成图片文件
        try {
            // savePicFile turns any copy failure into a RuntimeException, which lands in the catch
            // below before anything is zipped or sent.
            savePicFile();
            XZip.zipFiles(srcPath, desPath);
            // The form part carries fixed values, the zip is sent under the key "file", and the
            // headers carry the stored token, user id and user name.
            Map<String, String> params = new HashMap<>();
            params.put("username", "user");
            params.put("token", "user");
            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("file", new File(desPath));
            Map<String, String> requestHead = new HashMap<>();
            requestHead.put("acceptType", "json");
            requestHead.put("deviceType", "2");
            requestHead.put("version", "v1");
            requestHead.put("access_token", DataStoreUtil.getAccessToken(this));
            requestHead.put("Content-Type", "application/json");
            requestHead.put("userId", DataStoreUtil.getUserId(this));
            requestHead.put("username", DataStoreUtil.getUsername(this));
            String url = UrlUtil.getTopUrl(this) + "/index.php/apiManagementPro/Mock/mockApi/YOUR_API_KEY/hq/v1/app/uploadSafe.do";
            Log.w(TAG, "上传图片稿 url = " + url);
            XutilsHttp.getInstance().upLoadFile(url, params, fileMap, requestHead, new XutilsHttp.XCallBack() {
                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }

                @Override
                public void onResponse(String response) {
                    // Once any response arrives, the staging folder is removed.
                    delete(new File(srcPath));
                    Log.e("wwww", "onResponse:====== " + response);
                    // The reply is read as XML with XStream limited to null, primitive values,
                    // DispatchEntity, String and the types in the entity package, and its root
                    // element "service" maps to DispatchEntity. A success value of "1" finishes
                    // the screen; otherwise the server message is shown.
                    XStream xStream = new XStream();
                    xStream.addPermission(NoTypePermission.NONE);
                    xStream.addPermission(NullPermission.NULL);
                    xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
                    xStream.allowTypes(new Class[]{DispatchEntity.class, String.class});
                    xStream.allowTypesByWildcard(new String[]{"com.pelmeria.newsroom.story.entity.**"});
                    xStream.alias("service", DispatchEntity.class);
                    DispatchEntity dispatchEntity = (DispatchEntity) xStream.fromXML(response);
                    if ("1".equals(dispatchEntity.getSuccess())) {
                        CommonUtil.showAppMsg(PicFileDetailActivity.this, "提交成功");
                        finish();
                    } else {
                        CommonUtil.showAppMsg(PicFileDetailActivity.this, dispatchEntity.getMsg());
                    }

                    if (hudCircle != null) {
                        hudCircle.dismiss();
                    }
                }

                @Override
                public void onFail(Throwable ex) {
                    // Failures are mapped to messages by type: HttpException gets the network
                    // message, SocketException the busy message, and anything else the generic
                    // failure message.
                    Log.e("wwww", "onFail:------ " + ex.toString());
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                        CommonUtil.showAppMsg(PicFileDetailActivity.this, "网络不通，请检查后重试！");
                    } else if (ex instanceof SocketException) {
                        CommonUtil.showAppMsg(PicFileDetailActivity.this, "系统繁忙，请稍后重试！");
                    } else {
                        //其他异常
                        CommonUtil.showAppMsg(PicFileDetailActivity.this, "投稿失败！");
                    }

                    if (hudCircle != null) {
                        hudCircle.dismiss();
                    }
                }

                @Override
                public void onFinished() {

                }


            });
        } catch (Exception e) {
            // Reached when copying, zipping or starting the upload throws.
            Log.e("TAG", "commit: " + e.toString());
            CommonUtil.showAppMsg(this, "投稿失败！");
            if (hudCircle != null) {
                hudCircle.dismiss();
            }
        }
    }

    /**
     * 创建xml文件，并写入内容到xml
     * @param info
     */
    public void saveXmlFile(String info) {
        // Creates missing parent folders, then replaces the file's content. On Android the default
        // charset of getBytes is UTF-8, matching the declared encoding. Errors are only printed,
        // so commit continues without the file.
        String filePath = srcPath + "/file.xml";
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                outStream.write(info.getBytes());
            }
       } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成文件
     * @return
     */
    public String toXML() {
        // Requires themeManuScriptEntity to be set, which commit checks beforehand. The place is
        // the region label followed directly by the detailed address, with no separator.
        toXmlEntity xlmEntity = new toXmlEntity();
        xlmEntity.setShoot_department("");
        xlmEntity.setTitle(title.getText().toString());
        xlmEntity.setContent("");
        xlmEntity.setPhotographer(photographer.getText().toString());
        xlmEntity.setPlace(citySelectTv.getText().toString() + place.getText().toString());
        xlmEntity.setType("2");
        xlmEntity.setClass_id(themeManuScriptEntity.getId());
        xlmEntity.setKeywords(keyword.getText().toString());
        xlmEntity.setPlatform("1");
        xlmEntity.setSend_system_ids("2");
        xlmEntity.setNews_type_id("911");
        xlmEntity.setShoot_time(tvTime.getText().toString());

        int size = list.size();
        List<Attachment> attachments = new ArrayList<>();
        // Attachment names follow the copy names in savePicFile: three images give 0.JPG, 1.JPG
        // and 2.JPG, each described by that item's picture text.
        for (int i = 0; i < size; i++) {
            Attachment attachment = new Attachment();
            attachment.setFilename(i + ".JPG");
            attachment.setName(i + ".JPG");
            attachment.setDescription(list.get(i).getPicExplain());
            attachments.add(attachment);
        }
        xlmEntity.setAttachments(attachments);
        // With "_" as the escape in XmlFriendlyNameCoder, field names such as shoot_department are
        // written with a single underscore instead of XStream's default doubled one. The aliases
        // name the root element and the list entries.
        XStream xStream = new XStream(new XppDriver(new XmlFriendlyNameCoder("_-", "_")));
        xStream.alias("article", toXmlEntity.class);
        xStream.alias("attachment", Attachment.class);
        return xStream.toXML(xlmEntity);
    }


    /**
     * 拷贝图片文件
     */
    public void savePicFile() {
        // mkdir creates only the last folder, so it relies on saveXmlFile having already made the
        // parents. Each image is copied in 1024-byte chunks, and the first failure aborts the
        // whole copy.
        try {
            File saveFile = new File(srcPath);
            if (!saveFile.exists()) {
                saveFile.mkdir();
            }
            for (int i = 0; i < list.size(); i++) {
                try (FileInputStream fis = new FileInputStream(new File(list.get(i).getPicUrl()));
                     FileOutputStream fos = new FileOutputStream(new File(srcPath + "/" + i + ".JPG"))) {
                    byte[] temp = new byte[1024];
                    int i1 = 0;
                    while ((i1 = fis.read(temp)) != -1) {
                        fos.write(temp, 0, i1);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 删除文件
     * @param file
     */
    public static void delete(File file) {
        // Removes a file, or a folder depth-first after its contents; a path that does not exist
        // is neither a file nor a folder, so nothing happens. A folder whose listing is null or
        // empty is deleted directly.
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * 处理选择图片的结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album.parseResult yields the selected paths; a cancelled pick only shows a message.
        switch (requestCode) {
            case ACTIVITY_REQUEST_SELECT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> pathList = Album.parseResult(data);
                    handleSelectImage(pathList);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    CommonUtil.showAppMsg(PicFileDetailActivity.this, "取消选择！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 处理照片
     * @param pathList 地址list
     */
    private void handleSelectImage(List<String> pathList) {
        // Because the picker opens with the current paths already checked, its result can repeat
        // them; those are skipped, and new paths are appended to both lists. For example, two kept
        // paths plus three new ones make five items and hide the footer.
        for (int i = 0, size = pathList.size(); i < size; i++) {
            if (mImageOnlyList.contains(pathList.get(i))) {
                continue;
            }
            mImageOnlyList.add(pathList.get(i));

            PicFile item = new PicFile();
            item.setPicUrl(pathList.get(i));
            list.add(item);
        }
        if (list.size() >= 5) {
            pic_footView.setVisibility(View.GONE);
        }
        adapter.updateList(list);
    }
    /**
     * Opens the album picker with the camera available, up to five picks and the current paths
     * pre-checked.
     */
    private void selectImage() {
        Album.album(this)
                .requestCode(ACTIVITY_REQUEST_SELECT_PHOTO)
                .toolBarColor(ContextCompat.getColor(this, R.color.blue))
                .statusBarColor(ContextCompat.getColor(this, R.color.blue))
                .navigationBarColor(ActivityCompat.getColor(this, R.color.black))
                .selectCount(5)
                .columnCount(4)
                .camera(true)
                .checkedList(mImageOnlyList)
                .start();
    }


    /**
     * Posts fixed form values with the stored session headers to the theme category URL; the reply
     * is plain text.
     */
    void getThemeDataHttp() {
        String url = UrlUtil.getTopUrl(this) + getString(R.string.UPLOAD_W_P_STORY_CATEGORY);
        Log.w(TAG, "getThemeDataHttp: 题材 url = " + url);
        Map<String, String> map = new HashMap<>();
        map.put("username", "");
        map.put("password", "");
        map.put("id", "1");
        Map<String, String> headMap = new HashMap<>();
        headMap.put("acceptType", "json");
        headMap.put("deviceType", "2");
        headMap.put("version", "v1");
        headMap.put("access_token", DataStoreUtil.getAccessToken(this));
        headMap.put("Content-Type", "application/json");
        headMap.put("userId", DataStoreUtil.getUserId(this));
        headMap.put("username", DataStoreUtil.getUsername(this));
        XutilsHttp.getInstance().post(url, map, headMap, new XutilsHttp.XCallBack() {

            @Override
            public void onResponse(String result) {
                // Each line is expected as id=name; lines that do not split into exactly two
                // parts, such as blank ones or ones with a second '=', are skipped. Only the entry
                // from the very first line is flagged as selected.
                List<String> asList = Arrays.asList(result.split("\n"));
                for (int i = 0; i < asList.size(); i++) {
                    List<String> itemList = Arrays.asList(asList.get(i).split("="));
                    if (itemList.size() == 2) {
                        ManuScriptEntity manuscriptEntity = new ManuScriptEntity();
                        manuscriptEntity.setId(itemList.get(0));
                        manuscriptEntity.setName(itemList.get(1));
                        if (i == 0) {
                            //默认选中
                            manuscriptEntity.setSelect(true);

                        } else {
                            manuscriptEntity.setSelect(false);
                        }
                        themeList.add(manuscriptEntity);
                        themeStrList.add(itemList.get(1));
                    }
                }
                // Results are appended to the lists without clearing them, so the lists stay
                // correct only because this is called once.
                if (themeList.isEmpty()) {
                    return;
                }
                // The first valid entry becomes the default theme; the label keeps the theme extra
                // if one was passed, otherwise it shows that entry's name.
                themeManuScriptEntity = themeList.get(0);
                if (!TextUtils.isEmpty(theme)) {
                    tvTheme.setText(theme);
                } else {
                    tvTheme.setText(themeManuScriptEntity.getName());
                }
            }

            @Override
            public void onFail(Throwable ex) {
                // On failure the lists stay empty and themeManuScriptEntity stays null, so commit
                // will keep refusing.
                CommonUtil.showAppMsg(PicFileDetailActivity.this, "请求失败!");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Takes a snapshot of the current field texts, including the theme and date labels, and stamps
     * it with the current time.
     */
    private void savePictureStory() {
        PictureStoryEntity pEntity = new PictureStoryEntity();
        pEntity.setPictureTitle(title.getText().toString());
        pEntity.setKeyword(keyword.getText().toString());
        pEntity.setPhotographer(photographer.getText().toString());
        pEntity.setCity(citySelectTv.getText().toString());
        pEntity.setPlaceDetail(place.getText().toString());
        pEntity.setCreateuser(DataStoreUtil.getUserRealname(this));
        pEntity.setTicai(tvTheme.getText().toString());
        pEntity.setTime(tvTime.getText().toString());
        pEntity.setDateTime(DateUtil.getStringFormatCurrentTime("yyyy/MM/dd HH:mm:ss"));//创建当前时间
        mPictureFileDao.savePictureFileData(pEntity);
    }

    /**
     * Reads province.json from assets and builds the second and third picker levels with indices
     * matching options1Items. A province with two cities, the first having three areas and the
     * second none, gives two city names and the area lists [a, b, c] and [""].
     */
    private void initCityData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                CityList.add(jsonBean.get(i).getCityList().get(c).getName());//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * A selection stores the three indices and shows province, city and area joined by " / "; with
     * the empty placeholder area the label ends in " / ".
     */
    private void initOptionPicker() {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                cityOption1 = options1;
                cityOption2 = options2;
                cityOption3 = options3;
                String tx = options1Items.get(options1).getPickerViewText()
                        + " / " + options2Items.get(options1).get(options2)
                        + " / " + options3Items.get(options1).get(options2).get(options3);
                Log.e(TAG, "onSelected: " + tx);
                citySelectTv.setText(tx);
            }
        }).setTitleText("行政区域")
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .setLineSpacingMultiplier(2)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
    }

    /**
     * Converts each array element to a JsonBean with Gson. A parse error is only printed and the
     * beans read so far are returned, so malformed data gives short or empty picker lists.
     */
    private ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.optJSONObject(i);
                JsonBean entity = gson.fromJson(object.toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * The selectable range is fixed by startDate and endDate (month arguments are zero-based, so
     * 11 is December), and the selection is written to tvTime as yyyy-MM-dd.
     */
    public void initTimePicker(Calendar selectedDate) {//Dialog 模式下，在底部弹出
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        startDate.set(2010, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 11, 31);

        Calendar selectedDate2 = Calendar.getInstance();
        selectedDate2.setTime(new Date());

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);
                Log.i(TAG, "onTimeSelect = " + time);
                tvTime.setText(time);

            }
        }).setTitleText("时间")
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setContentTextSize(18)

                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .isDialog(true)//默认设置false ，内部实现将DecorView 作为它的父控件
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setLineSpacingMultiplier(2)
                .setRangDate(startDate, endDate)
                //起始终止年月日设定
                .setDate(selectedDate)
                .build();

        // In dialog mode the picker content is stretched to full width at the bottom, and the
        // window slides in from the bottom with a light dim behind it.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Uses the same year-month-day form that onCreate parses from the time extra.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * setNPicker copies in the theme names present at build time, which is why the row click
     * rebuilds the picker. A chosen index sets both the entity and the label from the parallel
     * lists.
     */
    private void initThemeOptionPicker() {
        themeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                Log.i(TAG, "onSelected: " + options1);
                themeManuScriptEntity = themeList.get(options1);
                tvTheme.setText(themeStrList.get(options1));
            }
        }).setTitleText("题材")
                .setTitleBgColor(Color.WHITE)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .setLineSpacingMultiplier(2)
                .build();
        themeOptions.setNPicker(themeStrList, null, null);
    }

    /*
      隐藏软键盘
     */
    private void hideSoftInput(View v) {
        // Closes the keyboard of the tapped view's window so it does not cover the bottom pickers.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through backCheck and is consumed, so the system never finishes the
        // screen by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backCheck();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 故事详情页返回
     */
    private void backCheck() {
        // A hidden confirmLayout means the screen opened with a title, so it closes at once. An
        // empty title with no images also closes; anything else asks for confirmation, and the
        // dialog is dismissed whichever button is pressed.
        if (confirmLayout.getVisibility() == View.GONE) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(title.getText().toString()) && list.size() <= 0) {
            finish();
        } else {
            CommomDialog dialog = new CommomDialog(PicFileDetailActivity.this, R.style.dialog, "稿件尚未提交，是否确定返回?", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        finish();
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消");
            dialog.show();
        }
    }

    /**
     * 左右滑动返回
     * @param ev
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
         // Every touch is fed to the detector first and then dispatched normally; the detector's
         // result is ignored, so flings never block normal touch handling.
         mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 60dp converted to pixels; a fling must cover more than this horizontally.
         */
        int min = CommonUtil.Dp2Px(PicFileDetailActivity.this, 60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts when its horizontal distance exceeds min and its vertical distance,
            // and its horizontal speed exceeds 200 px/s. For example, from x 500 to x 300 with 40
            // px of vertical travel at density 2 (min 120 px) is a leftward fling, and either
            // direction calls backCheck.
            if (e1.getX() - e2.getX() > min
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                backCheck();
                Log.w(TAG, "onFling: 向左滑动");
            } else if (e2.getX() - e1.getX() > min
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                backCheck();
                Log.w(TAG, "onFling: 向右滑动");

                return true;
            }
            return false;
        }
    }

}
