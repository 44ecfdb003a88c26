// Stand-in for the Album 1.x image picker API (Album.album(activity)...start(), Album.parseResult), which the
// served album 2.1.3 no longer has: it hands the choice to the system's image picker and reads back the paths.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Album {

    public static Builder album(Activity activity) {
        return new Builder(activity);
    }

    /** The chosen images' file paths, from the picker's single Uri or its clip list. */
    public static List<String> parseResult(Intent data) {
        List<String> paths = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                paths.add(clip.getItemAt(i).getUri().getPath());
            }
        } else if (data != null && data.getData() != null) {
            paths.add(data.getData().getPath());
        }
        return paths;
    }

    public static class Builder {
        private final Activity activity;
        private int requestCode;
        private int selectCount = 1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder toolBarColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder navigationBarColor(int color) {
            return this;
        }

        public Builder selectCount(int selectCount) {
            this.selectCount = selectCount;
            return this;
        }

        public Builder columnCount(int columnCount) {
            return this;
        }

        public Builder camera(boolean camera) {
            return this;
        }

        public Builder checkedList(List<String> checked) {
            return this;
        }

        public void start() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectCount > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
