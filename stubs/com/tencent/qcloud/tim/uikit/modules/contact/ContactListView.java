// Stand-in for TUIKit's ContactListView: lists a contact data source. The stand-in IM keeps its
// blacklist (data source 2) in memory in BLACK_LIST; other sources are empty.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends ListView {
    public static final int DATA_SOURCE_BLACK_LIST = 2;
    public static final List<ContactItemBean> BLACK_LIST = new ArrayList<>();

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener((parent, view, position, id) ->
                listener.onItemClick(position, (ContactItemBean) parent.getItemAtPosition(position)));
    }

    public void loadDataSource(int dataSource) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                dataSource == DATA_SOURCE_BLACK_LIST ? new ArrayList<>(BLACK_LIST) : new ArrayList<ContactItemBean>()));
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }
}
