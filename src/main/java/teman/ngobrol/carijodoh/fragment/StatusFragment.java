/*
 * Shows a feed of status posts from the Firestore collection users_status, narrowed by a city and
 * by one of nine gender/picture labels, above a horizontal strip of filter chips read from
 * filter_status. loadStatuses picks one of twenty query arms from the text held in kotaInput and
 * filterInput, turns each result into a UserProfile row and then starts five side reads per row,
 * whose callbacks fill that same object and refresh the adapter as they arrive. applyFilter writes
 * a tapped chip into one of the two inputs and reloads both lists; the reset text, swipe refresh
 * and the city bar all clear inputs and route through it. Tapping a row opens a confirm bar, and
 * confirming writes a tandai_status document keyed by the stored login email followed by the post
 * id, which later loads look up to flag the row. Several UserProfile setters carry values
 * unrelated to their names, so anything that reads these rows must follow the meanings set here.
 */
package teman.ngobrol.carijodoh.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import teman.ngobrol.carijodoh.CreatePost;
import teman.ngobrol.carijodoh.R;
import teman.ngobrol.carijodoh.adapter.CityAdapter;
import teman.ngobrol.carijodoh.adapter.PostListAdapter;
import teman.ngobrol.carijodoh.model.MessagePayload;
import teman.ngobrol.carijodoh.model.PublicUserProfile;
import teman.ngobrol.carijodoh.model.UserProfile;
import teman.ngobrol.carijodoh.service.AppController;

/**
 * Implements PostListAdapter.PostClickListener so the post adapter can report row taps through
 * onItemClicked; each load registers this fragment on the adapter it builds.
 */
public class StatusFragment extends Fragment implements PostListAdapter.PostClickListener{

    /**
     * Chip adapter for kotaList. loadFilters replaces it with a new instance on every call, and
     * its click listener passes the chip's city value to applyFilter.
     */
    public CityAdapter kotaAdapter;
    /**
     * Points at the data_login preferences file, which is read here only for the "email" key. It
     * must be assigned before loadStatuses runs, because each row's mark query and saveNote's
     * document id both start with that email.
     */
    SharedPreferences loginPrefs;
    /**
     * Adapter for the current feed, rebuilt by every loadStatuses call. The side-read callbacks
     * reach it through this field rather than through a local, so a callback from an older load
     * notifies whichever adapter is current when it lands.
     */
    public PostListAdapter statusAdapter;
    View rootView;
    /**
     * statusList shows the posts in a vertical list and kotaList shows the filter chips in a
     * horizontal strip; onCreateView sets both layout managers.
     */
    private RecyclerView statusList, kotaList;
    /**
     * Used by saveNote. The load methods call FirebaseFirestore.getInstance() directly, which
     * returns the same default instance.
     */
    private FirebaseFirestore firestore;
    /**
     * Pull-to-refresh container; its listener clears both filters and reloads.
     */
    SwipeRefreshLayout swipeRefresh;
    /**
     * Shared by both loads. Each load shows it when it starts and hides it when its own query
     * succeeds, so it disappears as soon as either one finishes.
     */
    private ProgressBar progressBar;
    /**
     * writeStatusText opens the CreatePost screen; filterKotaText shows the selected city inside
     * the filter bar.
     */
    TextView writeStatusText, filterKotaText;
    /**
     * Shows the selected gender/picture label inside the filter bar, next to the city text.
     */
    TextView filterStatusText;
    /**
     * These three EditTexts serve as state holders. kotaInput keeps the selected city, filterInput
     * keeps the selected gender/picture label, and tandaInput keeps the post id of the last tapped
     * row. loadStatuses reads the first two to choose its query, and an empty text means that
     * filter is off.
     */
    EditText kotaInput, filterInput, tandaInput;
    /**
     * Tapping this text clears both filters and reloads.
     */
    TextView resetFilterText;
    /**
     * Confirm button of the mark dialog; its handler calls saveNote with the post id held in
     * tandaInput.
     */
    LinearLayout tandaiConfirmLayout;
    /**
     * Filter bar that shows the active city and label. applyFilter decides when it is visible, and
     * tapping it clears only the city.
     */
    LinearLayout filterKotaLayout;
    /**
     * Cancel button of the mark dialog; it closes the dialog without writing anything.
     */
    LinearLayout batalTandaLayout;
    /**
     * Dialog text that shows the tapped post id. It is cleared on cancel and after a successful
     * save.
     */
    TextView pesanText;
    /**
     * deleteChatLayout and deleteConfirmLayout are always shown or hidden together: onItemClicked
     * shows both, and cancel or a successful save hides both.
     */
    LinearLayout deleteChatLayout;
    FrameLayout deleteConfirmLayout;

    /**
     * Only defers to the framework. The feed is not reloaded on resume; loads start from
     * onCreateView, applyFilter, the reset text and swipe refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a fresh chip list from filter_status, ordered by urutan ascending and capped at 200
     * documents. The adapter is created over an empty list and attached only after the callback
     * fills that list, so kotaList keeps its previous adapter until the query succeeds.
     */
    void loadFilters() {
        progressBar.setVisibility(View.VISIBLE);
        // The adapter is given this same list object, and the query callback fills it later; that
        // is why the variable is final.
        final List<PublicUserProfile> filters = new ArrayList<PublicUserProfile>();

        // Init adapter
        kotaAdapter = new CityAdapter(getActivity(), filters);


        // A chip tap passes the chip's city value to applyFilter. That value comes from the
        // document's "jenis" field, so whether a chip acts as a city or as a gender/picture label
        // depends on whether it matches one of the nine labels there.
        kotaAdapter.setListener(new CityAdapter.CityItemClickListener() {
            @Override
            public void onItemClick(View view, PublicUserProfile filter, int pos) {
                applyFilter(filter.getCity());
            }
        });
        // Reads up to 200 chip documents in ascending urutan order. An ordered Firestore query
        // leaves out any document that has no urutan field, so such chips never appear.
        FirebaseFirestore.getInstance().collection("filter_status")
                .orderBy("urutan", Query.Direction.ASCENDING).limit(200).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                // Only the success path fills the list, attaches it and hides the spinner.
                if (task.isSuccessful()) {
                    for (DocumentSnapshot document : task.getResult()) {
                        // toObject first copies every field whose name matches a PublicUserProfile
                        // property. The three setters below then overwrite uid, nickname and city,
                        // so the stored values for those properties never reach the chip.
                        PublicUserProfile item = document.toObject(PublicUserProfile.class);
                        // uid and nickname both receive the document id.
                        item.setUid(document.getId());
                        item.setNickname(document.getId());
                        // The "jenis" value becomes the string that applyFilter receives when this
                        // chip is tapped.
                        item.setCity(document.getString("jenis"));
                        filters.add(item);
                    }

                    // Attaching after the loop shows all chips at once, in urutan order.
                    kotaList.setAdapter(kotaAdapter);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Chooses one of twenty Firestore queries on users_status from the two filter inputs. Every
     * query orders by tanggaljam descending and caps the result at 200, and a fresh adapter is
     * built over a new list for the results. Example: with kotaInput empty and filterInput set to
     * "Semua", the arm with no where clause runs; with a city set as well, that arm adds
     * whereEqualTo on kota.
     */
    void loadStatuses() {
        // Logs the filter label and the city, joined by "-", at the start of each load.
        Log.e(AppController.TAG, "getstatuss: " + filterInput.getText().toString()+ "-" + kotaInput.getText().toString());

        // Stays visible for the whole load. The success handler of the chosen arm or the shared
        // failure listener at the end hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Starts empty and is filled by the chosen arm's completion handler. The adapter below
        // wraps this exact list, so rows added to it show once the adapter is attached or
        // notified.
        final List<UserProfile> posts = new ArrayList<UserProfile>();

        // Each load builds a new adapter and replaces the field. A side read still pending from an
        // earlier load therefore notifies this new adapter, while it writes into an item that the
        // new list does not hold.
        statusAdapter = new PostListAdapter(getActivity(), posts);
        // Row taps come back to onItemClicked on this fragment.
        statusAdapter.setOnItemClickListener(this);

                // Every arm below assigns both data and done, or returns first. The call at the
                // end of the method then attaches done to data.
                Task<QuerySnapshot> data;
                OnCompleteListener<QuerySnapshot> done;

            // First split: no gender/picture label is set. The two arms below differ only in
            // whether the query also filters on kota.
            if(filterInput.getText().toString().isEmpty()) {
                // An empty city with no label is the default view: every status, newest first.
                if (kotaInput.getText().toString().isEmpty()) {
                    // There is no where clause, so the query only orders by tanggaljam descending.
                    // If tanggaljam is a fixed-width digit value of the shape the substrings below
                    // expect, this order puts the newest post first.
                    data =  FirebaseFirestore.getInstance().collection("users_status")
                            .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                    // Builds the rows for the default view. Every other arm repeats this same
                    // handler, and only the query that feeds it changes.
                    done = new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(Task<QuerySnapshot> task) {
                                        // When the query fails nothing is attached here; the
                                        // failure listener at the end hides the spinner. A
                                        // successful empty result attaches an empty adapter and
                                        // hides the spinner.
                                        if (task.isSuccessful()) {
                                            // Results are visited in query order, so list position
                                            // 0 holds the newest post.
                                            for (DocumentSnapshot document : task.getResult()) {
                                                // toObject copies any status fields whose names
                                                // match UserProfile properties, for example gender
                                                // and email, before the setters below overwrite
                                                // them.
                                                UserProfile item = document.toObject(UserProfile.class);
                                                // The status document id becomes the row uid. Of the
                                                // side reads below, three are keyed by this id, one
                                                // by the poster email and one by the login email
                                                // with this id appended.
                                                item.setUid(document.getId());

                                                // Looks for a mark by the signed-in user on this
                                                // post. The "dari" value must equal the stored login
                                                // email with the post id appended and no separator,
                                                // which is the same string saveNote uses as its
                                                // document id; for example, email E and post P give
                                                // "EP".
                                                FirebaseFirestore.getInstance().collection("tandai_status")
                                                        .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                        .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onComplete(Task<QuerySnapshot> task) {
                                                        // A finished query stores the flag in the gender
                                                        // field, replacing the poster's gender that toObject
                                                        // may have copied.
                                                        if (task.isSuccessful()) {
                                                            // Any nonzero number of matches counts as marked, so
                                                            // two mark documents for the same key still give
                                                            // "ada".
                                                            if (task.getResult().size() != 0) {
                                                                item.setGender("ada");
                                                            } else {
                                                                item.setGender("tidakada");
                                                            }
                                                        } else {
                                                            // A failed query reads as unmarked, the same as zero
                                                            // matches.
                                                            item.setGender("tidakada");
                                                        }
                                                        // Refreshes every row, not just this one. With 200
                                                        // posts and five side reads each, a full load can
                                                        // trigger up to 1000 such refreshes.
                                                        statusAdapter.notifyDataSetChanged();
                                                    }
                                                })
                                                        .addOnFailureListener(new OnFailureListener() {
                                                            @Override
                                                            public void onFailure(Exception e) {
                                                                // Sets the same value that the completion handler
                                                                // sets for a failed task, so a failed lookup ends as
                                                                // "tidakada" whichever listener runs.
                                                                item.setGender("tidakada");
                                                            }
                                                        });

                                                // Fills the phone field with the poster's profile
                                                // picture URL, or the sentinel "kosong" if there is
                                                // no picture document, no "propic" in it, or the
                                                // read fails.
                                                FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                    @Override
                                                    public void onComplete(Task<DocumentSnapshot> task) {
                                                        // The users_propic document id is the poster's
                                                        // email, taken from the status document.
                                                        if (task.isSuccessful()) {
                                                            DocumentSnapshot document = task.getResult();
                                                            if (document.exists()) {
                                                                if(document.get("propic") != null){
                                                                    // The stored propic value is appended to the fixed
                                                                    // media prefix with no separator or encoding added,
                                                                    // so the value must already be a path under that
                                                                    // prefix.
                                                                    item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                                }else{
                                                                    item.setPhone("kosong");
                                                                }
                                                            } else {
                                                                item.setPhone("kosong");
                                                            }
                                                        } else {
                                                            item.setPhone("kosong");
                                                        }
                                                        // The adapter is refreshed on every outcome,
                                                        // including the fallbacks.
                                                        statusAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                                // The comparison ignores case, so a gambar of
                                                // "KOSONG" is also treated as the sentinel and
                                                // stored in lower case.
                                                if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                                    // fullName carries the status image, while phone
                                                    // carries the poster's profile picture; both use the
                                                    // same "kosong" sentinel.
                                                    item.setFullName("kosong");
                                                } else {
                                                    // Any other gambar value is appended unchanged to
                                                    // the media prefix.
                                                    item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                                }

                                                // The age field holds the poster's email. The
                                                // adapter is expected to read it from there; the
                                                // email field is the like count, empty until
                                                // "hitung_suka" fills it.
                                                item.setAge(document.get("email").toString());
                                                // Clears the poster email that toObject copied from
                                                // the status document's own email field, so a post
                                                // with no hitung_suka document ends up with null
                                                // here rather than an address.
                                                item.setEmail(null);

                                                // status_lihat is keyed by the post id. When its
                                                // document exists, the "lihat" value goes into
                                                // username.
                                                FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                    @Override
                                                    public void onComplete(Task<DocumentSnapshot> task) {
                                                        if (task.isSuccessful()) {
                                                            DocumentSnapshot document = task.getResult();
                                                            if (document.exists()) {
                                                                // A missing document leaves username as toObject set
                                                                // it, which is null unless the status document
                                                                // itself has a username field.
                                                                item.setUsername(document.get("lihat").toString());
                                                            }
                                                        }
                                                        // Notifies even when the read fails, so each
                                                        // callback updates the row on its own, without
                                                        // depending on the other reads.
                                                        statusAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                                // hitung_suka is keyed by the post id as well; its
                                                // "lihat" value fills the email field.
                                                FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                    @Override
                                                    public void onComplete(Task<DocumentSnapshot> task) {
                                                        if (task.isSuccessful()) {
                                                            DocumentSnapshot document = task.getResult();
                                                            if (document.exists()) {
                                                                // Only an existing document changes email; otherwise
                                                                // the null set above remains.
                                                                item.setEmail(document.get("lihat").toString());
                                                            }
                                                        }
                                                        statusAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                                // hitung_komen, keyed by post id, supplies firstName
                                                // from its own "lihat" value.
                                                FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                    @Override
                                                    public void onComplete(Task<DocumentSnapshot> task) {
                                                        if (task.isSuccessful()) {
                                                            DocumentSnapshot document = task.getResult();
                                                            if (document.exists()) {
                                                                item.setFirstName(document.get("lihat").toString());
                                                            }
                                                        }
                                                        statusAdapter.notifyDataSetChanged();
                                                    }
                                                });


                                                // tanggaljam is cut at fixed positions: 0-3 year,
                                                // 4-5 month, 6-7 day, 8-9 hour, 10-11 minute.
                                                // Anything after position 11 is ignored, and the
                                                // value must have at least 12 characters.
                                                String jam = document.get("tanggaljam").toString().substring(8,10);
                                                String menit = document.get("tanggaljam").toString().substring(10,12);

                                                String bulan = document.get("tanggaljam").toString().substring(4,6);
                                                String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                                String tahun = document.get("tanggaljam").toString().substring(0,4);

                                                // Stays empty when the month pair matches none of
                                                // the twelve cases, which leaves two spaces in a row
                                                // between day and year in the formatted time.
                                                String bulankata = "";

                                                // Maps the two-digit month to a three-letter label.
                                                // The pair is always two digits, so only "01" to
                                                // "12" with a leading zero match.
                                                if(bulan.equalsIgnoreCase("01")){
                                                    bulankata = "Jan";
                                                }
                                                else if(bulan.equalsIgnoreCase("02")){
                                                    bulankata = "Feb";
                                                }
                                                else if(bulan.equalsIgnoreCase("03")){
                                                    bulankata = "Mar";
                                                }
                                                else if(bulan.equalsIgnoreCase("04")){
                                                    bulankata = "Apr";
                                                }
                                                else if(bulan.equalsIgnoreCase("05")){
                                                    bulankata = "Mei";
                                                }
                                                else if(bulan.equalsIgnoreCase("06")){
                                                    bulankata = "Jun";
                                                }
                                                else if(bulan.equalsIgnoreCase("07")){
                                                    bulankata = "Jul";
                                                }
                                                else if(bulan.equalsIgnoreCase("08")){
                                                    bulankata = "Agt";
                                                }
                                                else if(bulan.equalsIgnoreCase("09")){
                                                    bulankata = "Sep";
                                                }
                                                else if(bulan.equalsIgnoreCase("10")){
                                                    bulankata = "Okt";
                                                }
                                                else if(bulan.equalsIgnoreCase("11")){
                                                    bulankata = "Nov";
                                                }
                                                else if(bulan.equalsIgnoreCase("12")){
                                                    bulankata = "Des";
                                                }

                                                // The city field holds the display time, hour and
                                                // minute first. Example: characters 8-11 "0907", 6-7
                                                // "05" and 4-5 "10" give "09:07 05 Okt", followed by
                                                // a space and the first four characters.
                                                item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                                // Every status document must carry a status field,
                                                // because it is read with toString.
                                                item.setBio(document.get("status").toString());
                                                // The item is added to the list before its async
                                                // lookups finish. Those callbacks update the same
                                                // object later and each notifies the adapter, so the
                                                // row shows each value as it arrives.
                                                posts.add(item);
                                            }
                                            // The adapter is attached only after every row is in
                                            // the list, so the recycler moves from the previous
                                            // feed to the new one in a single step.
                                            statusList.setAdapter(statusAdapter);
                                            // Hides the spinner once the rows are built. The side
                                            // reads keep running after this and fill the rows in
                                            // place.
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }
                    };
                }
                else{
                    // City only: an equality filter on kota plus the tanggaljam ordering.
                    // Firestore equality is exact and case-sensitive, unlike the label checks, so
                    // the city text must match the stored kota spelling.
                    data = FirebaseFirestore.getInstance().collection("users_status")
                            .whereEqualTo("kota", kotaInput.getText().toString())
                            .orderBy("tanggaljam",Query.Direction.DESCENDING).limit(200).get();

                    // Same row builder as the default view; the city filter is applied only by the
                    // query.
                    done = new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(Task<QuerySnapshot> task) {
                            // Nothing in the handler checks the city again; the query alone
                            // decides which posts appear.
                            if (task.isSuccessful()) {
                                for (DocumentSnapshot document : task.getResult()) {
                                    // A fresh UserProfile per document, so each side-read callback
                                    // below captures its own item and only ever changes that row.
                                    UserProfile item = document.toObject(UserProfile.class);
                                    item.setUid(document.getId());

                                    // The mark key is rebuilt for each row from the current
                                    // preferences value and this document's id.
                                    FirebaseFirestore.getInstance().collection("tandai_status")
                                            .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                            .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(Task<QuerySnapshot> task) {
                                            if (task.isSuccessful()) {
                                                // size() counts the matching documents; zero means
                                                // this user has no mark on this post.
                                                if (task.getResult().size() != 0) {
                                                    item.setGender("ada");
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                            } else {
                                                item.setGender("tidakada");
                                            }
                                            // Each of the five side reads notifies the adapter
                                            // separately, so a row can be redrawn up to five times
                                            // as values arrive.
                                            statusAdapter.notifyDataSetChanged();
                                        }
                                    })
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(Exception e) {
                                                    item.setGender("tidakada");
                                                }
                                            });

                                    // Profile picture lookup by the poster email, the same email
                                    // that is later copied into the age field.
                                    FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(Task<DocumentSnapshot> task) {
                                            if (task.isSuccessful()) {
                                                DocumentSnapshot document = task.getResult();
                                                if (document.exists()) {
                                                    // A document that exists but has no propic field
                                                    // falls back to "kosong", like a missing document.
                                                    if(document.get("propic") != null){
                                                        item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                    }else{
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                            } else {
                                                item.setPhone("kosong");
                                            }
                                            statusAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // Reads the gambar field of the status document itself,
                                    // synchronously, unlike the profile picture.
                                    if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                        item.setFullName("kosong");
                                    } else {
                                        item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                    }

                                    // Copied before email is cleared on the next line, so the
                                    // poster email survives in the age field.
                                    item.setAge(document.get("email").toString());
                                    // Every row starts with a null email field, so its value can
                                    // only come from hitung_suka.
                                    item.setEmail(null);

                                    // status_lihat lookup for this post; its callback fills
                                    // username.
                                    FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(Task<DocumentSnapshot> task) {
                                            if (task.isSuccessful()) {
                                                DocumentSnapshot document = task.getResult();
                                                if (document.exists()) {
                                                    item.setUsername(document.get("lihat").toString());
                                                }
                                            }
                                            statusAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // hitung_suka lookup for this post; its "lihat" value replaces
                                    // the null in email.
                                    FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(Task<DocumentSnapshot> task) {
                                            if (task.isSuccessful()) {
                                                DocumentSnapshot document = task.getResult();
                                                if (document.exists()) {
                                                    item.setEmail(document.get("lihat").toString());
                                                }
                                            }
                                            statusAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // hitung_komen lookup for this post; its "lihat" value goes
                                    // into firstName.
                                    FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(Task<DocumentSnapshot> task) {
                                            if (task.isSuccessful()) {
                                                DocumentSnapshot document = task.getResult();
                                                if (document.exists()) {
                                                    item.setFirstName(document.get("lihat").toString());
                                                }
                                            }
                                            statusAdapter.notifyDataSetChanged();
                                        }
                                    });


                                    // tanggaljam is read five times, once for each piece, and
                                    // every substring comes from the same stored value.
                                    String jam = document.get("tanggaljam").toString().substring(8,10);
                                    String menit = document.get("tanggaljam").toString().substring(10,12);

                                    String bulan = document.get("tanggaljam").toString().substring(4,6);
                                    String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                    String tahun = document.get("tanggaljam").toString().substring(0,4);

                                    String bulankata = "";

                                    // The month checks run in order and stop at the first match,
                                    // so at most one label is assigned.
                                    if(bulan.equalsIgnoreCase("01")){
                                        bulankata = "Jan";
                                    }
                                    else if(bulan.equalsIgnoreCase("02")){
                                        bulankata = "Feb";
                                    }
                                    else if(bulan.equalsIgnoreCase("03")){
                                        bulankata = "Mar";
                                    }
                                    else if(bulan.equalsIgnoreCase("04")){
                                        bulankata = "Apr";
                                    }
                                    else if(bulan.equalsIgnoreCase("05")){
                                        bulankata = "Mei";
                                    }
                                    else if(bulan.equalsIgnoreCase("06")){
                                        bulankata = "Jun";
                                    }
                                    else if(bulan.equalsIgnoreCase("07")){
                                        bulankata = "Jul";
                                    }
                                    else if(bulan.equalsIgnoreCase("08")){
                                        bulankata = "Agt";
                                    }
                                    else if(bulan.equalsIgnoreCase("09")){
                                        bulankata = "Sep";
                                    }
                                    else if(bulan.equalsIgnoreCase("10")){
                                        bulankata = "Okt";
                                    }
                                    else if(bulan.equalsIgnoreCase("11")){
                                        bulankata = "Nov";
                                    }
                                    else if(bulan.equalsIgnoreCase("12")){
                                        bulankata = "Des";
                                    }

                                    // Built from the substrings above as hour:minute, then day,
                                    // month label and year, separated by spaces.
                                    item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);

                                    item.setBio(document.get("status").toString());
                                    // Added before the side reads finish. The row shows its
                                    // synchronous fields at once and the rest as each callback
                                    // lands.
                                    posts.add(item);
                                }
                                // Replaces the recycler's adapter with the one built for this
                                // load.
                                statusList.setAdapter(statusAdapter);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    };
                }
            }
            else{
                // Label set and city empty: nine arms follow, one per label, each comparing
                // filterInput while ignoring case. The labels are distinct, so at most one arm
                // matches.
                if (kotaInput.getText().toString().isEmpty()) {
                    // Male posts with a picture. Picture presence here is read from statusgambar,
                    // not from gambar.
                    if(filterInput.getText().toString().equalsIgnoreCase("Pria (Dengan Gambar)")){
                        // Two equality filters (statusgambar "iya" and gender "Pria") plus
                        // ordering on a third field. Firestore serves this shape only with a
                        // composite index; without one the task fails and reaches the shared
                        // failure listener.
                        data = FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("statusgambar", "iya")
                                .whereEqualTo("gender", "Pria")
                                .orderBy("tanggaljam",Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder as the unfiltered arm; only the documents that reach it
                        // differ.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    // Every result here has gender "Pria" and statusgambar "iya";
                                    // nothing else in the row depends on the label.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // toObject copies the stored gender "Pria" into the row's
                                        // gender field. The mark lookup below later replaces it
                                        // with "ada" or "tidakada", so until that callback lands
                                        // the field still holds the gender.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup for this user and post, one query per row.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // "ada" is the marked value the row carries from
                                                    // here on.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                // Notifies on both branches, so the flag appears as
                                                // soon as this lookup finishes.
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // Profile picture lookup keyed by the poster email,
                                        // independent of the status image chosen below.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        // A present propic gives a full URL; a null propic,
                                                        // a missing document and a failed read all give
                                                        // "kosong".
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // statusgambar was "iya" for every result, yet the image
                                        // URL still comes from gambar. A post with statusgambar
                                        // "iya" and gambar "kosong" therefore gets "kosong" here.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // The poster email moves into age before email is cleared
                                        // on the next line.
                                        item.setAge(document.get("email").toString());
                                        item.setEmail(null);

                                        // The next three reads share one shape: a post id key, the
                                        // "lihat" field, and a value set only when the document
                                        // exists.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Fills email when a hitung_suka document exists for this
                                        // post.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Fills firstName when a hitung_komen document exists for
                                        // this post.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Hour is characters 8-9 and minute is characters 10-11 of
                                        // tanggaljam; a value whose characters 8-11 are "2315"
                                        // starts the display as "23:15".
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // Left empty unless one of the twelve month pairs below
                                        // matches.
                                        String bulankata = "";

                                        // The month label comes from characters 4-5, so "02" gives
                                        // "Feb".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // Assembled as hour:minute, day, month label and year;
                                        // characters 0-3 come last.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The post text goes into bio unchanged.
                                        item.setBio(document.get("status").toString());
                                        // Rows follow the query order, newest first.
                                        posts.add(item);
                                    }
                                    // Attached after the loop, so the male-with-picture feed
                                    // replaces the old rows in one step.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Pria (semua)")){
                        // All male posts with a single equality filter on gender, whether or not
                        // they have a picture.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("gender", "Pria")
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder again; the label only affected the query above.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // A failed query skips this block entirely; the failure listener
                                // attached at the end deals with it.
                                if (task.isSuccessful()) {
                                    // At most 200 documents arrive, because of the limit on the
                                    // query.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // gender is filled with "Pria" by toObject and overwritten
                                        // later by the mark flag.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // The "dari" key is the login email followed directly by
                                        // this post's id.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // One or more matches means marked.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    // A failed mark query is treated the same as an
                                                    // unmarked post.
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        // Duplicates the failed-task value; this listener
                                                        // does not notify the adapter.
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // Profile picture lookup keyed by the poster email field
                                        // of the status.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        // The URL is the media prefix followed directly by
                                                        // the propic value.
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                // Redraws after the picture result or fallback is
                                                // stored.
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // The status image sentinel check ignores case.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // The poster's email is kept in age.
                                        item.setAge(document.get("email").toString());
                                        // Email starts as null until hitung_suka answers.
                                        item.setEmail(null);

                                        // status_lihat fills username for this post id.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                // Refreshes even if the document is absent.
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka fills email for this post id.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen fills firstName for this post id.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Fixed-position cuts of tanggaljam; a value shorter than
                                        // 12 characters cannot be cut this way.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // Empty by default, so an unknown month shows as nothing
                                        // between day and year.
                                        String bulankata = "";

                                        // "03" gives "Mar"; a month stored without its leading
                                        // zero, such as "3", would not match any case.
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // Display time in the order hour:minute, day, month label,
                                        // year.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // Requires a status field on the document.
                                        item.setBio(document.get("status").toString());
                                        // Appended in result order, so the newest male post is
                                        // first.
                                        posts.add(item);
                                    }
                                    // The male-only feed now replaces the previous adapter.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Pria (Tanpa Gambar)")){
                        // Male posts without a picture: gambar must equal "kosong" exactly and
                        // gender "Pria". The picture test uses gambar here, while the "Dengan
                        // Gambar" arms use statusgambar.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("gambar", "kosong")
                                .whereEqualTo("gender", "Pria")
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query above differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // Only a successful query builds rows.
                                if (task.isSuccessful()) {
                                    // Each result has gambar exactly "kosong" and gender "Pria".
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // The copied gender "Pria" is replaced later by the mark
                                        // flag.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark key: login email plus post id, with nothing in
                                        // between.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Zero matches means unmarked.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    // Failed lookup counts as unmarked.
                                                    item.setGender("tidakada");
                                                }
                                                // Each side read triggers its own full refresh.
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // The profile picture is still looked up even though the
                                        // status has no image; the two are independent.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        // A URL only when propic is present.
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Always true for these results, because the query
                                        // required gambar to equal "kosong" exactly, so fullName
                                        // is always "kosong" in this arm.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Poster email kept in age.
                                        item.setAge(document.get("email").toString());
                                        // The email field is reset before the hitung_suka read.
                                        item.setEmail(null);

                                        // status_lihat lookup; username changes only when the
                                        // document exists.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka lookup; email changes only when the document
                                        // exists.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen lookup; firstName changes only when the
                                        // document exists.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Characters 8-9 and 10-11 give hour and minute.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "04" gives "Apr"; the chain stops at the first match.
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // For characters 8-11 "1105", 6-7 "21" and 4-5 "04", the
                                        // display starts "11:05 21 Apr".
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The status text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Rows keep the descending tanggaljam order of the query.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for the male posts without a picture.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Dengan Gambar")){
                        // Posts of any gender whose statusgambar is "iya": one equality filter
                        // plus the ordering.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("statusgambar", "iya")
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // Rows are built only when the query succeeds.
                                if (task.isSuccessful()) {
                                    // Results can mix genders; each row's gender field briefly
                                    // holds the poster's gender.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // One UserProfile per status document.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        // The document id becomes the row uid that identifies this
                                        // post in every follow-up lookup.
                                        item.setUid(document.getId());

                                        // Mark lookup for the signed-in user on this post.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Marked when at least one matching document exists.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // The poster email is the key into users_propic.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // statusgambar "iya" does not guarantee that gambar holds
                                        // a file name; gambar alone decides the URL.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            // Any gambar other than the sentinel is taken as a
                                            // path under the media prefix.
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // The age field receives the poster email.
                                        item.setAge(document.get("email").toString());
                                        // Email is cleared so that only hitung_suka can set it.
                                        item.setEmail(null);

                                        // status_lihat value into username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka value into email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen value into firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Hour and minute come from characters 8-11 of tanggaljam.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // Empty unless the month pair is one of the twelve below.
                                        String bulankata = "";

                                        // "05" gives "Mei".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // For a month pair "05", the display reads hour:minute,
                                        // day, "Mei", then the year.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The post text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Rows are added in query order.
                                        posts.add(item);
                                    }
                                    // The with-picture feed replaces the previous adapter.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Semua")){
                        // The same query as the default view: no where clause, only ordering and
                        // the 200 limit. So "Semua" without a city shows the same posts as no
                        // label at all.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder as every other arm.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // Only a successful query fills the list.
                                if (task.isSuccessful()) {
                                    // Every status document among the 200 newest is visited.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // toObject copies every matching property from the status.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        // The row uid is the status document id.
                                        item.setUid(document.getId());

                                        // One mark query per row, keyed by login email plus post
                                        // id.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Any match sets "ada".
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    // A failed task gives "tidakada".
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // The poster email selects the users_propic document.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // The image sentinel is matched ignoring case.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // The poster email is stored in age.
                                        item.setAge(document.get("email").toString());
                                        // Email is reset to null before hitung_suka can fill it.
                                        item.setEmail(null);

                                        // status_lihat lookup keyed by the post id.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka lookup keyed by the post id.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen lookup keyed by the post id.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Position-based slicing of tanggaljam into hour, minute,
                                        // month, day and year.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "06" gives "Jun".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // The display time goes into the city field.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The status text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // The newest post comes first.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for the unfiltered "Semua" feed.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Semua Tanpa Gambar")){
                        // Posts of any gender whose gambar equals "kosong" exactly; the match is
                        // case-sensitive, so a stored "KOSONG" would not be returned.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("gambar", "kosong")
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // The list is filled only on success.
                                if (task.isSuccessful()) {
                                    // Every result here has gambar "kosong".
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // The gender property receives the poster's gender until
                                        // the mark lookup overwrites it.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup per row.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // A nonzero match count sets "ada".
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // Profile picture lookup is independent of the missing
                                        // status image.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Always true here because of the query filter.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            // fullName holds the sentinel for every row of this
                                            // arm.
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // The poster email goes into age.
                                        item.setAge(document.get("email").toString());
                                        // The email field is reset before the hitung_suka read.
                                        item.setEmail(null);

                                        // status_lihat value into username when present.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka value into email when present.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen value into firstName when present.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Hour from characters 8-9 and minute from 10-11.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "07" gives "Jul".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // Example: characters 8-11 "1840", 6-7 "09" and 4-5 "07"
                                        // give "18:40 09 Jul" followed by the year.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The post text is stored in bio.
                                        item.setBio(document.get("status").toString());
                                        // Appended in query order.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for posts without a picture.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Wanita (Dengan Gambar)")){
                        // Female posts with a picture: statusgambar "iya" and gender "Wanita",
                        // with the same composite-index shape as the male equivalent.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("statusgambar", "iya")
                                .whereEqualTo("gender", "Wanita")
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query above differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // A successful query leads to row building.
                                if (task.isSuccessful()) {
                                    // Each result has gender "Wanita" and statusgambar "iya".
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // The copied gender "Wanita" stays in the field until the
                                        // mark callback replaces it.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup keyed by login email plus post id.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Marked when any match exists.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // users_propic lookup by the poster email.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // The image URL depends on gambar, not on statusgambar.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            // Any non-sentinel gambar becomes a full media URL.
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // The poster email is kept in age.
                                        item.setAge(document.get("email").toString());
                                        // Email starts as null.
                                        item.setEmail(null);

                                        // status_lihat fills username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka fills email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen fills firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Hour and minute are taken from fixed positions.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "08" gives "Agt".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // The display time goes into the city field.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // Bio holds the post text.
                                        item.setBio(document.get("status").toString());
                                        // Newest first.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for female posts with a picture.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Wanita (Semua)")){
                        // All female posts, with a single equality on gender. The label check
                        // ignores case, so both "Wanita (Semua)" and "wanita (semua)" reach this
                        // arm.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("gender", "Wanita")
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // Rows are built only on success.
                                if (task.isSuccessful()) {
                                    // Up to 200 results.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // One new row object per result.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark key built from the login email and this post's id.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // A match count above zero marks the row.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // Profile picture keyed by the poster email.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // The status image check ignores case.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Age receives the poster email.
                                        item.setAge(document.get("email").toString());
                                        // Email is cleared for hitung_suka.
                                        item.setEmail(null);

                                        // status_lihat lookup keyed by the post id.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka lookup keyed by the post id.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen lookup keyed by the post id.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Slices of tanggaljam in fixed positions.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "09" gives "Sep".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // Hour:minute, day, month label and year, joined with
                                        // single spaces when the month is known.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The status text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Added in descending time order.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for all female posts.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Wanita (Tanpa Gambar)")){
                        // Female posts without a picture: gambar exactly "kosong" and gender
                        // "Wanita".
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("gambar", "kosong")
                                .whereEqualTo("gender", "Wanita")
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // The list is filled only on success.
                                if (task.isSuccessful()) {
                                    // Each result has gender "Wanita" and gambar "kosong".
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // The gender field holds "Wanita" until the mark result
                                        // arrives.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup per post.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Marked on any match.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // The profile picture lookup runs even though the status
                                        // has no image.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Always true for this arm's results.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            // fullName is "kosong" for every row here.
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Poster email into age.
                                        item.setAge(document.get("email").toString());
                                        // Email reset to null.
                                        item.setEmail(null);

                                        // status_lihat into username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka into email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen into firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Characters 8-11 give the time of day.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "10" gives "Okt".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // The display time goes into the city field.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The status text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Added in query order.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for female posts without a picture.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }else{
                        // A label that matches none of the nine cases returns before any query
                        // starts. The new adapter built above is never attached, so the recycler
                        // keeps its previous rows.
                        return;
                    }
                }
                else{
                    // Both a city and a label are set: the same nine labels, each query adding
                    // whereEqualTo on kota to the label's filters.
                    if(filterInput.getText().toString().equalsIgnoreCase("Pria (Dengan Gambar)")){
                        // Three equality filters (statusgambar, gender and kota) plus the
                        // ordering; all must match. The kota text is compared exactly.
                        data = FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("statusgambar", "iya")
                                .whereEqualTo("gender", "Pria")
                                .whereEqualTo("kota", kotaInput.getText().toString())
                                .orderBy("tanggaljam",Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // Only a successful query builds rows.
                                if (task.isSuccessful()) {
                                    // Every result matches the city as well as the label.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // toObject copies the status fields, including the
                                        // poster's gender.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup keyed by login email plus post id.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Any match sets the flag to "ada".
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // Profile picture lookup by the poster email.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // The image URL comes from gambar, which statusgambar does
                                        // not guarantee to be a file name.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Poster email into age.
                                        item.setAge(document.get("email").toString());
                                        // Email cleared before hitung_suka.
                                        item.setEmail(null);

                                        // status_lihat fills username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka fills email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen fills firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Hour and minute from characters 8-11.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "11" gives "Nov".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // The display time is stored in the city field, not the
                                        // kota value that the query matched.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The post text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Newest first.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for male posts with a picture in the
                                    // selected city.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Pria (semua)")){
                        // All male posts in the selected city: equality on gender and on kota.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("gender", "Pria")
                                .whereEqualTo("kota", kotaInput.getText().toString())
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // Rows only on success.
                                if (task.isSuccessful()) {
                                    // Up to 200 male posts from the city.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // One row object per status.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup for this user and post.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Marked when at least one document matches.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // Profile picture keyed by the poster email.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Status image sentinel check, ignoring case.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Age holds the poster email.
                                        item.setAge(document.get("email").toString());
                                        // Email starts as null.
                                        item.setEmail(null);

                                        // status_lihat into username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka into email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen into firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Fixed cuts of tanggaljam; at least 12 characters are
                                        // needed.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "12" gives "Des".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // Example: characters 8-11 "0030", 6-7 "31" and 4-5 "12"
                                        // give "00:30 31 Des" followed by the year.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The post text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Added in query order.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for all male posts in the city.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Pria (Tanpa Gambar)")){
                        // Male posts without a picture in the selected city: three exact
                        // equalities on gambar, gender and kota.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("gambar", "kosong")
                                .whereEqualTo("gender", "Pria")
                                .whereEqualTo("kota", kotaInput.getText().toString())
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // The list is filled only when the query succeeds.
                                if (task.isSuccessful()) {
                                    // Every result has gambar "kosong", gender "Pria" and the
                                    // chosen kota.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // A new UserProfile for each status.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark key: login email followed by the post id.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Any match marks the row.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // The poster's profile picture is looked up independently
                                        // of the status image.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Always true for these results, because the query
                                        // required gambar to equal "kosong".
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            // fullName is the sentinel for every row in this arm.
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Poster email into age.
                                        item.setAge(document.get("email").toString());
                                        // Email reset to null.
                                        item.setEmail(null);

                                        // status_lihat into username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka into email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen into firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Hour and minute from fixed positions.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "01" gives "Jan".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // The display time goes into the city field.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The status text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Newest first.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for male posts without a picture in the
                                    // city.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Dengan Gambar")){
                        // Posts with statusgambar "iya" in the selected city, of any gender.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("statusgambar", "iya")
                                .whereEqualTo("kota", kotaInput.getText().toString())
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // Rows only on success.
                                if (task.isSuccessful()) {
                                    // Results can mix genders but all match the city.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // One row object per document.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup for this post.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Marked on any match.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // Profile picture keyed by the poster email.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // gambar, not statusgambar, decides the image value.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            // A non-sentinel gambar is appended to the media
                                            // prefix.
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Poster email into age.
                                        item.setAge(document.get("email").toString());
                                        // Email cleared before the hitung_suka read.
                                        item.setEmail(null);

                                        // status_lihat into username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka into email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen into firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Characters 8-9 and 10-11 give hour and minute.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "02" gives "Feb".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // Hour:minute, day, month label and year.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The post text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Added in query order.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for posts with a picture in the city.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Semua")){
                        // The same query as the city-only arm: "Semua" adds no filter of its own
                        // beyond the kota equality.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("kota", kotaInput.getText().toString())
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // The list is filled only on success.
                                if (task.isSuccessful()) {
                                    // Up to 200 posts from the city, newest first.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // toObject then the setters below, in the same order as in
                                        // every other arm.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup keyed by the login email and the post id.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // A nonzero count marks the row.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // Profile picture lookup by the poster email.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // The image check ignores case.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Age receives the poster email.
                                        item.setAge(document.get("email").toString());
                                        // Email starts as null.
                                        item.setEmail(null);

                                        // status_lihat into username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka into email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen into firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Fixed-position slices of tanggaljam.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // A pair outside "01" to "12", such as "13", matches no
                                        // case and leaves the label empty.
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // The display time goes into the city field.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The status text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Newest first.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for all posts in the city.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Semua Tanpa Gambar")){
                        // Posts without a picture in the selected city: gambar exactly "kosong"
                        // and kota equal to the input.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("gambar", "kosong")
                                .whereEqualTo("kota", kotaInput.getText().toString())
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // Only a successful query builds rows.
                                if (task.isSuccessful()) {
                                    // Each result has gambar "kosong" and the chosen kota.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // One row object per document.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup per post.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Any match sets "ada".
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // Profile picture lookup even though the status has no
                                        // image.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Always true given this query's gambar filter.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            // fullName is "kosong" for every row.
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Poster email into age.
                                        item.setAge(document.get("email").toString());
                                        // Email reset to null.
                                        item.setEmail(null);

                                        // status_lihat into username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka into email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen into firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Hour and minute from characters 8-11.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "03" gives "Mar".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // Example: characters 8-11 "1200", 6-7 "01" and 4-5 "03"
                                        // give "12:00 01 Mar" followed by the year.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The post text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Added in query order.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for posts without a picture in the
                                    // city.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Wanita (Dengan Gambar)")){
                        // Female posts with a picture in the selected city: statusgambar, kota and
                        // gender must all match.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("statusgambar", "iya")
                                .whereEqualTo("kota", kotaInput.getText().toString())
                                .whereEqualTo("gender", "Wanita")
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // Rows only on success.
                                if (task.isSuccessful()) {
                                    // Each result is female, has statusgambar "iya" and is in the
                                    // chosen city.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // The gender field holds "Wanita" until the mark callback
                                        // lands.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup for the signed-in user.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Marked on any match.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // users_propic keyed by the poster email.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // The image value depends on gambar alone.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Poster email into age.
                                        item.setAge(document.get("email").toString());
                                        // Email starts as null.
                                        item.setEmail(null);

                                        // status_lihat into username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka into email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen into firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Time of day from characters 8-11.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "06" gives "Jun".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // The display time goes into the city field.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The status text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Newest first.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for female posts with a picture in the
                                    // city.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Wanita (Semua)")){
                        // All female posts in the selected city: equality on gender and kota.
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("gender", "Wanita")
                                .whereEqualTo("kota", kotaInput.getText().toString())
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // The list is filled only on success.
                                if (task.isSuccessful()) {
                                    // Up to 200 female posts from the city.
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // One row object per result.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark key is the login email plus this post's id.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // A positive count marks the row.
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // Profile picture keyed by the poster email.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // The status image check ignores case.
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Age receives the poster email.
                                        item.setAge(document.get("email").toString());
                                        // Email cleared for hitung_suka.
                                        item.setEmail(null);

                                        // status_lihat into username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka into email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen into firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Fixed slices of tanggaljam.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "07" gives "Jul".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // Hour:minute, day, month label and year.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The post text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Added in query order.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for all female posts in the city.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }
                    else if(filterInput.getText().toString().equalsIgnoreCase("Wanita (Tanpa Gambar)")){
                        // Female posts without a picture in the selected city: gambar exactly
                        // "kosong", kota and gender "Wanita".
                        data =  FirebaseFirestore.getInstance().collection("users_status")
                                .whereEqualTo("gambar", "kosong")
                                .whereEqualTo("kota", kotaInput.getText().toString())
                                .whereEqualTo("gender", "Wanita")
                                .orderBy("tanggaljam", Query.Direction.DESCENDING).limit(200).get();

                        // Same row builder; only the query differs.
                        done = new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                // Rows only on success.
                                if (task.isSuccessful()) {
                                    // Each result has gambar "kosong", the chosen city and gender
                                    // "Wanita".
                                    for (DocumentSnapshot document : task.getResult()) {
                                        // A new row object per document.
                                        UserProfile item = document.toObject(UserProfile.class);
                                        item.setUid(document.getId());

                                        // Mark lookup keyed by login email plus post id.
                                        FirebaseFirestore.getInstance().collection("tandai_status")
                                                .whereEqualTo("dari", loginPrefs.getString("email", "") + document.getId())
                                                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // Any match sets "ada".
                                                    if (task.getResult().size() != 0) {
                                                        item.setGender("ada");
                                                    } else {
                                                        item.setGender("tidakada");
                                                    }
                                                } else {
                                                    item.setGender("tidakada");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        item.setGender("tidakada");
                                                    }
                                                });

                                        // The poster's profile picture is looked up by email.
                                        FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        if(document.get("propic") != null){
                                                            item.setPhone("https://media.example/files/" + document.get("propic").toString());
                                                        }else{
                                                            item.setPhone("kosong");
                                                        }
                                                    } else {
                                                        item.setPhone("kosong");
                                                    }
                                                } else {
                                                    item.setPhone("kosong");
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Always true because the query already required gambar
                                        // "kosong".
                                        if (document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                            // fullName is the sentinel for every row here.
                                            item.setFullName("kosong");
                                        } else {
                                            item.setFullName("https://media.example/files/" + document.get("gambar").toString());
                                        }

                                        // Poster email into age.
                                        item.setAge(document.get("email").toString());
                                        // Email reset to null.
                                        item.setEmail(null);

                                        // status_lihat into username.
                                        FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setUsername(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_suka into email.
                                        FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setEmail(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // hitung_komen into firstName.
                                        FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        item.setFirstName(document.get("lihat").toString());
                                                    }
                                                }
                                                statusAdapter.notifyDataSetChanged();
                                            }
                                        });


                                        // Hour and minute from characters 8-11.
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);

                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);

                                        // The month label starts empty.
                                        String bulankata = "";

                                        // "08" gives "Agt".
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulankata = "Jan";
                                        }
                                        else if(bulan.equalsIgnoreCase("02")){
                                            bulankata = "Feb";
                                        }
                                        else if(bulan.equalsIgnoreCase("03")){
                                            bulankata = "Mar";
                                        }
                                        else if(bulan.equalsIgnoreCase("04")){
                                            bulankata = "Apr";
                                        }
                                        else if(bulan.equalsIgnoreCase("05")){
                                            bulankata = "Mei";
                                        }
                                        else if(bulan.equalsIgnoreCase("06")){
                                            bulankata = "Jun";
                                        }
                                        else if(bulan.equalsIgnoreCase("07")){
                                            bulankata = "Jul";
                                        }
                                        else if(bulan.equalsIgnoreCase("08")){
                                            bulankata = "Agt";
                                        }
                                        else if(bulan.equalsIgnoreCase("09")){
                                            bulankata = "Sep";
                                        }
                                        else if(bulan.equalsIgnoreCase("10")){
                                            bulankata = "Okt";
                                        }
                                        else if(bulan.equalsIgnoreCase("11")){
                                            bulankata = "Nov";
                                        }
                                        else if(bulan.equalsIgnoreCase("12")){
                                            bulankata = "Des";
                                        }

                                        // Example: characters 8-11 "0745", 6-7 "17" and 4-5 "08"
                                        // give "07:45 17 Agt" followed by the year.
                                        item.setCity(jam + ":" + menit + " " + tanggal + " " + bulankata + " " + tahun);
                                        
                                        // The status text goes into bio.
                                        item.setBio(document.get("status").toString());
                                        // Newest first.
                                        posts.add(item);
                                    }
                                    // Attaches the adapter for female posts without a picture in
                                    // the city.
                                    statusList.setAdapter(statusAdapter);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        };
                    }else{
                        // An unmatched label with a city also returns without starting a query, so
                        // the current rows stay on screen.
                        return;
                    }
                }
            }

            // Starts the selected query. Results are handled on the listener's default (main)
            // thread, which is why the handlers can touch views directly. A failed query hides
            // the spinner and says so; the old list stays.
            data.addOnCompleteListener(done).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    progressBar.setVisibility(View.GONE);
                    // The toast uses the application context from AppController rather than the
                    // fragment's context.
                    Toast.makeText(AppController.getInstance(), "Data could not be loaded!", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Routes a chip value to one of the two filter inputs and reloads. A value equal, ignoring
     * case, to one of the nine gender/picture labels replaces filterInput; any other value,
     * including the empty string, replaces kotaInput. Example: "wanita (semua)" sets filterInput
     * and shows the label in the bar, while a city name sets kotaInput, and with both set the next
     * load runs a combined arm.
     */
    void applyFilter(String kota){
        // These nine labels must match the nine label cases in loadStatuses. A label added only
        // here would reach the final else there and start no query.
        if((kota.equalsIgnoreCase("Pria (Dengan Gambar)")) || (kota.equalsIgnoreCase("Pria (semua)")) ||
                (kota.equalsIgnoreCase("Pria (Tanpa Gambar)")) || (kota.equalsIgnoreCase("Dengan Gambar")) ||
                (kota.equalsIgnoreCase("Semua")) || (kota.equalsIgnoreCase("Semua Tanpa Gambar")) ||
                (kota.equalsIgnoreCase("Wanita (Dengan Gambar)")) || (kota.equalsIgnoreCase("Wanita (Semua)")) ||
                (kota.equalsIgnoreCase("Wanita (Tanpa Gambar)"))){
            // The label replaces any earlier label and leaves the city input alone, so a city
            // chosen earlier stays in force.
            filterInput.setText(kota);

            if(!kota.isEmpty()){
                filterKotaLayout.setVisibility(View.VISIBLE);
                // The label goes into its own text view in the bar, separate from the city text.
                filterStatusText.setText(kota);
            }
            else {
                // Passing "" goes to the city arm below, which clears only the city.
                filterKotaLayout.setVisibility(View.GONE);
            }
        }
        else{
            // Replaces the city and keeps the current label, so the next load combines them.
            kotaInput.setText(kota);

            if(!kota.isEmpty()){
                filterKotaLayout.setVisibility(View.VISIBLE);
                // A non-empty city is shown in the bar.
                filterKotaText.setText(kota);
            }
            else {
                // The bar stays while a gender/picture filter is still set.
                filterKotaText.setText("");
                filterKotaLayout.setVisibility(filterInput.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
        // Both lists reload on every call, so the chip strip is rebuilt along with the feed.
        loadStatuses();
        loadFilters();
    }

    /**
     * Writes a mark for the tapped post. The document id is dari followed by title with no
     * separator, the same concatenation loadStatuses matches in the "dari" field. From the confirm
     * button, title, content, untuk and namanya are all the post id, and dari and kandidatnya are
     * the login email.
     */
    public void saveNote(String title, String content, String dari, String untuk, String waktu, String namanya, String kandidatnya) {
        // Appends title to both content and dari before they reach the payload. With the confirm
        // button's arguments, for email E and post P, the second argument becomes "PP" and the
        // third "EP".
        MessagePayload note = new MessagePayload(title, content + title, dari + title, untuk, waktu, namanya, kandidatnya);
        // toMap turns the payload into the field map written below.
        Map<String, Object> noteValues = note.toMap();

        // The same user and post always give the same id, so marking a post twice rewrites one
        // document instead of adding a second.
        DocumentReference documentReference = firestore.collection("tandai_status").document(dari + title);
        // Overwrites the whole document with the map. On success the confirm dialog closes (on
        // failure it stays open with a toast), but the feed is not reloaded, so the row's marked
        // flag stays stale until the next load.
        documentReference.set(noteValues).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Logged at error level even on success.
                Log.e(AppController.TAG, "Note document update successful!");
                // Clearing the text and hiding both layouts closes the mark dialog; tandaInput
                // keeps the post id until the next tap.
                pesanText.setText("");
                deleteChatLayout.setVisibility(View.GONE);
                deleteConfirmLayout.setVisibility(View.GONE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On failure the dialog stays open so the user can confirm again.
                Log.e(AppController.TAG, "Error adding Note document", e);
                Toast.makeText(AppController.getInstance(), "Data could not be updated!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A row tap opens the mark dialog. The tapped post id (postId) is kept in tandaInput
     * and later used by saveNote. uid and position are not used here.
     */
    @Override
    public void onItemClicked(String postId, final String uid, final int position) {

        // The dialog text shows the raw post id.
        pesanText.setText(postId);
        // Held until the confirm handler reads it for saveNote.
        tandaInput.setText(postId);

        // Both layouts are shown together; cancel and a successful save hide both again.
        deleteChatLayout.setVisibility(View.VISIBLE);
        deleteConfirmLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the post id currently held in tandaInput as a short toast.
     */
    public void cekoke(View v){
        Toast.makeText(getContext(), tandaInput.getText().toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflates the layout, binds the view fields, wires the click handlers and starts the first
     * loads. firestore and loginPrefs are assigned before the first loadStatuses call, and the
     * mark lookups and saveNote both depend on loginPrefs being set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_status, container, false);
        // The SwipeRefreshLayout whose listener is wired further down.
        swipeRefresh = rootView.findViewById(R.id.swipe);

        LinearLayout llokehapus = rootView.findViewById(R.id.llokehapus);
        deleteChatLayout = rootView.findViewById(R.id.llhapuschat);
        deleteConfirmLayout = rootView.findViewById(R.id.lljadihapus);
        LinearLayout hapuscancel = rootView.findViewById(R.id.llbatalhapus);
        tandaiConfirmLayout = rootView.findViewById(R.id.lljaditandai);
        // tandaInput holds the tapped post id between onItemClicked and the confirm tap.
        tandaInput = rootView.findViewById(R.id.idtanda);

        writeStatusText = rootView.findViewById(R.id.tulisstatus);

        statusList = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progressBar);

        resetFilterText = rootView.findViewById(R.id.txhapusfilter);

        // The filter bar and the two hidden-state inputs that loadStatuses reads to choose its
        // query.
        filterKotaLayout = rootView.findViewById(R.id.filterkota);
        kotaInput = rootView.findViewById(R.id.edkotanya);
        filterInput = rootView.findViewById(R.id.edfilternya);

        filterKotaText = rootView.findViewById(R.id.txfilterkota);
        filterStatusText = rootView.findViewById(R.id.txfilterstatus);

        // The chip strip filled by loadFilters.
        kotaList = rootView.findViewById(R.id.rckota);

        pesanText = rootView.findViewById(R.id.pesantanda);
        batalTandaLayout = rootView.findViewById(R.id.llbataltanda);

        firestore = FirebaseFirestore.getInstance();
        // Turns on Firestore debug logging; the setting is static, so it applies to the whole app
        // process.
        FirebaseFirestore.setLoggingEnabled(true);

        // Cancel closes the mark dialog without writing; tandaInput keeps its value.
        batalTandaLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pesanText.setText("");
                deleteChatLayout.setVisibility(View.GONE);
                deleteConfirmLayout.setVisibility(View.GONE);
            }
        });

        // Assigned here, before the first loadStatuses below, because every row's mark query reads
        // the stored email from it.
        loginPrefs = AppController.getInstance().getSharedPreferences("data_login", Context.MODE_PRIVATE);
        // Confirm writes the mark for the post id currently in tandaInput.
        tandaiConfirmLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The mark time is the time of the tap.
                final String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                // Passes the post id as title, content, untuk and namanya, and the login email as
                // dari and kandidatnya. saveNote appends the id to the email to build the document
                // id.
                saveNote(
                    tandaInput.getText().toString(),
                    tandaInput.getText().toString(),
                    loginPrefs.getString("email", ""),
                    tandaInput.getText().toString(),
                    timeStamp,
                    tandaInput.getText().toString(),
                    loginPrefs.getString("email", "")
                );
            }
        });

        // Opens the CreatePost activity.
        writeStatusText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Greys the text on tap; nothing here restores the colour, so it stays grey until
                // the view is rebuilt.
                writeStatusText.setTextColor(getResources().getColor(R.color.grey_bg));
                Intent intent = new Intent(getContext(), CreatePost.class);
                startActivity(intent);
            }
        });

        // Tapping the filter bar clears only the city. applyFilter("") then reloads, keeping any
        // gender/picture filter, and hides the bar only when no such filter is left.
        filterKotaLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                kotaInput.setText("");
                applyFilter("");
            }
        });
        // Clears both filters and both bar texts, then reloads.
        resetFilterText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both inputs are emptied before applyFilter runs.
                kotaInput.setText("");
                filterInput.setText("");

                filterStatusText.setText("");
                filterKotaText.setText("");

                // With both inputs empty, applyFilter("") takes the city arm and hides the bar,
                // since no label is left.
                applyFilter("");

                loginPrefs = AppController.getInstance().getSharedPreferences("data_login", Context.MODE_PRIVATE);
                loadStatuses();
                loadFilters();
            }
        });

        // Setting the layoutManager
        statusList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's content
        // changes.
        statusList.setHasFixedSize(true);

        // The chips scroll horizontally.
        kotaList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        kotaList.setHasFixedSize(true);

        // First load of both lists. Both inputs start empty, so the default unfiltered arm runs.
        loadStatuses();
        loadFilters();

        // Clears both filters and reloads, the same steps as the reset text.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(true) and setRefreshing(false) run within this one call, before
                // any query returns. The swipe indicator is therefore cleared at once, and
                // progressBar shows the load instead.
                swipeRefresh.setRefreshing(true);

                        kotaInput.setText("");
                        filterInput.setText("");

                        filterStatusText.setText("");
                        filterKotaText.setText("");

                        // Empty inputs send this through the city arm of applyFilter, which hides
                        // the bar and reloads.
                        applyFilter("");

                        loginPrefs = AppController.getInstance().getSharedPreferences("data_login", Context.MODE_PRIVATE);
                        loadStatuses();
                        loadFilters();

                swipeRefresh.setRefreshing(false);
            }
        });


        // Returns the inflated root with its handlers attached.
        return rootView;
    }
}
