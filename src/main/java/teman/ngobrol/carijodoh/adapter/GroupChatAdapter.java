/*
 * Turns a list of ChatItem entries into group-chat bubble rows for a list widget. getView inflates
 * row_group_details only when no recycled row is given, caching its views in a GroupChatHolder
 * kept in the view's tag. It then fills sender name, body and date, and styles the row by
 * isFromMe(). Own messages hide the sender name and sit on the right; other messages show it and
 * sit on the left.
 */
package teman.ngobrol.carijodoh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.List;

import teman.ngobrol.carijodoh.R;
import teman.ngobrol.carijodoh.model.ChatItem;

public class GroupChatAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor, so the adapter always reads the caller's current
     * list.
     */
    private List<ChatItem> items;
    private Context context;

    public GroupChatAdapter (Context context, List<ChatItem> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each item's own getItemId(), so items sharing that value also share a
        // row id.
        return items.get(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ChatItem item = (ChatItem) getItem(position);

        GroupChatHolder holder;

        // A null convertView means inflating a new row; otherwise the cached holder is reused
        // without any view lookups.
        if (convertView == null) {
            // inflate the layout
            holder = new GroupChatHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_group_details, parent, false);

            holder.sender = convertView.findViewById(R.id.sender);
            holder.time = convertView.findViewById(R.id.text_time);
            holder.content = convertView.findViewById(R.id.text_content);
            holder.card = convertView.findViewById(R.id.lyt_thread);
            holder.layout = convertView.findViewById(R.id.lyt_parent);

            convertView.setTag(holder);
        } else {
            holder = (GroupChatHolder) convertView.getTag();

        }

        // set the data in items
        holder.sender.setText(item.getSender().getText());
        holder.content.setText(item.getBody());
        holder.time.setText(item.getDate());

        // set the item in the view
        if (item.isFromMe()) {
            // Both branches set sender visibility, padding, gravity and colour, because a recycled
            // row keeps whatever the previous item set. Padding is in pixels: 100 on the left and
            // 15 on the right pushes own messages right.
            holder.sender.setVisibility(View.GONE);
            holder.layout.setPadding(100, 10, 15, 10);
            holder.layout.setGravity(Gravity.RIGHT);

            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.me_chat_bg));

        } else {
            // Visibility must be restored here, since the row may come from a recycled own message
            // where the sender was GONE.
            holder.sender.setVisibility(View.VISIBLE);
            holder.layout.setPadding(15, 10, 100, 10);
            holder.layout.setGravity(Gravity.LEFT);

            holder.card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        return convertView;
    }

    /**
     * Caches the five child views so rebinding a recycled row only sets text and styling.
     */
    private static class GroupChatHolder {
        LinearLayout layout;
        CardView card;
        TextView content;
        TextView sender;
        TextView time;
    }
}
