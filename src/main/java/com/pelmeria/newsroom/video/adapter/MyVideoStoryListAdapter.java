/*
 * Drives a list whose first row is a header grid of menu entries and whose remaining rows each
 * show one video story, offset by one from videoStoryList. The category code in mStoryType
 * decides, for every story row, which timestamp is shown, which sections and action buttons are
 * visible, and what the coloured badge says. Each story's own button list can narrow the actions
 * further. A header click or a confirmed delete or submit dialog only sends a local broadcast with
 * the new category or the story id and list index, leaving the data change to a receiver. Edit,
 * audit and sign buttons open VideoStoryWebActivity with an H5 address and the story id.
 * localBroadcastManager is assigned only while the header row is built, so the header must be
 * drawn before either dialog's confirm button can broadcast.
 */
package com.pelmeria.newsroom.video.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.common.views.UnScrollGridView;
import com.pelmeria.newsroom.video.dto.UserMenuInfoDto;
import com.pelmeria.newsroom.video.entity.VideoStoryEntity;
import com.pelmeria.newsroom.video.h5.VideoStoryWebActivity;

import java.util.List;

/***
 *
 * 视频稿件 列表适配器
 *
 */
public class MyVideoStoryListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Stories backing rows 1..n. Row p shows element p-1, read fresh on every bind. Changes made
     * by the owner appear after notifyDataSetChanged.
     */
    private List<VideoStoryEntity> videoStoryList;
    /**
     * Header grid entries. Each entry's menu id is parsed with Integer.parseInt on click, so it
     * must be a decimal integer string.
     */
    private List<UserMenuInfoDto.MenuInfo> menuList;
    private Context mContext;
    /**
     * Built in both constructors around the same context.
     */
    private ToastShow toast;
    /**
     * Replaced with a new adapter each time the header row is drawn. The click listener notifies
     * whichever instance is current.
     */
    private MyViewStoryGridViewAdapter gridViewAdapter;
    /**
     * Category code that selects the branch of the first switch in getView for every story row.
     * The first constructor keeps 66. A header click overwrites it, so rows redrawn afterwards
     * already use the new category.
     */
    private int mStoryType = 66;
    private static final String TAG = MyVideoStoryListAdapter.class.getSimpleName();
    /**
     * Debounce window in milliseconds for header clicks. A click is accepted only when at least
     * this much time has passed since the last accepted one.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the debounce is shared by every instance of this adapter. Example: accepted at
     * 5000 ms, a click at 5600 is ignored (600 < 1000), and one at 6000 is accepted.
     */
    private static long lastClickTime;
    /**
     * Obtained from the parent's context inside the header branch of getView. Both dialog confirm
     * handlers send through it.
     */
    private LocalBroadcastManager localBroadcastManager;

    public MyVideoStoryListAdapter(Context context, List<VideoStoryEntity> videoStoryList, List<UserMenuInfoDto.MenuInfo> menuList) {
        this.videoStoryList = videoStoryList;
        this.menuList = menuList;
        this.mContext = context;
        toast = new ToastShow(mContext);
    }

    //添加一个参数，默认为待提审
    public MyVideoStoryListAdapter(Context context, List<VideoStoryEntity> videoStoryList, List<UserMenuInfoDto.MenuInfo> menuList, int type) {
        this.videoStoryList = videoStoryList;
        this.menuList = menuList;
        this.mStoryType = type;
        this.mContext = context;
        toast = new ToastShow(mContext);
    }

    @Override
    public int getCount() {
        if (videoStoryList.size() > 0) {
            return videoStoryList.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, header included.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 0 is always the header. It is inflated fresh on each call rather than recycled,
        // and its view carries no tag.
        if (position == 0) {
            View view = View.inflate(mContext, R.layout.fragment_layout_video_list_head_gridview, null);
            UnScrollGridView gridView = view.findViewById(R.id.gridView);
            gridViewAdapter = new MyViewStoryGridViewAdapter(mContext, menuList);
            gridView.setAdapter(gridViewAdapter);
            // Assigned here and nowhere else. The dialogs' confirm handlers depend on this having
            // run.
            localBroadcastManager = LocalBroadcastManager.getInstance(parent.getContext());
            // One Intent per header build, reused by every click on that header. Each send
            // overwrites the mStoryType extra.
            final Intent intent = new Intent("com.pelmeria.newsroom.DIFF_VIDEO_STORY");
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    long curTime = System.currentTimeMillis();
                    // Debounce against the static lastClickTime. A rejected click changes nothing
                    // and sends nothing.
                    if (curTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                        // Asks the grid to redraw before the category changes.
                        gridViewAdapter.notifyDataSetChanged();
                        lastClickTime = curTime;
                        // This position is the grid item's index, which shadows getView's row
                        // position. A non-numeric menu id throws NumberFormatException here.
                        mStoryType = Integer.parseInt(menuList.get(position).getMenuId());
                        intent.putExtra("mStoryType", mStoryType);
                        // The adapter only records the new category. Loading stories for it is
                        // left to whoever receives DIFF_VIDEO_STORY.
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }
            });
            return view;
        } else {
            ViewHolder holder;
            // A recycled header view has no tag, so the null-tag check forces a fresh item inflate
            // instead of casting a missing holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_layout_video_list_item, parent, false);
                holder = new ViewHolder();
                holder.itemLayout = convertView.findViewById(R.id.item_layout);
                holder.title = convertView.findViewById(R.id.title);
                holder.manuscriptType = convertView.findViewById(R.id.manuscript_type);
                holder.createrLy = convertView.findViewById(R.id.create_ly);
                holder.creater = convertView.findViewById(R.id.creater);
                holder.time = convertView.findViewById(R.id.time);
                holder.storyType = convertView.findViewById(R.id.story_type);
                holder.state = convertView.findViewById(R.id.story_state);
                holder.sendLy = convertView.findViewById(R.id.send_ly);
                holder.sendGNOrHK = convertView.findViewById(R.id.send_gn_or_hk);
                holder.opinionLy = convertView.findViewById(R.id.opinion_ly);
                holder.opinion = convertView.findViewById(R.id.opinion);
                holder.dept = convertView.findViewById(R.id.dept);
                holder.fabuLy = convertView.findViewById(R.id.fabu_ly);
                holder.firstInstancePerson = convertView.findViewById(R.id.first_instance_person);
                holder.fabuPerson = convertView.findViewById(R.id.fabu_person);
                holder.caogaoLayout = convertView.findViewById(R.id.caogao_btn_layout);
                holder.daishenLayout = convertView.findViewById(R.id.shenhe_btn_layout);
                holder.daiqianLayout = convertView.findViewById(R.id.fabu_btn_layout);
                holder.shanchuLayout = convertView.findViewById(R.id.tuigao_btn_layout);
                holder.delBtn = convertView.findViewById(R.id.del_btn);
                holder.submitBtn = convertView.findViewById(R.id.post_btn);
                holder.editBtn = convertView.findViewById(R.id.edit_btn);
                holder.firstInstanceBtn = convertView.findViewById(R.id.first_instance_btn);
                holder.fabuBtn = convertView.findViewById(R.id.fabu_btn);
                holder.finalInstanceBtn = convertView.findViewById(R.id.final_instance_btn);
                holder.tuigaoDelBtn = convertView.findViewById(R.id.tuigao_del_btn);
                holder.tuigaoPostBtn = convertView.findViewById(R.id.post_again_btn);
                // The holder is stored as the tag so later binds of this view skip the lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each branch sets the time label, the visibility of every section it relies on, and
            // the badge text and colours. Views are recycled between rows, so explicit GONE calls
            // keep one row's state from showing on another. A code matching no case leaves
            // whatever the recycled view held.
            switch (mStoryType) {
                case 18:
                    //已拒
                    String firstTime1 = videoStoryList.get(position - 1).getLastCheckPassTime();
                    if (firstTime1 != null && firstTime1.length() > 0) {
                        // For a time shaped like yyyy-MM-dd HH:mm:ss, substring(5, 16) drops the
                        // year prefix and the seconds, leaving MM-dd HH:mm. A non-empty string
                        // shorter than 16 characters throws StringIndexOutOfBoundsException. A
                        // null or empty time skips the trim, and the concatenation below then
                        // writes it unchanged. The other branches trim their own timestamps the
                        // same way.
                        firstTime1 = firstTime1.substring(5, 16);
                    }
                    holder.time.setText("退稿时间：" + firstTime1);
                    holder.createrLy.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.opinionLy.setVisibility(View.GONE);
                    holder.fabuLy.setVisibility(View.GONE);
                    holder.sendLy.setVisibility(View.GONE);
                    holder.caogaoLayout.setVisibility(View.GONE);
                    holder.daishenLayout.setVisibility(View.GONE);
                    holder.daiqianLayout.setVisibility(View.GONE);
                    holder.shanchuLayout.setVisibility(View.GONE);
                    holder.storyType.setText("已退");
                    holder.storyType.setTextColor(mContext.getResources().getColor(R.color.video_story_type_shanchu));
                    holder.storyType.setBackgroundResource(R.drawable.list_item_story_type_shanchu);
                    break;
                // Default category. It is the only branch that shows caogaoLayout.
                case 66:
                    // 草稿
                    String editTime = videoStoryList.get(position - 1).getCreateTime();
                    if (editTime != null && editTime.length() > 0) {
                        editTime = editTime.substring(5, 16);
                    }
                    holder.time.setText("创建时间：" + editTime);
                    holder.createrLy.setVisibility(View.VISIBLE);
                    holder.opinionLy.setVisibility(View.VISIBLE);
                    holder.caogaoLayout.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.fabuLy.setVisibility(View.GONE);
                    holder.sendLy.setVisibility(View.GONE);
                    holder.daishenLayout.setVisibility(View.GONE);
                    holder.daiqianLayout.setVisibility(View.GONE);
                    holder.shanchuLayout.setVisibility(View.GONE);
                    holder.storyType.setText("待提");
                    holder.storyType.setTextColor(mContext.getColor(R.color.video_story_type_daiti));
                    holder.storyType.setBackgroundResource(R.drawable.list_item_story_type_daiti_1);
                    break;
                // Uses the same submit time as the 70/72 branch, but shows no action layout.
                case 65:
                    //已提
                    String deptTime = videoStoryList.get(position - 1).getSubmitTime();
                    if (deptTime != null && deptTime.length() > 0) {
                        deptTime = deptTime.substring(5, 16);
                    }
                    holder.time.setText("提交时间：" + deptTime);
                    holder.createrLy.setVisibility(View.VISIBLE);
                    holder.opinionLy.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.fabuLy.setVisibility(View.GONE);
                    holder.sendLy.setVisibility(View.GONE);
                    holder.caogaoLayout.setVisibility(View.GONE);
                    holder.daishenLayout.setVisibility(View.GONE);
                    holder.daiqianLayout.setVisibility(View.GONE);
                    holder.shanchuLayout.setVisibility(View.GONE);
                    holder.storyType.setText("已提");
                    holder.storyType.setTextColor(mContext.getColor(R.color.app_theme_color));
                    holder.storyType.setBackgroundResource(R.drawable.list_item_story_type_yiti);
                    break;
                case 68:
                    // 已审
                    String Time = videoStoryList.get(position - 1).getDeptCheckPassTime();
                    if (Time != null && Time.length() > 0) {
                        Time = Time.substring(5, 16);
                    }
                    holder.time.setText("审核时间：" + Time);
                    holder.createrLy.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.opinionLy.setVisibility(View.GONE);
                    holder.fabuLy.setVisibility(View.GONE);
                    holder.sendLy.setVisibility(View.GONE);
                    holder.caogaoLayout.setVisibility(View.GONE);
                    holder.daishenLayout.setVisibility(View.GONE);
                    holder.daiqianLayout.setVisibility(View.GONE);
                    holder.shanchuLayout.setVisibility(View.GONE);
                    holder.storyType.setText("已审");
                    holder.storyType.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
                    holder.storyType.setBackgroundResource(R.drawable.list_item_story_type_yiti);
                    break;
                case 24:
                    // 已签 发布
                    String faBuTime = videoStoryList.get(position - 1).getFaBuTime();
                    if (faBuTime != null && faBuTime.length() > 0) {
                        faBuTime = faBuTime.substring(5, 16);
                    }
                    holder.time.setText("签发时间：" + faBuTime);
                    // Signed rows hide the creator and state lines and show the signer block and
                    // send-direction line instead.
                    holder.state.setVisibility(View.GONE);
                    holder.opinionLy.setVisibility(View.GONE);
                    holder.createrLy.setVisibility(View.GONE);
                    holder.fabuLy.setVisibility(View.VISIBLE);
                    holder.sendLy.setVisibility(View.VISIBLE);
                    holder.sendGNOrHK.setVisibility(View.VISIBLE);
                    String gn = "";
                    String hk = "";
                    // A flag is counted only when it equals exactly 1.
                    if (videoStoryList.get(position - 1).getIssendgn() == 1) {
                        gn = "境内";
                    }
                    if (videoStoryList.get(position - 1).getIssendhk() == 1) {
                        hk = "境外";
                    }
                    // gn is tested first. Both flags give 签发方向：境内 境外, only gn gives 境内 followed by
                    // a trailing space, only hk gives 境外, and neither gives 无.
                    if (gn.length() > 0) {
                        holder.sendGNOrHK.setText("签发方向：" + gn + " " + hk);
                    } else if (hk.length() > 0) {
                        holder.sendGNOrHK.setText("签发方向：" + hk);
                    } else {
                        holder.sendGNOrHK.setText("签发方向：无");
                    }
                    holder.firstInstancePerson.setText("初审人：" + videoStoryList.get(position - 1).getFirstCheckName());
                    holder.fabuPerson.setText("签稿人：" + videoStoryList.get(position - 1).getFabuName());
                    holder.caogaoLayout.setVisibility(View.GONE);
                    holder.daishenLayout.setVisibility(View.GONE);
                    holder.daiqianLayout.setVisibility(View.GONE);
                    holder.shanchuLayout.setVisibility(View.GONE);
                    holder.storyType.setText("已签");
                    holder.storyType.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
                    holder.storyType.setBackgroundResource(R.drawable.list_item_story_type_yiti);
                    break;
                case 21:
                    // 删稿
                    String deleteTime = videoStoryList.get(position - 1).getDeleteTime();
                    if (deleteTime != null && deleteTime.length() > 0) {
                        deleteTime = deleteTime.substring(5, 16);
                    }
                    holder.time.setText("删除时间：" + deleteTime);
                    holder.createrLy.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.opinionLy.setVisibility(View.GONE);
                    holder.fabuLy.setVisibility(View.GONE);
                    holder.sendLy.setVisibility(View.GONE);
                    holder.caogaoLayout.setVisibility(View.GONE);
                    holder.daishenLayout.setVisibility(View.GONE);
                    holder.daiqianLayout.setVisibility(View.GONE);
                    // The layout is shown first, then narrowed by the story's buttons below.
                    holder.shanchuLayout.setVisibility(View.VISIBLE);
                    holder.storyType.setText("删稿");
                    holder.storyType.setTextColor(mContext.getResources().getColor(R.color.video_story_type_shanchu));
                    holder.storyType.setBackgroundResource(R.drawable.list_item_story_type_shanchu);
                    List<VideoStoryEntity.Button> buttonList2 = videoStoryList.get(position - 1).getButtons();
                    // Both buttons start hidden so a recycled row shows none by default. Only the
                    // codes submit and delete reveal one each. Other codes are ignored, and a null
                    // or empty list hides the whole layout.
                    holder.tuigaoPostBtn.setVisibility(View.GONE);
                    holder.tuigaoDelBtn.setVisibility(View.GONE);
                    if (buttonList2 != null && buttonList2.size() > 0) {
                        for (VideoStoryEntity.Button button : buttonList2) {
                            if (button.getCode() != null && button.getCode().length() > 0) {
                                if (button.getCode().equals("submit")) {
                                    holder.tuigaoPostBtn.setVisibility(View.VISIBLE);
                                } else if (button.getCode().equals("delete")) {
                                    holder.tuigaoDelBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        holder.shanchuLayout.setVisibility(View.GONE);
                    }
                    break;
                // Codes 70 and 72 render identically.
                case 70:
                case 72:
                    //待审
                    String submitTime = videoStoryList.get(position - 1).getSubmitTime();
                    if (submitTime != null && submitTime.length() > 0) {
                        submitTime = submitTime.substring(5, 16);
                    }
                    holder.time.setText("提交时间：" + submitTime);
                    holder.createrLy.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.daishenLayout.setVisibility(View.VISIBLE);
                    holder.opinionLy.setVisibility(View.GONE);
                    holder.fabuLy.setVisibility(View.GONE);
                    holder.sendLy.setVisibility(View.GONE);
                    holder.caogaoLayout.setVisibility(View.GONE);
                    holder.daiqianLayout.setVisibility(View.GONE);
                    holder.shanchuLayout.setVisibility(View.GONE);
                    holder.storyType.setText("待审");
                    holder.storyType.setTextColor(mContext.getResources().getColor(R.color.video_story_type_daiti));
                    holder.storyType.setBackgroundResource(R.drawable.list_item_story_type_daiti_1);
                    List<VideoStoryEntity.Button> buttonList = videoStoryList.get(position - 1).getButtons();
                    // Hidden first, then revealed only if a first_instance button is listed. With
                    // no buttons at all, the whole pending-review layout is hidden.
                    holder.firstInstanceBtn.setVisibility(View.GONE);
                    if (buttonList != null && buttonList.size() > 0) {
                        for (VideoStoryEntity.Button button : buttonList) {
                            if (button.getCode() != null && button.getCode().length() > 0) {
                                if (button.getCode().equals("first_instance")) {
                                    holder.firstInstanceBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        holder.daishenLayout.setVisibility(View.GONE);
                    }
                    break;
                case 71:
                    // 退删
                    String returnTime = videoStoryList.get(position - 1).getFirstCheckPassTime();
                    if (returnTime != null && returnTime.length() > 0) {
                        returnTime = returnTime.substring(5, 16);
                    }
                    holder.time.setText("退稿时间：" + returnTime);
                    holder.createrLy.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.opinionLy.setVisibility(View.GONE);
                    holder.fabuLy.setVisibility(View.GONE);
                    holder.sendLy.setVisibility(View.GONE);
                    holder.caogaoLayout.setVisibility(View.GONE);
                    holder.daishenLayout.setVisibility(View.GONE);
                    holder.daiqianLayout.setVisibility(View.GONE);
                    holder.shanchuLayout.setVisibility(View.GONE);
                    holder.storyType.setText("退删");
                    holder.storyType.setTextColor(mContext.getResources().getColor(R.color.video_story_type_shanchu));
                    holder.storyType.setBackgroundResource(R.drawable.list_item_story_type_shanchu);
                    break;
                case 15:
                    //待签
                    String firstCheckPassTime = videoStoryList.get(position - 1).getFirstCheckPassTime();
                    if (firstCheckPassTime != null && firstCheckPassTime.length() > 0) {
                        firstCheckPassTime = firstCheckPassTime.substring(5, 16);
                    }
                    holder.time.setText("初审时间：" + firstCheckPassTime);
                    holder.createrLy.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.VISIBLE);
                    holder.opinionLy.setVisibility(View.GONE);
                    holder.fabuLy.setVisibility(View.GONE);
                    holder.sendLy.setVisibility(View.GONE);
                    holder.caogaoLayout.setVisibility(View.GONE);
                    holder.daishenLayout.setVisibility(View.GONE);
                    holder.daiqianLayout.setVisibility(View.VISIBLE);
                    holder.shanchuLayout.setVisibility(View.GONE);
                    holder.storyType.setText("待签");
                    holder.storyType.setTextColor(mContext.getResources().getColor(R.color.video_story_type_daiqian));
                    holder.storyType.setBackgroundResource(R.drawable.list_item_story_type_daiqian);
                    List<VideoStoryEntity.Button> buttonList1 = videoStoryList.get(position - 1).getButtons();
                    // Both start hidden. Each matching code shows its own button and hides the
                    // other, so the last of final_instance or fabu in the list wins. Example:
                    // [fabu, final_instance] leaves only finalInstanceBtn visible.
                    holder.finalInstanceBtn.setVisibility(View.GONE);
                    holder.fabuBtn.setVisibility(View.GONE);
                    if (buttonList1 != null && buttonList1.size() > 0) {
                        for (VideoStoryEntity.Button button : buttonList1) {
                            if (button.getCode() != null && button.getCode().length() > 0) {
                                if (button.getCode().equals("final_instance")) {
                                    holder.finalInstanceBtn.setVisibility(View.VISIBLE);
                                    holder.fabuBtn.setVisibility(View.GONE);
                                }
                                if (button.getCode().equals("fabu")) {
                                    holder.finalInstanceBtn.setVisibility(View.GONE);
                                    holder.fabuBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // No buttons at all hides the whole pending-sign layout.
                        holder.daiqianLayout.setVisibility(View.GONE);
                    }
                    break;
            }

            // 审核状态  1：待编辑稿件   2：已编辑    3：已提交
            //          4:  部门审核通过    5: 部门审核不通过
            //          6：总社初审通过  7：总社初审不通过
            //          8：删除   9：总社终审通过  10：总社终审不通过  11：已发布
            switch (videoStoryList.get(position - 1).getState()) {
                case 1:
                    holder.state.setText("审核状态：待编辑稿件");
                    break;
                case 2:
                    holder.state.setText("审核状态：已编辑");
                    break;
                case 3:
                    holder.state.setText("审核状态：已提交");
                    break;
                case 4:
                    holder.state.setText("审核状态：部门审核通过");
                    break;
                case 5:
                    holder.state.setText("审核状态：部门审核不通过");
                    break;
                case 6:
                    holder.state.setText("审核状态：总社初审通过");
                    break;
                case 7:
                    holder.state.setText("审核状态：总社初审审核未通过");
                    break;
                case 8:
                    holder.state.setText("审核状态：删除");
                    break;
                case 9:
                    holder.state.setText("审核状态：总社终审通过");
                    break;
                case 10:
                    holder.state.setText("审核状态：总社终审未通过");
                    break;
                case 11:
                    holder.state.setText("审核状态：已发布");
                    break;
            }
            holder.title.setText(videoStoryList.get(position - 1).getTitle());
            holder.manuscriptType.setText(videoStoryList.get(position - 1).getManuscriptType());
            holder.creater.setText("记者：" + videoStoryList.get(position - 1).getCreator());
            String opinion = videoStoryList.get(position - 1).getDeptOpinion();
            // The opinion line is shown only when the department opinion is non-empty, and hidden
            // otherwise so a recycled row does not keep old text.
            if (opinion != null && opinion.length() > 0) {
                holder.opinion.setVisibility(View.VISIBLE);
                holder.opinion.setText("审核意见：" + opinion);
            } else {
                holder.opinion.setVisibility(View.GONE);
            }
            holder.dept.setText("部门：" + videoStoryList.get(position - 1).getDept());

            // All eight buttons share this adapter as listener. onClick tells them apart by view
            // id.
            holder.delBtn.setOnClickListener(this);
            holder.editBtn.setOnClickListener(this);
            holder.submitBtn.setOnClickListener(this);
            holder.tuigaoDelBtn.setOnClickListener(this);
            holder.tuigaoPostBtn.setOnClickListener(this);
            holder.firstInstanceBtn.setOnClickListener(this);
            holder.fabuBtn.setOnClickListener(this);
            holder.finalInstanceBtn.setOnClickListener(this);

            // Tags hold the adapter position, header included, and are reset on every bind so a
            // recycled button points at its current row. onClick subtracts 1. Example: the third
            // story sits at position 3, gets tag 3, and maps to index 2.
            holder.delBtn.setTag(position);
            holder.submitBtn.setTag(position);
            holder.editBtn.setTag(position);
            holder.tuigaoDelBtn.setTag(position);
            holder.tuigaoPostBtn.setTag(position);

            holder.firstInstanceBtn.setTag(position);
            holder.fabuBtn.setTag(position);
            holder.finalInstanceBtn.setTag(position);
            return convertView;
        }
    }

    /**
     * Cached child views of one story row, kept as the row view's tag. The four RelativeLayouts
     * are the per-category button groups toggled in getView.
     */
    class ViewHolder {
        RelativeLayout itemLayout;
        TextView title, manuscriptType, creater, time, storyType, opinion, dept, state;
        Button delBtn, submitBtn, editBtn,
                firstInstanceBtn, fabuBtn, finalInstanceBtn,
                tuigaoDelBtn, tuigaoPostBtn;

        LinearLayout createrLy, sendLy, opinionLy, fabuLy;
        TextView sendGNOrHK, firstInstancePerson, fabuPerson;
        RelativeLayout caogaoLayout, daishenLayout, daiqianLayout, shanchuLayout;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag set in getView and removes the header offset to get the list
        // index.
        int position = (int) view.getTag() - 1;
        String urlTemp = "";
        switch (view.getId()) {
            // The two delete buttons fall through to the same dialog. return stops the flow before
            // the H5 launch at the end.
            case R.id.del_btn:
                // 删除
            case R.id.tuigao_del_btn:
                // 删稿
                showDelDialog(videoStoryList.get(position).getId(), position);
                return;

            // Submit and resubmit share one confirm dialog, and likewise return early.
            case R.id.post_btn:
                // 提交
            case R.id.post_again_btn:
                // 再提交
                showSubmitDialog(videoStoryList.get(position).getId(), position);
                return;
            case R.id.edit_btn:
                //编辑
                Log.i(TAG, "onClick: 编辑");
                // The page address is the base from UrlUtil.getH5Url followed by a path from
                // string resources.
                urlTemp = UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_EDIT_VIDEO);
                break;

            // Initial and final review open the same audit page.
            case R.id.first_instance_btn:
                // 初审
            case R.id.final_instance_btn:
                // 终审
                Log.i(TAG, "onClick: 审核");
                urlTemp = UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_AUDIT_VIDEO);
                break;

            case R.id.fabu_btn:
                // 发布
                Log.i(TAG, "onClick: 签发");
                urlTemp = UrlUtil.getH5Url(mContext) + mContext.getString(R.string.REQ_H5_SIGN_VIDEO);
                break;
        }

        // Reached only by the edit, review and sign buttons. It opens the web page for the story
        // at the computed index.
        gotoH5Acticity(urlTemp, videoStoryList.get(position).getId());
    }

    /**
     * Starts VideoStoryWebActivity from the adapter's context, passing the page address under url
     * and the story id under storyId.
     */
    private void gotoH5Acticity(String url, String id) {
        Log.i(TAG, "gotoH5Acticity: ");
        Intent intent = new Intent(mContext, VideoStoryWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("storyId", id);
        mContext.startActivity(intent);
    }

    /**
     * 弹出确认删除Dialog
     */
    private void showDelDialog(String id, int position) {
        // Confirm sends DEL_VIDEO_STORY with the story id and list index, then dismisses. The
        // adapter neither removes the story nor refreshes, leaving that to the receiver.
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View viewBtn = LayoutInflater.from(mContext).inflate(R.layout.dialog_view_two_button, null);
        // show() runs before the custom view is installed, so the content set on the window
        // afterwards replaces the AlertDialog's own layout.
        dialog.show();
        // Neither back nor an outside tap closes it, so only the two text buttons end the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(viewBtn);
        TextView title = viewBtn.findViewById(R.id.title_tv);
        title.setText("删除稿件后将无法修改，是否确定删除！");
        TextView sure = viewBtn.findViewById(R.id.sure_tv);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("com.pelmeria.newsroom.DEL_VIDEO_STORY");
                intent.putExtra("id", id);
                intent.putExtra("position", position);
                // Relies on localBroadcastManager having been set when the header row was built.
                localBroadcastManager.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
        TextView cancel = viewBtn.findViewById(R.id.cancel_tv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 弹出确认提交稿件Dialog
     */
    private void showSubmitDialog(String id, int position) {
        // Mirrors showDelDialog with different wording, sending SUBMIT_VIDEO_STORY with the same
        // id and position extras.
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View viewBtn = LayoutInflater.from(mContext).inflate(R.layout.dialog_view_two_button, null);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(viewBtn);
        TextView title = viewBtn.findViewById(R.id.title_tv);
        title.setText("提交稿件后将无法修改，是否确定提交！");
        TextView sure = viewBtn.findViewById(R.id.sure_tv);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("com.pelmeria.newsroom.SUBMIT_VIDEO_STORY");
                intent.putExtra("id", id);
                intent.putExtra("position", position);
                localBroadcastManager.sendBroadcast(intent);
                dialog.dismiss();
            }
        });
        TextView cancel = viewBtn.findViewById(R.id.cancel_tv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Keeps at most one Toast per instance, so repeated messages replace each other instead of
     * queueing.
     */
    public class ToastShow {
        private Toast toast = null;
        private Context contex;

        public ToastShow(Context context) {
            this.contex = context;
        }

        public void toastShow(String content) {
            // The first call creates the Toast. Later calls swap its text and show it again.
            if (toast == null) {
                toast = Toast.makeText(contex, content, Toast.LENGTH_SHORT);
            } else {
                toast.setText(content);
            }
            toast.show();
        }
    }
}
