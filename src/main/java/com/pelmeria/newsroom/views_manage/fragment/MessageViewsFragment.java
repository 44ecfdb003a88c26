/*
 * Lists the user's message categories and opens a category's messages on a tap. The adapter is
 * built when the view is inflated. On each onResume, a MessageLogic that is created once with this
 * fragment as its delegate requests the user's message list. The result arrives through
 * launchData, which replaces the adapter's rows, and a failure arrives through launchDataError,
 * which shows the error text. Each row shows the category's app name, plus a mark only while the
 * category is unread.
 */
package com.pelmeria.newsroom.views_manage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.ErrorInfo;
import com.pelmeria.newsroom.common.callback.IListLaunch;
import com.pelmeria.newsroom.first.activity.MessageListActivity;
import com.pelmeria.newsroom.first.entity.MessageEntity;
import com.pelmeria.newsroom.first.logic.MessageLogic;

import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * The user's message categories, each with a mark while it holds unread messages. A tap opens
 * that category's messages; the list is reloaded whenever the fragment shows again.
 */
public class MessageViewsFragment extends BaseFragment implements IListLaunch {
    /**
     * Created in inflaterView and filled in launchData, so the view has to exist before a result
     * is delivered.
     */
    private ArrayAdapter<MessageEntity> adapter;
    private MessageLogic msgLogic;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_message_views, container, false);
        ListView listView = view.findViewById(R.id.listView);
        // With no rows the list hides and the no-data layout shows, for example before the first
        // load answers or when it returns nothing.
        listView.setEmptyView(view.findViewById(R.id.no_data_layout));
        adapter = new ArrayAdapter<MessageEntity>(getActivity(), R.layout.item_message_views, R.id.title) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates or reuses the row and writes the entity's toString
                // into R.id.title; the next lines overwrite that with the app name.
                View row = super.getView(position, convertView, parent);
                MessageEntity item = getItem(position);
                ((TextView) row.findViewById(R.id.title)).setText(item.getAppName());
                // Set on every call because rows are recycled; GONE rather than INVISIBLE, so a
                // read row keeps no room for the mark.
                row.findViewById(R.id.msg_mark).setVisibility(item.isUnRead() ? View.VISIBLE : View.GONE);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MessageEntity item = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                // The category is passed by its app code, and its name goes along as the next
                // screen's title.
                intent.putExtra(Constant.MSG_TYPE_KEY, item.getAppCode());
                intent.putExtra(Constant.MSG_TYPE_TITLE, item.getAppName());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logic object is kept across resumes, so each return to the fragment reuses the one
        // delegate and just repeats the request.
        if (msgLogic == null) {
            msgLogic = new MessageLogic(getActivity());
            msgLogic.setDelegate(this);
        }
        msgLogic.getUserMsgList();
    }

    @Override
    public void launchData(Object data, Object tag, Object extra) {
        // Only the user-message-list tag is handled, and only while the fragment is attached, so a
        // result arriving after removal is dropped; the cast assumes tag is an Integer.
        if ((int) tag == MessageLogic.GET_USER_MSG_LIST && isAdded()) {
            // Clearing before adding replaces the rows, so each resume does not append duplicates.
            adapter.clear();
            adapter.addAll((List<MessageEntity>) data);
        }
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        if (isAdded()) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            CommonUtil.showAppMsg(getActivity(), String.valueOf(errorInfo.getErrorMsg()));
        }
    }
}
