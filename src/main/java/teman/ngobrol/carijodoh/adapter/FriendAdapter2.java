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

/**
 * Row adapter for friend profiles, filterable by getAge text, that reports row taps to a listener.
 */
public class FriendAdapter2 extends RecyclerView.Adapter<FriendAdapter2.FriendViewHolder> implements Filterable {

    private OnFriendClickListener listener;
    private List<PublicUserProfile> posts = new ArrayList<>();
    private Context context;

    /**
     * Starts at -1 so position 0 animates; only positions beyond the highest seen animate again.
     */
    private int lastAnimatedPosition = -1;

    private FriendFilter filter = new FriendFilter();
    private List<PublicUserProfile> allFriends = new ArrayList<>();

    /**
     * Set while a tap is being handed to the listener and cleared once it returns, and by any
     * later bind.
     */
    private boolean clickLocked = false;

    private void runEnterAnimation(View view, int position) {
        if (position > this.lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_in_bottom));
            this.lastAnimatedPosition = position;
        }
    }

    public FriendAdapter2(Context context, List<PublicUserProfile> posts) {
        this.allFriends = posts;
        this.posts = posts;
        this.context = context;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friends2, parent, false);
        return new FriendViewHolder(v);
    }

    public void setListener(OnFriendClickListener pListener) {
        this.listener = pListener;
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
    public void onBindViewHolder(FriendViewHolder holder, final int position) {
         final PublicUserProfile user =  this.posts.get(position);
         holder.nameText.setText(user.getAge());
         holder.onlineText.setText(user.getCity());
         holder.cityText.setText(user.getNickname());

          RequestCreator cr = null;

      // A null full name and the value "oke" both fall back to the ic_people drawable. Only other
      // values are loaded as an image. The null check must come first, because equalsIgnoreCase is
      // called on the name itself.
      if (user.getFullName() == null) {
         cr = Picasso.with(this.context).load(R.drawable.ic_people);
          cr.resize(100, 100);
          cr.centerCrop();
          cr.transform(new CircleTransform());
      }
        else
         if ((user.getFullName()).equalsIgnoreCase("oke")) {
              cr = Picasso.with(this.context).load(R.drawable.ic_people);
             cr.resize(100, 100);
             cr.centerCrop();
             cr.transform(new CircleTransform());

         }
         else
             {
             cr = Picasso.with(this.context).load(user.getFullName());//image
             cr.resize(100, 100);
             cr.centerCrop();
             cr.transform(new CircleTransform());
             }

   // cr is always set by one of the three branches above, and each branch has applied the same
   // size and CircleTransform.
   cr.into(holder.imageView);

   this.runEnterAnimation(holder.itemView, position);
   holder.parentLayout.setOnClickListener(new View.OnClickListener() {
   public void onClick(View v) {
    // Taps are ignored while locked or while no listener is set.
    if (!clickLocked && FriendAdapter2.this.listener != null) {
     clickLocked = true;
     FriendAdapter2.this.listener.onFriendClick(v, user, position);
     clickLocked = false;
     }
    }
   });
    // Every bind unlocks taps, so after a rebind the listener can fire again.
    clickLocked = false;
    }


    public interface OnFriendClickListener {
        void onFriendClick(View view, PublicUserProfile publicUserProfile, int i);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView onlineText;
        public TextView cityText;
        public LinearLayout parentLayout;

        public FriendViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.parentLayout = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            this.onlineText = (TextView) itemView.findViewById(R.id.online);
            this.cityText = (TextView) itemView.findViewById(R.id.txkota);
        }
    }

    public class FriendFilter extends Filter {
        private FriendFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            // Case-insensitive substring match on getAge. An empty prefix keeps every friend.
            String filterString = prefix.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<PublicUserProfile> filterList = FriendAdapter2.this.allFriends;
            ArrayList<PublicUserProfile> arrayList = new ArrayList(filterList.size());
            for (int i = 0; i < filterList.size(); i++) {
                if (((PublicUserProfile) filterList.get(i)).getAge().toLowerCase().contains(filterString)) {
                    arrayList.add(filterList.get(i));
                }
            }
            results.values = arrayList;
            results.count = arrayList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only the shown list and leaves allFriends whole for the next query.
            FriendAdapter2.this.posts = (List) results.values;
            FriendAdapter2.this.notifyDataSetChanged();
        }
    }
}
