/*
 * Runs a full-screen filter panel for the topic list, where the user picks at most one section, at
 * most one sort order and any number of contributor types. Each pick updates both a string code
 * sent back to the caller and a temporary record of the chosen view IDs. The view IDs persist in
 * static fields of Constant between openings and are restored as selected states in initUI.
 * Confirming copies the temporaries into Constant and returns the codes with RESULT_OK, the side
 * areas return RESULT_CANCELED without touching Constant, and reset clears Constant and the screen
 * while the panel stays open.
 */
package com.pelmeria.newsroom.repthe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class RepthePopQueryActivity extends Activity implements View.OnClickListener {

    private static final String TAG = RepthePopQueryActivity.class.getSimpleName();

    /**
     * The two side areas dismiss the panel as a cancel, ok confirms, and reset clears every choice
     * without closing.
     */
    private LinearLayout linearlayout_left,linearlayout_right,linearlayout_ok,linearlayout_reset;
    /*
    * 供稿方式
    * */
    private TextView text_flag_reptheType1,text_flag_reptheType2,
            text_flag_reptheType3,text_flag_reptheType4, //媒体网站、通讯员稿件
            text_flag_reptheType6,text_flag_reptheType7,text_flag_reptheType8; //全国记者、供稿单位

    /*
    * 报刊版面
    * */
    private TextView text_flag_reptheSection1,text_flag_reptheSection2; //报刊版面

    /*
 * 事件（事件、其他）
 * */
    private TextView text_flag_event1,text_flag_event2,text_flag_event3; //事件（事件、其他）

    /*
    * 排序（报题日期、采用延迟）
    * */
    private TextView text_flag_sort1,text_flag_sort2; //排序（报题日期 采用延迟）

    /**
     * flag_sort is rebuilt on open from the stored sort selection. Only the section and type strings are taken back from
     * the calling intent.
     */
    private String flag_sort = "";
    /**
     * Holds "1" or "2" for the chosen section, or empty for none; it is taken from the intent, so
     * it may be null until a section view is tapped or reset runs.
     */
    private String flag_reptheSection = "";
    /**
     * Comma-terminated list of type codes, one per selected type view, e.g. "1,4," after choosing
     * the first and third type views.
     */
    private String flag_reptheType = "";

    //打开时是否已带有查询条件
    private boolean hasSelect;

    //记录 pop窗内 临时选择的id
    private int tempListIndex = -1;
    /**
     * These temporaries hold view IDs, with -1 meaning nothing chosen; they reach Constant only
     * when ok is tapped, so cancelling leaves the stored selection as it was.
     */
    private int tempClassIndex = -1;
    /**
     * Selected type view IDs, kept free of duplicates by the contains check before each add.
     */
    private List<Integer> tempTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repthe_pop_query);
        // Makes the window fill the screen whatever size the activity's theme would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initUI();
    }

    /**
     * Binds every view and registers this activity as their click listener. It then marks as
     * selected the views whose IDs Constant kept from the last confirmation, and reads the section
     * and type codes from the intent.
     */
    private void initUI() {

        linearlayout_left = (LinearLayout) findViewById(R.id_2.linearlayout_left);
        linearlayout_right = (LinearLayout) findViewById(R.id_2.linearlayout_right);
        linearlayout_ok = (LinearLayout) findViewById(R.id_2.linearlayout_ok);
        linearlayout_reset = (LinearLayout) findViewById(R.id_2.linearlayout_reset);
         //供稿方式
        text_flag_reptheType1 = (TextView) findViewById(R.id_2.text_flag_reptheType1); //媒体网站稿件
        text_flag_reptheType2 = (TextView) findViewById(R.id_2.text_flag_reptheType2); //社会媒体稿件
        text_flag_reptheType3 = (TextView) findViewById(R.id_2.text_flag_reptheType3); //媒体网站，通讯员稿件
        text_flag_reptheType4 = (TextView) findViewById(R.id_2.text_flag_reptheType4); //自有通讯员稿件
        text_flag_reptheType6 = (TextView) findViewById(R.id_2.text_flag_reptheType6);//全国记者、站稿件
        text_flag_reptheType7 = (TextView) findViewById(R.id_2.text_flag_reptheType7);//贡献单位稿件
        text_flag_reptheType8 = (TextView) findViewById(R.id_2.text_flag_reptheType8);//机构稿件

        //供稿方式(出版日期)
        text_flag_reptheSection1 = (TextView) findViewById(R.id_2.text_flag_reptheSection1);//订正日期
        text_flag_reptheSection2 = (TextView) findViewById(R.id_2.text_flag_reptheSection2);//采用日期

        //事件
        text_flag_event1 = (TextView) findViewById(R.id_2.text_flag_event1); //事件
        text_flag_event2 = (TextView) findViewById(R.id_2.text_flag_event2); //信息
        text_flag_event3 = (TextView) findViewById(R.id_2.text_flag_event3); //其他

        //排序
        text_flag_sort1 = (TextView) findViewById(R.id_2.text_flag_sort1); //报题日期
        text_flag_sort2 = (TextView) findViewById(R.id_2.text_flag_sort2); //采用延迟

        linearlayout_ok.setOnClickListener(this);
        linearlayout_reset.setOnClickListener(this);
        text_flag_reptheType1.setOnClickListener(this);
        text_flag_reptheType2.setOnClickListener(this);
        text_flag_reptheType3.setOnClickListener(this);
        text_flag_reptheType4.setOnClickListener(this);
        text_flag_reptheType6.setOnClickListener(this);
        text_flag_reptheType7.setOnClickListener(this);
        text_flag_reptheType8.setOnClickListener(this);

        text_flag_reptheSection1.setOnClickListener(this);
        text_flag_reptheSection2.setOnClickListener(this);

        text_flag_event1.setOnClickListener(this);
        text_flag_event2.setOnClickListener(this);
        text_flag_event3.setOnClickListener(this);

        text_flag_sort1.setOnClickListener(this);
        text_flag_sort2.setOnClickListener(this);

        linearlayout_left.setOnClickListener(this);
        linearlayout_right.setOnClickListener(this);

        //初始化上次记录
        if (Constant.LIST_SELECT_INDEX != -1) {
            // Only the sort code is rebuilt from the stored view ID: sort1 maps to "2" and sort2
            // to "3", matching what onClick assigns, and any other stored ID leaves flag_sort
            // empty.
            tempListIndex = Constant.LIST_SELECT_INDEX;
            if (Constant.LIST_SELECT_INDEX == R.id_2.text_flag_sort1) {
                flag_sort = "2";
            } else if (Constant.LIST_SELECT_INDEX == R.id_2.text_flag_sort2) {
                flag_sort = "3";
            }
            View selectView = findViewById(Constant.LIST_SELECT_INDEX);
            // A stored ID that is not found in this layout is skipped rather than dereferenced.
            if (null != selectView) {
                selectView.setSelected(true);
            }
        }

        if (Constant.CLASS_SELECT_INDEX != -1) {
            // The section selection is restored only visually; flag_reptheSection still comes from
            // the intent below.
            tempClassIndex = Constant.CLASS_SELECT_INDEX;
            View selectView =  findViewById(Constant.CLASS_SELECT_INDEX);
            if (null != selectView) {
                selectView.setSelected(true);
            }
        }

        if (Constant.TYPE_SELECT_INDEX.size() > 0) {
            // The temporary list gets its own copy, so type toggles change
            // Constant.TYPE_SELECT_INDEX only when ok copies them back.
            tempTypeList.clear();
            tempTypeList.addAll(Constant.TYPE_SELECT_INDEX);
            for (Integer item : Constant.TYPE_SELECT_INDEX) {
                View selectView =  findViewById(item);
                if (null != selectView) {
                    selectView.setSelected(true);
                }
            }
        }

        Intent intent =getIntent();
        flag_reptheSection = intent.getStringExtra("flag_reptheSection");
        flag_reptheType = intent.getStringExtra("flag_reptheType");
        // An absent type extra becomes empty so that the contains, replaceAll and += calls in
        // onClick have a string to work on. The section extra gets no such default, and the
        // TextUtils.isEmpty checks treat null as empty.
        if (flag_reptheType == null) {
            flag_reptheType = "";
        }
        // True when the caller passed any section or type code; the cancel branch uses it to
        // decide whether conditions are still reported.
        hasSelect = (TextUtils.isEmpty(flag_reptheSection) && TextUtils.isEmpty(flag_reptheType)) ? false:true;
    }

    /**
     * Reports a condition as chosen when any of the three codes is non-empty; e.g. sort "",
     * section "" and type "6," gives true. It then returns the codes with RESULT_OK and closes.
     */
    private void setDataReturn() {
         //判断是否有选中，如果有则标识已经进行查询设置
        boolean flag_chooseCondition =
                !TextUtils.isEmpty(flag_sort) ||
                        !TextUtils.isEmpty(flag_reptheSection) ||
                        !TextUtils.isEmpty(flag_reptheType) ;
        Intent intent = new Intent();
        intent.putExtra("flag_sort", flag_sort);
        intent.putExtra("flag_reptheSection", flag_reptheSection);
        intent.putExtra("flag_reptheType", flag_reptheType);
        intent.putExtra("flag_chooseCondition",flag_chooseCondition);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches on the tapped view's ID: the side areas, reset and ok act on the whole
        // selection, and the remaining cases each toggle a single option.
        switch (id) {
            case R.id_2.linearlayout_left:/*左侧灰色区域*/
            case R.id_2.linearlayout_right:
                // Clearing the temporaries here discards this visit's picks, while Constant keeps
                // the last confirmed IDs for the next opening.
                tempTypeList.clear();
                tempClassIndex = -1;
                tempListIndex = -1;

                // Reports conditions only if the panel opened with a section or type code and some
                // code is still non-empty after this visit's toggles. For example, when it was
                // opened with no section or type code, the result is false even if a sort was just
                // picked.
                boolean flag_chooseCondition =
                        hasSelect && (!TextUtils.isEmpty(flag_sort) ||
                                !TextUtils.isEmpty(flag_reptheSection) ||
                                !TextUtils.isEmpty(flag_reptheType))
                         ;
                Intent intent = new Intent();
                intent.putExtra("flag_chooseCondition",flag_chooseCondition);
                // Cancelling returns only the condition flag, not the codes.
                setResult(RESULT_CANCELED,intent);
                finish();
                break;
            case R.id_2.linearlayout_reset:
                // Unlike cancel, reset writes to Constant at once, so the cleared selection stays
                // cleared even if the panel is then dismissed through a side area.
                tempTypeList.clear();
                tempClassIndex = -1;
                tempListIndex = -1;
                hasSelect = false;
                Constant.LIST_SELECT_INDEX = -1;
                Constant.CLASS_SELECT_INDEX = -1;
                Constant.TYPE_SELECT_INDEX.clear();
                // retsetUi clears the view states and the three codes, and the panel stays open
                // for new picks.
                retsetUi();
                break;
            case R.id_2.linearlayout_ok:
                //确认
                Constant.LIST_SELECT_INDEX = tempListIndex;
                // Confirming makes this visit's view IDs the stored selection that initUI restores
                // next time; the type IDs are copied into Constant's list rather than shared with
                // it.
                Constant.CLASS_SELECT_INDEX = tempClassIndex;
                Constant.TYPE_SELECT_INDEX.clear();
                Constant.TYPE_SELECT_INDEX.addAll(tempTypeList);
                setDataReturn();
                break;

            case R.id_2.text_flag_reptheSection1://订正日期
                // Section choices act as a radio pair that can also be emptied. Tapping the
                // selected one clears its code and ID; tapping the other one deselects its partner
                // and sets "1" here or "2" below.
                if(text_flag_reptheSection1.isSelected()) {
                    tempClassIndex = -1;
                    text_flag_reptheSection1.setSelected(false);
                    flag_reptheSection = "";
                }else{
                    tempClassIndex = R.id_2.text_flag_reptheSection1;
                    if(text_flag_reptheSection2.isSelected() == true) {
                        text_flag_reptheSection2.setSelected(false);
                    }
                    text_flag_reptheSection1.setSelected(true);
                    flag_reptheSection = "1";
                }
                break;
            case R.id_2.text_flag_reptheSection2://采用日期
                if(text_flag_reptheSection2.isSelected()) {
                    tempClassIndex = -1;
                    text_flag_reptheSection2.setSelected(false);
                    flag_reptheSection = "";
                }else{
                    tempClassIndex = R.id_2.text_flag_reptheSection2;
                    if(text_flag_reptheSection1.isSelected() == true) {
                        text_flag_reptheSection1.setSelected(false);
                    }
                    text_flag_reptheSection2.setSelected(true);
                    flag_reptheSection = "2";
                }
                break;

            //供稿方式
            case R.id_2.text_flag_reptheType1: //媒体网站、通讯员稿件
                // Each type view toggles one code: type1 "1,", type2 "2,", type3 "4,", type4 "6,",
                // type6 "3,", type7 "5,", type8 "7,". View numbers and codes therefore match only
                // for the first two.
                if(text_flag_reptheType1.isSelected()){
                    if(tempTypeList.contains(R.id_2.text_flag_reptheType1)) {
                        // Looking up the index first makes remove take the int overload and drop
                        // that position; passing the int ID straight to remove would treat it as
                        // an index.
                        int location = tempTypeList.indexOf(R.id_2.text_flag_reptheType1);
                        tempTypeList.remove(location);
                    }
                    text_flag_reptheType1.setSelected(false); //供稿方式 开关
                    if(flag_reptheType.contains("1,")) { //供稿方式 置空
                        // Removes every occurrence of the code, e.g. "1,4," becomes "4,".
                        // replaceAll takes a regular expression, which for these digit-and-comma
                        // codes matches literally.
                        flag_reptheType = flag_reptheType.replaceAll("1,", "");
                    }
                }else{
                    if(!tempTypeList.contains(R.id_2.text_flag_reptheType1)) {
                        tempTypeList.add(R.id_2.text_flag_reptheType1);
                    }

                    text_flag_reptheType1.setSelected(true);//供稿方式 styAll1
                    // Appending keeps the order of selection, e.g. "4," followed by this tap gives
                    // "4,1,".
                    flag_reptheType += "1,";
                }
                Log.i(TAG,"flag_reptheType: "+ flag_reptheType);
                break;
            case R.id_2.text_flag_reptheType2: //社会媒体稿件单位稿件
                if(text_flag_reptheType2.isSelected()){
                    if(tempTypeList.contains(R.id_2.text_flag_reptheType2)) {
                        int location = tempTypeList.indexOf(R.id_2.text_flag_reptheType2);
                        tempTypeList.remove(location);
                    }
                    text_flag_reptheType2.setSelected(false);//供稿方式 styAll1
                    if(flag_reptheType.contains("2,")) {
                        flag_reptheType = flag_reptheType.replaceAll("2,", "");
                    }
                }else{
                    if(!tempTypeList.contains(R.id_2.text_flag_reptheType2)) {
                        tempTypeList.add(R.id_2.text_flag_reptheType2);
                    }
                    text_flag_reptheType2.setSelected(true);//供稿方式 styAll1
                    flag_reptheType += "2,";
                }
                Log.i(TAG,"flag_reptheType: "+ flag_reptheType);
                break;
            case R.id_2.text_flag_reptheType3: //媒体网站，通讯员稿件
                if(text_flag_reptheType3.isSelected()){
                    if(tempTypeList.contains(R.id_2.text_flag_reptheType3)) {
                        int location = tempTypeList.indexOf(R.id_2.text_flag_reptheType3);
                        tempTypeList.remove(location);
                    }
                    text_flag_reptheType3.setSelected(false);//供稿方式 styAll1
                    // Although this is the third type view, it removes and adds the code "4,".
                    if(flag_reptheType.contains("4,")) {
                        flag_reptheType = flag_reptheType.replaceAll("4,", "");
                    }
                }else{
                    if(!tempTypeList.contains(R.id_2.text_flag_reptheType3)) {
                        tempTypeList.add(R.id_2.text_flag_reptheType3);
                    }

                    text_flag_reptheType3.setSelected(true);
                    flag_reptheType += "4,";
                }
                Log.i(TAG,"flag_reptheType: "+ flag_reptheType);
                break;
            case R.id_2.text_flag_reptheType4: //自有通讯员稿件
                if(text_flag_reptheType4.isSelected()){
                    if(tempTypeList.contains(R.id_2.text_flag_reptheType4)) {
                        int location = tempTypeList.indexOf(R.id_2.text_flag_reptheType4);
                        tempTypeList.remove(location);
                    }
                    text_flag_reptheType4.setSelected(false);;//供稿方式 styAll1
                    if(flag_reptheType.contains("6,")) {
                        flag_reptheType = flag_reptheType.replaceAll("6,", "");
                    }
                }else{
                    if(!tempTypeList.contains(R.id_2.text_flag_reptheType4)) {
                        tempTypeList.add(R.id_2.text_flag_reptheType4);
                    }

                    text_flag_reptheType4.setSelected(true);
                    flag_reptheType += "6,";
                }
                Log.i(TAG,"flag_reptheType: "+ flag_reptheType);
                break;

            case R.id_2.text_flag_reptheType6://全国站、记者稿件
                if(text_flag_reptheType6.isSelected()){
                    if(tempTypeList.contains(R.id_2.text_flag_reptheType6)) {
                        int location = tempTypeList.indexOf(R.id_2.text_flag_reptheType6);
                        tempTypeList.remove(location);
                    }
                    text_flag_reptheType6.setSelected(false);
                    if(flag_reptheType.contains("3,")) {
                        flag_reptheType = flag_reptheType.replaceAll("3,", "");
                    }
                }else{
                    if(!tempTypeList.contains(R.id_2.text_flag_reptheType6)) {
                        tempTypeList.add(R.id_2.text_flag_reptheType6);
                    }

                    text_flag_reptheType6.setSelected(true);//供稿方式 styAll1
                    flag_reptheType += "3,";
                }
                Log.i(TAG,"flag_reptheType: "+ flag_reptheType);
                break;
            case R.id_2.text_flag_reptheType7://贡献机构稿件
                if(text_flag_reptheType7.isSelected()){
                    if(tempTypeList.contains(R.id_2.text_flag_reptheType7)) {
                        int location = tempTypeList.indexOf(R.id_2.text_flag_reptheType7);
                        tempTypeList.remove(location);
                    }
                    text_flag_reptheType7.setSelected(false);
                    if(flag_reptheType.contains("5,")) {
                        flag_reptheType = flag_reptheType.replaceAll("5,", "");
                    }
                }else{
                    if(!tempTypeList.contains(R.id_2.text_flag_reptheType7)) {
                        tempTypeList.add(R.id_2.text_flag_reptheType7);
                    }

                    text_flag_reptheType7.setSelected(true);
                    flag_reptheType += "5,";
                }
                Log.i(TAG,"flag_reptheType: "+ flag_reptheType);
                break;



            case R.id_2.text_flag_reptheType8://机构稿件
                if(text_flag_reptheType8.isSelected()){
                    if(tempTypeList.contains(R.id_2.text_flag_reptheType8)) {
                        int location = tempTypeList.indexOf(R.id_2.text_flag_reptheType8);
                        tempTypeList.remove(location);
                    }
                    text_flag_reptheType8.setSelected(false);
                    if(flag_reptheType.contains("7,")) {
                        flag_reptheType = flag_reptheType.replaceAll("7,", "");
                    }
                }else{
                    if(!tempTypeList.contains(R.id_2.text_flag_reptheType8)) {
                        tempTypeList.add(R.id_2.text_flag_reptheType8);
                    }
                    text_flag_reptheType8.setSelected(true);
                    flag_reptheType += "7,";

                }
                Log.i(TAG,"flag_reptheType: "+ flag_reptheType);

                break;

            //排序
            case R.id_2.text_flag_sort1: //排序（采用日期、）
                // Sort choices follow the same radio-pair rule as sections, using tempListIndex
                // and the codes "2" and "3".
                if(text_flag_sort1.isSelected()) {
                    tempListIndex = -1;
                    text_flag_sort1.setSelected(false);
                    flag_sort = "";
                }else{
                    tempListIndex = R.id_2.text_flag_sort1;
                    if(text_flag_sort2.isSelected() == true) {
                        text_flag_sort2.setSelected(false);
                    }
                    text_flag_sort1.setSelected(true);
                    flag_sort = "2";
                }
                break;
            case R.id_2.text_flag_sort2: //采用日期、 开关
                if(text_flag_sort2.isSelected()) {
                    tempListIndex = -1;
                    text_flag_sort2.setSelected(false);
                    flag_sort = "";
                }else{
                    tempListIndex = R.id_2.text_flag_sort2;
                    text_flag_sort2.setSelected(true);
                    if(text_flag_sort1.isSelected() == true) {
                        text_flag_sort1.setSelected(false);
                    }
                    flag_sort = "3";
                }
                break;
        }
    }

    /**
     * Clears the selected state of the type, sort and section views and empties all three codes;
     * the reset branch clears the temporaries and Constant before calling this.
     */
    private void retsetUi(){
        text_flag_reptheType1.setSelected(false); //媒体网站、通讯员稿件
        text_flag_reptheType2.setSelected(false); //社会媒体稿件
        text_flag_reptheType3.setSelected(false); //媒体网站，通讯员稿件
        text_flag_reptheType4.setSelected(false); //自有通讯员稿件
        text_flag_reptheType6.setSelected(false); //全国站、记者稿件
        text_flag_reptheType7.setSelected(false); //贡献机构稿件
        text_flag_reptheType8.setSelected(false); //机构稿件
        text_flag_sort2.setSelected(false);//采用日期
        text_flag_sort1.setSelected(false); //报题日期
        text_flag_reptheSection1.setSelected(false); //报刊订正日期
        text_flag_reptheSection2.setSelected(false); //报刊采用日期
        flag_sort = "";
        flag_reptheSection = "";
        flag_reptheType = "";
    }

}
