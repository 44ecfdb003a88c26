/*
 * Shows the device's JPEG and PNG images as a grid, one folder at a time, and lets the user pick
 * up to a limit of them or take new photos with the system camera. onCreate reads the launch
 * extras, builds the app camera folder and the DCIM/Camera folder, then starts a background
 * MediaStore scan that creates one ImageFloder per image directory. When the scan ends,
 * ScanHandler closes the progress dialog, fills the grid through selected() and builds the folder
 * popup, which calls selected() again when a folder is picked. The selection lives in the static
 * MyAdapter.mSelectedImage, which the grid taps, camera results and back handling all edit. A copy
 * of that selection is taken in onCreate so that back can restore it.
 */
package com.pelmeria.newsroom.common.views.imagefloderloader.imageloader;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.LocalCacheUtil;
import com.pelmeria.newsroom.base.utils.SettingsState;
import com.pelmeria.newsroom.common.entity.FileInfo;
import com.pelmeria.newsroom.common.views.imagefloderloader.bean.ImageFloder;
import com.pelmeria.newsroom.common.views.sweetalert.SweetAlertDialog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * 
 * @describe 图片选择器
 */
public class ImageSelectorActivity extends KJFrameActivity implements ListImageDirPopupWindow.OnImageDirSelected {

    private final String TAG = "ImageSelectorActivity";
    private GridView mGirdView;
    private MyAdapter mAdapter;
    /**
     * Entries of the folder now shown, newest first, with the marker "isCamera" at index 0 so the
     * first grid cell opens the camera; selected() rebuilds it and hands it to a new adapter.
     */
    private List<String> mImgs = new LinkedList<String>();
    /**
     * Progress dialog created by getImages() and cancelled by ScanHandler once the scan thread
     * reports back.
     */
    public SweetAlertDialog sADialog;

    private RelativeLayout mBottomLy;

    private TextView mChooseDir;
    private Button sendButton;
    private TextView mImageCount;

    private CheckBox checkImage;

    /**
     * Sum of image counts over all scanned folders plus the sandbox and DCIM folders; only shown
     * in the header on the first selected() call.
     */
    int totalCount = 0;

    private ScanHandler mHandler = new ScanHandler(this);

    /**
     * Runs on the main thread when the scan thread posts its message; msg.what is not read, so any
     * message triggers it. The activity is held weakly so the pending message does not keep it
     * alive.
     */
    static class ScanHandler extends Handler {

        WeakReference<ImageSelectorActivity> mActivityReference;

        ScanHandler(ImageSelectorActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageSelectorActivity mActivity = mActivityReference.get();
            mActivity.sADialog.cancel();
            // imageFloderNow is static, so a folder chosen on an earlier opening of this screen is
            // shown again; clearing isFirstMaxDir makes selected() show that folder's name and own
            // count instead of the total.
            if (imageFloderNow != null) {
                // 初始化展示文件夹的images
                mActivity.isFirstMaxDir = false;
                mActivity.selected(imageFloderNow);
            } else {
                mActivity.data2View();
            }
            // The folder popup only exists from here on; clicks on the bottom bar before the scan
            // ends are ignored because mListImageDirPopupWindow is still null.
            mActivity.initListDirPopupWindw();
        }
    }

    /**
     * Directories already turned into an ImageFloder during the scan, so each parent directory
     * yields one folder no matter how many images it holds; set to null when the scan finishes.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();

    /**
     * Largest image count seen and its folder; mImagesDir stays null when no scanned folder and no
     * sandbox image exists, which data2View() treats as "no photos".
     */
    private int mPicsSize;
    private ImageFloder mImagesDir;

    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

    private ImageFloder DCIMImageFolder; // 系统相册图片文件夹
    private ImageFloder sandboxImageFolder; // 应用沙盒图片文件夹
    /**
     * Static, so it survives this activity instance and is reused by ScanHandler on the next
     * opening.
     */
    private static ImageFloder imageFloderNow; // 当前展示图片文件夹

    // 流信息来源
    private int toActivityCode;
    // 返回按钮是夫回滚
    private int isBackBtnRollback;
    // 发送按钮样式
    private int btnTextType;
    // 是否显示设置原图
    private boolean isYuantuShow;
    // 已选网络图片数量
    private int webImageNum;

    /**
     * Snapshot of the shared selection taken in onCreate; copied back into
     * MyAdapter.mSelectedImage on back when isBackBtnRollback is 1, discarding this visit's
     * changes.
     */
    private List<String> mSelectedImageBak = new LinkedList<String>();
    // 照片最大选择数量
    private int MAX_IMAGE_COUNT = 9;
    /**
     * From the launch extra, default 9, and copied into MAX_IMAGE_COUNT. The number of local
     * images that may be picked is MAX_IMAGE_COUNT - webImageNum, e.g. 9 - 3 = 6.
     */
    private int maxImageCount;
    /**
     * True until the first selected() call; decides whether the header shows the total over all
     * folders or the chosen folder's own count.
     */
    private boolean isFirstMaxDir = true;
    private ItemClickListener itemClickListener;
    private ListImageDirPopupWindow mListImageDirPopupWindow;

    /**
     * Used to size the folder popup to 70% of the screen, e.g. 1920 px high gives a 1344 px popup.
     */
    private int mScreenHeight;

    private static Context mContext;

    /**
     * Call order matters: initGetIntent() sets the limit and button style read by CheckImageNum();
     * initView() must precede CheckImageNum() and setTextSize(), which touch the views; both
     * special folders must exist before getImages(), whose scan compares against their directories
     * and adds their counts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_image_selector_activity);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;

        mContext = getApplicationContext();
        itemClickListener = new ItemClickListener();

        // 初始化已选照片
        if (!MyAdapter.mSelectedImage.isEmpty()) {
            mSelectedImageBak.addAll(MyAdapter.mSelectedImage);
        }
        // Only a request to the runtime; it does not guarantee a collection.
        System.gc();

        initGetIntent();
        // 初始化应用沙盒图片文件夹
        initAppSandboxImageFolder();
        // 初始化系统照片文件夹
        initAppDCIMImageFolder();
        // 初始化试图
        initView();
        // 设置按钮是否可用
        CheckImageNum();
        // 开始扫描图片
        getImages();
        // 初始化事件
        initEvent();
        // 设置字体
        setTextSize();
        // When the original-image option is offered, compression defaults to on here and
        // CheckToActivity() later sets it from the checkbox before finishing.
        if (isYuantuShow) {
            MyAdapter.isCompress = true;
            checkImage.setVisibility(View.VISIBLE);
        } else {
            checkImage.setVisibility(View.GONE);
        }
    }

    // 没有找到图片时提示，并展示系统相册
    private void data2View() {
        // Even when the scan found images, the grid starts on the DCIM camera folder, not on the
        // largest folder; the only difference is the header, which keeps the total count when
        // images were found and shows the DCIM name and count otherwise.
        if (mImagesDir == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.not_find_photo), Toast.LENGTH_SHORT).show();
            isFirstMaxDir = false;
            selected(DCIMImageFolder);
            return;
        }
        selected(DCIMImageFolder);
    }

    /**
     * 利用ContentProvider扫描手机中的图片
     */
    private void getImages() {
        // Without mounted external storage no dialog, scan or handler message happens, so the grid
        // stays empty and the folder popup is never built.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.no_external_storage), Toast.LENGTH_SHORT).show();
            return;
        }
        sADialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sADialog.setTitleText(getString(R.string.loading2));
        sADialog.setCancelable(false);
        sADialog.show();
        // The worker thread writes mImageFloders, totalCount, mPicsSize and mImagesDir; the main
        // thread reads them only after the message posted at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Uri imageSourceUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Only rows whose MIME type is image/jpeg or image/png, ordered by modification
                // time ascending, so the first row of each directory becomes its cover image.
                Cursor cursor = getContentResolver().query(imageSourceUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
                Log.d(TAG, cursor.getCount() + "");
                String firstImage = null;
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    Log.d(TAG, path);
                    if (firstImage == null) {
                        firstImage = path;
                    }
                    // Folders are keyed by parent directory; a path with no parent is skipped, and
                    // later rows in a known directory are skipped too since the folder is built
                    // from the first one.
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                    }
                    // The count comes from listing the directory on disk by extension (.jpg, .png,
                    // .jpeg, any case), not from MediaStore rows; an unreadable directory lists as
                    // null and counts 0.
                    File[] imagesFile = new File(imageFloder.getDir()).listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".jpg")
                                    || pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".png")
                                    || pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".jpeg");
                        }
                    });
                    int picSize = 0;
                    if (imagesFile != null) {
                        picSize = imagesFile.length;
                    }
                    // The sandbox and DCIM folders were already added by their init methods, so
                    // their scanned copies are left out of the list here and their counts are
                    // added after the loop.
                    if (!imageFloder.getDir().equals(sandboxImageFolder.getDir())
                            && !imageFloder.getDir().equals(DCIMImageFolder.getDir())) {
                        totalCount += picSize;
                        imageFloder.setCount(picSize);
                        mImageFloders.add(imageFloder);
                    } else {
                        Log.d("debug.out", "应用沙盒被扫描");
                    }
                    // The largest-folder check still runs for every directory, including skipped
                    // ones; strictly greater keeps the first folder found on ties.
                    if (picSize > mPicsSize) {
                        mPicsSize = picSize;
                        mImagesDir = imageFloder;
                    }
                }
                cursor.close();
                // E.g. scanned folders of 12 and 30, sandbox 5 and DCIM 50 give 42 + 5 + 50 = 97.
                totalCount += sandboxImageFolder.getCount() + DCIMImageFolder.getCount();
                // Lets the sandbox win as largest folder even if MediaStore did not index it; the
                // DCIM count is not compared here.
                if (sandboxImageFolder.getCount() > mPicsSize) {
                    mPicsSize = sandboxImageFolder.getCount();
                    mImagesDir = sandboxImageFolder;
                }
                // 扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths = null;
                // 通知Handler扫描图片完成
                mHandler.sendEmptyMessage(272);
            }
        }).start();
    }

    // 初始化试图
    private void initView() {
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);

        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        checkImage = (CheckBox) findViewById(R.id.checkImage);

        sendButton = (Button) findViewById(R.id.imageSendButton);
    }

    // 初始化沙盒图片文件
    private void initAppSandboxImageFolder() {
        // Always added to mImageFloders, and since it runs before the DCIM setup it is the first
        // entry of the folder popup; its cover path is left empty.
        sandboxImageFolder = new ImageFloder();
        sandboxImageFolder.setDir(LocalCacheUtil.getCameraImgDir(this));
        sandboxImageFolder.setFirstImagePath("");
        sandboxImageFolder.setName("teamwork");
        // 过滤出文件夹下所有类型的图片
        File[] imagesFile = new File(sandboxImageFolder.getDir()).listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".jpg")
                        || pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".png")
                        || pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".jpeg");
            }
        });
        if (imagesFile != null) {
            sandboxImageFolder.setCount(imagesFile.length);
        } else {
            sandboxImageFolder.setCount(0);
        }
        mImageFloders.add(sandboxImageFolder);
    }
    // 初始化系统照片文件
    private void initAppDCIMImageFolder() {
        // Points at DCIM/Camera; the cover is the first entry listFiles returns, and the folder
        // joins the list only when the directory can be listed, though its count is always set (0
        // when missing).
        DCIMImageFolder = new ImageFloder();
        DCIMImageFolder
                .setDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera");
        DCIMImageFolder.setFirstImagePath("");
        DCIMImageFolder.setName(getString(R.string.system_photos));
        // 过滤出文件夹下所有类型的图片
        File[] imagesFile = new File(DCIMImageFolder.getDir()).listFiles(new FileFilter() {

                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".jpg")
                                || pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".png")
                                || pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".jpeg");
                    }
                });
        int size = 0;
        if (imagesFile != null) {
            size = imagesFile.length;
            if (size > 0) {
                DCIMImageFolder.setFirstImagePath(imagesFile[0].getPath());
            }
            mImageFloders.add(DCIMImageFolder);
        }
        DCIMImageFolder.setCount(size);
    }

    // 初始化流信息来源
    private void initGetIntent() {
        // Defaults when an extra is missing: toActivityCode -1, isBackBtnRollback -1 (back clears
        // the selection), btnTextType -1 (the second button label), no web images, limit 9.
        Intent intent = getIntent();
        toActivityCode = intent.getIntExtra("toActivityCode", -1);
        isBackBtnRollback = intent.getIntExtra("isBackBtnRollback", -1);
        btnTextType = intent.getIntExtra("btnTextType", -1);
        isYuantuShow = intent.getBooleanExtra("isYuantuShow", false);
        webImageNum = intent.getIntExtra("webImageNum", 0);
        maxImageCount = intent.getIntExtra("maxImageCount", 9);
        MAX_IMAGE_COUNT = maxImageCount;
    }

    // 初始化事件
    private void initEvent() {
        // 点击选择图片文件夹
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created only by ScanHandler, so taps before the scan ends do
                // nothing.
                if (mListImageDirPopupWindow == null) {
                    return;
                }
                mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the activity window while the popup is open; the popup's dismiss listener
                // resets alpha to 1.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    // 初始化展示文件夹的popupWindw
    private void initListDirPopupWindw() {
        // Full width and 70% of screen height, listing mImageFloders in order: sandbox, DCIM if
        // readable, then scanned folders.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (mScreenHeight * 0.7),
                mImageFloders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.circle_image_selector_list_dir, null),
                mContext);

        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景颜色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 选择图片文件夹监听
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    protected void setContent() {

    }

    /**
     * Called after the scan, from the folder popup and after a camera capture. It lists image
     * files of the folder from disk, sorts them by lastModified ascending, reverses to newest
     * first and prepends the camera marker. E.g. files modified at 100, 300, 200 sort to 100, 200,
     * 300, reverse to 300, 200, 100, giving [isCamera, f300, f200, f100] and a header count of 4 -
     * 1 = 3.
     */
    @Override
    public void selected(ImageFloder floder) {
        System.gc();
        imageFloderNow = floder;
        // 加载除拍照之外的照片
        if (!mImgs.isEmpty()) {
            mImgs.clear();
        }
        File[] imageListFile = new File(floder.getDir()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".jpg")
                        || pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".png")
                        || pathname.getName().toLowerCase(Locale.getDefault()).endsWith(".jpeg");

            }
        });

        // 文件按修改时间排序
        List<FileInfo> mFileInfoList = new ArrayList<>();
        if (imageListFile != null) {
            for (int i = 0; i < imageListFile.length; i++) {
                File file = imageListFile[i];
                FileInfo info = new FileInfo();
                info.setName(file.getName());
                info.setPath(file.getPath());
                info.setLastModified(file.lastModified());
                mFileInfoList.add(info);
            }
        }

        Collections.sort(mFileInfoList, new FileComparator());
        for (FileInfo info : mFileInfoList) {
            mImgs.add(info.getFileName());
        }
        Collections.reverse(mImgs);

        mImgs.add(0, "isCamera");
        // A new adapter is created on every call, pointed at the folder's directory.
        mAdapter = new MyAdapter(this, mImgs, R.layout.circle_image_selector_grid_item, floder.getDir());
        mGirdView.setAdapter(mAdapter);

        mGirdView.setOnItemClickListener(itemClickListener);

        if (isFirstMaxDir) {
            isFirstMaxDir = false;
            mImageCount.setText(getString(R.string.total_photo_count) + totalCount + getString(R.string.a_photo));
        } else {
            mChooseDir.setText(floder.getName());
            mImageCount.setText(mImgs.size() - 1 + getString(R.string.a_photo));
        }
        // Closes the folder popup when a folder was chosen from it; on the first call the popup
        // does not exist yet.
        if (mListImageDirPopupWindow != null) {
            mListImageDirPopupWindow.dismiss();
        }
    }

    /**
     * @describe 图片选择点击监听事件
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Relies on the adapter tagging each cell's image view: "isCamera" for the first cell,
         * otherwise the string used as the key in the shared selection.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageView mImageView = (ImageView) view.findViewById(R.id.id_item_image);
            ImageView mSelect = (ImageView) view.findViewById(R.id.id_item_select);

            if (mImageView.getTag().toString().equals("isCamera")) {
                Log.d("debug.out", "isCamera");
                // The camera opens only while another image still fits; the photo is written to
                // CAPTURE_<yyyyMMdd_HHmmss>.jpg in the sandbox camera directory and returns under
                // the high-quality request code, so it is added at full size.
                if (MyAdapter.mSelectedImage.size() < MAX_IMAGE_COUNT - webImageNum) {
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    fileUri = Uri.fromFile(new File(LocalCacheUtil.getCameraImgDir(ImageSelectorActivity.this)
                            + File.separator + "CAPTURE_" + timeStamp + ".jpg"));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, SYSTEM_CAMERA_HIGH_QUALITY);
                } else {
                    // The limit message gets MAX_IMAGE_COUNT substituted for the "#" in the string
                    // resource.
                    Toast.makeText(mContext,
                            getString(R.string.select_photo_max).replace("#", MAX_IMAGE_COUNT+""),
                                    Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                // Below the limit a tap toggles the image. At the limit only deselecting is
                // allowed, e.g. with a limit of 6: at 5 a new tap adds (6); at 6 tapping a
                // selected image removes it and tapping another shows the limit message.
                if (MyAdapter.mSelectedImage.size() < MAX_IMAGE_COUNT - webImageNum) {
                    // 已经选择过该图片
                    if (MyAdapter.mSelectedImage.contains(mImageView.getTag().toString())) {
                        MyAdapter.mSelectedImage.remove(mImageView.getTag().toString());
                        mSelect.setImageResource(R.drawable.picture_unselected);
                        mImageView.setColorFilter(null);
                    } else { // 未选择该图片
                        MyAdapter.mSelectedImage.add(mImageView.getTag().toString());
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                } else if (MyAdapter.mSelectedImage.size() == MAX_IMAGE_COUNT - webImageNum
                        && MyAdapter.mSelectedImage.contains(mImageView.getTag().toString())) {
                    // 已经选择过该图片
                    MyAdapter.mSelectedImage.remove(mImageView.getTag().toString());
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                } else {
                    Toast.makeText(mContext,
                            getString(R.string.select_photo_max).replace("#", MAX_IMAGE_COUNT+""),
                            Toast.LENGTH_SHORT).show();
                }
                // Refreshes the send button counter after every non-camera tap, including the
                // refused ones.
                CheckImageNum();
            }
        }
    }

    /**
     * @describe 用于排序文件
     */
    public class FileComparator implements Comparator<FileInfo> {
        @Override
        public int compare(FileInfo file1, FileInfo file2) {
            return Long.valueOf(file1.getLastModified()).compareTo(Long.valueOf(file2.getLastModified()));
        }
    }

    /**
     * 检查返回按钮
     */
    private void CheckToActivity() {
        // Stores the checkbox state for the caller before leaving; every toActivityCode case ends
        // in finish().
        MyAdapter.isCompress = !checkImage.isChecked();
        switch (toActivityCode) {
        case 0:
            finish();
            break;
        case 1:
            finish();
            break;
        default:
            finish();
            break;
        }
    }

    /**
     * 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key. With rollback the selection is reset to the onCreate snapshot;
        // otherwise it is emptied. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackBtnRollback == 1) {
                if (!MyAdapter.mSelectedImage.isEmpty()) {
                    MyAdapter.mSelectedImage.clear();
                }
                MyAdapter.mSelectedImage.addAll(mSelectedImageBak);
                finish();
                CheckToActivity();
            } else {
                MyAdapter.mSelectedImage.clear();
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 返回按钮点击事件
     */
    public void onBackClick(View view) {
        // Same back handling as onKeyDown for the on-screen back control.
        if (isBackBtnRollback == 1) {
            if (!MyAdapter.mSelectedImage.isEmpty()) {
                MyAdapter.mSelectedImage.clear();
            }
            MyAdapter.mSelectedImage.addAll(mSelectedImageBak);
            finish();
            CheckToActivity();
        } else {
            MyAdapter.mSelectedImage.clear();
            finish();
        }
    }

    /**
     * 发送按钮点击事件
     */
    public void toSendEdit(View view) {
        // Requires at least one local image; web images counted by webImageNum do not satisfy this
        // check.
        if (MyAdapter.mSelectedImage.size() == 0) {
            Toast.makeText(mContext,
                    getString(R.string.please_select_a_photo), // 请选择一张照片
                    Toast.LENGTH_SHORT).show();
        } else {
            CheckToActivity();
        }
    }

    /**
     * 判断发送按钮是否可点击
     */
    private void CheckImageNum() {
        // btnTextType 0 uses the send label and -1 the other label; any other value leaves the
        // button untouched. The counter adds web images, e.g. 2 local + 3 web with limit 9 shows
        // "(5/9)"; with no web images the highlighted style appears once one image is picked.
        switch (btnTextType) {
        case 0:
            if (MyAdapter.mSelectedImage.size() > 0 - webImageNum) {
                sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
                sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                sendButton.setText(" " + getResources().getString(R.string.circle_image_selector_send_btn_text) + "("
                        + (MyAdapter.mSelectedImage.size() + webImageNum) + "/" + MAX_IMAGE_COUNT + ") ");
            } else {
                sendButton.setText(getResources().getString(R.string.circle_image_selector_send_btn_text));
                sendButton.setBackgroundResource(R.drawable.border_grey);
                sendButton.setTextColor(Color.parseColor("#FFFFFF"));
            }
            break;

        case -1:
            if (MyAdapter.mSelectedImage.size() > 0 - webImageNum) {
                sendButton.setBackgroundResource(R.drawable.btn_blue_selector);
                sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                sendButton.setText(" " + getResources().getString(R.string.circle_image_selector_btn_text) + "("
                        + (MyAdapter.mSelectedImage.size() + webImageNum) + "/" + MAX_IMAGE_COUNT + ") ");
            } else {
                sendButton.setText(getResources().getString(R.string.circle_image_selector_btn_text));
                sendButton.setBackgroundResource(R.drawable.border_grey);
                sendButton.setTextColor(Color.parseColor("#FFFFFF"));
            }
            break;
        }
    }

    /************************* 高低质量 *******************/
    private PopupWindow pop;

    /**
     * 初始化PopuWindow
     */
    private void initPopuWindow(View v) {
        // Dims the window to 0.4 and shows the popup centred on the parent of the clicked view;
        // the dismiss listener restores alpha 1.
        LayoutInflater inflater = LayoutInflater.from(this);
        if (pop == null) {
            // 获取popView的布局
            View popContentView = inflater.inflate(R.layout.circle_camera_quality_pop, null);
            // 创建一个窗口
            pop = new PopupWindow(popContentView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, false);
        }
        // 响应键盘事件popWindow消失
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(dw);
        // 设置一个透明度
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);
        // 窗口的外部点击事件
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
        pop.update();
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * Target file of the last camera launch, set before startActivityForResult and read back in
     * onActivityResult() and resizeImageFile().
     */
    private static Uri fileUri;
    private final int SYSTEM_CAMERA_HIGH_QUALITY = 1;
    private final int SYSTEM_CAMERA_NORMAL_QUALITY = 2;

    /**
     * 使用系统高质量照相机
     */
    public void toHighQuality(View v) {
        // Launches the camera with the high-quality request code, so the captured file is added to
        // the selection unchanged.
        Log.d("debug.out", "原始质量");
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        fileUri = Uri.fromFile(new File(
                LocalCacheUtil.getCameraImgDir(this) + File.separator + "CAPTURE_" + timeStamp + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, SYSTEM_CAMERA_HIGH_QUALITY);
        pop.dismiss();
    }

    /**
     * 使用系统标准照相机
     */
    public void toNormalQuality(View v) {
        // Launches the camera with the normal-quality request code, so the result is shrunk by
        // resizeImageFile() before being selected.
        Log.d("debug.out", "标准质量");
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        fileUri = Uri.fromFile(new File(
                LocalCacheUtil.getCameraImgDir(this) + File.separator + "CAPTURE_" + timeStamp + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, SYSTEM_CAMERA_NORMAL_QUALITY);
        pop.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYSTEM_CAMERA_HIGH_QUALITY && resultCode == RESULT_OK) {
            for (ImageFloder floder : mImageFloders) {
                if (floder != null && floder.getDir() != null) {
                    if (floder.getDir().equals(MyAdapter.mDirPath)) {
                        imageFloderNow = floder;
                    }
                }
            }
            sandboxImageFolder.setCount(sandboxImageFolder.getCount() + 1);
            selected(sandboxImageFolder);
            MyAdapter.mSelectedImage.add(fileUri.getPath());
            mAdapter.notifyDataSetChanged();
            CheckImageNum();
        }
        if (requestCode == SYSTEM_CAMERA_NORMAL_QUALITY && resultCode == RESULT_OK) {
            // 照片处理
            String smallImagePath = resizeImageFile(fileUri.getPath(), 1920, 1920);

            for (ImageFloder floder : mImageFloders) {
                if (floder != null && floder.getDir() != null) {
                    if (floder.getDir().equals(MyAdapter.mDirPath)) {
                        imageFloderNow = floder;
                    }
                }
            }
            sandboxImageFolder.setCount(sandboxImageFolder.getCount() + 1);
            selected(sandboxImageFolder);
            MyAdapter.mSelectedImage.add(smallImagePath);
            mAdapter.notifyDataSetChanged();
            CheckImageNum();
        }
    }

    /**
     * 压缩后保存到新路径
     */
    private String resizeImageFile(String srcPath, int newWidth, int newHeight) {
        File srcFile = new File(srcPath);
        // 设置图片缩放选项
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcFile.getPath(), options); // 此时返回bm为空
        // 获取原图宽高
        int origWidth = options.outWidth;
        int origHeight = options.outHeight;
        // 计算缩放比
        int sampleSize = (int) Math.max(origWidth / newWidth, origHeight / newHeight);
        Log.d("debug.out", "缩放到宽度：" + newWidth + "原始宽度" + origWidth + "缩放到的高度：" + newHeight + "原始高度" + origHeight);
        Log.d("debug.out", "缩放比例" + sampleSize);
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;// 同时设置才会有效
        options.inJustDecodeBounds = false;
        Bitmap largeBitmap = BitmapFactory.decodeFile(srcFile.getPath(), options);
        // 再调用缩放函数，将图片缩放到指定尺寸
        Bitmap smallBitmap = resizeImage(largeBitmap, newWidth, newHeight);

        File mCurrentPhotoFile = new File(fileUri.getPath().replace(".jpg", "_mini.jpg"));
        try {
            mCurrentPhotoFile.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mCurrentPhotoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the output file cannot be opened, the original path is returned and the original file
        // is kept.
        if (fos == null) {
            largeBitmap.recycle();
            smallBitmap.recycle();
            return srcPath;
        }
        smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        largeBitmap.recycle();
        smallBitmap.recycle();
        try {
            if (new File(fileUri.getPath()).exists()) {
                new File(fileUri.getPath()).delete();
            }
        } catch (Exception e) {
            Log.d("debug.out", e.toString());
        }

        // Returns the _mini.jpg path derived from fileUri, which is the file written above.
        return fileUri.getPath().replace(".jpg", "_mini.jpg");
    }

    /**
     * 缩放图片到指定尺寸
     */
    public Bitmap resizeImage(Bitmap origBitmap, int newWidth, int newHeight) {
        float scaleWidth = 0;
        float scaleHeight = 0;
        float scale = 0;
        Matrix matrix = new Matrix();
        int width = origBitmap.getWidth();
        int height = origBitmap.getHeight();
        if (width >= height) {
            scaleWidth = (float) newWidth / width;
            scale = scaleWidth;
            matrix.postScale(scale, scale);// 按比例缩放
        } else {
            scaleHeight = (float) newHeight / height;
            scale = scaleHeight;
            matrix.postScale(scale, scale);// 按比例缩放
        }
        return Bitmap.createBitmap(origBitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The saved "wordSize" setting (default 1) indexes both size arrays; an index past either
     * array leaves that view's size unchanged. TextView.setTextSize(float) reads the values as sp.
     */
    private void setTextSize() {
        int id;
        int[] sizes = this.getResources().getIntArray(R.array.text_size_large_content);
        int[] sizesLabel = this.getResources().getIntArray(R.array.text_size_circle_large_label);
        id = SettingsState.getIntValueByKeyDefault(this, "wordSize", 1);
        if (sizes != null && sizes.length > id) {
            mChooseDir.setTextSize(sizes[id]);
        }
        if (sizesLabel != null && sizesLabel.length > id) {
            mImageCount.setTextSize(sizesLabel[id]);
        }
    }

}
