/*
 * Binds PublicUserProfile entries to friend rows. onCreateViewHolder inflates row_friends3 and
 * caches its views in FriendViewHolder, and onBindViewHolder fills them from displayedItems, loads
 * a round thumbnail with Picasso and forwards row taps to the registered FriendClickListener.
 * After getFilter() runs, publishResults swaps in a new list of matches and calls
 * notifyDataSetChanged, so getItemCount and binding then read that list. Each row slides in the
 * first time a new highest position is bound.
 */
package teman.ngobrol.carijodoh.adapter;

import android.content.Context;
import android.util.Log;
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
import teman.ngobrol.carijodoh.service.AppController;
import teman.ngobrol.carijodoh.transform.CircleTransform;

/**
 * Adapter for the friend rows. It shows displayedItems, keeps allItems as the source for
 * FriendFilter, and drops a row click while an earlier one is still being handled.
 */
public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> implements Filterable {

    private Context context;
    private FriendFilter itemFilter;
    private List<PublicUserProfile> displayedItems;
    private List<PublicUserProfile> allItems = new ArrayList<>();

    /**
     * The caller's list is kept by reference, not copied, as both the filter source and the first
     * displayed list.
     */
    public FriendListAdapter(Context context, List<PublicUserProfile> allItems) {
        this.itemFilter = new FriendFilter();
        this.allItems = allItems;
        this.displayedItems = allItems;
        this.context = context;
    }
    /**
     * Highest position animated so far, and -1 lets row 0 animate. It never goes down, even after
     * filtering. So after rows 0 to 7 have slid in, rebinding row 3 skips the animation and
     * binding row 8 plays it.
     */
    private int lastAnimatedPosition = -1;
    private void runSlideAnimation(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            view.startAnimation(slideIn);
            lastAnimatedPosition = position;
        }
    }


    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView pesunText;
        public TextView pesun2Text;
        public TextView onlineText;
        public ImageView imageView;

        public LinearLayout parentLayout;

        public FriendViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            pesunText = itemView.findViewById(R.id.pesun);
            pesun2Text = itemView.findViewById(R.id.pesun2);
            onlineText = itemView.findViewById(R.id.online);
            imageView = itemView.findViewById(R.id.image);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, final int position) {
        final PublicUserProfile user = displayedItems.get(position);
        holder.nameText.setText(user.getAge());
        // the text ends with "-DIBACA" and a flag; "1" picks the first text view
        int markerIndex = user.getPhone().indexOf("-DIBACA");
        // 7 is the length of "-DIBACA". For "halo-DIBACA1", markerIndex is 4, readFlag is "1" and
        // the message text is "halo". The text must contain the marker, because an index of -1
        // makes substring(0, markerIndex) throw.
        String readFlag=user.getPhone().substring(markerIndex+7,user.getPhone().length());
        // Both views get the same message text below, and the flag only picks which one is
        // visible. Anything but "1", such as "0" or "", shows pesun2Text.
        if (readFlag.equalsIgnoreCase("1")){
            holder.pesunText.setVisibility(View.VISIBLE);
            holder.pesun2Text.setVisibility(View.GONE);
        }else{
            holder.pesunText.setVisibility(View.GONE);
            holder.pesun2Text.setVisibility(View.VISIBLE);
        }
        holder.pesun2Text.setText(user.getPhone().substring(0, markerIndex));
        Log.i(AppController.TAG, "onBindViewHolder: dibucuy"+readFlag+"--"+user.getPhone());
        holder.pesunText.setText(user.getPhone().substring(0,markerIndex));
        holder.onlineText.setText(user.getCity());

        // getFullName() is used as the image location here. The picture is scaled to 100 by 100,
        // center-cropped and rounded by CircleTransform.
        RequestCreator request = Picasso.with(context).load(user.getFullName());
        request.resize(100,100);
        request.centerCrop();
        request.transform(new CircleTransform());
        request.into(holder.imageView);


        runSlideAnimation(holder.itemView, position);

        // a click is dropped while an earlier one is still being handled
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The flag is set and cleared around the call on the same thread, so it only
                // rejects a click raised while onItemClicked is still running. Position is the
                // value captured at this bind.
                if (!clickLocked && clickListener != null) {
                    clickLocked = true;
                    clickListener.onItemClicked(view, user, position);
                    clickLocked = false;
                }
            }
        });
        // clickLocked is a single flag for the whole adapter, so binding any row clears it.
        clickLocked = false;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friends3, parent, false));
    }

    public interface FriendClickListener {
        void onItemClicked(View view, PublicUserProfile data, int position);
    }
    private boolean clickLocked = false;
    private FriendClickListener clickListener;

    public void setOnItemClickListener(FriendClickListener listener) {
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

    public class FriendFilter extends Filter {

        private FriendFilter() {
        }

        @Override
        public Filter.FilterResults performFiltering(CharSequence charSequence) {
            // Case-insensitive substring match on each item's getAge(), always scanning allItems
            // rather than the current result. An empty query matches every item, which restores
            // the full list as a new list.
            String filterString = charSequence.toString().toLowerCase();
            Filter.FilterResults results = new Filter.FilterResults();
            List<PublicUserProfile> list = allItems;
            List<PublicUserProfile> newFilteredList = new ArrayList<>(list.size());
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
            // Android calls this on the main thread after performFiltering has built the results.
            // From here on, getItemCount and onBindViewHolder read the new list.
            displayedItems = (List) filterResults.values;
            notifyDataSetChanged();
        }
    }

}
