/*
 * Shows one dynamics entry passed as a serializable ReptheNewsEntity under the intent key
 * "ReptheNews". The screen holds an operation label, the name, a trimmed creation time and a
 * summary sentence. onCreate reads the extra before initData, which requires it to be present.
 */
package com.pelmeria.newsroom.repthe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.repthe.entity.ReptheNewsEntity;

public class ReptheDynamicsDetailActivity extends Activity implements View.OnClickListener {

    private ImageButton backBtn;
    private ReptheNewsEntity reptheNews;
    private TextView status;
    private TextView title;
    private TextView time;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repthe_dynamics_detail);
        StatusBarUtil.setStatusBarColorBlue(this);
        reptheNews = (ReptheNewsEntity) getIntent().getSerializableExtra("ReptheNews");
        intView();
        initData();
    }

    private void intView(){
        backBtn = (ImageButton) findViewById(R.id.back);
        backBtn.setOnClickListener(this);

        status = (TextView) findViewById(R.id.dynamics_status);
        title = (TextView) findViewById(R.id.dynamics_title);
        time = (TextView) findViewById(R.id.dynamics_time);
        content = (TextView) findViewById(R.id.dynamics_content);
    }

    private void initData(){
        String status_str = reptheNews.getReptheOperation();
        // The four known operation names are shown as they are; any other value hides the label,
        // and INVISIBLE keeps its layout space.
        switch (status_str){
            case "创建":
                status.setText("创建");
                break;
            case "审核通过":
                status.setText("审核通过");
                break;
            case "审核不通过":
                status.setText("审核不通过");
                break;
            case "审核退改":
                status.setText("审核退改");
                break;
            default:
                status.setVisibility(View.INVISIBLE);
                break;
        }
        title.setText(reptheNews.getReptheName());
        // Takes characters 0–9 and 11–18 of the creation string, so a value shaped like
        // yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm:ss; the string needs at least 19
        // characters.
        time.setText(reptheNews.getCreated().substring(0,10)+" "+reptheNews.getCreated().substring(11,19));
        // Builds "<creator>提交的“<name>”已<operation>" from the raw operation string, including
        // values the switch hid.
        content.setText(reptheNews.getCreatedBy()+"提交的“"+reptheNews.getReptheName()+"”已"+status_str);
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        switch (buttonId){
            case R.id.back:
                finish();
                break;
        }
    }
    
}
