/*
 * Shows each saved recording as a list row with its name and its duration as minutes:seconds. Taps
 * on the row and on its delete label go to one listener that is set from outside. The views are
 * looked up again on every bind, so the fields below always refer to the row being filled.
 */
package com.pelmeria.newsroom.audio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.audio.db.entity.AudioEntity;

import java.util.List;

public class AudioItemAdapter extends BaseQuickAdapter<AudioEntity, BaseViewHolder> {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_audio_name)
    TextView tvAudioName;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    public AudioItemAdapter(List<AudioEntity> data) {
        super(R.layout.item_audio, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AudioEntity item) {
        // ButterKnife.bind fills the five view fields from this row's views. The fields are shared
        // by all rows, so they only describe the current row until the next convert call.
        ButterKnife.bind(this, helper.itemView);
        tvAudioName.setText(item.getName());
        // Total time is in seconds, so 125 shows as "02:05". Minutes never roll over into hours,
        // so 3725 shows as "62:05".
        tvTotalTime.setText(String.format("%02d:%02d", item.getTotalTime() / 60, item.getTotalTime() % 60));
        tvDel.setOnClickListener(view -> {
            // With no listener set, taps do nothing.
            if (onChildClickListener != null)
                onChildClickListener.onDel(item);
        });
        rlRoot.setOnClickListener(v -> {
            if (onChildClickListener != null)
                onChildClickListener.onItemClick(item);
        });
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    /**
     * The field is read when a tap happens, not when the row is bound, so a listener set after the
     * adapter is attached still works.
     */
    private OnChildClickListener onChildClickListener;

    public interface OnChildClickListener {
        void onDel(AudioEntity item);

        void onItemClick(AudioEntity item);
    }
}
