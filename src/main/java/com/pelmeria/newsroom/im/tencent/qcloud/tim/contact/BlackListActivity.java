/*
 * Lists the contacts returned by loadDataSource(2) under a title bar whose back button closes the
 * screen and whose right group is hidden. Tapping an entry opens FriendProfileActivity with a
 * ChatInfo that carries only that contact's id. The list is fetched in onResume, not onCreate, so
 * it is loaded again each time the screen returns to the foreground, including after a profile
 * screen closes.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class BlackListActivity extends BaseActivity {
	private ContactListView mListView;
	private TitleBarLayout mTitleBar;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_blacklist_activity);
        init();
    }

    private void init() {
    	//初始化标题栏
        mTitleBar = findViewById(R.id.black_list_titlebar);
        mTitleBar.setTitle(getResources().getString(R.string.blacklist), ITitleBarLayout.POSITION.LEFT);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlackListActivity.this.finish();
            }
        });
        // The title bar offers no right-side action on this screen.
        mTitleBar.getRightGroup().setVisibility(View.GONE);
        //初始化黑名单列表
        mListView = findViewById(R.id.black_list);
        // Only the contact's id is passed; the profile screen loads the other details itself.
        mListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
            	Intent intent = new Intent(BlackListActivity.this, FriendProfileActivity.class);
            	// Passed under "content", the key FriendProfileActivity reads its input from, as the
            	// ChatInfo it expects.
            	ChatInfo chatInfo = new ChatInfo();
            	chatInfo.setId(contact.getId());
            	intent.putExtra("content", chatInfo);
                startActivity(intent);
            }
        });
    }

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already bound mListView by the time the first onResume runs, so the list is
		// ready to load.
		loadDataSource();
	}
	
	/**
	 * Public so other code can trigger a refresh; it calls the same list load that onResume uses.
	 */
	public void loadDataSource(){
		//调用SDK获取黑名单列表
		mListView.loadDataSource(2);
	}

	@Override
	public void finish() {
		super.finish();
	}
}
