/*
 * Runs a one-shot version check and decides whether the app goes on at once or waits on the user.
 * checkUpdate sends a GET with the app's headers, and onProcess parses the body with Gson.
 * onSuccess then compares the server's version code with the installed one. A newer version opens
 * the dialog. Every other outcome calls goOn, which runs the listener only if
 * setShouldCheckFirstRunInter was called before the response arrives. Those outcomes are a failed
 * request, a status other than 200, a non-zero code and missing data.
 */
package com.pelmeria.newsroom.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.common.dto.VersionInfoDto;
import com.pelmeria.newsroom.common.entity.VersionInfoEntity;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.dialog.CheckUpdateDialog;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientFactory;
import com.google.gson.Gson;

/**
 * Start-up update check: asks the server for the newest version and, when it is newer than the
 * installed one, offers it in a CheckUpdateDialog (a forced update offers only update or exit).
 * Whenever the app may go on, shouldCheckFirstRun is called back.
 */
public class CheckUpdateUtils {

    public interface ShouldCheckFirstRunInter {
        void shouldCheckFirstRun();
    }

    private final Activity activity;
    private ShouldCheckFirstRunInter shouldCheckFirstRunInter;

    public CheckUpdateUtils(Activity activity) {
        this.activity = activity;
    }

    public void setShouldCheckFirstRunInter(ShouldCheckFirstRunInter shouldCheckFirstRunInter) {
        this.shouldCheckFirstRunInter = shouldCheckFirstRunInter;
    }

    public void checkUpdate() {
        String url = UrlUtil.getTopUrl(activity) + activity.getString(R.string.REQ_GET_APP_VERSION);
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<VersionInfoDto>() {
            @Override
            public VersionInfoDto onProcess(String response) {
                return new Gson().fromJson(response, VersionInfoDto.class);
            }

            @Override
            public void onSuccess(int resultCode, VersionInfoDto res) {
                // A non-zero code counts as no version, the same as a null body. For example, code
                // 1 with data present still ends in goOn.
                VersionInfoEntity version = res == null || res.getCode() != 0 ? null : res.getData();
                if (resultCode == 200 && version != null
                        && version.getVersionCode() > CCPApplication.getInstance().getVersionCode()) {
                    showUpdateDialog(version);
                } else {
                    goOn();
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                goOn();
            }
        }).get(url, CCPApplication.getInstance().getHttpHeader());
    }

    private void showUpdateDialog(final VersionInfoEntity version) {
        CheckUpdateDialog dialog = new CheckUpdateDialog(activity);
        // Only the dialog's buttons close it.
        dialog.setCancelable(false);
        dialog.setCheckUpdateInterface(new CheckUpdateDialog.CheckUpdateInterface() {
            @Override
            public void onCancleButtonClick(Dialog dialog) {
                dialog.dismiss();
                goOn();
            }

            @Override
            public void onConfirmButtonClick(Dialog dialog) {
                // With a forced update the dialog stays up and goOn is never called, so the app
                // does not continue past this point. Each confirm tap opens the download URL
                // again.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                if (!version.isForceUpdate()) {
                    dialog.dismiss();
                    goOn();
                }
            }
        });
        // The setters need the views that show() creates.
        dialog.show();
        dialog.setThisVersion(version.getVersionName());
        dialog.setVersionStr(version.getContent());
        // Only the cancel label depends on the forced flag. The cancel handler is the same either
        // way: it dismisses the dialog and calls goOn.
        dialog.setCancleStr(version.isForceUpdate() ? "退出" : "取消");
    }

    private void goOn() {
        if (shouldCheckFirstRunInter != null) {
            shouldCheckFirstRunInter.shouldCheckFirstRun();
        }
    }
}
