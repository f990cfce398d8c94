/*
 * Shows another user's profile screen with name, job, phone and description from a Firestore
 * profile document, their photo, a status list and a banner ad, plus buttons to chat with, block
 * or unblock, and favorite or unfavorite that user. The viewed user arrives as a serializable
 * extra set by launchDetails. Their uid, joined with the login email from the "data_login"
 * preferences, forms document ids in "users_block" and "users_favorit": uid followed by email for
 * the current user's own block or favorite, and the reverse order checked before chatting. Each
 * Firestore read or write toggles a pair of buttons when it completes. A snapshot listener keeps
 * the friend's push token in tokenField for addFavorite's notification, and both that listener and
 * the list-retry handler are released in onDestroy.
 */
package teman.ngobrol.carijodoh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import teman.ngobrol.carijodoh.adapter.PostAdapter;
import teman.ngobrol.carijodoh.data.ChatDataLoader;
import teman.ngobrol.carijodoh.model.EmailPayload;
import teman.ngobrol.carijodoh.model.PublicUserProfile;
import teman.ngobrol.carijodoh.service.AppController;

public class ActivityFriendDetails2 extends AppCompatActivity {

    /**
     * Root content view, used only as the anchor for the photo and gallery Snackbars.
     */
    private View contentView;
    /**
     * Profile of the user being viewed, read from the intent in onCreate; every method here calls
     * getUid on it, so it must be present in the launching intent.
     */
    private PublicUserProfile friend;
    private FirebaseFirestore firestore;
    ProgressBar progressBar;
    /**
     * Receives the friend's push token from loadToken and is read by addFavorite as the
     * notification target; it stays empty until the first snapshot arrives.
     */
    EditText tokenField;
    FrameLayout chatLayout;
    SharedPreferences preferences;
    /**
     * Friend uid followed by the login email, set in onCreate once preferences exist; it is the
     * document id for both the block and the favorite record the current user writes or deletes.
     */
    String blockDocId;
    ImageView imageView;
    TextView phoneView;
    TextView jobView;
    TextView descriptionView;
    CollapsingToolbarLayout collapsingToolbar;
    RecyclerView recyclerView;
    Button sendMessageButton;
    Button blockButton;
    Button unblockButton;
    Button addFavoriteButton;
    Button removeFavoriteButton;
    BannerView bannerView;
    /**
     * Replaced on every setupList call, so it may differ from the adapter first attached to
     * recyclerView.
     */
    public PostAdapter adapter;
    /**
     * Registration returned by loadToken; onDestroy removes it to stop Firestore snapshot
     * callbacks after the screen is gone.
     */
    ListenerRegistration tokenListener;
    /**
     * Created while the activity is constructed on the main thread, so its delayed runnables run
     * there; it carries the setupList retries.
     */
    Handler listHandler = new Handler();

    /**
     * Deletes the favorite record under blockDocId; only on success are the buttons swapped back,
     * and a failure just logs and leaves the remove button showing.
     */
    private void removeFavorite() {
        firestore.collection("users_favorit").document(blockDocId).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("ContentValues", "DocumentSnapshot successfully deleted!");
                addFavoriteButton.setVisibility(View.VISIBLE);
                removeFavoriteButton.setVisibility(View.GONE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w("ContentValues", "Error deleting document", e);
            }
        });
    }
    /**
     * Same pattern as removeFavorite for the block record: buttons change only after the delete
     * succeeds.
     */
    private void unblockUser() {
        firestore.collection("users_block").document(blockDocId).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("ContentValues", "DocumentSnapshot successfully deleted!");
                blockButton.setVisibility(View.VISIBLE);
                unblockButton.setVisibility(View.GONE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w("ContentValues", "Error deleting document", e);
            }
        });
    }
    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo, as when no network is active, yields false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }
    /**
     * The same key string serves as the extra name read back in onCreate and as the shared-element
     * transition name that onCreate assigns to the app bar, so the image view animates into it;
     * the friend object must be Serializable because onCreate reads it with getSerializableExtra.
     */
    public static void launchDetails(AppCompatActivity activity, View imageView, PublicUserProfile friend) {
        Intent intent = new Intent(activity, ActivityFriendDetails2.class);
        intent.putExtra("com.app.sample.chatting", friend);
        ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "com.app.sample.chatting").toBundle());
    }

    /**
     * Builds a JSON body of the form {"to": token, "priority": "high", "notification": {title,
     * body, image, sound}} and posts it to the FCM send endpoint through the app's Volley queue;
     * the image is the "gmbr" preference, falling back to an empty string.
     */
    private void sendNotification(final String token, final String title, final String message) {

        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("to", token);

            mainObj.put("priority", "high");

            JSONObject notif = new JSONObject();
            notif.put("title", "" + title); //title yang ditampilkan di bar
            notif.put("body", message); //deskr
            notif.put("image", preferences.getString("gmbr", ""));
            notif.put("sound", "default");
            mainObj.put("notification", notif);


            // Both callbacks only log, so callers get no signal of success or failure.
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://fcm.googleapis.com/fcm/send", mainObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // code run is got response
                    Log.d("ContentValues", "onResponse: okeeeeee"+response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // code run is got error
                    Log.d("ContentValues", "onErrorResponse: gagalllll"+error);
                }
            }){
                // Overrides the headers so the request carries the JSON content type and the
                // Authorization key header the endpoint expects.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> header = new HashMap<>();
                    header.put("Content-Type", "application/json");

                    header.put("Authorization", "key=YOUR_FCM_SERVER_KEY");
                    return header;
                }
            };
            // The tag groups this request in AppController's queue under "json_obj_req".
            AppController.getInstance().addToRequestQueue(req, "json_obj_req");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes an EmailPayload map built from docId, senderEmail, timeStamp and friendId; the
     * buttons flip to show unblock only after Firestore confirms the write.
     */
    private void blockUser(String docId, String senderEmail, String timeStamp, String age, String friendId){
        Map<String, Object> postValues;

        EmailPayload payload = new EmailPayload(
                docId,
                senderEmail,
                timeStamp,
                friendId);
        postValues = payload.toMap();
        // The document id comes from the blockDocId field, while the docId argument only goes into
        // the payload; onCreate passes the same value for both. set overwrites any earlier block
        // record with this id.
        firestore.collection("users_block").document(this.blockDocId).set(postValues).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("ContentValues", "user di block");
                blockButton.setVisibility(View.GONE);
                unblockButton.setVisibility(View.VISIBLE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("ContentValues", "Error adding Note document", e);
            }
        });
    }
    /**
     * Same write as blockUser but into "users_favorit", followed on success by a push notification
     * to the friend.
     */
    private void addFavorite(String docId, String senderEmail, String timeStamp, String age, String friendId){
        Map<String, Object> postValues;

        EmailPayload payload = new EmailPayload(
                docId,
                senderEmail,
                timeStamp,
                friendId);
        postValues = payload.toMap();
        firestore.collection("users_favorit").document(this.blockDocId).set(postValues).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // Runs only after the favorite is stored. The title is the login email and the
                // body is that email followed by a fixed phrase; if tokenField is still empty, the
                // request goes out with an empty "to".
                sendNotification(tokenField.getText().toString(),preferences.getString("email", ""),preferences.getString("email", "") + " telah memfavoritkan anda");

                addFavoriteButton.setVisibility(View.GONE);
                removeFavoriteButton.setVisibility(View.VISIBLE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("ContentValues", "Error adding Note document", e);
            }
        });
    }
    /**
     * Any NullPointerException thrown while dispatching a touch is swallowed and the event is
     * reported as not consumed, instead of crashing the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException ex) {
            return false;
        }
    }
    /**
     * First of two chained lookups: checks whether the current user's own block record (friend uid
     * followed by email) exists. If it does, chat is refused and the send button is restored;
     * otherwise startChat runs the second check.
     */
    public void openChat(String important) {
        String ownBlockId = friend.getUid()+preferences.getString("email", "");
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        DocumentReference blockRef = firebaseFirestore.collection("users_block").document(ownBlockId);
        blockRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                // A failed read falls through to startChat the same way as a missing record, so a
                // read error does not stop the chat.
                if (task.isSuccessful()) {
                    boolean blocked = task.getResult().exists();
                    if (blocked == true) {
                        sendMessageButton.setClickable(true);
                        sendMessageButton.setText("Kirim Pesan");
                        Toast.makeText(getApplicationContext(),"Anda memblock user ini", Toast.LENGTH_SHORT).show();

                    }else{
                        startChat("");
                    }
                }else{
                    startChat("");
                }
            }
        });
    }
    /**
     * Second lookup, using the reverse id (email followed by friend uid): if that record exists
     * the chat is refused with a toast, otherwise ActivityChatDetails opens for this friend.
     */
    public void startChat(String important) {
        String friendBlockId = preferences.getString("email", "")+friend.getUid();
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        DocumentReference blockRef = firebaseFirestore.collection("users_block").document(friendBlockId);
        blockRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                Intent intent;
                // Restores the button on every completion, undoing the "loading.." state set by
                // the send button's click handler.
                sendMessageButton.setClickable(true);
                sendMessageButton.setText("Kirim Pesan");

                if (task.isSuccessful()) {
                    boolean blocked = task.getResult().exists();
                    if (blocked == true) {
                        Toast.makeText(getApplicationContext(),"Anda telah di block user ini", Toast.LENGTH_SHORT).show();
                    }else{
                        intent  = new Intent(getApplicationContext(), ActivityChatDetails.class);
                        // Extra names do not match their values: "foto" carries getFullName(), the
                        // same value Picasso loads as the photo below, and "nama" carries
                        // getAge().
                        intent.putExtra("foto", friend.getFullName());
                        intent.putExtra("nama", friend.getAge());
                        intent.putExtra("iduy", friend.getUid());
                        startActivity(intent);
                    }
                }else{
                    // As in openChat, a failed read is handled like "not blocked" and the chat
                    // opens.
                    intent  = new Intent(getApplicationContext(), ActivityChatDetails.class);
                    intent.putExtra("foto", friend.getFullName());
                    intent.putExtra("nama", friend.getAge());
                    intent.putExtra("iduy", friend.getUid());
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Shows the unblock button only if the current user's block record exists; in every other
     * case, including a failed read, it just logs and leaves the buttons as they are.
     */
    public  void updateBlockState(String important){
        String ownBlockId = friend.getUid()+preferences.getString("email", "");
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        DocumentReference blockRef = firebaseFirestore.collection("users_block").document(ownBlockId);
        blockRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                if (task.isSuccessful()) {
                    boolean blocked = task.getResult().exists();
                    if (blocked == true) {
                        blockButton.setVisibility(View.GONE);
                        unblockButton.setVisibility(View.VISIBLE);
                    }else{
                        Log.i(AppController.TAG, "onComplete: oray-nilai-"+task.getResult()+"-");
                    }
                }else{
                    Log.d("ContentValues", "DocumentSnapshot data: oruy");
                }
            }
        });

    }
    /**
     * Mirror of updateBlockState for the favorite record, which uses the same uid-then-email id.
     */
    public  void updateFavoriteState(String important){
        String favoriteId = friend.getUid()+preferences.getString("email", "");
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        DocumentReference favoriteRef = firebaseFirestore.collection("users_favorit").document(favoriteId);
        favoriteRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                if (task.isSuccessful()) {
                    boolean favorite = task.getResult().exists();
                    if (favorite == true) {
                        addFavoriteButton.setVisibility(View.GONE);
                        removeFavoriteButton.setVisibility(View.VISIBLE);
                    }else{
                        Log.i(AppController.TAG, "onComplete: oray-nilai-"+task.getResult()+"-");
                    }
                }else{
                    Log.d("ContentValues", "DocumentSnapshot data: oruy");
                }
            }
        });

    }
    /**
     * Listens on "users_token" for documents whose "title" equals the friend's uid and copies each
     * one's "content" field into tokenField.
     */
    void loadToken(String friendID){
        EventListener<QuerySnapshot> listener = new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                if (e != null) {
                    Log.w(AppController.TAG, "ttidakkk.", e);
                    return;
                }
                Log.d(AppController.TAG, "onEvent: tidakkkk");
                // Each matching document overwrites the field in turn, so with two token documents
                // for one uid the field ends up holding the one iterated last; an empty result
                // leaves the previous text unchanged.
                for (QueryDocumentSnapshot document : snapshots) {

                    if(document.exists()==true){
                        Log.d(AppController.TAG, "onEvent: adaaaa");
                        tokenField.setText(document.getString("content"));
                    }else{
                        Log.d(AppController.TAG, "onEvent: tidakadaaaa");
                    }

                }

            }

        };

        // The listener fires once with the current results and again on every change until
        // tokenListener is removed.
        tokenListener = firestore.collection("users_token").whereEqualTo("title", friend.getUid()).addSnapshotListener(listener);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialised before the layout is inflated and before the banner below
        // loads its first ad.
        Config config = Config.builder().build();
SmaatoSdk.init(AppController.getInstance(),config,"YOUR_SMAATO_PUBLISHER_ID");
SmaatoSdk.setSearchQuery("belanja, jual beli, makanan, minuman, tempat tinggal, shopping, kendaraan,motor");
        setContentView(R.layout.activity_friend_details);
        contentView = findViewById(android.R.id.content);
       // Gives the app bar the transition name launchDetails used, so the shared-element animation
       // has a target.
       ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout), "com.app.sample.chatting");

        bannerView = findViewById(R.id.bannerView);
        // Requests a 320x50 banner and reloads it on the SDK's short interval; every event
        // callback below is left empty.
        bannerView.loadAd("YOUR_SMAATO_AD_SPACE_ID",BannerAdSize.XX_LARGE_320x50);
        bannerView.setAutoReloadInterval(AutoReloadInterval.SHORT);
        bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(BannerView bannerView) {

            }

            @Override
            public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {

            }

            @Override
            public void onAdImpression(BannerView bannerView) {

            }

            @Override
            public void onAdClicked(BannerView bannerView) {

            }

            @Override
            public void onAdTTLExpired(BannerView bannerView) {

            }
        });
        progressBar = findViewById(R.id.progg);
        chatLayout = findViewById(R.id.chatt2);
        firestore = FirebaseFirestore.getInstance();
        jobView = findViewById(R.id.description_1);
        phoneView = findViewById(R.id.description1);
        tokenField = findViewById(R.id.tokennya);
        descriptionView = findViewById(R.id.descriptioxn);
        // Must run before any line that calls friend.getUid(), which starts with the adapter
        // creation below.
        friend = (PublicUserProfile) getIntent().getSerializableExtra("com.app.sample.chatting");
        recyclerView = findViewById(R.id.recyclerView);
        blockButton = findViewById(R.id.blockpengguna);
        unblockButton = findViewById(R.id.batalbock);
        addFavoriteButton = findViewById(R.id.tambahfavorit);
        removeFavoriteButton = findViewById(R.id.hapusfavorit);
        sendMessageButton = findViewById(R.id.kirimpesan2);
        // Tapping the chat area goes straight to openChat without disabling the send button.
        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChat("");
            }
        });
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled and relabelled while the two block lookups run; openChat
                // or startChat re-enables it.
                sendMessageButton.setClickable(false);
                sendMessageButton.setText("loading..");
                openChat("");
            }
        });
        unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unblockUser();
            }
        });
        removeFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFavorite();
            }
        });
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        // First adapter, attached to the list below; setupList later builds fresh ones.
        adapter= new PostAdapter(
                getApplicationContext(),
                ChatDataLoader.loadStatuses(getApplicationContext(),friend.getUid()));

        // Must be loaded before the next lines, all of which read the login email from it.
        preferences = getSharedPreferences("data_login", MODE_PRIVATE);
         updateBlockState("String idstatus");
        updateFavoriteState("String idstatus");
         // With uid "U" and email "E" this is "UE", the id for block and favorite records, while
         // startChat checks "EU".
         blockDocId = friend.getUid()+preferences.getString("email", "");
         // When the viewed uid equals the login email ignoring case, the user is looking at their
         // own profile, so every chat, block and favorite control is hidden.
         if(friend.getUid().equalsIgnoreCase(preferences.getString("email", ""))){
          chatLayout.setVisibility(View.GONE);
          sendMessageButton.setVisibility(View.GONE);
          blockButton.setVisibility(View.GONE);
             unblockButton.setVisibility(View.GONE);
             addFavoriteButton.setVisibility(View.GONE);
             removeFavoriteButton.setVisibility(View.GONE);
         }
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Timestamp is a 14-digit local-time string from year down to seconds, stored in
                // the payload.
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                blockUser(blockDocId, preferences.getString("email", ""),timeStamp,"oke",friend.getUid());

            }
        });
        addFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                addFavorite(blockDocId, preferences.getString("email", ""),timeStamp,"oke",friend.getUid());

            }
        });
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        DocumentReference profileRef = firebaseFirestore.collection("users_profile").document(friend.getUid());
        // Fills the header and text fields from the friend's profile document once the read
        // completes.
        profileRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                progressBar.setVisibility(View.VISIBLE);
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        // A missing or empty "nama" falls back to the uid as the title.
                        if(document.get("nama") == null || document.get("nama").toString().isEmpty()){
                            collapsingToolbar.setTitle(friend.getUid());
                        }else{
                            collapsingToolbar.setTitle(document.get("nama").toString());
                        }
                        jobView.setText(document.getString("pekerjaan"));
                        phoneView.setText(document.getString("telp"));
                        descriptionView.setText(document.getString("deskripsi"));
                    } else {
                        Log.d("ContentValues", "DocumentSnapshot data: okray3");
                        // A missing document or a failed read both set the same fixed title.
                        collapsingToolbar.setTitle("oke");
                    }
                } else {

                    collapsingToolbar.setTitle("oke");
                }
                progressBar.setVisibility(View.GONE);
            }
        });
        // The first adapter is attached at once; setupList replaces it only after a later load
        // returns items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        imageView = findViewById(R.id.image);




        // Starts the token listener that onDestroy removes.
        loadToken(friend.getUid());

        // The value from getFullName() is loaded by Picasso as the image to show.
        Picasso.with(ActivityFriendDetails2.this).load(friend.getFullName())
                .into(imageView);

        Button btnPhotos = findViewById(R.id.bt_view_photos);
        btnPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both gallery-style buttons only show a Snackbar.
                Snackbar.make(contentView, "View Photos Clicked ", Snackbar.LENGTH_SHORT).show();
            }
        });

        Button btnGallery = findViewById(R.id.bt_view_gallery);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(contentView, "View Gallery Clicked ", Snackbar.LENGTH_SHORT).show();
            }
        });


           // Starts the delayed retry loop that swaps in a non-empty list.
           setupList();
    }
    @Override
    protected void onDestroy() {
        // Drops any pending setupList runnable so no retry touches the views after destruction.
        listHandler.removeCallbacksAndMessages(null);
        // Non-null here because onCreate always calls loadToken.
        tokenListener.remove();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back opens MainActivity and closes this screen instead of returning to whatever launched
        // it.
        startActivity(new Intent(getApplicationContext(),
                MainActivity.class));
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_friend_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button follows the same path as back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The menu action opens chat without the button's "loading.." state.
        if (id == R.id.action_send_message) {
            openChat("");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    // Retries every second while the list is empty and the network is up, until the screen is
    // destroyed
    void setupList() {
        // A new adapter is built on each attempt, so every retry loads the statuses again.
        adapter = new PostAdapter(
                getApplicationContext(),
                ChatDataLoader.loadStatuses(getApplicationContext(),friend.getUid()));
        listHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setHasFixedSize(true);
                // An empty list with a connection schedules another attempt one second later; an
                // empty list with no connection ends the loop, and the view keeps the adapter
                // attached in onCreate.
                if (adapter.getItemCount() == 0 ) {
                    if (isNetworkAvailable()) {
                        setupList();
                    }
                } else {
                    Log.d(AppController.TAG, "run: okoy");

                    recyclerView.setAdapter(adapter);
                }

            }
        }, 1000);




    }
}
