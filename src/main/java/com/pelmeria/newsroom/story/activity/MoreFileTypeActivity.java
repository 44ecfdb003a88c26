/*
 * Shows a category list chosen by the "id" extra and returns the tapped label and its code. The id
 * picks the title in initView. Ids "4", "5" and "6" fill a built-in list, and ids "1", "3" and
 * "901" load pairs from the server, which setData parses. data and dataCode are kept in step so
 * that one index gives both a label and its code. onItemClick reads that index and returns
 * RESULT_OK with keys that depend on the id.
 */
package com.pelmeria.newsroom.story.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.setting.entity.User;
import com.pelmeria.newsroom.story.adapter.MoreFileTypeAdapter;
import com.pelmeria.newsroom.utils.XutilsHttp;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.HttpException;

public class MoreFileTypeActivity extends Activity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private String id;
    /**
     * Labels, parallel to dataCode: the entry at index i belongs with dataCode at index i.
     */
    private List<String> data = new ArrayList<>();
    private List<String> dataCode = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_file_type_activity);
        StatusBarUtil.setStatusBarColorBlue(this);
        // id must be read before initView, which switches on it; a missing extra makes that switch
        // throw NullPointerException.
        id = getIntent().getStringExtra("id");
        initView();

        if ("4".equals(id)) {
            data.add("政经中国");
            data.add("全球脉动");
            data.add("社会万象");
            data.add("科技文体");
            data.add("港澳台湾");
            data.add("华侨华人");
            data.add("民族宗教");
            data.add("监控素材");

            // Produces codes "1" to "8" for the eight labels, so index 0 maps to "1".
            for (int i = 1; i < 9; i++) {
                dataCode.add(i + "");
            }

            MoreFileTypeAdapter fileTypeAdapter = new MoreFileTypeAdapter(MoreFileTypeActivity.this, data);
            listView.setAdapter(fileTypeAdapter);
        } else if ("5".equals(id)) {
            data.add("消息");
            data.add("综合");
            data.add("专题");

            // Produces codes "1" to "3" for the three labels.
            for (int i = 1; i < 4; i++) {
                dataCode.add(i + "");
            }

            MoreFileTypeAdapter fileTypeAdapter = new MoreFileTypeAdapter(MoreFileTypeActivity.this, data);
            listView.setAdapter(fileTypeAdapter);
        } else if ("6".equals(id)) {
            data.add("涉台");
            data.add("涉藏");
            data.add("涉侨");
            data.add("涉港");
            data.add("涉疆");
            data.add("涉外");
            data.add("无");

            // The seven labels get codes "1" to "6", and the last one gets "0" instead of "7".
            for (int i = 1; i < 8; i++) {
                if (i == 7) {
                    dataCode.add("0");
                } else {
                    dataCode.add(i + "");
                }
            }

            MoreFileTypeAdapter fileTypeAdapter = new MoreFileTypeAdapter(MoreFileTypeActivity.this, data);
            listView.setAdapter(fileTypeAdapter);
        } else if ("1".equals(id) || "3".equals(id) || "901".equals(id)) {
            // Any other id sets no adapter and leaves the list empty.
            initData();
        }
    }

    public void initView() {
        listView = (ListView) findViewById(R.id.more_file_type_lv);
        ImageView back = (ImageView) findViewById(R.id.file_head_back);

        TextView bar = (TextView) findViewById(R.id.file_head_kind);
        // 从intent中获取id，用以选择标题
        switch (id) {
            case "1":
                bar.setText("文字题材");
                break;
            case "3":
                bar.setText("图片题材");
                break;
            case "4":
                bar.setText("视频题材");
                break;
            case "5":
                bar.setText("视频体裁");
                break;
            case "6":
                bar.setText("视频类别");
                break;
            case "901":
                bar.setText("体裁");
                break;
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(this);
    }

    /**
     * Sends the stored username as a request parameter, along with the session headers, and
     * passes the raw response text to setData.
     */
    public void initData() {
        Map<String, String> params = new HashMap<String, String>();
        User user = DataStoreUtil.getUser(MoreFileTypeActivity.this);
        params.put("id", id);
        params.put("username", user.getUsername());

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("acceptType", "json");
        headers.put("deviceType", "2");
        headers.put("version", "v1");
        headers.put("access_token", DataStoreUtil.getAccessToken(MoreFileTypeActivity.this));
        headers.put("Content-Type", "application/json");
        headers.put("userId", DataStoreUtil.getUserId(MoreFileTypeActivity.this));
        headers.put("username", DataStoreUtil.getUsername(MoreFileTypeActivity.this));

        // The category endpoint is the configured top URL plus a string resource path.
        String url = UrlUtil.getTopUrl(MoreFileTypeActivity.this) + getString(R.string.UPLOAD_W_P_STORY_CATEGORY);
        XutilsHttp xutilsHttp = XutilsHttp.getInstance();
        xutilsHttp.get(url, params, headers, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                switch (id) {
                    case "1":
                        break;
                    case "3":
                        break;
                }
                // The raw response text is passed on whole; setData does all the parsing.
                setData(result);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onFail(Throwable ex) {
                // Every failure shows only a message: HTTP and socket errors share one, and
                // anything else gets another. The list is left empty.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    CommonUtil.showAppMsg(MoreFileTypeActivity.this, "网络异常！");
                } else if (ex instanceof SocketException) { // 网络问题
                    CommonUtil.showAppMsg(MoreFileTypeActivity.this, "网络异常！");
                } else {
                    CommonUtil.showAppMsg(MoreFileTypeActivity.this, "请求数据失败！");
                }
            }
        });
    }

    public void setData(String response) {
        // Expects one "code=label" pair per line, e.g. "3=News" gives code "3" and label "News".
        // These are appended after any built-in items. A line without "=" is skipped,
        // and "a=b=c" keeps only "b" as the label.
        String[] strings = response.split("\n");
        for (String str : strings) {
            String[] strings1 = str.split("=");
            if (strings1.length < 2) {
                continue;
            }
            dataCode.add(strings1[0]);
            data.add(strings1[1]);
        }

        // A new adapter replaces the list view's adapter on each call, so it shows every pair in
        // data.
        MoreFileTypeAdapter fileTypeAdapter = new MoreFileTypeAdapter(MoreFileTypeActivity.this, data);
        listView.setAdapter(fileTypeAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();

        // Ids "1" and "3" return under the "ticai" keys, and "4", "5", "6" and "901" under the
        // "ticai1" keys. Any other id returns RESULT_OK with no extras.
        switch (this.id) {
            case "1":
            case "3":
                // position indexes data and dataCode directly, so the returned label and code
                // always come from the same pair.
                intent.putExtra("ticai", data.get(position));
                intent.putExtra("ticai_code", dataCode.get(position));

                break;
            case "4":
            case "5":
            case "6":
            case "901":
                intent.putExtra("ticai1", data.get(position));
                intent.putExtra("ticai1_code", dataCode.get(position));
                break;
        }

        setResult(RESULT_OK, intent);
        finish();
    }
}
