// Stand-in for TUIKit's MessageLayout: the message list of a chat. Each row shows the sender (the
// "icon", clickable) and the text (long-press). As in TUIKit, positions count a header row, so
// position - 1 is the message's index.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView here, whereas TUIKit's MessageLayout is a RecyclerView.
 */
public class MessageLayout extends ListView {
    private List<MessageInfo> messages = new ArrayList<>();
    private OnItemClickListener listener;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                LinearLayout layout = new LinearLayout(parent.getContext());
                layout.addView(new TextView(parent.getContext()));
                layout.addView(new TextView(parent.getContext()));
                row = layout;
            }
            final MessageInfo msg = messages.get(position);
            final int pos = position + 1;
            TextView user = (TextView) ((LinearLayout) row).getChildAt(0), text = (TextView) ((LinearLayout) row).getChildAt(1);
            user.setText(msg.getFromUser() + "：");
            text.setText(msg.getExtra());
            user.setOnClickListener(v -> listener.onUserIconClick(v, pos, msg));
            text.setOnLongClickListener(v -> {
                listener.onMessageLongClick(v, pos, msg);
                return true;
            });
            return row;
        }
    };

    public MessageLayout(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public void setMessages(List<MessageInfo> list) {
        messages = list;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    /**
     * Offers only 删除, which removes the entry at index from the list last given to setMessages;
     * TUIKit's menu also has copy and recall items.
     */
    public void showItemPopMenu(final int index, MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("删除");
        menu.setOnMenuItemClickListener(item -> {
            messages.remove(index);
            adapter.notifyDataSetChanged();
            return true;
        });
        menu.show();
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }
}
