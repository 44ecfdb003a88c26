/*
 * Binds each department to an item_contact_dept row through BaseQuickAdapter and shows only its
 * name in tv_item_dept; the contact list's group rows use the same layout.
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.apapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.entity.ContactEntity;

import java.util.List;

/**
 * Departments matching the typed name, one per row, in the department search popup.
 */
public class PopupDepartmentSearchAdapter extends BaseQuickAdapter<ContactEntity.Data, BaseViewHolder> {

    public PopupDepartmentSearchAdapter(List<ContactEntity.Data> data) {
        super(R.layout.item_contact_dept, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactEntity.Data item) {
        helper.setText(R.id.tv_item_dept, item.getDeptName());
    }
}
