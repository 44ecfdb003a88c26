/*
 * Uploads the video files of one NetFile to the server in 1048576-byte chunks and then submits the
 * item's text fields, reporting every stage through "uploadProgress" broadcasts. A bound client
 * calls Binder.startUpload, which builds one OneFileUploadRecord per video and stores them in
 * mUploadStatus under the NetFile id. It then asks uploadAllMode whether to send every chunk
 * ("first") or only the chunks the server lacks ("continue"). uploadOneFile sends one chunk per
 * pool task, and each response schedules the next chunk of that file, so one file's chunks go in
 * sequence while several files run in parallel. Each file's result adds to the success or failed
 * count, and checkIfNeedCommit calls commit once every file has succeeded.
 */
package com.pelmeria.newsroom.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.story.entity.ClassifyEntity;
import com.pelmeria.newsroom.story.entity.FileListUploadRecord;
import com.pelmeria.newsroom.story.entity.NetFile;
import com.pelmeria.newsroom.story.entity.OneFileUploadRecord;
import com.pelmeria.newsroom.story.entity.VideoFile;
import com.pelmeria.newsroom.story.entity.VideoInfo;
import com.pelmeria.newsroom.video.entity.RefreshVideoList;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Bound service: all work is reached through the Binder that onBind returns, and upload state
 * lives only in the in-memory map below.
 */
public class UploadService extends Service {

    private static final String TAG = "UploadService";

    /**
     * Most recent NetFile handed in by Binder.startUpload; startUpload reads it, and everything
     * after that receives the NetFile as a parameter.
     */
    private NetFile data;
    /**
     * Written for each video in the startUpload loop, so after the loop it holds the last video's
     * file name.
     */
    private String file_name;

    /**
     * Created on the first startUpload and reused afterwards; its five threads run chunk tasks for
     * up to five files at once.
     */
    private ExecutorService executorService = null;

    // 上传状态
    private Map<Integer, FileListUploadRecord> mUploadStatus = new HashMap<>();

    public UploadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new Binder is returned for every bind; it only forwards to this service's methods.
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting the service with an intent does not begin an upload; only Binder.startUpload
        // does.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Client handle for the service: one call starts an upload and another polls its commit state
     * by NetFile id.
     */
    public class Binder extends android.os.Binder {
        // 调用service方法，开启上传
        public void startUpload(NetFile data) {
            Log.i(TAG, "startUpload  -----------------");
            // startUpload reads this field once and hands the NetFile on, so each upload's
            // callbacks keep their own NetFile.
            UploadService.this.data = data;
            UploadService.this.startUpload();
        }

        // 获取是否正在上传
        public int isUploading(long id) {
            // Returns the commit flag of the record for this id, or 1 when there is no record.
            return UploadService.this.isUploading(id);
        }
    }


    //---------------------------- 网络请求 --------------------------------//

    public void startUpload() {
        // 上传前发送参数

        Map<String, String> map = new HashMap<>();
        // Request form for uploadAllMode: login name plus file_name_N and file_size_N pairs,
        // numbered from 1 in video-list order.
        map.put("login_name", DataStoreUtil.getUsername(this));

        // 视频列表
        List<VideoFile> videos = data.getVideoList();
        // With no videos, no record is stored for this id, so the "first" and "continue" branches
        // later find nothing to upload.
        if (videos != null && videos.size() > 0) {

            // 视频详细信息
            List<OneFileUploadRecord> oneFileProgress = new ArrayList<>();


            // Records are added in the same order as the video list; the "continue" branch matches
            // them by index.
            for (int i = 0; i < videos.size(); i++) {
                OneFileUploadRecord progress = new OneFileUploadRecord();
                file_name = new File(videos.get(i).getVideoUrl()).getName();
                // The size is sent as the text of a double, for example "12.5".
                double fileSize = FileSizeUtil.getFileOrFilesSize(videos.get(i).getVideoUrl(), 1);
                map.put("file_name_" + (i + 1), file_name);
                map.put("file_size_" + (i + 1), "" + fileSize);
                VideoInfo videoInfo = new VideoInfo();
                // Every VideoInfo carries the NetFile id, which goes out as the "id" extra of
                // progress broadcasts.
                videoInfo.setId(data.getId());
                videoInfo.setUrl(videos.get(i).getVideoUrl());
                // getAllMode later rounds this size up to get the number of chunks in a fresh
                // upload.
                videoInfo.setVideoSize(videos.get(i).getVideoSize());
                progress.setVideoInfo(videoInfo);
                oneFileProgress.add(progress);
            }

            FileListUploadRecord uploadRecord = new FileListUploadRecord();
            uploadRecord.setOneFileProgress(oneFileProgress);
            // Replaces any earlier record for the same id, so counts and flags start over on each
            // startUpload.
            mUploadStatus.put(data.getId(), uploadRecord);
        }

        // A file's chunks never run in parallel with each other, because the next chunk is queued
        // only from the previous chunk's callback.
        if (executorService == null)
            executorService = Executors.newFixedThreadPool(5);
        // Passes data explicitly so the request callbacks keep this NetFile even if the field
        // changes later.
        getAllMode(data, map);
    }


    /**
     * The long id is cast to int because mUploadStatus is keyed by the int NetFile id.
     */
    public int isUploading(long id) {
        // 记录以int类型的id为键
        if (mUploadStatus != null && mUploadStatus.size() > 0 && mUploadStatus.get((int) id) != null) {
            // The flag becomes 0 after a successful commit and 1 after any failure path in
            // checkIfNeedCommit or commit.
            return mUploadStatus.get((int) id).isCommit();
        }
        // Returned when no upload has been recorded for this id.
        return 1;//默认期望为1
    }

    /**
     * 得到上传模式
     * first：全新上传，
     * continue：断点续传
     */
    public void getAllMode(final NetFile data, Map<String, String> map) {
        // Mode query: the reply's "status" decides between a fresh upload, a resumed upload, or no
        // chunk upload.
        String url = Constant.VIDEO_BASE_URL + "uploadAllMode";
        Log.i(TAG, "getAllMode: url = " + url);

        // The file argument is null, so only the form fields built in startUpload are sent.
        XutilsHttp.getInstance().upLoadFile(url, map, null, CCPApplication.getInstance().getAuthHttpHeader(), new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.i(TAG, "getAllMode  result = " + result);
                try {
                    // A reply that is not JSON, or that lacks "status", goes to the JSONException
                    // handler and ends with a status 4 failure broadcast.
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    Log.w(TAG, "uploadAllMode:  ----------------------------------------------   status = " + status);

                    // Fresh upload: every chunk of every file is queued, starting from chunk 0.
                    if ("first".equals(status)) {
                        // 上传
                        FileListUploadRecord record = mUploadStatus.get(data.getId());
                        // The record is null when startUpload found no videos; in that case
                        // nothing is uploaded.
                        List<OneFileUploadRecord> oneFileProgress = record != null ? record.getOneFileProgress() : null;
                        if (oneFileProgress != null) {
                            for (int i = 0; i < oneFileProgress.size(); i++) {
                                OneFileUploadRecord videoProgress = oneFileProgress.get(i);
                                VideoInfo videoInfo = videoProgress.getVideoInfo();
                                // currentNum is the position in needUploadNum of the next chunk to
                                // send; it also counts chunks already handled.
                                videoProgress.setCurrentNum(0);
                                // 总块数
                                int totalSize = (int) videoInfo.getVideoSize();
                                // Rounds up to whole chunks: a size of 3.2 gives (int) 3, the
                                // fraction 0.2 is above zero, so totalSize becomes 4 and chunks 0
                                // to 3 are queued. A size of 3.0 stays at 3.
                                if (videoInfo.getVideoSize() % 1.0 > 0.0) {
                                    ++totalSize;
                                }
                                Log.e(TAG, " totalNum = " + totalSize);
                                // Chunk numbers 0 through totalSize - 1, in order.
                                List<Integer> needUploadNum = new ArrayList<>();
                                for (int j = 0; j < totalSize; j++) {
                                    needUploadNum.add(j);
                                }
                                // For a fresh upload, totalSize equals the length of
                                // needUploadNum.
                                videoProgress.setTotalSize(totalSize);
                                videoProgress.setNeedUploadNum(needUploadNum);
                                // 发送广播
                                Intent intent = new Intent("uploadProgress");
                                intent.putExtra("id", videoProgress.getVideoInfo().getId());
                                intent.putExtra("url", videoProgress.getVideoInfo().getUrl());
                                intent.putExtra("progress", 0);
                                intent.putExtra("totalSize", needUploadNum.size());
                                intent.putExtra("status", 0);
                                sendBroadcast(intent);

                                // Starts this file's chunk chain at position 0; the loop starts
                                // every file's chain before any of them finishes.
                                if (needUploadNum.size() > 0) {
                                    uploadOneFile(data, videoProgress, 0);
                                } else {
                                    // A file with zero chunks counts as a success without any
                                    // upload.
                                    mUploadStatus.get(data.getId()).setSuccessNum(mUploadStatus.get(data.getId()).getSuccessNum() + 1);
                                    checkIfNeedCommit(data);
                                }
                            }
                        }
                    } else if ("continue".equals(status)) {
                        // 断点续传
                        FileListUploadRecord record = mUploadStatus.get(data.getId());
                        // Same null guard as the fresh branch.
                        List<OneFileUploadRecord> oneFileProgress = record != null ? record.getOneFileProgress() : null;
                        if (oneFileProgress != null) {
                            for (int i = 0; i < oneFileProgress.size(); i++) {
                                OneFileUploadRecord videoProgress = oneFileProgress.get(i);

                                // The file name is taken from the video list at the same index i.
                                // This relies on the record list being built in the same order as
                                // the video list in startUpload. A file whose name is missing
                                // from the response gets no broadcast and is never counted as a
                                // success or a failure.
                                String fileName = new File(data.getVideoList().get(i).getVideoUrl()).getName();
                                // 找到上一次上传的0数量
                                if (jsonObject.has(fileName)) {
                                    // One entry per chunk of the file; an entry equal to 0 marks a
                                    // chunk the server still needs. For example, [1, 0, 1, 0]
                                    // gives needUploadNum [1, 3].
                                    JSONArray jsonArray = jsonObject.getJSONArray(fileName);
                                    // 获取需要上传的块号
                                    List<Integer> needUploadNum = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        // Each entry is cast to Integer, so the array must hold
                                        // integer values.
                                        Integer num = (Integer) jsonArray.get(j);
                                        if (num == 0) {
                                            needUploadNum.add(j);
                                        }
                                    }
                                    // When resuming, totalSize is the number of missing chunks
                                    // rather than the file's full chunk count, so progress runs
                                    // from 0 to that number.
                                    videoProgress.setCurrentNum(0);
                                    videoProgress.setNeedUploadNum(needUploadNum);
                                    videoProgress.setTotalSize(needUploadNum.size());

                                    // 发送广播--开始上传
                                    Intent intent = new Intent("uploadProgress");
                                    intent.putExtra("id", videoProgress.getVideoInfo().getId());
                                    intent.putExtra("url", videoProgress.getVideoInfo().getUrl());
                                    intent.putExtra("progress", 0);
                                    intent.putExtra("totalSize", needUploadNum.size());
                                    intent.putExtra("status", 0);
                                    // The resume start broadcast has the same form as the fresh
                                    // one, with totalSize set to the number of missing chunks.
                                    sendBroadcast(intent);

                                    // If the server holds every chunk, the file counts as a
                                    // success without any request.
                                    if (needUploadNum.size() > 0) {
                                        uploadOneFile(data, videoProgress, 0);
                                    } else {
                                        mUploadStatus.get(data.getId()).setSuccessNum(mUploadStatus.get(data.getId()).getSuccessNum() + 1);
                                        checkIfNeedCommit(data);
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other mode status sends a status 4 broadcast with isSuccess true,
                        // and no chunks are uploaded.
                        Intent intent = new Intent("uploadProgress");
                        intent.putExtra("isSuccess", true);
                        intent.putExtra("status", 4);
                        sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    // A malformed mode reply is reported as a status 4 failure.
                    e.printStackTrace();
                    Intent intent = new Intent("uploadProgress");
                    intent.putExtra("isSuccess", false);
                    intent.putExtra("status", 4);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFail(Throwable ex) {
                // If the mode request itself fails, the same status 4 failure broadcast is sent,
                // and no record counts change.
                Log.e(TAG, "getAllMode()  onFail!!!!!!!!!!!!!!!!!!!");
                Intent intent = new Intent("uploadProgress");
                intent.putExtra("isSuccess", false);
                intent.putExtra("status", 4);
                sendBroadcast(intent);
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Sends the chunk at position index of needUploadNum; index is a position in that list, not a
     * chunk number. A full read sends the pooled buffer, while a short read at end of file sends
     * an exact-size copy. Each reply advances currentNum and queues the next position, and the
     * file's result is counted either on a reply whose "hebing" is true or when the last chunk has
     * been handled.
     */
    private void uploadOneFile(final NetFile data, final OneFileUploadRecord videoProgress, final int index) {

        // Runs on the pool thread; the requests inside report back through their callbacks.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // 判断是否撤回
                if (mUploadStatus.get(data.getId()).isCancle())
                    return;

                // 读取特定数量字节的数据（每块1MB）
                RandomAccessFile accessFile = null;
                // Records whether the pooled buffer has already gone back, so the IOException
                // handler does not return it a second time.
                boolean bufReturned = false;
                ByteArrayPool byteArrayPool = ByteArrayPool.getInstance();

                // One chunk is 1048576 bytes (1 MiB). For a full chunk this buffer stays out of
                // the pool until the request's onFinished.
                final byte[] buffer = byteArrayPool.getBuf(1048576);

                String url = Constant.VIDEO_BASE_URL + "uploadFileShard";
                Log.i(TAG, "uploadFileShard: url = " + url);
                try {
                    // Opens the local file read-only, using the path stored as the VideoInfo url.
                    accessFile = new RandomAccessFile(videoProgress.getVideoInfo().getUrl(), "r");

                    // Byte offset of the chunk: chunk 3 starts at 3 * 1048576 = 3145728. The long
                    // literal keeps the product from overflowing at chunk 2048, where 2048 *
                    // 1048576 equals 2^31.
                    long position = videoProgress.getNeedUploadNum().get(index) * 1024L * 1024;
                    accessFile.seek(position);

                    // A read near the end of the file can return fewer than 1048576 bytes, or -1
                    // when the offset is at or past the end.
                    int buffSize = accessFile.read(buffer, 0, 1048576);
                    // Full chunk: the whole pooled buffer becomes the request body.
                    if (buffSize >= 1048576) {
                        // The file is closed before the asynchronous request; only the buffer has
                        // to stay alive until the request is done.
                        accessFile.close();

                        // 构建参数

                        Map<String, String> map_data = new HashMap<>();
                        // Chunk form: login name, the file's name, and a 1-based block number.
                        map_data.put("login_name", DataStoreUtil.getUsername(UploadService.this));
                        map_data.put("file_name", new File(videoProgress.getVideoInfo().getUrl()).getName());
                        Log.i(TAG, "run: ");

                        // 块号
                        int block_num = videoProgress.getNeedUploadNum().get(index) + 1;
                        // Block numbers sent to the server start at 1: chunk 0 goes out as "1".
                        map_data.put("block_num", block_num + "");
                        Log.w(TAG, "run: blockNum  = " + block_num);
                        // 发送请求
                        XutilsHttp.getInstance().UploadFile(url, map_data, CCPApplication.getInstance().getAuthHttpHeader(), buffer, new XutilsHttp.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                Log.e(TAG, "-------------- 成功 --------------" + (videoProgress.getCurrentNum() + 1));
                                // currentNum advances on any reply, before the body is checked, so
                                // a rejected chunk is still treated as handled.
                                videoProgress.setCurrentNum(videoProgress.getCurrentNum() + 1);
                                // The next chunk is queued before this reply is parsed, so the
                                // chain continues whatever the server answered.
                                if (videoProgress.getCurrentNum() < videoProgress.getTotalSize()) {
                                    uploadOneFile(data, videoProgress, videoProgress.getCurrentNum());
                                }

                                // Status 1 broadcast: progress is the number of chunks handled so
                                // far out of totalSize, for example 2 of 4.
                                Intent intent0 = new Intent("uploadProgress");
                                intent0.putExtra("id", videoProgress.getVideoInfo().getId());
                                intent0.putExtra("url", videoProgress.getVideoInfo().getUrl());
                                intent0.putExtra("progress", videoProgress.getCurrentNum());
                                intent0.putExtra("totalSize", videoProgress.getTotalSize());
                                intent0.putExtra("status", 1);
                                sendBroadcast(intent0);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    Log.e(TAG, "uploadFileShard " + result);
                                    String status = jsonObject.getString("status");
                                    // Status "1" means the chunk was accepted; a true "hebing"
                                    // then counts the whole file as a success.
                                    if (status.equals("1")) {
                                        // A missing "hebing" throws and is handled in the
                                        // JSONException branch below.
                                        boolean hebing = jsonObject.getBoolean("hebing");
                                        Log.e(TAG, " -------------------- 是否合并 =  " + hebing);

                                        // When "hebing" is false, the file is counted as failed
                                        // only once its last chunk has been handled.
                                        if (hebing) {
                                            // 如果可以合并 说明这个文件上传成功
                                            mUploadStatus.get(data.getId()).setSuccessNum(mUploadStatus.get(data.getId()).getSuccessNum() + 1);
                                            // 判断是否需要提交
                                            checkIfNeedCommit(data);
                                        } else {
                                            // 不可以合并
                                            // 最后一块---提示失败
                                            if (videoProgress.getCurrentNum() == videoProgress.getTotalSize()) {
                                                // 一个文件上传失败
                                                mUploadStatus.get(data.getId()).setFailedNum(mUploadStatus.get(data.getId()).getFailedNum() + 1);

                                                // 判断是否需要提交
                                                checkIfNeedCommit(data);
                                            }
                                        }
                                    } else {
                                        // 最后一块---提示失败
                                        if (videoProgress.getCurrentNum() == videoProgress.getTotalSize()) {

                                            // 一个文件上传失败
                                            mUploadStatus.get(data.getId()).setFailedNum(mUploadStatus.get(data.getId()).getFailedNum() + 1);

                                            // 判断是否需要提交
                                            checkIfNeedCommit(data);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed chunk reply counts as a failure only when it
                                    // belongs to the last chunk.
                                    e.printStackTrace();
                                    // 最后一块---提示失败
                                    if (videoProgress.getCurrentNum() == videoProgress.getTotalSize()) {
                                        mUploadStatus.get(data.getId()).setFailedNum(mUploadStatus.get(data.getId()).getFailedNum() + 1);
                                        checkIfNeedCommit(data);
                                    }
                                }
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {

                            }

                            @Override
                            public void onFail(Throwable ex) {
                                Log.e(TAG, "-------------- 失败 --------------" + videoProgress.getCurrentNum() + "1");
                                // A failed chunk advances currentNum and the next chunk is still
                                // scheduled. A failure is counted here only when that chunk was
                                // the last one, when currentNum equals totalSize.
                                videoProgress.setCurrentNum(videoProgress.getCurrentNum() + 1);
                                // Queues the next position while chunks remain, exactly as the
                                // success handler does.
                                if (videoProgress.getCurrentNum() < videoProgress.getTotalSize()) {
                                    uploadOneFile(data, videoProgress, videoProgress.getCurrentNum());
                                }
                                if (videoProgress.getCurrentNum() == videoProgress.getTotalSize()) {
                                    // 一个文件上传失败
                                    mUploadStatus.get(data.getId()).setFailedNum(mUploadStatus.get(data.getId()).getFailedNum() + 1);

                                    // 判断是否需要提交
                                    checkIfNeedCommit(data);
                                }
                            }

                            // The pooled buffer goes back only here, because it was handed to the
                            // request as its body.
                            @Override
                            public void onFinished() {
                                // 回收buf
                                ByteArrayPool.getInstance().returnBuf(buffer);
                            }
                        });

                    } else {
                        // Short chunk: the pooled buffer is returned at once, and an exact-size
                        // array is read instead.
                        ByteArrayPool.getInstance().returnBuf(buffer);
                        bufReturned = true;

                        // Sized to the bytes actually read, so a final chunk of 300000 bytes is
                        // sent as a 300000-byte body.
                        final byte[] partData = new byte[buffSize];
                        // Seeks back to the chunk start so the second read covers the same bytes
                        // as the first.
                        accessFile.seek(position);
                        int partSize = accessFile.read(partData, 0, buffSize);
                        accessFile.close();
                        // If this read returns -1, no request is sent and no count changes for
                        // this file.
                        if (partSize != -1) {
                            Map<String, String> map_data = new HashMap<>();
                            map_data.put("login_name", DataStoreUtil.getUsername(UploadService.this));
                            map_data.put("file_name", new File(videoProgress.getVideoInfo().getUrl()).getName());

                            // 块号
                            int block_num = videoProgress.getNeedUploadNum().get(index) + 1;
                            map_data.put("block_num", block_num + "");
                            Log.w(TAG, "run: blockNum  = " + block_num);
                            XutilsHttp.getInstance().UploadFile(url, map_data, CCPApplication.getInstance().getAuthHttpHeader(), partData, new XutilsHttp.XCallBack() {
                                @Override
                                public void onResponse(String result) {
                                    // Same order as the full-chunk handler: count the chunk, queue
                                    // the next one, broadcast, then read the result.
                                    videoProgress.setCurrentNum(videoProgress.getCurrentNum() + 1);
                                    Log.w(TAG, "onResponse: upload CurrentNum = " + videoProgress.getCurrentNum());
                                    if (videoProgress.getCurrentNum() < videoProgress.getTotalSize()) {
                                        uploadOneFile(data, videoProgress, videoProgress.getCurrentNum());
                                    }

                                    // Same status 1 broadcast as for a full chunk.
                                    Intent intent0 = new Intent("uploadProgress");
                                    intent0.putExtra("id", videoProgress.getVideoInfo().getId());
                                    intent0.putExtra("url", videoProgress.getVideoInfo().getUrl());
                                    intent0.putExtra("progress", videoProgress.getCurrentNum());
                                    intent0.putExtra("totalSize", videoProgress.getTotalSize());
                                    intent0.putExtra("status", 1);
                                    sendBroadcast(intent0);

                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String status = jsonObject.getString("status");
                                        // Same result rules as for a full chunk: "hebing" true
                                        // means success; otherwise the file fails only after its
                                        // last chunk.
                                        if (status.equals("1")) {
                                            boolean hebing = jsonObject.getBoolean("hebing");
                                            if (hebing) {
                                                // 如果可以合并 说明这个文件上传成功
                                                mUploadStatus.get(data.getId()).setSuccessNum(mUploadStatus.get(data.getId()).getSuccessNum() + 1);

                                                // 判断是否需要提交
                                                checkIfNeedCommit(data);
                                            } else {
                                                // 不可以合并
                                                // 最后一块---提示失败
                                                if (videoProgress.getCurrentNum() == videoProgress.getTotalSize()) {

                                                    // 一个文件上传失败
                                                    mUploadStatus.get(data.getId()).setFailedNum(mUploadStatus.get(data.getId()).getFailedNum() + 1);

                                                    // 判断是否需要提交
                                                    checkIfNeedCommit(data);
                                                }
                                            }
                                        } else {
                                            // 最后一块---提示失败
                                            if (videoProgress.getCurrentNum() == videoProgress.getTotalSize()) {

                                                // 一个文件上传失败
                                                mUploadStatus.get(data.getId()).setFailedNum(mUploadStatus.get(data.getId()).getFailedNum() + 1);

                                                // 判断是否需要提交
                                                checkIfNeedCommit(data);

                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A malformed reply here is likewise counted as a failure
                                        // only on the last chunk.
                                        Log.e(TAG, "JSONException e = " + e.getMessage());
                                        // 最后一块---提示失败
                                        if (videoProgress.getCurrentNum() == videoProgress.getTotalSize()) {
                                            mUploadStatus.get(data.getId()).setFailedNum(mUploadStatus.get(data.getId()).getFailedNum() + 1);
                                            checkIfNeedCommit(data);
                                        }
                                    }
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onFail(Throwable ex) {
                                    // This failure handler queues no further chunk; it counts a
                                    // failed file only when currentNum reaches totalSize.
                                    Log.e(TAG, "onFail " + videoProgress.getCurrentNum() + "1");
                                    videoProgress.setCurrentNum(videoProgress.getCurrentNum() + 1);
                                    if (videoProgress.getCurrentNum() == videoProgress.getTotalSize()) {
                                        // 一个文件上传失败
                                        mUploadStatus.get(data.getId()).setFailedNum(mUploadStatus.get(data.getId()).getFailedNum() + 1);

                                        // 判断是否需要提交
                                        checkIfNeedCommit(data);

                                    }
                                }

                                @Override
                                public void onFinished() {
                                    // 回收buf
                                    ByteArrayPool.getInstance().returnBuf(partData);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // An open, seek or read failure ends this file's chain at once and counts it
                    // as one failed file.
                    e.printStackTrace();
                    // Closes the file if it was opened, and ignores any error from close.
                    try {
                        if (accessFile != null)
                            accessFile.close();
                    } catch (IOException ignored) {
                    }
                    // The buffer goes back only if the short-chunk path has not already returned
                    // it.
                    if (!bufReturned)
                        byteArrayPool.returnBuf(buffer);
                    // 一个文件上传失败
                    mUploadStatus.get(data.getId()).setFailedNum(mUploadStatus.get(data.getId()).getFailedNum() + 1);
                    checkIfNeedCommit(data);
                }
            }
        });

    }

    /**
     * 是否需要提交
     */
    private void checkIfNeedCommit(NetFile data) {
        // Called after each file result; the counts logged here decide the next step.
        Log.e(TAG, " --------------------- 成功数量 = " + mUploadStatus.get(data.getId()).getSuccessNum());
        Log.e(TAG, " --------------------- 失败数量 = " + mUploadStatus.get(data.getId()).getFailedNum());
        // Commits only when every file has succeeded and none failed. For example, with 3 files, 3
        // successes and 0 failures, commit runs. Anything short of that waits for more results
        // unless a failure exists.
        if (mUploadStatus.get(data.getId()).getSuccessNum() == mUploadStatus.get(data.getId()).getOneFileProgress().size() && mUploadStatus.get(data.getId()).getFailedNum() == 0) {
            commit(data);
        } else if (mUploadStatus.get(data.getId()).getFailedNum() != 0) {
            // Any failure marks the record with commit flag 1 and broadcasts a status 2 failure.
            // This runs on every later failure as well, so each failure sends its own broadcast.
            mUploadStatus.get(data.getId()).setCommit(1);

            Intent intent = new Intent("uploadProgress");
            intent.putExtra("status", 2);
            intent.putExtra("isSuccess", false);
            sendBroadcast(intent);
        }
    }

    /**
     * Submits the item's text fields and the names of its uploaded files. On success it deletes
     * the locally saved NetFile, posts RefreshVideoList and sets commit flag 0. Every other
     * outcome sets flag 1 and broadcasts a status 2 failure.
     */
    public void commit(NetFile data) {
        try {
            Map<String, String> map_data = new HashMap<>();

            // The login name appears twice, as loginName and as createuser.
            map_data.put("loginName", DataStoreUtil.getUsername(this));
            map_data.put("title", data.getNetTitle());
            map_data.put("place", data.getNetPlace());
            map_data.put("department", data.getDepartment());
            map_data.put("remark", data.getRemark());
            map_data.put("content", data.getNetText());
            map_data.put("eventdate", data.getNetTime());
            map_data.put("theme", data.getTicaiCode());
            map_data.put("subject", data.getSubject_code());
            map_data.put("type", data.getType_code());
            map_data.put("manuscriptSource", data.getManuscriptSourceCode());
            map_data.put("keywords", data.getNetKeyword());
            // shorttitle is always sent empty.
            map_data.put("shorttitle", "");
            map_data.put("createuser", DataStoreUtil.getUsername(this));
            // The tcCode field holds the ClassifyEntity values as JSON array text.
            JsonArray array = new JsonArray();
            for (ClassifyEntity classifyEntity : data.getTcCode()) {
                array.add(classifyEntity.getValue());
            }
            map_data.put("tcCode", array.toString());
            // file_name_N uses the same 1-based numbering and names as the startUpload form, which
            // identifies the files whose chunks were sent.
            for (int i = 0; i < data.getVideoList().size(); i++) {
                map_data.put("file_name_" + (i + 1), new File(data.getVideoList().get(i).getVideoUrl()).getName());
            }

            String uploadUrl = Constant.VIDEO_BASE_URL + "uploadForMobileTest";
            Log.i(TAG, "commit: url = " + uploadUrl);

            // The file argument is null, so this request sends only form fields.
            XutilsHttp.getInstance().upLoadFile(uploadUrl, map_data, null, CCPApplication.getInstance().getAuthHttpHeader(), new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    Log.e(TAG, "uploadForMobileTest   result =  " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");

                        // A reply without "msg" throws and is treated as a failed commit, even
                        // when its status is "success".
                        String msg = jsonObject.getString("msg");

                        Log.e(TAG, " 最后提交结果 = " + status + ", msg = " + msg);

                        // Only the status "success" counts as a commit; any other value is handled
                        // as a rejection.
                        if ("success".equals(status)) {
                            Intent intent = new Intent("uploadProgress");
                            intent.putExtra("status", 2);
                            intent.putExtra("isSuccess", true);
                            sendBroadcast(intent);

                            // The local row is found by saveId, not by the id used as the
                            // mUploadStatus key.
                            DataSupport.deleteAll(NetFile.class, "id = ?", data.getSaveId() + "");

                            EventBus.getDefault().post(new RefreshVideoList());
                            mUploadStatus.get(data.getId()).setCommit(0);
                        } else {
                            Intent intent = new Intent("uploadProgress");
                            intent.putExtra("status", 2);
                            intent.putExtra("isSuccess", false);
                            sendBroadcast(intent);

                            // On rejection the saved NetFile is loaded by saveId and its isCommit
                            // is set to 1 in the database. Listeners are then told to refresh.
                            NetFile file = DataSupport.find(NetFile.class, data.getSaveId());
                            file.setIsCommit(1);
                            file.update(data.getSaveId());
                            EventBus.getDefault().post(new RefreshVideoList());
                            mUploadStatus.get(data.getId()).setCommit(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Intent intent = new Intent("uploadProgress");
                        intent.putExtra("status", 2);
                        intent.putExtra("isSuccess", false);
                        sendBroadcast(intent);

                        // A malformed commit reply leaves the database row unchanged and only
                        // updates the in-memory flag and the broadcast.
                        mUploadStatus.get(data.getId()).setCommit(1);
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onFail(Throwable ex) {
                    // When the commit request fails, the in-memory flag is set to 1 and a failure
                    // is broadcast; the database row is left unchanged.
                    mUploadStatus.get(data.getId()).setCommit(1);

                    Intent intent = new Intent("uploadProgress");
                    intent.putExtra("status", 2);
                    intent.putExtra("isSuccess", false);
                    sendBroadcast(intent);
                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // Any exception while building the form or starting the request ends with commit flag
            // 1 and a status 2 failure broadcast.
            e.getMessage();
            mUploadStatus.get(data.getId()).setCommit(1);

            Intent intent = new Intent("uploadProgress");
            intent.putExtra("status", 2);
            intent.putExtra("isSuccess", false);
            sendBroadcast(intent);
        }
    }


}
