/*
 * Shows PublicUserProfile records as post cards, with text fields, a full-width image loaded by
 * Picasso and a circular author image. Tapping the image, name, date or author image starts
 * ActivityStatusDetail2 with the record's uid as "idstatus". The option button reports to an
 * optional OnPostClickListener. PostFilter matches text against getAge() over the full list and
 * replaces only the shown list, so each filter starts from all posts. Rows animate in the first
 * time a higher position is bound.
 */
package teman.ngobrol.carijodoh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import teman.ngobrol.carijodoh.model.PublicUserProfile;
import teman.ngobrol.carijodoh.service.AppController;
import teman.ngobrol.carijodoh.transform.CircleTransform;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> implements Filterable {

    /**
     * The list that binding and counting use. It is the constructor's list until a filter result
     * replaces it.
     */
    private List<PublicUserProfile> posts = new ArrayList<>();
    private Context context;

    /**
     * Highest position animated so far. It starts at -1 so row 0 animates and is never reset, so
     * rows bound again at or below it stay still.
     */
    private int lastAnimatedPosition = -1;

    private PostFilter filter = new PostFilter();
    private List<PublicUserProfile> allPosts = new ArrayList<>();

    private void runEnterAnimation(View view, int position) {
        if (position > this.lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_in_bottom));
            this.lastAnimatedPosition = position;
        }
    }

    /**
     * Both fields hold the caller's list without a copy, so changes the caller makes to it show
     * until a filter publishes its own list.
     */
    public PostAdapter(Context context, List<PublicUserProfile> posts) {
        this.allPosts = posts;
        this.posts = posts;
        this.context = context;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item_list_view, parent, false);
        return new PostViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.posts.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public void onBindViewHolder(final PostViewHolder holder, final int position) {
        final PublicUserProfile post = this.posts.get(position);
        // Concatenating "" turns the age into a String for setText. The other four views show
        // city, username, email and first name, whatever their view names say.
        holder.nameText.setText(post.getAge() + "");
        holder.dateText.setText(post.getCity());
        holder.watcherCountText.setText(post.getUsername());
        holder.likeCountText.setText(post.getEmail());
        holder.commentsCountText.setText(post.getFirstName());

        holder.optionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PostAdapter.this.listener != null) {
                    // getUid() is passed both as the post id and, through toString(), as the uid.
                    // position is the one captured at this bind.
                    PostAdapter.this.listener.onPostClick(post.getUid(), post.getUid().toString(), position);
                }
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The Intent is built on the application instance from AppController rather than
                // on an Activity. Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                Intent viewIntent = new Intent(AppController.getInstance(), ActivityStatusDetail2.class);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.putExtra("idstatus", post.getUid());
                AppController.getInstance().startActivity(viewIntent);
            }
        });

        // Same handler as the image tap; the four detail-opening handlers must be kept in step
        // when the extras change.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewIntent = new Intent(AppController.getInstance(), ActivityStatusDetail2.class);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.putExtra("idstatus", post.getUid());
                AppController.getInstance().startActivity(viewIntent);
            }
        });

        holder.dateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewIntent = new Intent(AppController.getInstance(), ActivityStatusDetail2.class);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.putExtra("idstatus", post.getUid());
                AppController.getInstance().startActivity(viewIntent);
            }
        });

        holder.authorImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewIntent = new Intent(AppController.getInstance(), ActivityStatusDetail2.class);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.putExtra("idstatus", post.getUid());
                AppController.getInstance().startActivity(viewIntent);
            }
        });

        // The main image is loaded at its own size, while the author image from getPhone() is cut
        // to an 80 by 80 circle.
        Picasso.with(this.context).load(post.getFullName()).into(holder.imageView);
        RequestCreator avatarRequest = Picasso.with(this.context).load(post.getPhone());
        avatarRequest.resize(80, 80);
        avatarRequest.centerCrop();
        avatarRequest.transform(new CircleTransform());
        avatarRequest.into(holder.authorImageView);
        holder.detailsText.setText(post.getBio());

        // "kosong" marks a post without an image
        if ((post.getFullName()).equalsIgnoreCase("kosong")) {
            // Both branches set all three visibilities because holders are recycled, and a row
            // would otherwise keep the state of the post last bound to it.
            holder.imageView.setVisibility(View.GONE);
            holder.contentDivider.setVisibility(View.GONE);
           holder.emptyDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.contentDivider.setVisibility(View.VISIBLE);
            holder.emptyDivider.setVisibility(View.GONE);
        }

        this.runEnterAnimation(holder.itemView, position);
    }

    /**
     * Null until setListener is called; option taps are ignored while it is null.
     */
    private OnPostClickListener listener;

    public interface OnPostClickListener {
        void onPostClick(String postId, String uid, int position);
    }

    public void setListener(OnPostClickListener listener) {
        this.listener = listener;
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        public TextView commentsCountText;
        public TextView dateText;
        public TextView detailsText;
        public TextView likeCountText;
        public TextView nameText;
        public ImageView imageView;
        public ImageView optionButton;
        public ImageView authorImageView;
        /**
         * contentDivider is shown together with the image, and emptyDivider replaces it when the
         * image is hidden.
         */
        View contentDivider;
        View emptyDivider;
        public TextView watcherCountText;

        public PostViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.name);
            this.imageView = itemView.findViewById(R.id.image);
            this.authorImageView = itemView.findViewById(R.id.authorImageView);
            this.optionButton = itemView.findViewById(R.id.opsi1);

            this.contentDivider = itemView.findViewById(R.id.vieww);
            this.emptyDivider = itemView.findViewById(R.id.vieww2);
            this.watcherCountText = itemView.findViewById(R.id.watcherCounterTextView);
            this.likeCountText = itemView.findViewById(R.id.likeCounterTextView);
            this.commentsCountText = itemView.findViewById(R.id.commentsCountTextView);
            this.detailsText = itemView.findViewById(R.id.detailsTextView);

            this.dateText = itemView.findViewById(R.id.dateTextView);
            CardView cardView = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Uses the same matching rules as the friend filter: lowercase substring search on getAge()
     * over allPosts, where an empty prefix keeps every post.
     */
    public class PostFilter extends Filter {
        private PostFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            String filterString = prefix.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<PublicUserProfile> filterList = PostAdapter.this.allPosts;
            ArrayList<PublicUserProfile> filteredList = new ArrayList(filterList.size());
            for (int i = 0; i < filterList.size(); i++) {
                if (filterList.get(i).getAge().toLowerCase().contains(filterString)) {
                    filteredList.add(filterList.get(i));
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only the shown list, so allPosts stays complete for the next filter, then
            // rebinds all rows.
            PostAdapter.this.posts = (List) results.values;
            PostAdapter.this.notifyDataSetChanged();
        }
    }
}
