/*
 * The fragment shows and edits the signed-in user's own profile. It reads the email and name from
 * the "data_login" preferences, fetches the job, phone, description, gender and photo from
 * Firestore documents keyed by that email, and writes edits back to those collections. Three lists
 * (own posts, favorites, blocked users) come from ChatDataLoader; each is attached to its recycler
 * only after a delayed check on the shared handler finds items, and an empty list is checked again
 * every 1000 ms. onViewCreated builds the GoogleApiClient and the Firestore instance that onStart,
 * logout and the profile reads use, so it must run before them. A Smaato banner is set up in
 * onCreateView and destroyed in onDestroyView.
 */
package teman.ngobrol.carijodoh.fragment;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentSnapshot;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;

import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Map;

import teman.ngobrol.carijodoh.ActivityChatDetails;
import teman.ngobrol.carijodoh.ActivityFriendDetails2;
import teman.ngobrol.carijodoh.MainActivity;
import teman.ngobrol.carijodoh.R;
import teman.ngobrol.carijodoh.UploadFoto6;
import teman.ngobrol.carijodoh.adapter.FavoriteListAdapter;
import teman.ngobrol.carijodoh.adapter.PostAdapter;
import teman.ngobrol.carijodoh.data.ChatDataLoader;
import teman.ngobrol.carijodoh.model.Option;
import teman.ngobrol.carijodoh.model.PhotoPayload;
import teman.ngobrol.carijodoh.model.ProfilePayload;
import teman.ngobrol.carijodoh.model.PublicUserProfile;
import teman.ngobrol.carijodoh.service.AppController;
import teman.ngobrol.carijodoh.ui.login.LoginActivity;

public class FragmentProfile extends Fragment {
    /**
     * Holds the "data_login" preferences. Its "email" value keys every Firestore document read or
     * written here, and its "nama" value fills the toolbar title and the saved profile name.
     */
    private SharedPreferences loginPrefs;

    private CollapsingToolbarLayout collapsingToolbar;

    /**
     * Built in onViewCreated with the Google sign-in API. onStart connects it and logout signs out
     * through it, so both need onViewCreated to have run first.
     */
    public GoogleApiClient googleApiClient;
    // Declare an instance of FirebaseAuth
    public FirebaseAuth firebaseAuth;
    Button logoutButton;

    /**
     * Shown only while the job field has text, through the watcher set in onViewCreated. A click
     * saves the profile fields.
     */
    ImageView saveImage;
    EditText jobEdit;
    EditText phoneEdit;
    EditText descriptionEdit;
    Spinner genderSpinner;
    ImageView profileImage;
    EditText emailEdit;

    /**
     * Replaced on every loadProfileList pass and again in onViewCreated. The delayed check reads
     * this field at run time, so it sees whichever adapter was assigned last.
     */
    public PostAdapter profileAdapter;
    RecyclerView profileRecycler;
    /**
     * Each load call or refresh tap builds a new instance. A pending check reads the field when it
     * runs, so it always tests the newest adapter.
     */
    public FavoriteListAdapter favoriteAdapter;
    public FavoriteListAdapter blockedAdapter;
    RecyclerView favoriteRecycler;
    RecyclerView blockedRecycler;

    /**
     * A tap on either text reloads its list and starts another delayed check chain.
     */
    TextView refreshFavoriteText;
    TextView refreshBlockedText;
    BannerView bannerView;

    /**
     * Made visible in onViewCreated. A click opens the photo upload screen.
     */
    FrameLayout editPicLayout;
    // Runs the delayed list checks; what is still pending is dropped in onDestroyView.
    final Handler handler = new Handler();

    /**
     * Assigned in onViewCreated after the three list loads but before the profile reads. Any
     * method that uses it stays null-dependent until then.
     */
    private FirebaseFirestore firestore;

    private View contentView;
    /**
     * Sent as the EXTRA_FRIEND extra when the send-message menu item is chosen.
     */
    private Option chatPartner;

    public FragmentProfile() {
    }

    /**
     * Looks up the ConnectivityManager through the application instance from AppController, so the
     * lookup does not need the fragment to be attached. It returns false when there is no active
     * network. Only loadProfileList uses it, to decide whether to keep polling.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Writes the profile document keyed by email in users_profile. The success and failure toasts
     * use the application context, so they show even when the fragment has gone by then.
     */
    private void updateProfile(String email, String phone, String nama,
                               String job, String description) {
        // The map comes from ProfilePayload.toMap. set() replaces the whole document, so any
        // stored field missing from this map is removed on save.
        ProfilePayload payload = new ProfilePayload(email, phone, nama, job, description);

        Map<String, Object> detailData = payload.toMap();

        firestore.collection("users_profile")
                .document(email)
                .set(detailData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e(TAG, "Note document update successful!");
                        Toast.makeText(AppController.getInstance(), "Profil berhasil di ubah", Toast.LENGTH_SHORT).show();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "Error adding Note document", e);
                Toast.makeText(AppController.getInstance(), "Data could not be updated!", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Stores the chosen gender under the user's email with set(), which replaces any earlier
     * document. Unlike updateProfile, success and failure are only logged and no toast is shown.
     */
    private void updateGender(String email, String gender) {
        // The "-Gender-" placeholder is no choice, so it is not stored.
        if (gender.equals("-Gender-")) {
            return;
        }

        PhotoPayload payload = new PhotoPayload(email, gender);

        Map<String, Object> genderData = payload.toMap();

        firestore.collection("users_gender")
                .document(email)
                .set(genderData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e(TAG, "Note document update successful!");
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "Error adding Note document", e);
            }
        });


    }

    /**
     * The home item is consumed without doing anything. The send-message item opens the chat
     * screen. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return true;
        } else if (item.getItemId() == R.id.action_send_message) {
            // open chat details
            Intent intent = new Intent(getContext(), ActivityChatDetails.class);
            intent.putExtra(ActivityChatDetails.EXTRA_FRIEND, chatPartner);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * stopAutoManage detaches the client from the activity-managed lifecycle that enableAutoManage
     * set up in onViewCreated, and connect() then connects it directly. This runs on every start
     * of the fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.stopAutoManage(getActivity());
        googleApiClient.connect();
    }

    /**
     * Firebase sign-out happens right away. Clearing the preferences and leaving for the login
     * screen wait for the Google sign-out result, and that callback calls getActivity(), so the
     * fragment must still be attached when the result arrives. The logout button is made visible
     * at once, before that result.
     */
    public void logout() {
        // Firebase logout
        firebaseAuth.signOut();

        // Google account; when done, clear the saved login and go to login
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {

                // The four keys are overwritten with empty strings, not removed. Later reads with
                // a "" default therefore get "" either way.
                loginPrefs = getActivity().getSharedPreferences("data_login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = loginPrefs.edit();
                editor.putString("email", "");
                editor.putString("nama", "");
                editor.putString("gmbr", "");
                editor.putString("kota", "");
                editor.apply();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                // Finishing the host activity takes it off the back stack, so Back from the login
                // screen does not return here.
                getActivity().finish();
                Toast.makeText(getContext(), "Logout Successfully", Toast.LENGTH_LONG).show();
            }
        });
        logoutButton.setVisibility(View.VISIBLE);
    }

    /**
     * Initializes the Smaato SDK each time a view is created, then inflates the shared details
     * layout and starts the banner. The other widgets are bound later, in onViewCreated, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Config config = Config
                .builder()
                .build();

        // Initialize Smaato SDK
        SmaatoSdk.init(AppController.getInstance(), config, "YOUR_SMAATO_PUBLISHER_ID");
        SmaatoSdk.setSearchQuery("belanja, jual beli, makanan, minuman, tempat tinggal, shopping, kendaraan,motor");

        View view = inflater.inflate(R.layout.activity_friend_details2,
                container, false);

        // Banner View
         bannerView = view.findViewById(R.id.bannerView);

        // Request Smaato SDK's Banner Ad with placementId and BannerAdSize
        bannerView.loadAd("YOUR_SMAATO_AD_SPACE_ID", BannerAdSize.XX_LARGE_320x50);

        // With automatic reload on, the banner refreshes its ad on its own while it is shown.
        bannerView.setAutoReloadInterval(AutoReloadInterval.SHORT);

        bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {
            }

            @Override
            public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
            }

            @Override
            public void onAdTTLExpired(@NonNull BannerView bannerView) {
                // Callback for when the ad's time-to-live has expired.
            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {
            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {
            }


        });

        return view;
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending runnable on the handler
     * field. This ends the delayed checks of all three lists, including their retry loops.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bannerView.destroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity's content root serves as the anchor for the Snackbars shown by the two
        // buttons wired below.
        this.contentView = getActivity().findViewById(android.R.id.content);

        // Sets a transition name on the app bar so that a shared-element transition can match it.
        ViewCompat.setTransitionName(view.findViewById(R.id.app_bar_layout), "com.app.sample.chatting");

        // Set up Firebase authentication
        firebaseAuth = FirebaseAuth.getInstance();

        loginPrefs = getActivity().getSharedPreferences("data_login", Context.MODE_PRIVATE);

        saveImage = view.findViewById(R.id.simpan);

        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);

        // With a stored name N and email E, the title reads "N (E)". When the keys are absent,
        // both parts are empty.
        collapsingToolbar.setTitle(loginPrefs.getString("nama","") +
                " (" + loginPrefs.getString("email","") + ")");

        jobEdit = view.findViewById(R.id.pekerjaan);
        profileImage = view.findViewById(R.id.imagee);
        phoneEdit = view.findViewById(R.id.telepon);
        descriptionEdit = view.findViewById(R.id.deskripsi);
        editPicLayout = view.findViewById(R.id.editPic);

        emailEdit = view.findViewById(R.id.emaill);


        logoutButton = view.findViewById(R.id.btlogout);

        // The email field is filled from preferences only. Saving reads the email from
        // preferences, so edits to this field are not stored.
        emailEdit.setText(loginPrefs.getString("email",""));

        profileRecycler = view.findViewById(R.id.recyclerView);
        favoriteRecycler = view.findViewById(R.id.recyclerViewfav);
        refreshFavoriteText = view.findViewById(R.id.refreshfav);

        blockedRecycler = view.findViewById(R.id.recyclerViewblock);
        refreshBlockedText = view.findViewById(R.id.refreshblock);

        // The list loads need only the recycler fields found just above and do not touch
        // firestore, so they can run before firestore is assigned.
        loadProfileList();

        loadFavoriteList();
        loadBlockedList();


        // This overwrites the adapter that loadProfileList has just made, so the pending check
        // reads this adapter's count. It is attached at once even while empty, and the check sets
        // it again once it has items.
        profileAdapter = new PostAdapter(getContext(), ChatDataLoader.loadStatuses(getContext(), loginPrefs.getString("email","")));
        profileRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        profileRecycler.setHasFixedSize(true);

        profileRecycler.setAdapter(profileAdapter);

        // Each tap starts a further check chain alongside any chain still pending, and all of them
        // test the latest favoriteAdapter.
        refreshFavoriteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFavoriteList();
            }
        });

        refreshBlockedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBlockedList();
            }
        });

        genderSpinner = view.findViewById(R.id.listItem);

        // Google sign-in options
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                        .requestEmail().build();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext());
        // enableAutoManage ties the client to the host activity, and onStart later calls
        // stopAutoManage on it.
        builder.enableAutoManage(this.getActivity(),
                new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            }
        });
        // Add the APIs and the options you want to access.
        builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        // onStart calls stopAutoManage and connect on this client. It must therefore be built here, in
        // onViewCreated, which runs before onStart.
        googleApiClient = builder.build();

        // Logout needs googleApiClient, which is built just above.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // firestore must be assigned before the three profile reads below. Moving those calls
        // above this line would make them use a null field.
        firestore = FirebaseFirestore.getInstance();

        // Makes the photo-edit control visible on this screen.
        editPicLayout.setVisibility(View.VISIBLE);

        editPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UploadFoto6.class);
                startActivity(intent);
            }
        });





        // load profile fields
        loadProfileData();

        // set gender user
        setupGenderSpinner();

        // set profile photo user
        loadProfilePhoto();


        // Reconnects the Firebase Realtime Database client if it had been put offline.
        FirebaseDatabase firebase = FirebaseDatabase.getInstance();
        firebase.goOnline();

        // When loadProfileData fills the job field, this watcher also fires, so the save button
        // appears as soon as a stored job loads. Changes to phone or description do not toggle the
        // button.
        jobEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (jobEdit.getText().toString().equalsIgnoreCase("")) {
                    saveImage.setVisibility(View.GONE);
                } else {
                    saveImage.setVisibility(View.VISIBLE);
                }


            }
        });
        // Sends the preference email and name together with the current job, phone and description
        // text.
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateProfile(loginPrefs.getString("email","") ,phoneEdit.getText().toString(),loginPrefs.getString("nama",""),jobEdit.getText().toString(),descriptionEdit.getText().toString() );
            }
        });

        // This uses its own new Handler rather than the field, so it is not among the callbacks
        // that onDestroyView removes. The runnable holds on to the view that was passed in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Button viewPhotosButton = view.findViewById(R.id.bt_view_photos);
                viewPhotosButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Snackbar.make(contentView, "View Photos Clicked ", Snackbar.LENGTH_SHORT).show();
                    }
                });

                Button viewGalleryButton = view.findViewById(R.id.bt_view_gallery);
                viewGalleryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Snackbar.make(contentView, "View Gallery Clicked ", Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        }, 1000); // 1000ms delay
    }

    /**
     * Builds a new adapter from ChatDataLoader.loadBlockedUsers for the preference email and
     * schedules the size check.
     */
    void loadBlockedList() {
        Log.d(TAG, "getblockk: " + loginPrefs.getString("email",""));

        blockedAdapter = new FavoriteListAdapter(getActivity(),
                ChatDataLoader.loadBlockedUsers(getActivity(), loginPrefs.getString("email","")));


        // The cast requires the host activity to be MainActivity. The tapped row's image view is
        // passed on to launchDetails.
        blockedAdapter.setListener(new FavoriteListAdapter.FavoriteListItemClickListener() {
            @Override
            public void onItemClick(View view, PublicUserProfile friend, int pos) {
                ActivityFriendDetails2.launchDetails((MainActivity) getActivity(),
                        view.findViewById(R.id.image), friend);

            }
        });

        // A 1000 ms wait gives the loader time to fill the list before its size is checked. A list
        // that fills later than that is checked again every 1000 ms while the view lasts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The layout manager is replaced on every pass, including each retry.
                blockedRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                blockedRecycler.setHasFixedSize(true);
                // While the list is still empty the adapter is left unattached, and the recycler
                // keeps whatever adapter it had before, until a later check finds the list filled.
                if (blockedAdapter.getItemCount() == 0) {
                    Log.d(AppController.TAG, "run: ukuy");
                    handler.postDelayed(this, 1000);
                } else {
                    Log.d(AppController.TAG, "run: okoy");
                    blockedRecycler.setAdapter(blockedAdapter);
                }

            }
        }, 1000); // 1000ms delay
    }

    /**
     * Works like loadBlockedList, but its data comes from ChatDataLoader.loadFavorites.
     */
    void loadFavoriteList() {
        Log.d(TAG, "getfavorit: " + loginPrefs.getString("email",""));

        favoriteAdapter = new FavoriteListAdapter(getActivity(),
                ChatDataLoader.loadFavorites(getActivity(), loginPrefs.getString("email","")));


        // Opens the same friend details screen as the blocked list, with the same MainActivity
        // cast.
        favoriteAdapter.setListener(new FavoriteListAdapter.FavoriteListItemClickListener() {
            @Override
            public void onItemClick(View view, PublicUserProfile friend, int pos) {
                ActivityFriendDetails2.launchDetails((MainActivity) getActivity(),
                        view.findViewById(R.id.image), friend);

            }
        });

        // Same 1000 ms wait-then-check pattern as loadBlockedList. A list that is still empty is
        // checked again every 1000 ms and attached once it has filled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Like the blocked list, this sets a new layout manager on every pass.
                favoriteRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                favoriteRecycler.setHasFixedSize(true);
                if (favoriteAdapter.getItemCount() == 0) {
                    Log.d(AppController.TAG, "run: ukuy");
                    handler.postDelayed(this, 1000);
                } else {
                    Log.d(AppController.TAG, "run: okoy");
                    favoriteRecycler.setAdapter(favoriteAdapter);
                }

            }
        }, 1000); // 1000ms delay

    }

    /**
     * Fetches the users_profile document for the preference email. Each stored value goes into its
     * field only when it is not null. A missing document or a failed read is only logged and
     * leaves the fields as they are.
     */
    void loadProfileData() {
        firestore.collection("users_profile")
                .document(loginPrefs.getString("email",""))
                .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        Log.d(TAG, "DocumentSnapshot data: okemantap" + document.getData());
                        // Values are turned into text with toString, so a value stored as a number
                        // shows as its decimal text.
                        if (document.get("pekerjaan") != null) {
                            jobEdit.setText(document.get("pekerjaan").toString());
                        }
                        if (document.get("telp") != null) {
                            phoneEdit.setText(document.get("telp").toString());
                        }
                        if (document.get("deskripsi") != null) {
                            descriptionEdit.setText(document.get("deskripsi").toString());
                        }
                        if (document.get("pekerjaan") != null) {
                            jobEdit.setText(document.get("pekerjaan").toString());
                        }


                    } else {

                        Log.d(TAG, "No such document");
                    }
                } else {

                    Log.d(TAG, "get failed with ", task.getException());
                }
            }
        });


    }

    /**
     * Fetches the users_gender document and reads its "propic" field to decide the order of the
     * options. The stored gender goes first, so it becomes the initial selection. When the read
     * fails, the spinner gets no adapter or listener.
     */
    void setupGenderSpinner() {
        firestore.collection("users_gender")
                .document(loginPrefs.getString("email",""))
                .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // Of these three orders, only items starts with the "-Gender-" placeholder. It is
                // used whenever no stored gender matches.
                final String[] items = new String[]{"-Gender-","Pria", "Wanita"};
                final String[] itemsPria = new String[]{ "Pria", "Wanita"};
                final String[] itemsWanita = new String[]{"Wanita","Pria" };
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        Log.d(TAG, "DocumentSnapshot data: okemantapi" + document.getData());
                        // A null or empty value gives the placeholder list, so nothing is written
                        // until the user picks an option.
                        if (document.get("propic") == null || document.get("propic") == "") {
                            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, items);
                            genderSpinner.setAdapter(adapter);
                            genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The spinner fires onItemSelected once for its initial
                                    // selection, so attaching this listener writes the first item
                                    // back to users_gender right away, unless it is the
                                    // "-Gender-" placeholder, which updateGender skips.
                                    updateGender(loginPrefs.getString("email",""), (String) adapter.getItem(position));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        else if (document.get("propic").toString().equalsIgnoreCase("Pria")) {
                            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, itemsPria);
                            genderSpinner.setAdapter(adapter);
                            genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    updateGender(loginPrefs.getString("email",""), (String) adapter.getItem(position));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        else if (document.get("propic").toString().equalsIgnoreCase("Wanita")) {
                            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, itemsWanita);
                            genderSpinner.setAdapter(adapter);
                            genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    updateGender(loginPrefs.getString("email",""), (String) adapter.getItem(position));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        else if (document.get("propic").toString().isEmpty()) {
                            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, items);
                            genderSpinner.setAdapter(adapter);
                            genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    updateGender(loginPrefs.getString("email",""), (String) adapter.getItem(position));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        else {
                            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, items);
                            genderSpinner.setAdapter(adapter);
                            genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    updateGender(loginPrefs.getString("email",""), (String) adapter.getItem(position));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }

                    } else {
                        // With no document at all, the placeholder list is used, and the first
                        // real pick creates the document.
                        Log.e(TAG, "onComplete: okemantapi2");

                        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, items);
                        genderSpinner.setAdapter(adapter);
                        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                updateGender(loginPrefs.getString("email",""), (String) adapter.getItem(position));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                } else {

                    // A failed read is only logged, so the user cannot set a gender until the
                    // fragment loads again.
                    Log.d(TAG, "okemantapi3", task.getException());
                }
            }
        });


    }

    /**
     * Fetches the users_propic document. Its "propic" value is appended to a fixed image base
     * path, so a value such as "a.jpg" loads from that path followed by "a.jpg". While loading or
     * on an error, photo_male_2 is shown. When there is no field, no document or a failed read,
     * photo_male_5 is set instead.
     */
    void loadProfilePhoto() {
        firestore.collection("users_propic")
                .document(loginPrefs.getString("email",""))
                .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {

                        if (document.get("propic") != null) {
                            Log.d(TAG, "DocumentSnapshot data: okray1" + document.get("propic").toString());
                            RequestCreator requestCreator = Picasso.with(getContext())
                                    .load("https://photos.example/temanngobrolnew/" + document.get("propic").toString());
                            requestCreator.placeholder(R.drawable.photo_male_2);
                            requestCreator.error(R.drawable.photo_male_2);
                            // Picasso loads the image in the background and puts it into
                            // profileImage when it is ready.
                            requestCreator.into(profileImage);
                        } else {
                            Log.d(TAG, "DocumentSnapshot data: okray2");
                            profileImage.setImageResource(R.drawable.photo_male_5);
                        }
                    } else {
                        Log.d(TAG, "DocumentSnapshot data: okray3");
                        profileImage.setImageResource(R.drawable.photo_male_5);
                    }
                } else {
                    profileImage.setImageResource(R.drawable.photo_male_5);

                    Log.d(TAG, "okeray4", task.getException());
                }
            }
        });
    }

    /**
     * Unlike the favorites and blocked lists, this list stops its retries when the device is
     * offline, and each retry builds a fresh adapter instead of checking the same one again.
     */
    void loadProfileList() {


        // loadStatuses is expected to fill its list asynchronously. The delayed check below reads
        // the item count 1000 ms later, not immediately.
        profileAdapter = new PostAdapter(getContext(), ChatDataLoader.loadStatuses(getContext(), loginPrefs.getString("email","")));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets a new layout manager on every pass, including each retry.
                profileRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                profileRecycler.setHasFixedSize(true);
                // An empty list is not attached. While the device is online the fragment polls
                // again every 1000 ms with a fresh adapter, and it keeps polling until data
                // arrives or the view is destroyed. Offline it stops, and the recycler stays
                // without an adapter.
                if (profileAdapter.getItemCount() == 0) {
                    // retry while online until the list has data
                    if (isNetworkConnected()) {
                        // This recursion runs through the Handler, so the stack does not grow.
                        // onDestroyView drops the pass still pending, which ends the polling.
                        loadProfileList();
                    }
                } else {
                    Log.d(AppController.TAG, "run: okoy");
                    // Only a list with at least one item is attached here. The same adapter may
                    // already be attached from onViewCreated.
                    profileRecycler.setAdapter(profileAdapter);
                }

            }
        }, 1000);

    }
}
