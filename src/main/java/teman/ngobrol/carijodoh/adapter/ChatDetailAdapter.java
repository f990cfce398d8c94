/*
 * Turns a list of ChatRoom entries into message-bubble rows for a list widget, one row per entry
 * in list order. getView inflates row_chat_details only when no recycled row is offered and caches
 * the child views in a ChatViewHolder stored as the row's tag. It then fills the message and date
 * and styles the row by isFromMe().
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
import teman.ngobrol.carijodoh.model.ChatRoom;

public class ChatDetailAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor, so getCount and getView always read the caller's
     * current list.
     */
    private List<ChatRoom> items;
    private Context context;

    public ChatDetailAdapter (Context context, List<ChatRoom> items) {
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
        // The row id is the entry's room id, so entries that share a room id also share a row id.
        return items.get(position).getRoomId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ChatRoom item = (ChatRoom) getItem(position);

        ChatViewHolder holder;

        // A null convertView means nothing is being recycled; otherwise the holder saved in the
        // tag is reused and no view lookups run.
        if (convertView == null) {
            // inflate the layout
            holder = new ChatViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_chat_details, parent, false);

            holder.time = convertView.findViewById(R.id.text_time);
            holder.content = convertView.findViewById(R.id.text_content);
            holder.card = convertView.findViewById(R.id.lyt_thread);
            holder.layout = convertView.findViewById(R.id.lyt_parent);

            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();

        }

        // set the data in items
        holder.content.setText(item.getMessage());

        holder.time.setText(item.getDate());

        // set the item in the view
        if (item.isFromMe()) {
            // Both branches set padding, gravity and colour because a recycled row still carries
            // the previous row's styling. Padding is in pixels: 100 on the left and 15 on the
            // right pushes own messages toward the right edge.
            holder.layout.setPadding(100, 10, 15, 10);
            holder.layout.setGravity(Gravity.RIGHT);

            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.me_chat_bg));

        } else {
            // Mirror image of the outgoing case, with the wide 100 px gap on the right.
            holder.layout.setPadding(15, 10, 100, 10);
            holder.layout.setGravity(Gravity.LEFT);

            holder.card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        return convertView;
    }

    private static class ChatViewHolder {
        LinearLayout layout;
        CardView card;
        TextView content;
        TextView time;
    }
}
