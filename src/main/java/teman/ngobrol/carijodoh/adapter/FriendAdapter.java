/*
 * Shows Option entries in a RecyclerView, each row_friends row with its text and a Picasso-loaded
 * photo. allItems is the full list and shownItems the bound one. FriendFilter builds the subset
 * from allItems and swaps it in before a full rebind. A row slides in the first time a position
 * beyond the furthest animated one is bound. Taps are passed to one optional listener through a
 * click flag that all rows share.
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
import teman.ngobrol.carijodoh.model.Option;
import teman.ngobrol.carijodoh.transform.CircleTransform;

/**
 * Adapter for Option rows; the text is shown and filtered, and the image is loaded from
 * getPhoto().
 */
public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.FriendHolder> implements Filterable {

    /**
     * Shared by all rows; set while the listener runs and reset after it returns and on each bind.
     */
    private boolean clickLocked = false;
    private List<Option> shownItems = new ArrayList<Option>();
    private Context context;
    // animation
    private int lastAnimatedPosition = -1;

    private FriendItemClickListener listener;

    private FriendFilter filter = new FriendFilter();

    /**
     * Case-insensitive substring test on getText(); an empty query keeps every option. For
     * example, "an" keeps "Ana" and "Dani" but drops "Budi".
     */
    public class FriendFilter extends Filter {

        private FriendFilter() {}

        @Override
        public Filter.FilterResults performFiltering(CharSequence filterString) {

            filterString = filterString.toString().toLowerCase();

            Filter.FilterResults results = new Filter.FilterResults();

            // Reads the unfiltered list, so each query is applied from scratch rather than to the
            // previous result.
            final List<Option> list = allItems;

            int count = list.size();

            final List<Option> nlist = new ArrayList<Option>(count);

            for (int i = 0; i < count; i++) {

                if (list.get(i).getText().toLowerCase().contains(filterString)) {

                    nlist.add(list.get(i));

                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults results) {
            // Replaces only the shown list; allItems is never touched by filtering.
            shownItems = (List<Option>) results.values;
            notifyDataSetChanged();
        }

    }
    // the array of all people
    private List<Option> allItems = new ArrayList<Option>();

    // the class that hold a reference for each item view in the RecylerView
    public class FriendHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView photo;
        public LinearLayout parentLayout;

        /**
         * Each inflated row looks up its views once and keeps them for every later bind.
         */
        public FriendHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            photo = itemView.findViewById(R.id.image);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
        }
    }
    /**
     * Receives the tapped view, the Option and its index in the filtered list.
     */
    public interface FriendItemClickListener {
        void onItemClick(View view, Option option, int pos);
    }
    public void setListener(FriendAdapter.FriendItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * The two lists begin as one object, so every option is visible until a filter publishes a
     * separate list.
     */
    public FriendAdapter(Context context, List<Option> myDataset) {
        allItems = myDataset;

        shownItems = myDataset;
        this.context = context;
    }
    private void animateItem(View view, int position) {
        // A position animates only once it exceeds the furthest one animated so far. After 0 to 4
        // have played, binding 2 again shows nothing; the counter is kept across filter changes.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(FriendHolder viewHolder, int i) {
        final int position = i;
        // Indexes the filtered list, so the position is relative to the current filter result.
        final Option option = shownItems.get(position);

        viewHolder.nameText.setText(option.getText());

        // load person image
        RequestCreator request = Picasso.with(context).load(option.getPhoto());
        // The resize to 100 by 100 pixels must precede centerCrop, which fills that size and trims
        // the excess. CircleTransform is then applied to the cropped image.
        request.resize(100, 100);
        request.centerCrop();
        request.transform(new CircleTransform());
        // Picasso binds the request to this ImageView, so a recycled row's earlier request is
        // replaced and cannot land here later.
        request.into(viewHolder.photo);

        animateItem(viewHolder.itemView, i);

        // The option and position captured here are what the listener receives until the row is
        // bound again.
        viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The shared flag drops repeats until the listener has returned.
                if (!clickLocked) {
                    if (listener != null) {

                        clickLocked = true;

                        listener.onItemClick(view, option, position);
                        // If the listener throws, the flag stays set and all rows ignore taps
                        // until the next bind.
                        clickLocked = false;

                    }
                }

            }

        });
        // Every bind releases the shared lock, even one taken by a different row.
        clickLocked = false;
    }

    @Override
    public FriendHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_friends, parent, false);

        return new FriendHolder(v);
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
