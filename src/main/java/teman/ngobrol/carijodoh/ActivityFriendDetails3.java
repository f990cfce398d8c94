/*
 * Shows another user's profile, keyed by intent extras: "getketerangan" names the profile
 * document, the block and favorite documents and the post list, while "getkey", "getdari" and
 * "getkomen" feed the chat hand-off. onCreate binds the views and wires the buttons. It also
 * starts async Firestore reads that fill the toolbar and text fields and toggle the block and
 * favorite button pairs, and it starts the post list retry loop. All block and favorite writes and
 * deletes go to the document blockDocId, which is built from the "data_login" preferences. Opening
 * a chat chains two Firestore reads, checkBlockAndChat then openChat, and ActivityChatDetails
 * starts only if neither users_block document exists.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentSnapshot;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;

import androidx.core.view.ViewCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import teman.ngobrol.carijodoh.adapter.PostAdapter;
import teman.ngobrol.carijodoh.data.ChatDataLoader;
import teman.ngobrol.carijodoh.model.EmailPayload;
import teman.ngobrol.carijodoh.service.AppController;

public class ActivityFriendDetails3 extends androidx.appcompat.app.AppCompatActivity {

    private View rootView;
    /**
     * Assigned partway through onCreate; the id builders, the status loads and every click handler
     * read the own email from it, so all of them depend on that assignment having run.
     */
    SharedPreferences loginPrefs;
    /**
     * Two pairs: block/unblock and add/remove favorite. Each Firestore success callback shows one
     * button of a pair and hides the other, so exactly one of each pair is normally visible.
     */
    Button blockButton,unblockButton,addFavoriteButton,removeFavoriteButton,sendMessageButton;
    CollapsingToolbarLayout collapsingToolbar;
    RecyclerView friendRecyclerView;
    ImageView photoView;
    TextView jobText, phoneText,descriptionText;
    FrameLayout chatContainer;

    private FirebaseFirestore firestore;
    BannerView bannerView;

    /**
     * onCreate attaches its own instance first; each loadFriendList tick replaces this field with
     * a fresh adapter before deciding whether to attach it.
     */
    public PostAdapter friendAdapter;
    /**
     * Created when the activity is constructed on the main thread, so its posted runnables run on
     * the UI thread; onDestroy removes every pending one.
     */
    Handler listHandler = new Handler();
    String blockDocId;

    /**
     * Deletes the users_block document at blockDocId; the buttons swap back only on success, so a
     * failed delete only logs and leaves the unblock button showing.
     */
    private void removeBlock() {
        firestore.collection("users_block").document(blockDocId)
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("ContentValues", "DocumentSnapshot successfully deleted!");
                        blockButton.setVisibility(View.VISIBLE);
                        unblockButton.setVisibility(View.GONE);


                    }
                })
                .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w("ContentValues", "Error deleting document", e);
            }
        });
    }

    /**
     * Same pattern as removeBlock but on users_favorit; a failure leaves the remove-favorite
     * button visible.
     */
    private void removeFavorite() {
        firestore.collection("users_favorit").document(blockDocId)
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("ContentValues", "DocumentSnapshot successfully deleted!");
                        addFavoriteButton.setVisibility(View.VISIBLE);
                        removeFavoriteButton.setVisibility(View.GONE);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w("ContentValues", "Error deleting document", e);
            }
        });
    }

    /**
     * A null active network, such as with no connection at all, counts as offline, and so does one
     * that exists but is not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Read through the application instance from AppController rather than this activity.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * docId, ownEmail, timeStamp and friendEmail go into the EmailPayload map; the document
     * written is always blockDocId whatever docId holds, and reference is not used. set() without
     * merge replaces an existing document, so blocking again only rewrites its fields.
     */
    private void addBlock(String docId, String ownEmail, String timeStamp, String reference, String friendEmail) {
        EmailPayload payload = new EmailPayload(docId, ownEmail,timeStamp,friendEmail);
        Map<String, Object> values = payload.toMap();

        firestore.collection("users_block").document(blockDocId).set(values)
                .addOnSuccessListener(
                        new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.e("ContentValues", "user di block");
                                blockButton.setVisibility(View.GONE);
                                unblockButton.setVisibility(View.VISIBLE);
                            }
                        }
                )
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Log errors
                        Log.e("ContentValues", "Error adding Note document", e);
                    }
                });

    }

    /**
     * Mirrors addBlock on users_favorit, with the same blockDocId target and unused reference; on
     * success the add button is hidden and the remove button shown.
     */
    private void addFavorite(String docId, String ownEmail, String timeStamp, String reference, String friendEmail) {
        EmailPayload payload = new EmailPayload(docId, ownEmail,timeStamp,friendEmail);
        Map<String, Object> values = payload.toMap();

        firestore.collection("users_favorit").document(blockDocId).set(values)
                .addOnSuccessListener(
                        new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                addFavoriteButton.setVisibility(View.GONE);
                                removeFavoriteButton.setVisibility(View.VISIBLE);
                            }
                        }
                )
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Log errors
                        Log.e("ContentValues", "Error adding Note document", e);
                    }
                });

    }

    /**
     * The id is built the other way round from blockDocId: the "getkey" extra comes first, then
     * the own email. If that document exists the chat does not open; a missing document or a
     * failed read falls through to openChat. The argument s is not used.
     */
    public void checkBlockAndChat(String s){
        final String ownBlockId = getIntent().getStringExtra("getkey") + loginPrefs.getString("email", "");
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseFirestore.collection("users_block").document(ownBlockId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                if(task.isSuccessful()){
                    DocumentSnapshot document = task.getResult();
                    if(document.exists()){
                        // The blocked branch must restore the send button itself, because
                        // openChat, which normally does that, is never reached here.
                        sendMessageButton.setClickable(true);
                        sendMessageButton.setText("Kirim Pesan");
                        Toast.makeText(getApplicationContext(), "Anda memblock user ini", Toast.LENGTH_SHORT).show();
                    } else {
                        openChat("");
                    }
                } else {
                    openChat("");
                }
            }
        });

    }

    /**
     * Reads the reverse-order id, own email then "getkey". The button is restored before branching
     * so every outcome leaves it usable, and a failed read still opens the chat. The extras are
     * passed on under new keys: "getdari" as "foto", "getkomen" as "nama", "getkey" as "iduy". The
     * argument s is not used.
     */
    public void openChat(String s){
        final String friendBlockId = loginPrefs.getString("email", "") + getIntent().getStringExtra("getkey");
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseFirestore.collection("users_block").document(friendBlockId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                Intent intent ;
                sendMessageButton.setClickable(true);
                sendMessageButton.setText("Kirim Pesan");
                if(task.isSuccessful()){
                    DocumentSnapshot document = task.getResult();
                    if(document.exists()){
                        Toast.makeText(getApplicationContext(), "Anda telah di block user ini", Toast.LENGTH_SHORT).show();
                    } else {
                        intent =  new Intent(getApplicationContext(), ActivityChatDetails.class);
                        intent.putExtra("foto", getIntent().getStringExtra("getdari"));
                        intent.putExtra("nama", getIntent().getStringExtra("getkomen"));
                        intent.putExtra("iduy", getIntent().getStringExtra("getkey"));
                        startActivity(intent);
                    }
                } else {
                    intent =  new Intent(getApplicationContext(), ActivityChatDetails.class);
                    intent.putExtra("foto", getIntent().getStringExtra("getdari"));
                    intent.putExtra("nama", getIntent().getStringExtra("getkomen"));
                    intent.putExtra("iduy", getIntent().getStringExtra("getkey"));
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * A NullPointerException thrown anywhere in touch dispatch is caught and the event reported as
     * unhandled, so the touch is dropped instead of ending the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        }catch (NullPointerException ex){
            return false;
        }
    }

    /**
     * Reads the same id as blockDocId. Only an existing document changes the UI, by showing
     * unblock and hiding block; a missing document or failed read just logs and leaves the buttons
     * as they are. The argument s is not used.
     */
    public void loadBlockStatus(String s){
        final String ownBlockId = getIntent().getStringExtra("getketerangan") + loginPrefs.getString("email", "");

        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseFirestore.collection("users_block").document(ownBlockId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                if(task.isSuccessful()){
                    DocumentSnapshot document = task.getResult();
                    if(document.exists()){
                        blockButton.setVisibility(View.GONE);
                        unblockButton.setVisibility(View.VISIBLE);
                    } else {
                        Log.i(AppController.TAG, "onComplete: oray-nilai-"+document+"-");
                    }
                } else {
                    Log.d("ContentValues", "DocumentSnapshot data: oruy");
                }
            }
        });
    }

    /**
     * Favorite counterpart of loadBlockStatus, using the same id in users_favorit; only an
     * existing document swaps the pair to show remove-favorite.
     */
    public void loadFavoriteStatus(String s){
        final String favoriteId = getIntent().getStringExtra("getketerangan") + loginPrefs.getString("email", "");

        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseFirestore.collection("users_favorit").document(favoriteId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                if(task.isSuccessful()){
                    DocumentSnapshot document = task.getResult();
                    if(document.exists()){
                        addFavoriteButton.setVisibility(View.GONE);
                        removeFavoriteButton.setVisibility(View.VISIBLE);
                    } else {
                        Log.i(AppController.TAG, "onComplete: oray-nilai-"+document+"-");
                    }
                } else {
                    Log.d("ContentValues", "DocumentSnapshot data: oruy");
                }
            }
        });
    }

    /**
     * Rebuilds the adapter, then checks it after one second. While it stays empty and the device
     * is online, it reschedules itself every second until the screen is destroyed. When offline
     * it stops, leaving whatever adapter onCreate set.
     */
    void loadFriendList() {

        // Built synchronously from ChatDataLoader for the "getketerangan" extra, then judged one
        // second later by the posted runnable.
        friendAdapter = new PostAdapter(getApplicationContext(), ChatDataLoader.loadStatuses(getApplicationContext(),getIntent().getStringExtra("getketerangan")));

        listHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The layout manager is set again on every tick, even when the adapter ends up not
                // being attached.
                friendRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                friendRecyclerView.setHasFixedSize(true);

                // Example: the first load yields 0 items while online, so loadFriendList runs
                // again, building a new adapter and waiting another second; once a load yields 3
                // items, that adapter replaces the one onCreate attached.
                if (friendAdapter.getItemCount() == 0) {
                    if(isNetworkConnected()){
                        loadFriendList();
                    }

                } else {
                    Log.d(AppController.TAG, "run: okoy");
                    friendRecyclerView.setAdapter(friendAdapter);
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Clears every pending retry before teardown, so the loop cannot touch the recycler of a
        // destroyed activity.
        listHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen instead of returning to
        // whichever screen launched it.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config config = Config.builder()
                .build();

        // Runs before the layout is inflated and before the banner below is asked to load.
        SmaatoSdk.init(AppController.getInstance(), config, "YOUR_PUBLISHER_ID");

        SmaatoSdk.setSearchQuery("belanja, jual beli, makanan, minuman, tempat tinggal, shopping, kendaraan,motor");

        setContentView(R.layout.activity_friend_details);
        rootView=findViewById(android.R.id.content);

        ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout), "com.app.sample.chatting");
        bannerView = findViewById(R.id.bannerView);
        bannerView.loadAd("YOUR_AD_SPACE_ID", BannerAdSize.XX_LARGE_320x50);
        bannerView.setAutoReloadInterval(AutoReloadInterval.SHORT);
        // Every callback is empty, so load failures, impressions and clicks have no effect on the
        // screen.
        bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {

            }

            @Override
            public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {

            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {

            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {

            }

            @Override
            public void onAdTTLExpired(@NonNull BannerView bannerView) {

            }
        });


        chatContainer = findViewById(R.id.chatt2);
        jobText = findViewById(R.id.description_1);
        phoneText = findViewById(R.id.description1);
        descriptionText = findViewById(R.id.descriptioxn);
        firestore = FirebaseFirestore.getInstance();


        friendRecyclerView = findViewById(R.id.recyclerView);

        blockButton = findViewById(R.id.blockpengguna);
        unblockButton = findViewById(R.id.batalbock);
        addFavoriteButton = findViewById(R.id.tambahfavorit);
        removeFavoriteButton = findViewById(R.id.hapusfavorit);
        sendMessageButton = findViewById(R.id.kirimpesan2);
        // Logs the four extras in order, joined by the literal separators "2", "3" and "4".
        Log.i("ContentValues",
                "onCreate: inidia1" + getIntent().getStringExtra("getdari") + "2"
                        + getIntent().getStringExtra("getkomen") + "3" + getIntent().getStringExtra("getkey")
                        + "4" + getIntent().getStringExtra("getketerangan"));
        // The container and the send button start the same check chain, but only the send button
        // is disabled and relabelled while it runs; openChat or the blocked branch restores it.
        chatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBlockAndChat("");
            }
        });
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessageButton.setClickable(false);
                sendMessageButton.setText("loading..");
                checkBlockAndChat("");
            }
        });

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Must be set before the next line builds blockDocId and before the status loads below
        // read the own email.
        loginPrefs = getSharedPreferences("data_login", Context.MODE_PRIVATE);

        blockDocId = getIntent().getStringExtra("getketerangan") + loginPrefs.getString("email", "");
        // On one's own profile all four block and favorite buttons are hidden. The "getketerangan"
        // extra must be present, because equalsIgnoreCase is called on it directly.
        if(getIntent().getStringExtra("getketerangan").equalsIgnoreCase(loginPrefs.getString("email", ""))){
            unblockButton.setVisibility(View.GONE);
            blockButton.setVisibility(View.GONE);
            removeFavoriteButton.setVisibility(View.GONE);
            addFavoriteButton.setVisibility(View.GONE);
        }



        unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeBlock();
            }
        });
        removeFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFavorite();
            }
        });

        // Both loads start only after blockDocId and loginPrefs exist; their callbacks and the
        // profile read below may finish in any order. The string arguments are ignored.
        loadBlockStatus("String idstatus");
        loadFavoriteStatus("String idstatus");
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timestamp, for example 20240131235959, is sent as the timeStamp parameter of
                // addBlock.
                SimpleDateFormat simpleDate =
                        new SimpleDateFormat("yyyyMMddHHmmss", Locale
                                .getDefault());
                String date = simpleDate.format(new Date());

                // blockDocId is passed as docId, and the "oke" reference is dropped inside
                // addBlock.
                addBlock(blockDocId,loginPrefs.getString("email", ""),date,"oke", getIntent().getStringExtra("getketerangan"));

            }
        });
        addFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat simpleDate =
                        new SimpleDateFormat("yyyyMMddHHmmss", Locale
                                .getDefault());
                String date = simpleDate.format(new Date());

                addFavorite(blockDocId,loginPrefs.getString("email", ""),date,"oke", getIntent().getStringExtra("getketerangan"));
            }
        });
        // Attached to the recycler further down; loadFriendList may later replace it with a
        // non-empty adapter.
        friendAdapter = new PostAdapter(getApplicationContext(), ChatDataLoader.loadStatuses(getApplicationContext(),getIntent().getStringExtra("getketerangan")));

        // The chat controls are hidden only when "getkey", not "getketerangan", matches the own
        // email, so the two own-profile checks can disagree.
        if(getIntent().getStringExtra("getkey").equalsIgnoreCase(loginPrefs.getString("email", ""))){
            chatContainer.setVisibility(View.GONE);
            sendMessageButton.setVisibility(View.GONE);
        }
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        // The profile document id is the raw "getketerangan" extra; fields are read only when the
        // read succeeds and the document exists.
        firebaseFirestore.collection("users_profile").document(getIntent().getStringExtra("getketerangan")).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful()){
                    DocumentSnapshot document = task.getResult();
                    if(document.exists()){
                        // A missing or empty name falls back to the extra's value; a missing field
                        // shows empty.
                        if(document.get("nama") == null || document.get("nama").toString().isEmpty()){
                            collapsingToolbar.setTitle(getIntent().getStringExtra("getketerangan"));
                        } else {
                            collapsingToolbar.setTitle(document.get("nama").toString());
                        }
                        jobText.setText(document.getString("pekerjaan"));
                        phoneText.setText(document.getString("telp"));
                        descriptionText.setText(document.getString("deskripsi"));
                    } else {
                        Log.d("ContentValues", "DocumentSnapshot data: okray3");
                        // A missing profile and a failed read both set the title to "oke" and
                        // leave the three text fields untouched.
                        collapsingToolbar.setTitle("oke");
                    }
                } else {
                    collapsingToolbar.setTitle("oke");
                    Log.d("ContentValues", "okeray4", task.getException());
                }
            }
        });

        friendRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        friendRecyclerView.setHasFixedSize(true);
        friendRecyclerView.setAdapter(friendAdapter);


        photoView = findViewById(R.id.image);
        // Picasso loads the "getdari" value as an image URL asynchronously into the header image.
        Picasso.with(this).load(getIntent().getStringExtra("getdari")).into(photoView);
        Button btnPhotos = findViewById(R.id.bt_view_photos);
        btnPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both gallery buttons only show a snackbar on the content root.
                Snackbar.make(rootView, "View Photos Clicked ", Snackbar.LENGTH_SHORT).show();
            }
        });
        Button btnGallery = findViewById(R.id.bt_view_gallery);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(rootView, "View Gallery Clicked ", Snackbar.LENGTH_SHORT).show();
            }
        });
        // Started last, after the first adapter is attached, so the retry loop can only replace
        // it.
        loadFriendList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_friend_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow routes through onBackPressed, so it also opens MainActivity.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_send_message) {
            // Starts the same block-check chain as the chat container, without disabling the send
            // button.
            checkBlockAndChat("");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
