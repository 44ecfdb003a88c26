/*
 * Tracks the upload of a batch of files: counts of successes and failures, a per-file progress
 * list, a commit status code and a cancel flag.
 */
package com.pelmeria.newsroom.story.entity;

import java.util.List;

public class FileListUploadRecord {
    private int successNum;
    private int failedNum;
    /**
     * Null until setOneFileProgress is called.
     */
    private List<OneFileUploadRecord> oneFileProgress;
    /**
     * Starts at 2, the value that NetFile's isCommit comment lists as never submitted; isCommit()
     * returns this int, not a boolean.
     */
    private int isCommit=2;
    private boolean isCancle=false;

    public boolean isCancle() {
        return isCancle;
    }

    public void setCancle(boolean cancle) {
        isCancle = cancle;
    }

    public int isCommit() {
        return isCommit;
    }

    public void setCommit(int commit) {
        isCommit = commit;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public List<OneFileUploadRecord> getOneFileProgress() {
        return oneFileProgress;
    }

    public void setOneFileProgress(List<OneFileUploadRecord> oneFileProgress) {
        this.oneFileProgress = oneFileProgress;
    }
}
