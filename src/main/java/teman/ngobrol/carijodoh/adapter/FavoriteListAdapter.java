/*
 * Lists PublicUserProfile entries in row_favorit rows: getAge() fills the name view, getCity() the
 * online view, and Picasso loads a circular-transformed photo using getFullName() as the source.
 * The full set stays in allItems, and FavoriteListFilter builds the bound subset shownItems from
 * it before triggering a rebind. A slide-in runs once for each position past the furthest already
 * animated. A single click flag across all rows keeps the listener from being re-entered while it
 * runs.
 */
package teman.ngobrol.carijodoh.adapter;

import android.content.Context;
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

public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.FavoriteListHolder> implements Filterable {

    /**
     * True only during a listener call; the end of every bind forces it back to false.
     */
    private boolean clickLocked = false;
    private List<PublicUserProfile> shownItems = new ArrayList<PublicUserProfile>();
    private Context context;
    // animation
    private int lastAnimatedPosition = -1;

    private FavoriteListAdapter.FavoriteListItemClickListener listener;

    private FavoriteListFilter filter = new FavoriteListFilter();

    /**
     * Case-insensitive substring match of the query against getAge(). The empty query matches
     * every profile. For example, "1" keeps "21" and "19" but drops "25".
     */
    public class FavoriteListFilter extends Filter {

        private FavoriteListFilter() {}

        @Override
        public Filter.FilterResults performFiltering(CharSequence filterString) {

            filterString = filterString.toString().toLowerCase();

            Filter.FilterResults results = new Filter.FilterResults();

            // Starts from the full set each time, so deleting characters from the query widens the
            // result again.
            final List<PublicUserProfile> list = allItems;

            int count = list.size();

            final List<PublicUserProfile> nlist = new ArrayList<PublicUserProfile>(count);

            for (int i = 0; i < count; i++) {

                if (list.get(i).getAge().toLowerCase().contains(filterString)) {

                    nlist.add(list.get(i));

                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults results) {
            // Only the shown subset changes; allItems remains the list given to the constructor.
            shownItems = (List<PublicUserProfile>) results.values;
            notifyDataSetChanged();
        }

    }
    // the array of all people
    private List<PublicUserProfile> allItems = new ArrayList<PublicUserProfile>();

    // the class that hold a reference for each item view in the RecylerView
    public class FavoriteListHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView onlineText;
        public ImageView photo;
        public LinearLayout parentLayout;

        /**
         * Child views are found once per inflation and reused across binds.
         */
        public FavoriteListHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            TextView pesunText = itemView.findViewById(R.id.pesun);
            TextView pesun2Text = itemView.findViewById(R.id.pesun2);
            onlineText = itemView.findViewById(R.id.online);
            photo = itemView.findViewById(R.id.image);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
        }
    }
    /**
     * Receives the tapped view, the profile and its index within the currently filtered list.
     */
    public interface FavoriteListItemClickListener {
        void onItemClick(View view, PublicUserProfile user, int pos);
    }
    public void setListener(FavoriteListAdapter.FavoriteListItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * shownItems and allItems are the same object at first, so nothing is hidden before the first
     * filter result.
     */
    public FavoriteListAdapter(Context context, List<PublicUserProfile> myDataset) {
        allItems = myDataset;

        shownItems = myDataset;
        this.context = context;
    }
    private void animateItem(View view, int position) {
        // Only positions greater than the highest already animated slide in. If rows 0 to 6 have
        // played, rebinding row 2 shows no animation; filtering does not reset this.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(FavoriteListHolder viewHolder, int i) {
        final int position = i;
        // The position is within shownItems, so after filtering it is not the index in allItems.
        final PublicUserProfile user = shownItems.get(position);

        viewHolder.nameText.setText(user.getAge());
        viewHolder.onlineText.setText(user.getCity());

        // load person image
        RequestCreator request = Picasso.with(context).load(user.getFullName());
        // Loads from the getFullName() value. The 100 by 100 pixel resize is required before
        // centerCrop fills and trims to that size, and CircleTransform runs on the cropped result.
        request.resize(100, 100);
        request.centerCrop();
        request.transform(new CircleTransform());
        // Binding to the ImageView lets Picasso replace a recycled row's pending load instead of
        // showing a stale photo.
        request.into(viewHolder.photo);

        animateItem(viewHolder.itemView, i);

        // The option and position passed on are fixed at this bind until the row is rebound.
        viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This blocks repeat clicks until the listener has returned; the flag is shared by
                // all rows.
                if (!clickLocked) {
                    if (listener != null) {

                        clickLocked = true;

                        listener.onItemClick(view, user, position);
                        // Not reached if the listener throws, leaving every row unclickable until
                        // the next bind.
                        clickLocked = false;

                    }
                }

            }

        });
        // Cleared on any bind, whichever row holds the lock.
        clickLocked = false;
    }

    @Override
    public FavoriteListHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_favorit, parent, false);

        return new FavoriteListHolder(v);
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
