/*
 * Runs the screen for writing a text manuscript: a title, a body and three category choices
 * (submission direction, theme and genre), which are then submitted to the server. On create it
 * reads prefilled values from the launching Intent. It builds the direction list from a fixed JSON
 * array and asks the server for the theme and genre lists; the first entry of each list becomes
 * the current selection. Confirming checks the storage permission and the input, then asks the
 * user to confirm before commit() runs. commit() saves the manuscript to the local database,
 * writes it as XML on external storage, zips it and uploads it, and the server's XML reply decides
 * whether the screen closes. The back key, the header back button and horizontal flings all go
 * through backCheck().
 */
package com.pelmeria.newsroom.story.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.DateUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.pelmeria.newsroom.story.dao.WordFileDao;
import com.pelmeria.newsroom.story.entity.DispatchEntity;
import com.pelmeria.newsroom.story.entity.ManuScriptEntity;
import com.pelmeria.newsroom.story.entity.WordFile;
import com.pelmeria.newsroom.story.entity.toXmlEntity;
import com.pelmeria.newsroom.story.view.CommomDialog;
import com.pelmeria.newsroom.utils.XZip;
import com.pelmeria.newsroom.utils.XutilsHttp;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.io.xml.XppDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

public class ManuscriptActivity extends Activity implements View.OnClickListener {
    private final static String TAG = ManuscriptActivity.class.getSimpleName();
    private TextView direction;
    private TextView theme;
    private TextView genre;
    public TextView titleChange;
    private EditText editText, mainText;
    private RelativeLayout confirmLayout;
    /**
     * Request code for the storage-permission request made when confirm is tapped.
     */
    private static final int MY_PERMISSIONS_REQUEST_FILE = 102;
    private GestureDetector mGesture;
    private KProgressHUD hudCircle;

    private WordFileDao mWordFileDao;
    /**
     * Each entity list is filled in the same loop as its name list, so index i means the same
     * entry in both. The picker shows the name list and returns an index, and onOptionsSelect uses
     * that index on both lists.
     */
    private final List<ManuScriptEntity> directionList = new ArrayList<>();
    private final List<String> dirStrList = new ArrayList<>();
    private final List<ManuScriptEntity> themeList = new ArrayList<>();
    private final List<String> themeStrList = new ArrayList<>();
    private final List<ManuScriptEntity> genreList = new ArrayList<>();
    private final List<String> genreStrList = new ArrayList<>();
    private RelativeLayout genreLayout;
    private RelativeLayout directionLayout;
    /**
     * Rebuilt by initOptionPicker each time a picker is opened, so it always reflects the current
     * popTitle.
     */
    private OptionsPickerView pvOptions;
    /**
     * Current selection for each category. It stays null until that category's list has loaded.
     * commit() refuses to continue while any of the three is null, because toXML() and
     * saveWordStory() dereference all three.
     */
    private ManuScriptEntity directionManuScriptEntity;
    private ManuScriptEntity themeManuScriptEntity;
    private ManuScriptEntity genreManuScriptEntity;
    /**
     * Working folder on external storage: srcPath holds file.xml, which is zipped into desPath,
     * and desPath is the file that is uploaded.
     */
    public String base_path = Environment.getExternalStorageDirectory() + "/sendfile/";
    public String srcPath = base_path + "upload";
    public String desPath = base_path + "upload.zip";
    /**
     * getStringExtra returns null for an absent extra, so the five Intent-backed fields may become
     * null despite these initializers; every use goes through TextUtils.isEmpty or indexOf, which
     * accept null. popTitle is both the picker's title and the key that decides which list the
     * picker shows and which selection a pick updates.
     */
    private String wordTitle = "", wordText = "", directionName = "", themeName = "", genreName = "", popTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView() must run before the loaders, because getDirectionData() and the HTTP
        // callbacks write into the views and attach click listeners. The DAO exists before the
        // user can reach commit().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manuscript);
        StatusBarUtil.setStatusBarColorWhite(this);
        Intent intent = getIntent();
        wordTitle = intent.getStringExtra("wordTitle");
        wordText = intent.getStringExtra("wordText");
        directionName = intent.getStringExtra("directionName");
        themeName = intent.getStringExtra("themeName");
        genreName = intent.getStringExtra("genreName");
        findView();
        getGenreDataHttp();
        getThemeDataHttp();
        getDirectionData();//默认投递方向为网稿
        mWordFileDao = new WordFileDao(this);
        initData();
        // Created once here; dispatchTouchEvent uses it on every touch and depends on it being
        // non-null.
        if (mGesture == null) {
            mGesture = new GestureDetector(ManuscriptActivity.this, new GestureListener());
        }
    }

    private void findView() {
        TextView head_kind = findViewById(R.id.file_head_kind);
        head_kind.setText("文字稿");
        ImageView back = findViewById(R.id.file_head_back);
        back.setOnClickListener(this);
        genre = findViewById(R.id.genre);
        theme = findViewById(R.id.theme);
        direction = findViewById(R.id.direction);
        genreLayout = findViewById(R.id.genreLayout);
        directionLayout = findViewById(R.id.directionLayout);
        editText = findViewById(R.id.editText);
        titleChange = findViewById(R.id.title_change);
        mainText = findViewById(R.id.mainText);
        confirmLayout = findViewById(R.id.word_commit_lay);
        TextView confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    /**
     * A non-empty incoming title marks an existing manuscript. Its confirm layout is hidden, so it
     * cannot be submitted again, and backCheck() then closes without asking.
     */
    private void initData() {
        if (!TextUtils.isEmpty(wordTitle)) {
            editText.setText(wordTitle);
            confirmLayout.setVisibility(View.GONE);//隐藏确认按钮
        }
        if (!TextUtils.isEmpty(wordText)) {
            mainText.setText(wordText);
        }
        if (!TextUtils.isEmpty(directionName)) {
            direction.setText(directionName);
        }
        if (!TextUtils.isEmpty(themeName)) {
            theme.setText(themeName);
        }
        if (!TextUtils.isEmpty(genreName)) {
            genre.setText(genreName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_head_back:
                backCheck();
                break;
            case R.id.confirm:
                // Without the permission, the request is made and nothing is submitted; the user
                // has to tap confirm again once permission is granted.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_FILE);
                } else {
                    // Empty and short titles get the same message. Length is counted in Java
                    // chars, so a four-character Chinese title is rejected and a five-character
                    // one passes.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        Toast.makeText(this, "标题至少5个字", Toast.LENGTH_SHORT).show();
                    } else if (editText.getText().toString().length() < 5) {
                        Toast.makeText(this, "标题至少5个字", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(mainText.getText().toString())) {
                        Toast.makeText(this, "请输入正文", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog warns that a submitted manuscript cannot be withdrawn.
                        // commit() runs only on the positive button, and the dialog is dismissed
                        // either way.
                        final CommomDialog dialog = new CommomDialog(this, R.style.dialog,
                                "稿件提交后将不可撤回，是否确定提交?", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    commit();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.setTitle("提示")
                                .setPositiveButton("确定")
                                .setNegativeButton("取消")
                                .show();
                    }
                }
                break;
        }
    }

    /**
     * The direction list is not fetched from the server. It is parsed from a constant array of
     * five id/name pairs, and the first pair is flagged as selected and used as the default.
     */
    private void getDirectionData() {
        try {
            JSONArray jsonArray = new JSONArray(" [{\"id\":\"3\",\"name\":\"网稿\"},{\"id\":\"1\",\"name\":\"通稿\"},{\"id\":\"4\",\"name\":\"侨网\"},{\"id\":\"11\",\"name\":\"微博\"},{\"id\":\"12\",\"name\":\"微信\"}]");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ManuScriptEntity entity = new ManuScriptEntity();
                entity.setId(object.getString("id"));
                entity.setName(object.getString("name"));
                if (i == 0) {
                    entity.setSelect(true);
                } else {
                    entity.setSelect(false);
                }
                directionList.add(entity);
                dirStrList.add(object.getString("name"));
            }
            directionManuScriptEntity = directionList.get(0);
            // Only the label takes the prefilled name; directionManuScriptEntity stays the first
            // entry until a pick in the picker changes it.
            if (!TextUtils.isEmpty(directionName)) {
                direction.setText(directionName);
            } else {
                direction.setText(directionManuScriptEntity.getName());
            }
            directionLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    hideSoftInput(v);
                    popTitle = "投稿方向";
                    initOptionPicker();
                    // The index is looked up from the name passed in the Intent, which later picks
                    // do not change, and it is -1 when that name is absent, null or not in the
                    // list.
                    int index = dirStrList.indexOf(directionName);
                    pvOptions.setSelectOptions(index);
                    pvOptions.show();
                }
            });
        } catch (JSONException e) {
            // A JSON error is only printed, and the list keeps whatever entries were added before
            // the failure.
            e.printStackTrace();
        }
    }

    /**
     * Requests theme categories from the UPLOAD_W_P_STORY_CATEGORY endpoint with category id "1"
     * and the logged-in username. The genre request uses the same endpoint with id "901". The
     * reply is plain text with one "id=name" pair per line.
     */
    private void getThemeDataHttp() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", DataStoreUtil.getUser(ManuscriptActivity.this).getUsername());
        map.put("id", "1");
        String uri = getString(R.string.UPLOAD_W_P_STORY_CATEGORY);
        String url = UrlUtil.getTopUrl(ManuscriptActivity.this) + uri;
        Log.i(TAG, "平台已签撤稿: url = " + url);
        HttpClientFactory.getInstance()
                .getHttpClient(new HttpClientCallback<String>() {
                    @Override
                    public String onProcess(String html) {
                        return html;
                    }

                    // The lists are filled here, and the views are touched only inside
                    // runOnUiThread.
                    public void onSuccess(int statusCode, String content) {
                        List<String> list = Arrays.asList(content.split("\n"));
                        for (int i = 0; i < list.size(); i++) {
                            List<String> stringList = Arrays.asList(list.get(i).split("="));
                            if (stringList.size() == 2) {
                                ManuScriptEntity entity = new ManuScriptEntity();
                                entity.setId(stringList.get(0));
                                entity.setName(stringList.get(1));
                                if (i == 0) {
                                    entity.setSelect(true);
                                } else {
                                    entity.setSelect(false);
                                }
                                themeList.add(entity);
                                themeStrList.add(stringList.get(1));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On an empty list, themeManuScriptEntity stays null, so commit()
                                // keeps showing the still-loading message.
                                if (themeList.isEmpty()) {
                                    return;
                                }
                                themeManuScriptEntity = themeList.get(0);
                                if (!TextUtils.isEmpty(themeName)) {
                                    theme.setText(themeName);
                                } else {
                                    theme.setText(themeManuScriptEntity.getName());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpClientException e) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(e.getLocalizedMessage());
                        errorInfo.setThrowable(e);
                        if (e.getLocalizedMessage() == null) {
                            errorInfo.setErrorMsg("请求失败!");
                            errorInfo.setErrorCode(400);
                        }
                        showRequestFailed();
                    }
                }).get(url, CCPApplication.getInstance().getAuthHttpHeader(), map);
    }

    /**
     * Works like getThemeDataHttp() with category id "901". Here the genre picker's click listener
     * is attached only after a non-empty list has loaded, so the picker cannot open on an empty
     * list.
     */
    private void getGenreDataHttp() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", DataStoreUtil.getUser(ManuscriptActivity.this).getUsername());
        map.put("id", "901");
        String uri = getString(R.string.UPLOAD_W_P_STORY_CATEGORY);
        String url = UrlUtil.getTopUrl(ManuscriptActivity.this) + uri;
        Log.i(TAG, "平台已签撤稿: url = " + url);
        HttpClientFactory.getInstance()
                .getHttpClient(new HttpClientCallback<String>() {
                    @Override
                    public String onProcess(String html) {
                        return html;
                    }

                    // Parses the same "id=name" lines as the theme reply. Lines that do not split
                    // into exactly two parts are skipped.
                    public void onSuccess(int statusCode, String content) {
                        List<String> list = Arrays.asList(content.split("\n"));
                        for (int i = 0; i < list.size(); i++) {
                            List<String> stringList = Arrays.asList(list.get(i).split("="));
                            if (stringList.size() == 2) {
                                ManuScriptEntity entity = new ManuScriptEntity();
                                entity.setId(stringList.get(0));
                                entity.setName(stringList.get(1));
                                if (i == 0) {
                                    entity.setSelect(true);
                                } else {
                                    entity.setSelect(false);
                                }
                                genreList.add(entity);
                                genreStrList.add(stringList.get(1));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (genreList.isEmpty()) {
                                    return;
                                }
                                genreManuScriptEntity = genreList.get(0);
                                if (!TextUtils.isEmpty(genreName)) {
                                    genre.setText(genreName);
                                } else {
                                    genre.setText(genreManuScriptEntity.getName());
                                }
                                genreLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        hideSoftInput(v);
                                        popTitle = "体裁";
                                        initOptionPicker();
                                        // As with direction, the preselected index comes from the
                                        // Intent's genreName, and it is -1 when that name is
                                        // missing.
                                        int index = genreStrList.indexOf(genreName);
                                        pvOptions.setSelectOptions(index);
                                        pvOptions.show();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpClientException e) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(e.getLocalizedMessage());
                        errorInfo.setThrowable(e);
                        if (e.getLocalizedMessage() == null) {
                            errorInfo.setErrorMsg("请求失败!");
                            errorInfo.setErrorCode(400);
                        }
                        showRequestFailed();
                    }
                }).get(url, CCPApplication.getInstance().getAuthHttpHeader(), map);
    }

    /**
     * 将稿件内容封装成XML格式
     */
    private String toXML() {

        // Fills the article from the two text fields and the three current selections, and sets
        // the remaining fields to fixed values. The caller must make sure no selection is null.
        toXmlEntity entity = new toXmlEntity();
        entity.setTitle(editText.getText().toString());
        entity.setContent(mainText.getText().toString());

        entity.setType("1");

        entity.setClass_id(themeManuScriptEntity.getId());//主题ID
        entity.setNews_type_id(genreManuScriptEntity.getId());//新闻类型ID,体裁
        entity.setPlatform("1");
        entity.setSend_system_ids(directionManuScriptEntity.getId());//投稿方向
        entity.setSubtitle("");//副标题
        entity.setMemo("");
        entity.setReporter("ww");
        entity.setFrom_flag("0");
        entity.setRank("0");
        entity.setTaiwan_flag("0");
        entity.setKeywords("无");
        String username = DataStoreUtil.getUsername(ManuscriptActivity.this);
        entity.setAuthor1(username);//作者1名字
        entity.setDepartment1("100339");

        // With "_" as the underscore replacement, XStream keeps field names such as class_id
        // unchanged instead of doubling the underscore; "$" is written as "_-".
        XStream xstream = new XStream(new XppDriver(new XmlFriendlyNameCoder("_-", "_")));
        // The root element becomes "article" instead of the fully qualified class name. The result
        // has no XML declaration, so commit() adds one.
        xstream.alias("article", toXmlEntity.class);
        return xstream.toXML(entity);
    }

    /**
     * Tells the user that a list request failed; the request's callback runs off the UI thread.
     */
    private void showRequestFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ManuscriptActivity.this, "请求失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 打包zip上传
     */
    private void commit() {
        // The three selections fill in asynchronously (two of them over the network), so this
        // guard stops toXML() and saveWordStory() from dereferencing null while loading is
        // unfinished.
        if (directionManuScriptEntity == null || themeManuScriptEntity == null
                || genreManuScriptEntity == null) {
            Toast.makeText(ManuscriptActivity.this, "数据加载中，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // 首先保存该稿件到数据库中
        saveWordStory();
        // A spinner that cannot be cancelled blocks the screen until the upload reports back or
        // setup throws.
        hudCircle = KProgressHUD.create(ManuscriptActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("上传中...");
        // Because the save happens before any upload work, the local copy is kept even when the
        // upload later fails.
        hudCircle.setCancellable(false);
        hudCircle.show();

        // The declaration states UTF-8; saveXmlFile writes with String.getBytes(), whose default
        // charset on Android is UTF-8.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + toXML();

        // 保存为xml格式，先清掉上次投稿留下的文件
        PicFileDetailActivity.delete(new File(srcPath));
        saveXmlFile(xml);
        // saveXmlFile catches its own errors and deletes the partial file, so the file's existence
        // is the only success signal available here.
        if (!new File(srcPath + "/file.xml").exists()) {
            hudCircle.dismiss();
            Toast.makeText(ManuscriptActivity.this, "投稿失败!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Zips the whole srcPath folder into desPath, and the archive is sent as the "file"
            // part of a multipart upload.
            XZip.zipFiles(srcPath, desPath);
            Map<String, String> param = new HashMap<>();
            param.put("username", "user");
            param.put("token", "user");
            Map<String, File> fileMap = new HashMap<>();
            File file = new File(desPath);
            fileMap.put("file", file);
            String topUrl = UrlUtil.getTopUrl(ManuscriptActivity.this);
            String uri = getString(R.string.UPLOAD_W_P_STORY);
            String url = topUrl + uri;
            Map<String, String> header = CCPApplication.getInstance().getAuthHttpHeader();
            // The request carries the auth headers from CCPApplication. The outcome arrives
            // through exactly one of onResponse or onFail, followed by onFinished.
            XutilsHttp.getInstance().upLoadFile(url, param, fileMap, header,
                    new XutilsHttp.XCallBack() {
                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {

                        }

                        @Override
                        public void onResponse(String result) {

                            // Checked for null because the callback is an anonymous class reading
                            // the field, and onFinished dismisses again.
                            if (hudCircle != null) {
                                hudCircle.dismiss();
                            }
                            // The reply parser starts by denying every type. It then allows null,
                            // primitives, String, DispatchEntity, List subtypes and the types in
                            // the entity package, and maps the root element "service" to
                            // DispatchEntity.
                            XStream xStream = new XStream();
                            xStream.addPermission(NoTypePermission.NONE);
                            xStream.addPermission(NullPermission.NULL);
                            xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
                            xStream.allowTypes(new Class[]{String.class, DispatchEntity.class});
                            xStream.allowTypeHierarchy(List.class);
                            xStream.allowTypesByWildcard(new String[]{"com.pelmeria.newsroom.story.entity.**"});
                            xStream.alias("service", DispatchEntity.class);
                            DispatchEntity entity = (DispatchEntity) xStream.fromXML(result);
                            // Only a success field exactly equal to "1" closes the screen. Any
                            // other value shows the server's msg and leaves the input in place for
                            // another try.
                            if ("1".equals(entity.getSuccess())) {
                                Toast.makeText(ManuscriptActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(ManuscriptActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFail(Throwable e) {
                            if (hudCircle != null) {
                                hudCircle.dismiss();
                            }
                            Log.e("wwww", "onFail:------ " + e.toString());
                            // Failures are mapped to three toasts: an HttpException gives "network
                            // unreachable", a SocketException gives "system busy", and anything
                            // else gives "submission failed".
                            if (e instanceof HttpException) {//网络错误
                                HttpException httpEx = (HttpException) e;
                                int responseCode = httpEx.getCode();
                                String responseMsg = httpEx.getMessage();
                                String errorMsg = httpEx.getResult();
                                Toast.makeText(ManuscriptActivity.this, "网络不通，请检查后重试！", Toast.LENGTH_SHORT).show();
                            } else if (e instanceof SocketException) {
                                Toast.makeText(ManuscriptActivity.this, "系统繁忙，请稍后重试！", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(ManuscriptActivity.this, "投稿失败!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFinished() {
                            // The spinner is dismissed here as well, so it closes on every path
                            // that reaches the callback.
                            if (hudCircle != null) {
                                hudCircle.dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception from zipping or from starting the upload only logs and closes the
            // spinner; no toast is shown, and the local database copy stays.
            Log.e("wwww", "commit: 异常： " + e.toString());
            if (hudCircle != null) {
                hudCircle.dismiss();
            }
        }
    }

    /**
     * Creates the parent folders and the file when needed, then overwrites the file with the
     * content. On any exception the file is deleted, which commit() detects through its existence
     * check.
     */
    private void saveXmlFile(String content) {
        String file = srcPath + "/file.xml";
        try {
            File local_file = new File(file);
            if (!local_file.exists()) {
                new File(local_file.getParent()).mkdirs();
                local_file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(local_file);
            out.write(content.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            new File(file).delete();
        }
    }

    /**
     * Copies the title, the body, the id and name of each of the three selections, the user's real
     * name and the current time in yyyy/MM/dd HH:mm:ss format into a WordFile and stores it
     * through the DAO. All three selections must be non-null.
     */
    private void saveWordStory() {
        WordFile entity = new WordFile();
        entity.setWordTitle(editText.getText().toString());
        entity.setWordText(mainText.getText().toString());
        entity.setDirectionId(directionManuScriptEntity.getId());
        entity.setDirectiontName(directionManuScriptEntity.getName());
        entity.setThemeId(themeManuScriptEntity.getId());
        entity.setThemetName(themeManuScriptEntity.getName());
        entity.setGenreId(genreManuScriptEntity.getId());
        entity.setGenretName(genreManuScriptEntity.getName());
        entity.setCreateuser(DataStoreUtil.getUserRealname(ManuscriptActivity.this));
        String time = DateUtil.getStringFormatCurrentTime("yyyy/MM/dd HH:mm:ss");
        entity.setTime(time);
        mWordFileDao.saveWordFileData(entity);
    }

    private void initOptionPicker() {
        //条件选择器初始化
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Java switches on strings match exactly, so these case labels must stay identical
                // to the popTitle values set by the click listeners.
                switch (popTitle) {
                    case "投稿方向":
                        direction.setText(dirStrList.get(options1));
                        directionManuScriptEntity = directionList.get(options1);
                        break;
                    case "题材":
                        theme.setText(themeStrList.get(options1));
                        themeManuScriptEntity = themeList.get(options1);
                        break;
                    case "体裁":
                        genre.setText(genreStrList.get(options1));
                        genreManuScriptEntity = genreList.get(options1);
                        break;
                }
                Log.e(TAG, "onSelected: " + options1);
            }
        }).setTitleText(popTitle)
                .setTitleBgColor(0xFFFFFFFF)
                .setDividerColor(0xFF000000)
                .setTextColorCenter(0xFF000000) //设置选中项文字颜色
                .setContentTextSize(18)
                .setLineSpacingMultiplier(2)
                .build();

        //按当前弹窗标题设置选项列表
        switch (popTitle) {
            // A popTitle that matches no case leaves the picker without options.
            case "投稿方向":
                pvOptions.setNPicker(dirStrList, null, null);
                break;
            case "题材":
                pvOptions.setNPicker(themeStrList, null, null);
                break;
            case "体裁":
                pvOptions.setNPicker(genreStrList, null, null);
                break;
        }
    }

    /**
     * 隐藏输入法键盘
     */
    private void hideSoftInput(View view) {
        // Closes the keyboard before the picker opens, so the picker is not hidden behind it.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only through backCheck().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backCheck();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void backCheck() {
        // There are three exits: a screen opened with an existing title closes at once, a screen
        // with both fields empty closes at once, and otherwise the user must confirm leaving
        // unsubmitted text.
        if (confirmLayout.getVisibility() == View.GONE) {
            finish();
        } else if (TextUtils.isEmpty(editText.getText().toString()) &&
                TextUtils.isEmpty(mainText.getText().toString())) {
            finish();
        } else {
            final CommomDialog dialog = new CommomDialog(this, R.style.dialog,
                    "稿件尚未提交，是否确定返回?", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        finish();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setTitle("提示")
                    .setPositiveButton("确定")
                    .setNegativeButton("取消")
                    .show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the gesture detector first, and its result is ignored. Normal
        // dispatch still runs, so child views and text fields get every event.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Treats a quick horizontal fling in either direction like pressing back.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum horizontal travel: 60dp converted to pixels, which is 120px at density 2.
         */
        int min = CommonUtil.Dp2Px(ManuscriptActivity.this, 60);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts when the horizontal travel is greater than min, greater than the
            // vertical travel, and the horizontal speed is above 200 px/s. For example, at density
            // 2 a move from x=500 to x=300 with 40px of vertical drift at -800 px/s takes the
            // leftward branch. Only the rightward branch returns true.
            if ((e1.getX() - e2.getX()) > min
                    && (Math.abs(e1.getX() - e2.getX())) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                //向左滑动
                backCheck();
                Log.w(TAG, "onFling: 向左滑动");
            } else if ((e2.getX() - e1.getX()) > min
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
                    && Math.abs(velocityX) > 200) {
                //向右滑动
                backCheck();
                Log.w(TAG, "onFling: 向右滑动");
                return true;
            }
            return false;
        }
    }
}
