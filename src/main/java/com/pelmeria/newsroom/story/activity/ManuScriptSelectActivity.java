/*
 * Lets the user pick one entry from a list passed in the "data" extra and returns the choice to
 * the caller. ManuScriptSelectAdapter reports each tap through ClickInterface, and the callback
 * replaces both the chosen entity and the list. Confirm returns both with RESULT_OK, and back
 * closes without a result.
 */
package com.pelmeria.newsroom.story.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.story.adapter.ClickInterface;
import com.pelmeria.newsroom.story.adapter.ManuScriptSelectAdapter;
import com.pelmeria.newsroom.story.entity.ManuScriptEntity;

import java.io.Serializable;
import java.util.List;

public class ManuScriptSelectActivity extends Activity implements View.OnClickListener {

    private TextView titleName;
    private ImageView back;

    private ListView listView;
    private Button confirm;
    private List<ManuScriptEntity> dataList;
    private ManuScriptSelectAdapter manuScriptSelectAdapter;

    private ManuScriptEntity manuScriptEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manu_script_select);
        StatusBarUtil.setStatusBarColorBlue(this);
        findView();


        // The "data" extra is required: if it is absent the cast yields null and size() below
        // throws.
        dataList = (List<ManuScriptEntity>) getIntent().getSerializableExtra("data");
        // If several entries are marked as selected, the last one wins. If none is,
        // manuScriptEntity stays null until a row is tapped.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelect()) {
                manuScriptEntity = dataList.get(i);
            }
        }

        String title = getIntent().getStringExtra("title");
        titleName.setText(title);

        manuScriptSelectAdapter = new ManuScriptSelectAdapter(this, dataList, new ClickInterface() {
            @Override
            public void onClickItem(ManuScriptEntity entity, List<ManuScriptEntity> list) {
                // Both the entity and the list come from the adapter, so confirm returns the
                // adapter's current selection state.
                manuScriptEntity = entity;
                dataList = list;
            }
        });
        listView.setAdapter(manuScriptSelectAdapter);


    }

    private void findView() {
        titleName = findViewById(R.id.titleName);
        back = findViewById(R.id.backIv);
        listView = findViewById(R.id.listView);
        confirm = findViewById(R.id.confirm);


        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.backIv) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
        } else if (i == R.id.confirm) {
            Intent intent = new Intent();
            // The chosen entity is stored under the key "ManuScriptEntity", and the whole list
            // goes under "data".
            intent.putExtra(ManuScriptEntity.class.getSimpleName(), manuScriptEntity);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) dataList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
