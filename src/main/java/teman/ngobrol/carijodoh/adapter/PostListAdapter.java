/*
 * Binds UserProfile entries as post cards from post_item_list_view. Each bind copies text fields
 * into the name, date, counter and detail views and picks card_view or card_view2 from
 * getGender(). It loads the post image and a round author avatar with Picasso and wires the taps.
 * Taps on the name, date, image and avatar each open ActivityStatusDetail2 for the row's getUid(),
 * while the option icon reports to the registered PostClickListener. getFilter() narrows
 * displayedItems to the items whose getAge() contains the query, ignoring case.
 */
package teman.ngobrol.carijodoh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import teman.ngobrol.carijodoh.ActivityStatusDetail2;
import teman.ngobrol.carijodoh.R;
import teman.ngobrol.carijodoh.model.UserProfile;
import teman.ngobrol.carijodoh.service.AppController;
import teman.ngobrol.carijodoh.transform.CircleTransform;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.PostViewHolder> implements Filterable {

    private Context context;
    private PostFilter itemFilter;
    private List<UserProfile> displayedItems;
    private List<UserProfile> allItems = new ArrayList<>();

    /**
     * The caller's list is kept by reference, not copied, as both the filter source and the first
     * displayed list.
     */
    public PostListAdapter(Context context, List<UserProfile> allItems) {
        this.itemFilter = new PostFilter();
        this.allItems = allItems;
        this.displayedItems = allItems;
        this.context = context;
    }
    /**
     * Highest position animated so far. It never decreases, so rows slide in only the first time
     * each new position is reached. For example, after rows 0 to 5, rebinding row 2 has no slide.
     */
    private int lastAnimatedPosition = -1;
    private void runSlideAnimation(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            view.startAnimation(slideIn);
            lastAnimatedPosition = position;
        }
    }


    public class PostViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        CardView cardView2;
        public TextView nameText;
        public TextView watcherCountText;
        public TextView likeCountText;
        public TextView commentCountText;
        public TextView dateText;
        public ImageView imageView;
        public ImageView authorImageView;
        View divider1;
        View divider2;
        public TextView detailsText;
        public ImageView optionOneView;

        public PostViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.image);
            authorImageView = itemView.findViewById(R.id.authorImageView);
            optionOneView = itemView.findViewById(R.id.opsi1);
            cardView2=itemView.findViewById(R.id.card_view2);
            divider1 = itemView.findViewById(R.id.vieww);
            divider2  = itemView.findViewById(R.id.vieww2);
            watcherCountText = itemView.findViewById(R.id.watcherCounterTextView);
            likeCountText = itemView.findViewById(R.id.likeCounterTextView);
            commentCountText = itemView.findViewById(R.id.commentsCountTextView);
            detailsText = itemView.findViewById(R.id.detailsTextView);
            dateText = itemView.findViewById(R.id.dateTextView);
            cardView=itemView.findViewById(R.id.card_view);
        }
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, final int position) {
        final UserProfile user = displayedItems.get(position);
        // Concatenating with "" turns the value into text, so a null getAge() shows "null". The
        // three counters below take getUsername(), getEmail() and getFirstName() in that order.
        holder.nameText.setText("" + user.getAge());
        holder.dateText.setText(user.getCity());
        holder.watcherCountText.setText(user.getUsername());
        holder.likeCountText.setText(user.getEmail());
        holder.commentCountText.setText(user.getFirstName());

        holder.nameText.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is started from AppController.getInstance() rather than from the
                // row's activity. FLAG_ACTIVITY_NEW_TASK is what lets startActivity run from a
                // context that is not an activity. The detail screen receives the row's getUid()
                // under "idstatus".
                Intent intent = new Intent(AppController.getInstance(), ActivityStatusDetail2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("idstatus",user.getUid());
                AppController.getInstance().startActivity(intent);

            }
        });
        // Same target and id as the name tap.
        holder.dateText.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppController.getInstance(), ActivityStatusDetail2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("idstatus",user.getUid());
                AppController.getInstance().startActivity(intent);

            }
        });


        // When getGender() is null, the row shows the layout's cards: card_view, not card_view2.
        if (user.getGender()!=null) {
            // The match ignores case, so "ada", "Ada" and "ADA" all show card_view2 and hide
            // card_view. Any other text shows card_view.
            if (user.getGender().equalsIgnoreCase("ada")){
                holder.cardView2.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.GONE);
            }else{
                holder.cardView2.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.cardView2.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
        }


        holder.optionOneView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing. Position is the value captured at
                // this bind.
                if (clickListener != null) {
                    // The listener gets getUid() both as postId and as uid.
                    clickListener.onItemClicked(user.getUid(),user.getUid().toString(), position);
                }
            }
        });

        // Image and avatar taps open the same detail screen as the name and date taps, so four
        // views lead to ActivityStatusDetail2 with the same id.
        holder.imageView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AppController.getInstance(), ActivityStatusDetail2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("idstatus",user.getUid());
                AppController.getInstance().startActivity(intent);

            }
        });

        holder.authorImageView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AppController.getInstance(), ActivityStatusDetail2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("idstatus",user.getUid());
                AppController.getInstance().startActivity(intent);

            }
        });

        // The post image is requested from getFullName() at its own size. Whether it is shown is
        // decided further down.
        RequestCreator imageRequest = Picasso.with(context).load(user.getFullName());
        imageRequest.into(holder.imageView);

        // The author avatar comes from getPhone(), at 80 by 80, center-cropped and rounded by
        // CircleTransform.
        RequestCreator avatarRequest = Picasso.with(context).load(user.getPhone());
        avatarRequest.resize(80,80);
        avatarRequest.centerCrop();
        avatarRequest.transform(new CircleTransform());
        avatarRequest.into(holder.authorImageView);

        holder.detailsText.setText(user.getBio());
        // The exact text "kosong", in any case, marks a post without an image: the image view is
        // hidden and divider2 replaces divider1. Both branches set all three views because a
        // recycled holder may still carry the other state.
        if (user.getFullName().equalsIgnoreCase("kosong")) {
            holder.imageView.setVisibility(View.GONE);
            holder.divider1.setVisibility(View.GONE);
            holder.divider2.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.divider1.setVisibility(View.VISIBLE);
            holder.divider2.setVisibility(View.GONE);
        }
        runSlideAnimation(holder.itemView, position);


    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item_list_view, parent, false));
    }

    /**
     * Receives the post id and uid strings and the bind-time position.
     */
    public interface PostClickListener {
        void onItemClicked(String postId,String uid, int position);
    }

    private PostClickListener clickListener;

    public void setOnItemClickListener(PostClickListener listener) {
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

    public class PostFilter extends Filter {

        private PostFilter() {
        }

        @Override
        public Filter.FilterResults performFiltering(CharSequence charSequence) {
            // Case-insensitive substring match on each item's getAge(), always scanning allItems.
            // An empty query matches every item and so restores the full list as a new list.
            String filterString = charSequence.toString().toLowerCase();
            Filter.FilterResults results = new Filter.FilterResults();
            List<UserProfile> list = allItems;
            List<UserProfile> newFilteredList = new ArrayList(list.size());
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
            // notifyDataSetChanged then rebinds the visible rows from it.
            displayedItems = (List) filterResults.values;
            notifyDataSetChanged();
        }
    }

}
