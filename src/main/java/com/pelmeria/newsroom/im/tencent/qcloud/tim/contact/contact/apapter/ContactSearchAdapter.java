/*
 * Binds search results to item_contact_user rows through BaseQuickAdapter, which calls convert for
 * each bound row. Each row shows the person's real name. A tap starts PersonalDataActivity with
 * the person under "entity" and the message under "msg_key".
 */
package com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.apapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.PersonalDataActivity;
import com.pelmeria.newsroom.im.tencent.qcloud.tim.contact.contact.entity.ContactEntity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

/**
 * Search results: one person per row; a tap opens the person's data, passing on the message to
 * forward (may be null).
 */
public class ContactSearchAdapter extends BaseQuickAdapter<ContactEntity.Data.User, BaseViewHolder> {
    private final MessageInfo msgInfo;

    public ContactSearchAdapter(List<ContactEntity.Data.User> data, MessageInfo msgInfo) {
        super(R.layout.item_contact_user, data);
        this.msgInfo = msgInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ContactEntity.Data.User item) {
        helper.setText(R.id.tv_user_name, item.getTrueName());
        // The listener is set again at each bind, so a recycled row opens the person it now shows,
        // not the one it showed before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalDataActivity.class);
                intent.putExtra("msg_key", msgInfo);
                intent.putExtra("entity", item);
                mContext.startActivity(intent);
            }
        });
    }
}
