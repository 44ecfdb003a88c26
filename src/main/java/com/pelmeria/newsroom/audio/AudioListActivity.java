/*
 * Lists the recordings stored in the local database and opens the recording screen from the audio
 * button. A row tap opens the playback screen, and the delete label removes a row after the user
 * confirms. Pull to refresh, delete and return from a child screen all rebuild the list through
 * getAudioListFromDB, which reads every row and attaches a new adapter.
 */
package com.pelmeria.newsroom.audio;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.audio.db.AudioDBManager;
import com.pelmeria.newsroom.audio.db.entity.AudioEntity;
import com.pelmeria.newsroom.base.BaseActivity;
import com.pelmeria.newsroom.base.utils.StatusBarColor;

import java.util.List;

@StatusBarColor(colorType = 2)
public class AudioListActivity extends BaseActivity {

    @BindView(com.cns.cloudediting.R.id.ll_back)
    LinearLayout llBack;
    @BindView(com.cns.cloudediting.R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.cns.cloudediting.R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_audio)
    ImageView ivAudio;

    @OnClick({R.id.iv_audio, com.cns.cloudediting.R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.cns.cloudediting.R.id.ll_back:
                finish();
                break;
            case R.id.iv_audio:
                startActivityForResult(new Intent(this, AudioActivity.class), 0);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_list;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("录音");
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The indicator is cleared at once because the reload below is a direct read that
            // returns its list, so there is no later point at which to clear it.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                getAudioListFromDB();
            }
        });
        getAudioListFromDB();
    }

    /**
     * Builds a new adapter and layout manager on each call instead of updating the old ones, so
     * the rows shown always match the database as read at that moment.
     */
    private void getAudioListFromDB() {
        List<AudioEntity> list = AudioDBManager.getInstance().getAllDataList();
        AudioItemAdapter adapter = new AudioItemAdapter(list);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnChildClickListener(new AudioItemAdapter.OnChildClickListener() {
            @Override
            public void onDel(AudioEntity item) {
                new AlertDialog.Builder(AudioListActivity.this)
                        .setMessage("文件删除后无法恢复！")
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            // The row is removed from the database before the reload, so the
                            // rebuilt list no longer contains it.
                            AudioDBManager.getInstance().deleteItemByName(item.getName());
                            getAudioListFromDB();
                        })
                        .setNegativeButton("取消", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        }).show();
            }

            @Override
            public void onItemClick(AudioEntity item) {
                Intent intent = new Intent(AudioListActivity.this, AudioPlayActivity.class);
                // The entity is passed as a Serializable, and AudioPlayActivity reads it back
                // under the same "entity" key.
                intent.putExtra("entity", item);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 equals Activity.RESULT_CANCELED. The list therefore reloads both when the
        // playback screen sets 0 on exit and when a child screen closes without setting any
        // result.
        if (resultCode == 0)
            getAudioListFromDB();
    }
}
