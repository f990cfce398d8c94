/*
 * Binds PublicUserProfile entries as message rows from pesan_item_list_view. Each bind fills two
 * parallel sets of views: contentText and timeText with imageView, and contentText2 and timeText2
 * with image2View. It then shows exactly one of the layouts ll1 to ll4, chosen by whether
 * getFullName() is empty and whether getAge() equals getPhone() ignoring case. An empty getBio()
 * marks a deleted message: its content shows a fixed italic notice and the first option icon is
 * hidden. Both option icons forward the row to the registered MessageClickListener, and
 * getFilter() replaces displayedItems with the items whose getAge() matches.
 */
package teman.ngobrol.carijodoh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import teman.ngobrol.carijodoh.R;
import teman.ngobrol.carijodoh.model.PublicUserProfile;
import teman.ngobrol.carijodoh.transform.CircleTransform;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> implements Filterable {

    private Context context;
    private MessageFilter itemFilter;
    private List<PublicUserProfile> displayedItems;
    private List<PublicUserProfile> allItems = new ArrayList<>();

    /**
     * The caller's list is kept by reference, not copied, as both the filter source and the first
     * displayed list.
     */
    public MessageListAdapter(Context context, List<PublicUserProfile> allItems) {
        this.itemFilter = new MessageFilter();
        this.allItems = allItems;
        this.displayedItems = allItems;
        this.context = context;
    }
    /**
     * Highest position animated so far, and it only rises, so each row slides in once while
     * scrolling down. For example, after rows 0 to 4 animate, rebinding row 2 shows no slide.
     */
    private int lastAnimatedPosition = -1;
    private void runSlideAnimation(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            view.startAnimation(slideIn);
            lastAnimatedPosition = position;
        }
    }


    public class MessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutOne;
        LinearLayout layoutTwo;
        LinearLayout layoutThree;
        LinearLayout layoutFour;
        public TextView nameText;
        public TextView dateText;
        public TextView dateText2;
        public ImageView imageView;
        public ImageView image2View;
        public ImageView authorImageView;
        View divider1;
        View divider2;
        public TextView detailsText;
        public TextView contentText;
        public TextView contentText2;
        public TextView timeText;
        public TextView timeText2;
        public ImageView optionOneView;
        public ImageView optionTwoView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.image);
            authorImageView = itemView.findViewById(R.id.authorImageView);
            divider1 = itemView.findViewById(R.id.vieww);
            divider2 = itemView.findViewById(R.id.vieww2);
            optionOneView = itemView.findViewById(R.id.opsi1);
            optionTwoView = itemView.findViewById(R.id.opsi2);
            image2View = itemView.findViewById(R.id.image2);
            detailsText = itemView.findViewById(R.id.detailsTextView);
            dateText = itemView.findViewById(R.id.dateTextView);
            dateText2 = itemView.findViewById(R.id.dateTextView2);
            layoutOne = itemView.findViewById(R.id.ll1);
            layoutTwo = itemView.findViewById(R.id.ll2);
            layoutThree = itemView.findViewById(R.id.ll3);
            layoutFour = itemView.findViewById(R.id.ll4);

            contentText = itemView.findViewById(R.id.text_content);
            contentText2 = itemView.findViewById(R.id.text_content2);
            timeText = itemView.findViewById(R.id.text_time);
            timeText2 = itemView.findViewById(R.id.text_time2);

        }
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        final PublicUserProfile user = displayedItems.get(position);
        // nameText and detailsText show getBio(), and the date and time views show getCity().
        // Every view state is set on each bind because a holder comes back for other rows.
        holder.nameText.setText(user.getBio());
        holder.dateText.setText(user.getCity());
        holder.dateText2.setText(user.getCity());
        // An empty bio marks a deleted message. With bio "" and fullName "a.jpg", the row shows
        // the italic notice, hides option one and keeps option two. With bio "" and an empty
        // fullName, both options are hidden.
        if (user.getBio().equalsIgnoreCase("")){
            holder.contentText.setText("Pesan telah di hapus");
            // Italic is layered onto the current typeface here, and the else branch resets it with
            // setTypeface(null, NORMAL). Without that reset, a holder reused after a deleted row
            // would keep italic text.
            holder.contentText.setTypeface(holder.contentText.getTypeface(), Typeface.ITALIC);
            holder.optionOneView.setVisibility(View.GONE);

            if (user.getFullName().isEmpty()){
                holder.optionTwoView.setVisibility(View.GONE);
            }else {
                holder.optionTwoView.setVisibility(View.VISIBLE);
            }
        }else {
            holder.contentText.setText(user.getBio());
            holder.contentText.setTypeface(null, Typeface.NORMAL);
            holder.optionOneView.setVisibility(View.VISIBLE);
            holder.optionTwoView.setVisibility(View.VISIBLE);
        }
        holder.timeText.setText(user.getCity());
        // Same deleted-or-normal choice for contentText2, including its italic reset. The option
        // visibility set here matches the first block.
        if (user.getBio().equalsIgnoreCase("")){

            holder.optionOneView.setVisibility(View.GONE);


            if (user.getFullName().isEmpty()){
                holder.optionTwoView.setVisibility(View.GONE);
            }else {
                holder.optionTwoView.setVisibility(View.VISIBLE);
            }
            holder.contentText2.setTypeface(holder.contentText2.getTypeface(), Typeface.ITALIC);
            holder.contentText2.setText("Pesan telah di hapus");
        }else{
            holder.contentText2.setText(user.getBio());
            holder.contentText2.setTypeface(null, Typeface.NORMAL);
        }
        holder.timeText2.setText(user.getCity());

        // Both option icons send the same three values: the bio, getUid() as a string and the
        // position captured at bind time. With no listener set, a tap does nothing.
        holder.optionOneView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (clickListener != null) {

                    clickListener.onItemClicked(user.getBio(),user.getUid().toString(), position);

                }

            }
        });

        holder.optionTwoView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (clickListener != null) {

                    clickListener.onItemClicked(user.getBio(),user.getUid().toString(), position);

                }

            }
        });


        // Images load only for a non-empty getFullName(), into both image views, with ic_people
        // shown until they arrive. With an empty name no request is made, and imageView is hidden
        // below.
        if (!user.getFullName().isEmpty()) {
            RequestCreator imageRequest = Picasso.with(context).load(user.getFullName());
            imageRequest.placeholder(R.drawable.ic_people);
            imageRequest.into(holder.imageView);
            RequestCreator image2Request = Picasso.with(context).load(user.getFullName());
            image2Request.placeholder(R.drawable.ic_people);
            image2Request.into(holder.image2View);
        }
        // The author avatar comes from getPhone(), at 80 by 80, center-cropped and rounded by
        // CircleTransform.
        RequestCreator avatarRequest = Picasso.with(context).load(user.getPhone());
        avatarRequest.resize(80,80);
        avatarRequest.centerCrop();
        avatarRequest.transform(new CircleTransform());
        avatarRequest.into(holder.authorImageView);
        holder.detailsText.setText(user.getBio());

        // Exactly one of ll1 to ll4 ends up visible. An empty fullName with getAge() equal to
        // getPhone() ignoring case shows ll1, and an empty fullName otherwise shows ll2. A
        // non-empty fullName with a match shows ll3, otherwise ll4. For example, fullName "", age
        // "u7" and phone "U7" show only ll1. divider2 goes with the two text-only layouts,
        // divider1 with the image layouts.
        if (user.getFullName().equalsIgnoreCase("")) {
            holder.imageView.setVisibility(View.GONE);

            holder.layoutThree.setVisibility(View.GONE);
            holder.layoutFour.setVisibility(View.GONE);
            if (user.getAge().toString().equalsIgnoreCase(user.getPhone())){
                holder.layoutOne.setVisibility(View.VISIBLE);
                holder.layoutTwo.setVisibility(View.GONE);
            }else{
                holder.layoutTwo.setVisibility(View.VISIBLE);
                holder.layoutOne.setVisibility(View.GONE);
            }
            holder.divider1.setVisibility(View.GONE);
            holder.divider2.setVisibility(View.VISIBLE);
        } else {

            holder.layoutOne.setVisibility(View.GONE);
            holder.layoutTwo.setVisibility(View.GONE);
            if (user.getAge().toString().equalsIgnoreCase(user.getPhone())) {
                holder.layoutThree.setVisibility(View.VISIBLE);

                holder.layoutFour.setVisibility(View.GONE);
            }else{
                holder.layoutFour.setVisibility(View.VISIBLE);

                holder.layoutThree.setVisibility(View.GONE);
            }
            holder.imageView.setVisibility(View.VISIBLE);
            holder.divider1.setVisibility(View.VISIBLE);
            holder.divider2.setVisibility(View.GONE);
        }
        runSlideAnimation(holder.itemView, position);


    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pesan_item_list_view, parent, false));
    }

    public interface MessageClickListener {
        void onItemClicked(String text,String uid, int position);
    }

    private MessageClickListener clickListener;

    public void setOnItemClickListener(MessageClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.displayedItems.size();
    }

    @Override
    public Filter getFilter() {
        return this.itemFilter;
    }

    public class MessageFilter extends Filter {

        private MessageFilter() {
        }

        @Override
        public Filter.FilterResults performFiltering(CharSequence charSequence) {
            // Case-insensitive substring match on each item's getAge(), always scanning allItems
            // rather than the current result. An empty query matches every item and so restores
            // the full list as a new list.
            String filterString = charSequence.toString().toLowerCase();
            Filter.FilterResults results = new Filter.FilterResults();
            List<PublicUserProfile> list = allItems;
            List<PublicUserProfile> newFilteredList = new ArrayList(list.size());
            for (int i = 0; i < list.size(); i++) {
                String filterableString = list.get(i).getAge();
                if (filterableString.toLowerCase().contains(filterString)) {
                    newFilteredList.add(list.get(i));
                }
            }
            results.values = newFilteredList;
            results.count = newFilteredList.size();
            return results;
        }
        @Override
        public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // Android calls this on the main thread with the list built in performFiltering.
            // notifyDataSetChanged then rebinds the visible rows from that list.
            displayedItems = (List) filterResults.values;
            notifyDataSetChanged();
        }
    }

}
