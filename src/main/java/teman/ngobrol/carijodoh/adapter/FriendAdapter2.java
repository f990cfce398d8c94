/*
 * Shows a list of PublicUserProfile rows, each with a circular avatar, three text fields and a
 * slide-in animation the first time a position is bound. Taps on a row go to an optional
 * OnFriendClickListener. FriendFilter narrows the rows by matching text against getAge(). The
 * constructor stores the caller's list as both the full list and the shown list. A published
 * filter result then replaces only the shown list, so each new filter starts again from the full
 * set.
 */
package teman.ngobrol.carijodoh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FriendAdapter2 extends RecyclerView.Adapter<FriendAdapter2.FriendViewHolder> implements Filterable {

    /**
     * Stays null until setListener is called; while it is null, taps on a row do nothing.
     */
    private OnFriendClickListener listener;
    /**
     * The list that binding and getItemCount read. It starts as the same list object as allFriends
     * and becomes a separate list once a filter result is published.
     */
    private List<PublicUserProfile> shownFriends = new ArrayList<>();
    private Context context;

    /**
     * Highest position animated so far. It starts at -1 so position 0 animates, and it is never
     * reset, so rows bound again at or below it skip the animation.
     */
    private int lastAnimatedPosition = -1;

    private FriendFilter filter = new FriendFilter();
    private List<PublicUserProfile> allFriends = new ArrayList<>();

    /**
     * Set while a tap is being handed to the listener and cleared once it returns, and by any
     * later bind.
     */
    private boolean clickLocked = false;

    /**
     * After positions 0 to 5 have been bound the mark is 5, so binding position 3 again plays
     * nothing and binding 6 animates and moves the mark to 6.
     */
    private void runEnterAnimation(View view, int position) {
        if (position > this.lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_in_bottom));
            this.lastAnimatedPosition = position;
        }
    }

    /**
     * The list is stored without copying, so later changes the caller makes to it show up in both
     * the full and the shown list.
     */
    public FriendAdapter2(Context context, List<PublicUserProfile> friends) {
        this.allFriends = friends;
        this.shownFriends = friends;
        this.context = context;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friends2, parent, false);
        return new FriendViewHolder(v);
    }

    public void setListener(OnFriendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.shownFriends.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, final int position) {
         // position indexes the shown list, which may be a filtered subset of allFriends.
         final PublicUserProfile user =  this.shownFriends.get(position);
         // The view called nameText shows getAge(), the same value the filter matches. onlineText
         // shows the city and cityText shows the nickname.
         holder.nameText.setText(user.getAge());
         holder.onlineText.setText(user.getCity());
         holder.cityText.setText(user.getNickname());

          RequestCreator request = null;

      // Picks the avatar source. A null full name, or one equal to "oke" in any case, loads the
      // ic_people drawable; any other value is passed to Picasso.load as an image location. The
      // null test comes first so equalsIgnoreCase is never called on null.
      if (user.getFullName() == null) {
         request = Picasso.with(this.context).load(R.drawable.ic_people);
          request.resize(100, 100);
          request.centerCrop();
          request.transform(new CircleTransform());
      }
        else
         if ((user.getFullName()).equalsIgnoreCase("oke")) {
              request = Picasso.with(this.context).load(R.drawable.ic_people);
             request.resize(100, 100);
             request.centerCrop();
             request.transform(new CircleTransform());

         }
         else
             {
             request = Picasso.with(this.context).load(user.getFullName());//image
             request.resize(100, 100);
             request.centerCrop();
             request.transform(new CircleTransform());
             }

   // request is always set by one of the three branches above, and each branch has applied the same
   // size and CircleTransform.
   request.into(holder.imageView);

   this.runEnterAnimation(holder.itemView, position);
   // The listener captures user and position as they were at this bind, and the handler is
   // replaced on every bind because holders are reused.
   holder.parentLayout.setOnClickListener(new View.OnClickListener() {
   public void onClick(View v) {
    if (!clickLocked && FriendAdapter2.this.listener != null) {
     clickLocked = true;
     FriendAdapter2.this.listener.onFriendClick(v, user, position);
     clickLocked = false;
     }
    }
   });
    clickLocked = false;
    }


    /**
     * Gets the tapped row view, its profile and the position the row had when it was bound.
     */
    public interface OnFriendClickListener {
        void onFriendClick(View view, PublicUserProfile user, int position);
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView onlineText;
        public TextView cityText;
        public LinearLayout parentLayout;

        public FriendViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.name);
            this.imageView = itemView.findViewById(R.id.image);
            this.parentLayout = itemView.findViewById(R.id.lyt_parent);
            this.onlineText = itemView.findViewById(R.id.online);
            this.cityText = itemView.findViewById(R.id.txkota);
        }
    }

    public class FriendFilter extends Filter {
        private FriendFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            // Both sides are lowercased, so matching ignores case. An empty prefix is contained in
            // every string and so keeps every profile. For example, "2" keeps ages "21" and "32"
            // and drops "45".
            String filterString = prefix.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Always reads allFriends, never the shown list, so narrowing and then widening the
            // text brings rows back.
            List<PublicUserProfile> filterList = FriendAdapter2.this.allFriends;
            // Capacity is the full size, the most the result can hold, so the list never has to
            // grow.
            ArrayList<PublicUserProfile> filteredList = new ArrayList<>(filterList.size());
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
            // Swaps in the new list and rebinds every row. lastAnimatedPosition is left unchanged,
            // so positions already passed do not animate again.
            FriendAdapter2.this.shownFriends = (List) results.values;
            FriendAdapter2.this.notifyDataSetChanged();
        }
    }
}
