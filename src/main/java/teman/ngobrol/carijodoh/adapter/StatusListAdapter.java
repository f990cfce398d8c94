/*
 * Binds PublicUserProfile entries as status cards from post_item_list_view3. Each card shows the
 * comment as title, the city as date and the bio as detail text, with an optional post image and a
 * round author avatar. Taps on the card or the image open ActivityFriendDetails3 with the row's
 * phone, comment and age as extras. Taps on the title or date open ActivityStatusDetail2 with the
 * row's uid. getFilter() narrows the displayed rows to the items whose getAge() contains the
 * query, ignoring case.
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

import teman.ngobrol.carijodoh.ActivityFriendDetails3;
import teman.ngobrol.carijodoh.ActivityStatusDetail2;
import teman.ngobrol.carijodoh.R;
import teman.ngobrol.carijodoh.model.PublicUserProfile;
import teman.ngobrol.carijodoh.service.AppController;
import teman.ngobrol.carijodoh.transform.CircleTransform;

public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.StatusViewHolder> implements Filterable {

    private Context context;
    private StatusFilter itemFilter;
    private List<PublicUserProfile> displayedItems;
    private List<PublicUserProfile> allItems = new ArrayList<>();

    /**
     * The caller's list is kept by reference, not copied, as both the filter source and the first
     * displayed list.
     */
    public StatusListAdapter(Context context, List<PublicUserProfile> allItems) {
        this.itemFilter = new StatusFilter();
        this.allItems = allItems;
        this.displayedItems = allItems;
        this.context = context;
    }
    /**
     * Highest position animated so far. It only rises, so a row slides in the first time its
     * position exceeds every earlier one. For example, after rows 0 to 3, rebinding row 1 has no
     * slide.
     */
    private int lastAnimatedPosition = -1;
    private void runSlideAnimation(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            view.startAnimation(slideIn);
            lastAnimatedPosition = position;
        }
    }


    public class StatusViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public TextView nameText;

        public TextView dateText;
        public ImageView imageView;
        public ImageView authorImageView;
        View divider1;
        View divider2;
        public TextView detailsText;


        public StatusViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.image);
            authorImageView = itemView.findViewById(R.id.authorImageView);
            divider1 = itemView.findViewById(R.id.vieww);
            divider2  = itemView.findViewById(R.id.vieww2);
            detailsText = itemView.findViewById(R.id.detailsTextView);
            dateText = itemView.findViewById(R.id.dateTextView);
            cardView=itemView.findViewById(R.id.card_view);
        }
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, final int position) {
        final PublicUserProfile user = displayedItems.get(position);
        // The title shows getComment(), the date shows getCity(), and the detail text set further
        // down shows getBio().
        holder.nameText.setText(user.getComment());
        holder.dateText.setText(user.getCity());

        holder.cardView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // getAge() fills both the "getkey" and the "getketerangan" extras. NEW_TASK is set
               // because the start goes through AppController.getInstance() rather than an
               // activity.
               Intent intent = new Intent(AppController.getInstance(), ActivityFriendDetails3.class);
                intent.putExtra("getdari",user.getPhone());
                intent.putExtra("getkomen",user.getComment());
                intent.putExtra("getkey",user.getAge());
                intent.putExtra("getketerangan",user.getAge());

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.getInstance().startActivity(intent);

            }
        });

        // Loaded at its own size from getFullName(). When that text is "kosong", the view is
        // hidden below, but the request is still made.
        RequestCreator imageRequest = Picasso.with(context).load(user.getFullName());
        imageRequest.into(holder.imageView);


        // The author avatar loads only for a non-null, non-empty getPhone(). Otherwise the row
        // shows the layout's placeholder, not the avatar of a row the holder showed before.
        if (user.getPhone()!=null&&!user.getPhone().isEmpty()&&!user.getPhone().equalsIgnoreCase("")) {
            RequestCreator avatarRequest = Picasso.with(context).load(user.getPhone());
            // Scaled to 100 by 100, rounded by CircleTransform and center-cropped.
            avatarRequest.resize(100,100);
            avatarRequest.transform(new CircleTransform());
            avatarRequest.centerCrop();
            avatarRequest.into(holder.authorImageView);


        } else {
            // Cancelling first keeps an earlier request for this recycled view from finishing
            // after the placeholder is set and replacing it.
            Picasso.with(context).cancelRequest(holder.authorImageView);
            holder.authorImageView.setImageResource(R.drawable.ic_people);
        }


        // The title and date taps open ActivityStatusDetail2 with getUid() under "idstatus",
        // unlike the card and image taps, which go to ActivityFriendDetails3.
        holder.nameText.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppController.getInstance(), ActivityStatusDetail2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("idstatus",user.getUid());
                AppController.getInstance().startActivity(intent);

            }
        });
        holder.dateText.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppController.getInstance(), ActivityStatusDetail2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("idstatus",user.getUid());
                AppController.getInstance().startActivity(intent);

            }
        });


        holder.detailsText.setText(user.getBio());
        // The exact text "kosong", in any case, marks a status without an image: the image view is
        // hidden and divider2 replaces divider1. Both branches set all three views because
        // recycled holders may carry the other state.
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

        // Same target and extras as the card tap.
        holder.imageView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppController.getInstance(), ActivityFriendDetails3.class);
                intent.putExtra("getdari",user.getPhone());
                intent.putExtra("getkomen",user.getComment());
                intent.putExtra("getkey",user.getAge());
                intent.putExtra("getketerangan",user.getAge());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.getInstance().startActivity(intent);


            }
        });


    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item_list_view3, parent, false));
    }

    public interface StatusClickListener {
    }

    public void setOnItemClickListener(StatusClickListener listener) {
    }

    @Override
    public int getItemCount() {
        return this.displayedItems.size();
    }

    @Override
    public Filter getFilter() {
        return this.itemFilter;
    }

    public class StatusFilter extends Filter {

        private StatusFilter() {
        }

        @Override
        public Filter.FilterResults performFiltering(CharSequence charSequence) {
            // Case-insensitive substring match on each item's getAge(), always scanning allItems.
            // An empty query matches every item and so restores the full list as a new list.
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
            // notifyDataSetChanged then rebinds the visible rows from it.
            displayedItems = (List) filterResults.values;
            notifyDataSetChanged();
        }
    }

}
