/*
 * Shows PublicUserProfile entries as row_favorit rows in a RecyclerView: getAge() goes in the name
 * view, getCity() in the online view, and a photo is loaded with Picasso from getFullName().
 * allItems holds the full set and shownItems the bound subset. FavoriteFilter rebuilds shownItems
 * from allItems and then triggers a full rebind. Rows animate in once per new furthest position.
 * Clicks reach one optional listener through a flag shared by all rows.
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

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteHolder> implements Filterable {

    /**
     * Adapter-wide, not per row; it is true only while the listener is running and is reset on
     * every bind.
     */
    private boolean clickLocked = false;
    private List<PublicUserProfile> shownItems = new ArrayList<PublicUserProfile>();
    private Context context;
    // animation
    private int lastAnimatedPosition = -1;

    private FavoriteAdapter.OnItemClickListener listener;

    private FavoriteFilter filter = new FavoriteFilter();

    /**
     * Keeps profiles whose getAge(), lowercased, contains the lowercased query. An empty query
     * keeps all of them. For example, query "3" keeps "30" and "23".
     */
    public class FavoriteFilter extends Filter {

        private FavoriteFilter() {}

        @Override
        public Filter.FilterResults performFiltering(CharSequence filterString) {

            filterString = filterString.toString().toLowerCase();

            Filter.FilterResults results = new Filter.FilterResults();

            // Filtering always reads the unfiltered list, so a shorter query can restore profiles
            // a longer one removed.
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
            // Swaps in the new subset while allItems stays intact.
            shownItems = (List<PublicUserProfile>) results.values;
            notifyDataSetChanged();
        }

    }
    // the array of all people
    private List<PublicUserProfile> allItems = new ArrayList<PublicUserProfile>();

    // the class that hold a reference for each item view in the RecylerView
    public class FavoriteHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView onlineText;
        public ImageView photo;
        public LinearLayout parentLayout;

        /**
         * Views are looked up once per inflated row, so later binds only set content.
         */
        public FavoriteHolder(View itemView) {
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
     * Gets the tapped view, the bound profile and that profile's index in shownItems.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, PublicUserProfile user, int pos);
    }
    public void setListener(FavoriteAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Both lists start as the caller's list object itself, so the whole set is visible until a
     * filter result replaces shownItems.
     */
    public FavoriteAdapter (Context context, List<PublicUserProfile> myDataset) {
        allItems = myDataset;

        shownItems = myDataset;
        this.context = context;
    }
    private void animateItem(View view, int position) {
        // Animates only positions beyond the furthest animated so far. With 0 to 7 already shown,
        // scrolling back to 4 plays nothing, and the counter survives filtering.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(FavoriteHolder viewHolder, int i) {
        final int position = i;
        // The index is into the filtered list, so it differs from the profile's place in allItems
        // once a filter is applied.
        final PublicUserProfile user = shownItems.get(position);

        viewHolder.nameText.setText(user.getAge());
        viewHolder.onlineText.setText(user.getCity());

        // load person image
        RequestCreator request = Picasso.with(context).load(user.getFullName());
        // The image source is whatever getFullName() returns. resize(100, 100) is in pixels and
        // must come before centerCrop, which fills that box and trims the overflow.
        // CircleTransform is then applied to the cropped image.
        request.resize(100, 100);
        request.centerCrop();
        request.transform(new CircleTransform());
        // Picasso ties the request to this ImageView, so a recycled holder's earlier load is
        // replaced rather than finishing into the wrong row.
        request.into(viewHolder.photo);

        animateItem(viewHolder.itemView, i);

        // The captured profile and position stay fixed until this row is bound again.
        viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A click locks further clicks until the listener has returned.
                if (!clickLocked) {
                    if (listener != null) {

                        clickLocked = true;

                        listener.onItemClick(view, user, position);
                        // Skipped if the listener throws, and then every row ignores taps until
                        // the next bind.
                        clickLocked = false;

                    }
                }

            }

        });
        // Runs for any row's bind, so it also releases a lock taken by a different row.
        clickLocked = false;
    }

    @Override
    public FavoriteHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_favorit, parent, false);

        return new FavoriteHolder(v);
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
