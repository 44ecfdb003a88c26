/*
 * Backs an ExpandableListView with department groups and their user children. The counts treat a
 * null list or a null user list as empty, while getGroup and getChild index straight into the
 * data. Both kinds of row go through row, which inflates a layout only when no recycled view is
 * given and then sets its single text view.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.apapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.entity.ContactEntity;

import java.util.List;

/**
 * Contact list: one group per department (its name), its people as children (their names), in the
 * order of the data.
 */
public class ContactAdapter extends BaseExpandableListAdapter {
    private final List<ContactEntity.Data> data;

    public ContactAdapter(List<ContactEntity.Data> data) {
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A department whose user list is null reports zero children, so it expands to nothing.
        List<ContactEntity.Data.User> users = data.get(groupPosition).getUserList();
        return users == null ? 0 : users.size();
    }

    @Override
    public ContactEntity.Data getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public ContactEntity.Data.User getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getUserList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The ids are plain positions, and false tells the list not to match rows by id across data
     * changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, parent, R.layout.item_contact_dept, R.id.tv_item_dept, getGroup(groupPosition).getDeptName());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(convertView, parent, R.layout.item_contact_user, R.id.tv_user_name, getChild(groupPosition, childPosition).getTrueName());
    }

    // Children must be selectable, otherwise the list never reports a tap on a person.
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(View convertView, ViewGroup parent, int layoutId, int textId, String text) {
        // The text is set on every call, new or recycled, because a recycled row still shows its
        // previous name.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(textId)).setText(text);
        return convertView;
    }
}
