/*
 * Lets the user pick up to a capped number of local .mp4 videos from folders found on the device,
 * or record a new one with the camera. onCreate builds two fixed folders (the app's camera
 * directory and the system DCIM/Camera folder) and then starts a background thread that queries
 * MediaStore for videos, groups them by parent directory and counts them. When the scan ends,
 * ScanHandler calls back on the main thread, and the chosen folder is loaded into the grid through
 * selected(). Chosen paths live in the static VideoSelectorAdapter.mSelectedVideo list, which is
 * shared with the adapter. A copy taken on entry lets the back action restore that list.
 */
package com.pelmeria.newsroom.common.views.videofloderloader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.LocalCacheUtil;
import com.pelmeria.newsroom.base.utils.SettingsState;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.entity.FileInfo;
import com.pelmeria.newsroom.common.utils.GetVideoThumbnail;
import com.pelmeria.newsroom.common.views.imagefloderloader.bean.ImageFloder;
import com.pelmeria.newsroom.common.views.sweetalert.SweetAlertDialog;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.kymjs.aframe.ui.activity.KJFrameActivity;

/**
 * 自定义的视频图片选择器
 */
public class VideoSelectorActivity extends KJFrameActivity implements ListVideoDirPopupWindow.OnImageDirSelected {
    private final String TAG = VideoSelectorActivity.class.getSimpleName();

    private GridView mGirdView;
    private VideoSelectorAdapter mAdapter;
    /**
     * File names in the folder now shown in the grid, newest first, with the "isCamera" marker as
     * the first entry.
     */
    private List<String> mVids = new LinkedList<>();
    /*存放已扫描到的视频目录*/
    private HashSet<String> mVideoDirPaths = new HashSet<>();
    /**
     * Height in pixels of the display, read in onCreate and used to size the folder popup.
     */
    private int mScreenHeight;
    /**
     * Largest video count seen in one folder so far. It is used with mVideoDir to pick the fullest
     * folder.
     */
    private int mPicsSize;
    /*记录视频目录*/
    private ImageFloder mVideoDir;
    private RelativeLayout mBottomLy;
    private TextView mChooseDir;
    private TextView mImageCount;
    /**
     * Sum of the videos in the scanned folders plus both fixed folders. It is shown as the overall
     * count on the first display.
     */
    int totalCount;
    private List<ImageFloder> mVideoFloders = new ArrayList<>();
    /*当前选中的视频文件夹*/
    private static ImageFloder videoFloderNow;
    /*相机录制视频的输出路径*/
    private static Uri fileUri;
    private ScanHandler mHandler = new ScanHandler(this);
    /*用于获取视频缩略图*/
    public GetVideoThumbnail thumbnailHelper;
    private ListVideoDirPopupWindow mListVideoDirPopupWindow;
    public SweetAlertDialog sADialog;
    private static Context mContext;
    private Button sendButton;
    private ItemClickListener itemClickListener;
    /*发送按钮文字类型*/
    private int btnTextType;
    /*进入到本Activity之前已经选了多少张*/
    private int webVideoNum;
    /*退出时的去向标识*/
    private int toActivityCode;
    /*返回键是否回滚*/
    private int isBackBtnRollback;
    /*备份的视频，用于回滚*/
    private List<String> mSelectedVideoBak = new LinkedList<>();
    //标题
    private TextView mTitleText;
    /*可选择最多的视频数量*/
    private int MAX_VIDEO_COUNT = 3;
    /*默认最多数量*/
    private int DEFAULT_MAX_VIDEO_COUNT = 3;
    //应用 沙盒目录
    private ImageFloder sandboxImageFolder;
    //系统相机目录
    private ImageFloder DCIMImageFolder;
    //首次进入时显示全部视频数量
    private boolean isFirstMaxDir = true;
    /**
     * Must match the request code passed to startActivityForResult in ItemClickListener, which is
     * the literal 1.
     */
    private final int SYSTEM_CAMERA_REQUESTCODE = 1;

    /**
     * Picks the first folder to show once the scan ends. If no folder with videos was found, it
     * shows a toast and opens the app folder with isFirstMaxDir cleared, so the folder name and
     * its own count are shown instead of the total. Otherwise it opens the DCIM folder.
     */
    private void data2View() {
        if (mVideoDir == null) {
            Toast.makeText(getApplicationContext(), this.getString(R.string.not_find_video), Toast.LENGTH_SHORT).show();
            // The progress dialog is cancelled here on this path because it was shown by
            // getImages.
            sADialog.cancel();
            isFirstMaxDir = false;
            selected(sandboxImageFolder);
            return;
        }
        selected(DCIMImageFolder);
    }

    private void initListDirPopupWindw() {
        // The popup spans the full width and 70% of the screen height, for example 1344 px on a
        // 1920 px tall screen.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = (int) (mScreenHeight * 0.7);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.circle_image_selector_list_dir, null);

        mListVideoDirPopupWindow = new ListVideoDirPopupWindow(width, height, mVideoFloders, view, mContext);

        // The window is dimmed to 0.3 alpha when the popup opens, so full opacity is restored
        // whenever it closes.
        mListVideoDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // Folder choices in the popup are sent back to selected() on this activity.
        mListVideoDirPopupWindow.setOnImageDirSelected(this);
    }

    /**
     * Reads the launch options. Missing extras fall back to -1 for the codes, 0 for videos already
     * chosen elsewhere, and DEFAULT_MAX_VIDEO_COUNT for the cap.
     */
    private void initGetIntent() {
        Intent intent = getIntent();

        toActivityCode = intent.getIntExtra("toActivityCode", -1);

        isBackBtnRollback = intent.getIntExtra("isBackBtnRollback", -1);

        btnTextType = intent.getIntExtra("btnTextType", -1);

        webVideoNum = intent.getIntExtra("webVideoNum", 0);

        MAX_VIDEO_COUNT = intent.getIntExtra("maxCount", DEFAULT_MAX_VIDEO_COUNT);
    }

    /**
     * Builds the folder entry for the app's camera directory, where recordings made from this
     * screen are saved, and counts its .mp4 files case-insensitively.
     */
    private void initAppSandboxImageFolder() {
        sandboxImageFolder = new ImageFloder();
        sandboxImageFolder.setDir(LocalCacheUtil.getCameraImgDir(this));
        sandboxImageFolder.setFirstImagePath("");
        sandboxImageFolder.setName("teamwork");

        File dirFile = new File(sandboxImageFolder.getDir());
        File[] imagelist = dirFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();
                return name.toLowerCase(Locale.getDefault()).endsWith(".mp4");
            }
        });

        // listFiles returns null when the directory is missing or unreadable, so the count falls
        // back to 0.
        int count = imagelist != null ? imagelist.length : 0;

        sandboxImageFolder.setCount(count);

        // Unlike the DCIM folder, this entry is always added to the list, even with a count of 0.
        mVideoFloders.add(sandboxImageFolder);
    }

    /**
     * Builds the folder entry for DCIM/Camera in public storage. It uses the first .mp4 that is
     * listed as the cover, and it only joins the folder list when the directory can be read.
     */
    private void initAppDCIMImageFolder() {
        DCIMImageFolder = new ImageFloder();
        DCIMImageFolder.setDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera");
        DCIMImageFolder.setFirstImagePath("");
        DCIMImageFolder.setName(this.getString(R.string.system_photos));

        File dirFile = new File(DCIMImageFolder.getDir());
        File[] imagelist = dirFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();
                return name.toLowerCase(Locale.getDefault()).endsWith(".mp4");
            }
        });

        int count = 0;
        if (imagelist != null) {
            count = imagelist.length;
            if (imagelist.length > 0) {
                DCIMImageFolder.setFirstImagePath(imagelist[0].getPath());
            }
            //目录可读时才加入列表
            mVideoFloders.add(DCIMImageFolder);
        }
        // The count is set even when the folder is not listed, because getImages adds it to
        // totalCount either way.
        DCIMImageFolder.setCount(count);
    }

    @Override
    protected void setContent() {
        //do nothing
    }

    /**
     * The order matters here. The selection backup is taken before anything can change the shared
     * list. Both fixed folders must exist before getImages, because the scan compares directories
     * against them. initView must run before CheckImageNum and getImages, because those touch the
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_image_selector_activity);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;

        mContext = this.getApplicationContext();

        itemClickListener = new ItemClickListener();

        // Keeps a copy of whatever is already selected, so that a back action with rollback
        // enabled can restore it.
        if (!VideoSelectorAdapter.mSelectedVideo.isEmpty()) {
            mSelectedVideoBak.addAll(VideoSelectorAdapter.mSelectedVideo);
        }

        thumbnailHelper = new GetVideoThumbnail(CommonUtil.makeKJBitmap(this).config, this);

        initGetIntent();

        initAppSandboxImageFolder();

        initAppDCIMImageFolder();

        initView();

        CheckImageNum();

        getImages();

        initEvent();

        setTextSize();
    }

    /**
     * Shows a modal progress dialog and scans MediaStore on a worker thread. Each new parent
     * directory becomes one folder entry with its .mp4 count, and the result is handed to the main
     * thread through mHandler. Without mounted external storage it only shows a toast, and the
     * grid stays empty.
     */
    private void getImages() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.no_external_storage), Toast.LENGTH_SHORT).show();
            return;
        }
        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sADialog.setTitleText(getString(R.string.loading2));
        sADialog.setCancelable(false);
        sADialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String firstImage = null;

                Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = VideoSelectorActivity.this.getContentResolver();
                /*只查询mp4格式的视频文件*/
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Video.Media.MIME_TYPE + "=? or "
                                + MediaStore.Video.Media.MIME_TYPE + "=?",
                        new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_MODIFIED);
                // Results are sorted by modification date, so the first row sets firstImage.
                Log.d(TAG, mCursor.getCount() + "");

                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));
                    Log.d(TAG, path);
                    /*取第一张为第一个文件夹*/
                    if (firstImage == null) {
                        firstImage = path;
                    }

                    /*获取该视频所在的文件夹*/
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent directory cannot be grouped into a folder, so it is
                    // skipped.
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder;

                    // Each directory is handled only once. Later videos from the same folder are
                    // skipped because the whole folder was already counted by listing its files.
                    if (mVideoDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mVideoDirPaths.add(dirPath);
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                        /*用于统计视频数量*/
                        int picSize = 0;
                        // The count comes from listing the directory's own .mp4 files, so it can
                        // include files that MediaStore did not return.
                        String[] list = parentFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File file, String filename) {
                                return filename.toLowerCase(Locale.getDefault()).endsWith(".mp4");
                            }
                        });

                        if (list != null) {
                            picSize = list.length;
                        }

                        imageFloder.setCount(picSize);

                        // The two fixed folders are already in mVideoFloders and their counts are
                        // added after the loop, so they are skipped here to avoid listing or
                        // counting them twice.
                        if (!imageFloder.getDir().equals(sandboxImageFolder.getDir())
                                && !imageFloder.getDir().equals(DCIMImageFolder.getDir())) {
                            totalCount += picSize;

                            imageFloder.setCount(picSize);
                            mVideoFloders.add(imageFloder);
                        } else {
                            Log.d("debug.out", "应用沙盒被扫描");
                        }

                        /*文件夹中视频数量最多*/
                        if (picSize > mPicsSize) {
                            mPicsSize = picSize;
                            mVideoDir = imageFloder;
                        }
                    }
                }
                mCursor.close();

                /*已经记录了应用外的*/
                /*应用内相机和自带相机*/
                totalCount += sandboxImageFolder.getCount() + DCIMImageFolder.getCount();

                /*检查应用沙盒视频量*/
                if (sandboxImageFolder.getCount() > mPicsSize) {
                    mPicsSize = sandboxImageFolder.getCount();
                    mVideoDir = sandboxImageFolder;
                }

                // The set is only needed for deduplication during this pass, so it is dropped once
                // the scan completes.
                mVideoDirPaths = null;

                // Sending the result through the Handler moves the UI work back to the main
                // thread, where the handler was created.
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    private void initView() {
        mTitleText = (TextView) findViewById(R.id.titleText);
        mTitleText.setText(this.getString(R.string.select_video));
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mChooseDir.setText(this.getString(R.string.select_video));
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mImageCount.setText(this.getString(R.string.zero_video));
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        sendButton = (Button) findViewById(R.id.imageSendButton);
    }

    /**
     * Tapping the bottom bar opens the folder popup. Until the scan has finished, the popup does
     * not exist yet and the tap is ignored.
     */
    private void initEvent() {

        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListVideoDirPopupWindow == null) {
                    return;
                }
                mListVideoDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListVideoDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                // The window is dimmed behind the popup. The popup's dismiss listener restores it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Loads a folder into the grid. It lists the folder's .mp4 files, sorts them by modification
     * time, builds the file-name list with a camera entry, and replaces the adapter. It is called
     * after the scan, from the popup, and after a recording.
     */
    @Override
    public void selected(ImageFloder videoFloder) {
        videoFloderNow = videoFloder;

        // mVids is reused across calls and passed to each new adapter, so it is emptied before
        // being refilled.
        if (!mVids.isEmpty()) {
            mVids.clear();
        }

        File dirFile = new File(videoFloder.getDir());

        File[] listFiles = dirFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();
                return name.toLowerCase(Locale.getDefault()).endsWith(".mp4");
            }
        });

        List<FileInfo> createTimeSort = new ArrayList<FileInfo>();

        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                File file = listFiles[i];
                FileInfo fileModifyInfo = new FileInfo();
                fileModifyInfo.setName(file.getName());
                fileModifyInfo.setPath(file.getPath());
                fileModifyInfo.setLastModified(file.lastModified());
                createTimeSort.add(fileModifyInfo);
            }
        }

        //文件经行排序
        Collections.sort(createTimeSort, new FileComparator());
         /*生成缩略图*/
        for (int i = 0; i < createTimeSort.size(); i++) {
            Bitmap bitmap = thumbnailHelper.loadVideoThumbnailBitmap(createTimeSort.get(i).getPath());
            if (bitmap!=null){
                bitmap.recycle();
            }
        }

        for (int i = 0; i < createTimeSort.size(); i++) {
            String Info = createTimeSort.get(i).getFileName();
            mVids.add(Info);
        }

        // The marker is added after the oldest-to-newest names, so after reversing it comes first.
        // For example, a(t=1) and b(t=3) give [a, b, isCamera], which becomes [isCamera, b, a].
        mVids.add("isCamera");

        Collections.reverse(mVids);

        mAdapter = new VideoSelectorAdapter(getApplicationContext(),
                mVids,
                R.layout.circle_image_selector_grid_item,
                videoFloder.getDir());

        mGirdView.setAdapter(mAdapter);
        mGirdView.setOnItemClickListener(itemClickListener);

        // The first display shows the total from the scan. Every later display shows the folder
        // name and its own count, where size minus 1 leaves out the camera entry.
        if (isFirstMaxDir) {
            isFirstMaxDir = false;
            mChooseDir.setText(this.getString(R.string.select_video));
            mImageCount.setText(this.getString(R.string.total_video_count) + totalCount + this.getString(R.string.a_video));
            //取消数据加载进度条
            sADialog.cancel();
        } else {
            mChooseDir.setText(videoFloder.getName());
            mImageCount.setText((mVids.size() - 1) + this.getString(R.string.a_video));
            sADialog.cancel();
        }

        if (mListVideoDirPopupWindow != null) {
            mListVideoDirPopupWindow.dismiss();
        }
    }

    /**
     * Every branch ends by finishing the activity, so toActivityCode does not yet change where the
     * user goes.
     */
    private void CheckToActivity() {
        switch (toActivityCode) {
            case -1: //顶部按钮文字没变
                finish();
                break;
            case 0: //顶部按钮点击变文字
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The back key is consumed and handled like the back button. Any other key returns false
     * without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When rollback is enabled, the shared selection is reset to the copy taken in
            // onCreate, which undoes picks made on this screen. Otherwise the whole selection is
            // cleared.
            if (isBackBtnRollback == 1) {
                if (!VideoSelectorAdapter.mSelectedVideo.isEmpty()) {
                    VideoSelectorAdapter.mSelectedVideo.clear();
                }
                VideoSelectorAdapter.mSelectedVideo.addAll(mSelectedVideoBak);
                finish();
                CheckToActivity();
            } else {
                VideoSelectorAdapter.mSelectedVideo.clear();
                finish();
            }
            return true;
        }
        return false;
    }

    public void onBackClick(View view) {
        if (isBackBtnRollback == 1) {
            if (!VideoSelectorAdapter.mSelectedVideo.isEmpty()) {
                VideoSelectorAdapter.mSelectedVideo.clear();
            }
            VideoSelectorAdapter.mSelectedVideo.addAll(mSelectedVideoBak);
            finish();
            CheckToActivity();
        } else {
            VideoSelectorAdapter.mSelectedVideo.clear();
            finish();
        }
    }

    /**
     * Leaves only if at least one video is selected in the shared list. Videos counted in
     * webVideoNum do not satisfy this check.
     */
    public void toSendEdit(View view) {
        if (VideoSelectorAdapter.mSelectedVideo.size() == 0) {
            Toast.makeText(mContext, this.getString(R.string.select_video), Toast.LENGTH_SHORT).show();
            return;
        }
        CheckToActivity();
    }

    /**
     * Updates the send button for btnTextType -1 or 0, and leaves it unchanged for any other
     * value. The test size > 0 - webVideoNum is the same as size + webVideoNum > 0. For example,
     * with webVideoNum 1 and nothing picked, 0 > -1 holds, so the button turns blue and reads
     * "(1/3)" when the cap is 3.
     */
    private void CheckImageNum() {
        switch (btnTextType) {
            case -1:
                if (VideoSelectorAdapter.mSelectedVideo.size() > (0 - webVideoNum)) {

                    sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                    sendButton.setText(" " + getResources().getString(R.string.circle_image_selector_btn_text)
                            + "(" + (VideoSelectorAdapter.mSelectedVideo.size() + webVideoNum)
                            + "/" + MAX_VIDEO_COUNT + ") ");
                } else {
                    sendButton.setText(getResources().getString(R.string.circle_image_selector_btn_text));
                    sendButton.setBackgroundResource(R.drawable.border_grey);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
            case 0:
                if (VideoSelectorAdapter.mSelectedVideo.size() > (0 - webVideoNum)) {
                    sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                    sendButton.setText(" " + getResources().getString(R.string.circle_image_selector_send_btn_text)
                            + "(" + (VideoSelectorAdapter.mSelectedVideo.size() + webVideoNum)
                            + "/" + MAX_VIDEO_COUNT + ") ");
                } else {
                    sendButton.setText(getResources().getString(R.string.circle_image_selector_send_btn_text));
                    sendButton.setBackgroundResource(R.drawable.border_grey);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                }
                break;
        }
    }

    /**
     * After a successful recording, it reloads the app folder, which holds the new file, and adds
     * the recorded path to the selection. A cancelled or failed recording changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SYSTEM_CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            //更新在沙盒文件夹中新命名的视频
            for (int i = 0; i < mVideoFloders.size(); i++) {
                if (mVideoFloders.get(i).getDir().equals(VideoSelectorAdapter.mDirPath)) {
                    videoFloderNow = mVideoFloders.get(i);
                }
            }

            // selected() sets videoFloderNow to the app folder, so that folder is what the loop's
            // result ends up as.
            selected(this.sandboxImageFolder);

            if (fileUri != null)
                VideoSelectorAdapter.mSelectedVideo.add(fileUri.getPath());

            mAdapter.notifyDataSetChanged();

            CheckImageNum();
        }
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep the activity
     * alive.
     */
    static class ScanHandler extends Handler {
        WeakReference<VideoSelectorActivity> mActivityReference;

        ScanHandler(VideoSelectorActivity activity) {
            mActivityReference = new WeakReference<VideoSelectorActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VideoSelectorActivity mActivity = mActivityReference.get();
            // If a folder was chosen earlier, including by a previous instance through the static
            // field, it is reopened without the first-entry total. Otherwise the default folder is
            // picked by data2View.
            if (videoFloderNow != null) {
                mActivity.isFirstMaxDir = false;
                mActivity.selected(videoFloderNow);
            } else {
                //尚未选过文件夹,进入默认文件夹
                mActivity.data2View();
            }
            // The popup is built only after the scan, so it gets the full folder list.
            mActivity.initListDirPopupWindw();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles grid taps. The camera entry starts a recording if the cap allows it. Any other entry
     * toggles selection, with the tag of the tapped image used as the video key.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ImageView mImageView = (ImageView) view.findViewById(R.id.id_item_image);
            ImageView mSelect = (ImageView) view.findViewById(R.id.id_item_select);

            if (mImageView.getTag().toString().equals("isCamera")) {
                Log.d("debug.out", "isCamera");
                // The room left is MAX_VIDEO_COUNT minus webVideoNum. For example, with a cap of 3
                // and 1 video chosen before, recording is allowed while fewer than 2 are selected
                // here.
                if (VideoSelectorAdapter.mSelectedVideo.size() < MAX_VIDEO_COUNT - webVideoNum) {
                    Intent mIntent;
                    mIntent = new Intent();
                    mIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    //录制时长限制
                    if (Constant.VIDEO_CAPTURE_DURATION_LIMIT > 0)
                        mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Constant.VIDEO_CAPTURE_DURATION_LIMIT);
                    //调用摄像机保存一个视频文件【默认按时间戳命名】
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    Date date = new Date();
                    String timeStamp = formatter.format(date);
                    //指定拍摄路径
                    fileUri = Uri.fromFile(new File(LocalCacheUtil.getCameraImgDir(VideoSelectorActivity.this)
                            + File.separator + "VID_" + timeStamp + ".mp4"));
                    Log.d("debug.out", fileUri.toString());
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);//输出路径
                    //打开相机
                    startActivityForResult(mIntent, 1);
                } else {
                    Toast.makeText(mContext,
                            VideoSelectorActivity.this.getString(R.string.select_video_max).replace("#", "" + MAX_VIDEO_COUNT),
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                // Below the limit, a tap toggles the item. At the limit, a tap can only deselect.
                // Above it, for example after the cap is lowered, every tap only shows the toast.
                // With a cap of 3 and webVideoNum of 1, the limit is 2.
                if (VideoSelectorAdapter.mSelectedVideo.size() < (MAX_VIDEO_COUNT - webVideoNum)) {
                    if (VideoSelectorAdapter.mSelectedVideo.contains(mImageView.getTag().toString())) {
                        VideoSelectorAdapter.mSelectedVideo.remove(mImageView.getTag().toString());
                        mSelect.setImageResource(R.drawable.picture_unselected);
                        mImageView.setColorFilter(null);
                    } else {
                        //设置选中状态
                        VideoSelectorAdapter.mSelectedVideo.add(mImageView.getTag().toString());
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        // A semi-transparent dark filter marks a selected thumbnail. It is removed
                        // by setColorFilter(null) on deselect.
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                } else {
                    if (VideoSelectorAdapter.mSelectedVideo.size() == (MAX_VIDEO_COUNT - webVideoNum)) {
                        if (VideoSelectorAdapter.mSelectedVideo.contains(mImageView.getTag().toString())) {
                            VideoSelectorAdapter.mSelectedVideo.remove(mImageView.getTag().toString());
                            //设置未选状态
                            mSelect.setImageResource(R.drawable.picture_unselected);
                            mImageView.setColorFilter(null);
                        } else {
                            Toast.makeText(mContext, VideoSelectorActivity.this.getString(R.string.select_video_max).replace("#", "" + MAX_VIDEO_COUNT), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, VideoSelectorActivity.this.getString(R.string.select_video_max).replace("#", "" + MAX_VIDEO_COUNT), Toast.LENGTH_SHORT).show();
                    }
                }
                // The send button label is refreshed after every tap on a non-camera item, so the
                // count stays current.
                CheckImageNum();
            }
        }
    }

    //按文件修改时间排序
    public class FileComparator implements Comparator<FileInfo> {
        /**
         * Sorts by lastModified, oldest first. Comparing directly, rather than subtracting, avoids
         * overflow when a long difference is cast to an int.
         */
        @Override
        public int compare(FileInfo file, FileInfo newFile) {
            if (file.getLastModified() < newFile.getLastModified()) {
                return -1;
            } else if (file.getLastModified() > newFile.getLastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Applies the user's font-size index from settings, which defaults to 1, to the folder name
     * and the count label. The array length check skips any index past the end of a size array.
     */
    private void setTextSize() {
        int[] contentTextSize = getResources().getIntArray(R.array.text_size_large_content);
        int[] labelTextSize = getResources().getIntArray(R.array.text_size_circle_large_label);

        final int fontSize = SettingsState.getIntValueByKeyDefault(this, "wordSize", 1);

        if (contentTextSize != null && contentTextSize.length > fontSize) {
            mChooseDir.setTextSize(contentTextSize[fontSize]);
        }

        if (labelTextSize != null && labelTextSize.length > fontSize) {
            mImageCount.setTextSize(labelTextSize[fontSize]);
        }
    }
}
