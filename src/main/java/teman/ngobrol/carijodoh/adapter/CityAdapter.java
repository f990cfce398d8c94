/*
 * Shows a filterable list of PublicUserProfile entries in a RecyclerView, each row_kota row
 * displaying the profile's getAge() and getCity() text. Two lists drive it: allItems, the full set
 * passed in, and shownItems, what is actually bound. CityFilter scans allItems and publishes a new
 * shownItems, then asks the view to rebind. A row slides in the first time its position passes the
 * furthest one animated so far. Clicks go to one optional listener, guarded by a flag that every
 * row shares.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import teman.ngobrol.carijodoh.R;
import teman.ngobrol.carijodoh.model.PublicUserProfile;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> implements Filterable {

    /**
     * One flag for the whole adapter: it is set only while the listener runs and is cleared again
     * on every bind.
     */
    private boolean clickLocked = false;
    private List<PublicUserProfile> shownItems = new ArrayList<PublicUserProfile>();
    private Context context;
    // animation
    private int lastAnimatedPosition = -1;

    private CityAdapter.CityItemClickListener listener;

    private CityFilter filter = new CityFilter();

    /**
     * Matching is a case-insensitive substring test on getAge(). An empty query keeps every
     * profile because any string contains "". For example, query "2" keeps ages "25" and "32" and
     * drops "41".
     */
    public class CityFilter extends Filter {

        private CityFilter() {}

        @Override
        public Filter.FilterResults performFiltering(CharSequence filterString) {

            filterString = filterString.toString().toLowerCase();

            Filter.FilterResults results = new Filter.FilterResults();

            // Each run starts from the full list, so widening a query after narrowing it brings
            // dropped profiles back.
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
            // Only shownItems is replaced; allItems keeps the constructor's list for the next
            // query.
            shownItems = (List<PublicUserProfile>) results.values;
            notifyDataSetChanged();
        }

    }
    // the array of all people
    private List<PublicUserProfile> allItems = new ArrayList<PublicUserProfile>();

    // the class that hold a reference for each item view in the RecylerView
    public class CityHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView onlineText;
        public LinearLayout parentLayout;


        public CityHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
            onlineText = itemView.findViewById(R.id.online);
        }
    }
    /**
     * Receives the tapped row view, the profile bound to it and its position in the filtered list.
     */
    public interface CityItemClickListener {
        void onItemClick(View view, PublicUserProfile user, int pos);
    }
    public void setListener(CityAdapter.CityItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Both fields start as the same list object, so every profile is shown until a filter result
     * is published.
     */
    public CityAdapter(Context context, List<PublicUserProfile> myDataset) {
        allItems = myDataset;

        shownItems = myDataset;
        this.context = context;
    }
    private void animateItem(View view, int position) {
        // Positions at or below the highest one already animated are skipped, so scrolling back
        // does not replay the slide. For example, after positions 0 to 5 have animated, rebinding
        // 3 shows nothing. The counter is not reset when a filter result arrives.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }
    @Override
    public void onBindViewHolder(CityHolder viewHolder, int i) {
        final int position = i;
        // Indexes the filtered list, so the position is relative to the current filter result, not
        // to allItems.
        final PublicUserProfile user = shownItems.get(position);

        viewHolder.nameText.setText(user.getAge());
        viewHolder.onlineText.setText(user.getCity());

        animateItem(viewHolder.itemView, i);

        // The profile and position captured here are what the listener gets; a later rebind
        // replaces this click listener with fresh values.
        viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A click locks further clicks until the listener has returned.
                if (!clickLocked) {
                    if (listener != null) {

                        clickLocked = true;

                        listener.onItemClick(view, user, position);
                        // If onItemClick throws, this line is skipped and all rows ignore clicks
                        // until some bind clears the flag.
                        clickLocked = false;

                    }
                }

            }

        });
        // Any row's bind clears the shared flag, not only the bind of the row that was clicked.
        clickLocked = false;

    }

    @Override
    public CityHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_kota, parent, false);

        return new CityHolder(v);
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
