/*
 * Runs the main screen after launch. Users with no signed-in account or no stored email are sent
 * to LoginActivity; otherwise the screen publishes the user's state to Firestore and the Realtime
 * Database, then wires up the bottom navigation. Most document ids and fields come from the
 * "email", "nama", "gmbr" and "kota" values in the "data_login" preferences file. When "kota" is
 * missing, a WebView page is loaded and SaveCityWebViewClient saves the city it reports; the
 * synchronous city-dependent writes in onCreate only see it on a later launch. All network calls
 * only log or ignore their outcome, except the version check, which can replace this screen with
 * UpdateAplikasi.
 */
package teman.ngobrol.carijodoh;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import teman.ngobrol.carijodoh.model.ProfileDetailsPayload;
import teman.ngobrol.carijodoh.model.ProfilePayload;
import teman.ngobrol.carijodoh.model.UserPayload;
import teman.ngobrol.carijodoh.service.AppController;
import teman.ngobrol.carijodoh.ui.login.LoginActivity;

public class MainActivity extends AppCompatActivity {
    /**
     * Root Realtime Database reference, assigned only after the stored-email check in onCreate has
     * passed.
     */
    private DatabaseReference realtimeDb;
    /**
     * Shared Firestore instance used by the update helpers; it must be set before any of them
     * runs.
     */
    private FirebaseFirestore firestore;
    private FirebaseAuth auth;
    /**
     * Keeps "1" when the package lookup fails, so the version check still gets a numeric value.
     */
    String appVersion = "1";
    /**
     * Handle to the "data_login" file, read by onCreate, the helpers and the async callbacks.
     */
    SharedPreferences prefs;
    /**
     * A 14-digit, 24-hour stamp set in onCreate and read later by the users_gender callback as the
     * online time.
     */
    String timestamp;
    /**
     * Picks the cached fix with the smallest accuracy radius among the currently enabled
     * providers, so a 12 m GPS fix beats a 40 m network fix. It returns null when no provider has
     * a cached fix or fine-location permission is missing. It never requests a new fix, and each
     * call repeats the whole scan.
     */
    private Location getBestLocation() {
        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        Location currentBestLocation = null;
        for (String provider : lm.getProviders(true)) {
            Location location;

            // Without fine-location permission every provider counts as having no fix, so the
            // method returns null and onCreate takes the no-location branch.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = lm.getLastKnownLocation(provider);
            } else {
                location = null;
            }

            if (location == null) {
                continue;
            }
            // getAccuracy is a radius in metres, so a lower value means a tighter fix; the first
            // non-null location is always taken.
            if (currentBestLocation == null || location.getAccuracy() < currentBestLocation.getAccuracy()) {
                currentBestLocation = location;
            }
        }
        return currentBestLocation;
    }
    /**
     * Replaces users/{id} with a UserPayload map. set() without merge drops any field not in the
     * payload. Failures are only logged.
     */
    private void updateUserDocument(String id, String content, String pekerjaan) {
        // create a Map to update user
        Map<String, Object> updateUser = new UserPayload(id, content, pekerjaan).toMap();

        // build a reference to the user document and send it
        firestore.collection("users").document(id).set(updateUser).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) { Log.e(TAG, "Note document update successful!"); }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) { Log.e(TAG, "Error adding Note document", e); }});
    }
    private void saveCityFilter(String kota, String pemberi, String penerima) {
        // With no stored city nothing is written. Otherwise the stored city is both the
        // filter_kota document id and all four payload values, so launches from the same city keep
        // rewriting one document.
        if (!prefs.getString("kota", "").isEmpty()){
            Map<String, Object> updateUser = new ProfileDetailsPayload(prefs.getString("kota", ""), prefs.getString("kota", ""), prefs.getString("kota", ""), prefs.getString("kota", "")).toMap();
            firestore.collection("filter_kota").document(prefs.getString("kota", "")).set(updateUser).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void v) {
                    Log.e("ContentValues", "berhasil gender");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e("ContentValues", "gagal gender", e);
                }

            });
        }

    }
    /**
     * Stores the payload under users_token/{id}; both outcome callbacks are empty, so a failed
     * write leaves nothing in the log.
     */
    private void updateUserToken(String id, String content, String pekerjaan) {
        // create a Map to update user
        Map<String, Object> updateUser = new UserPayload(id, content, pekerjaan).toMap();

        // build a reference to the user document and send it
        firestore.collection("users_token").document(id).set(updateUser).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {  }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {  }});
    }
    /**
     * Same shape as updateUserToken but writes to users_kota; onCreate passes the stored city in
     * both the content and pekerjaan slots.
     */
    private void updateUserKota(String id, String content, String pekerjaan) {
        // create a Map to update user
        Map<String, Object> updateUser = new UserPayload(id, content, pekerjaan).toMap();

        // build a reference to the user document and send it
        firestore.collection("users_kota").document(id).set(updateUser).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {  }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {  }});
    }
    /**
     * Replaces users_profile/{id} with a ProfilePayload built from the five arguments, logging the
     * outcome.
     */
    private void updateUserProfile(String id, String telp, String nama, String pekerjaan, String deskripsi) {
        // create a Map to update user
        Map<String, Object> updateUser = new ProfilePayload(id, telp, nama, pekerjaan, deskripsi).toMap();

        // build a reference to the user document and send it
        firestore.collection("users_profile").document(id).set(updateUser).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) { Log.e(TAG, "Note document update successful!"); }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) { Log.e(TAG, "Error adding Note document", e); }});
    }

    /**
     * Rewrites the user's profile so its name always comes from preferences. A successful read of
     * an existing document keeps its own telp, pekerjaan and deskripsi; a missing document is left
     * unwritten.
     */
    public void loadUserProfile(final String email) {
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("users_profile").document(email);
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");

                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    // A successful read of a missing document writes nothing; only the failure
                    // path below creates a profile.
                    if (document.exists()) {
                        updateUserProfile(email, document.getString("telp"), prefs.getString("nama", ""), document.getString("pekerjaan"), document.getString("deskripsi"));
                    }
                } else {
                    Log.i(TAG, "onComplete: oraada");
                }
            }
        });
        // get() is called again here, so this listener watches its own request. If that read
        // fails, a profile is written with an empty telp, pekerjaan and deskripsi.
        docRef.get().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "onFailure: iruurr");
            updateUserProfile(email, "", prefs.getString("nama", ""), "", "");

            }
        });
    }
    /**
     * The steps run in a fixed order. Preferences load first because nearly every later step reads
     * them. firestore is assigned before updateUserKota uses it. The sign-in check can return
     * early, and the email check must pass before realtimeDb and navigation are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        // The translucent status flag must be cleared and system-bar backgrounds enabled for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark));
                //shared preferences
        prefs =getSharedPreferences("data_login", MODE_PRIVATE);
        WebView myWebView = this.findViewById(R.id.webview);

        // With no stored city, the page is loaded so that SaveCityWebViewClient can capture the
        // city it reports.
        if (prefs.getString("kota", "").isEmpty()){
            myWebView.loadUrl("https://geo-lookup.example/getip.php");

        }
        firestore = FirebaseFirestore.getInstance();
        // A city saved by the WebView during this launch arrives after onCreate returns, so this
        // write only happens on a later start.
        if (!prefs.getString("kota", "").isEmpty()) {

            if (!prefs.getString("email", "").isEmpty()) {
                updateUserKota(prefs.getString("email", ""), prefs.getString("kota", ""), prefs.getString("kota", ""));

            }

        }
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new SaveCityWebViewClient());
        auth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = auth.getCurrentUser();

        // On NameNotFoundException appVersion stays "1", and the stack trace is printed.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // A 12-hour clock with an AM/PM marker in the default locale; the no-location branch
        // stores it as waktu2.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd hh:mm a");

        final String time = format.format(calendar.getTime());
        // Year, month, day, hour, minute and second on a 24-hour clock, giving 14 digits.
        timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

        // With no signed-in user, the app goes to login and skips all Firestore profile and
        // version work.
        if (currentUser == null) {
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);

            startActivity(i);
            finish();
            return;
        } else {
            // These three Firestore calls are asynchronous and keyed by the stored email; their
            // callbacks run after onCreate has returned.
            loadUserProfile(prefs.getString("email", ""));
            updateUserDocument(prefs.getString("email", ""), prefs.getString("email", ""), prefs.getString("email", ""));
            // Reads users_gender only for its propic field, then marks the user online with that
            // picture, or with an empty picture when the document does not exist. A failed read
            // writes nothing.
            FirebaseFirestore.getInstance().collection("users_gender").document(prefs.getString("email", "")).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            Log.i(TAG, "onComplete: gendur" + document.get("propic").toString());
                            updateUserOnline(prefs.getString("email", ""), timestamp, document.get("propic").toString());

                        } else {
                            updateUserOnline(prefs.getString("email", ""), timestamp, "");

                        }
                    } else {
                        Log.d(TAG, "okeray4", task.getException());
                    }
                }
            });
            // Compares the installed version with the versi_aplikasi field of a fixed document.
            // When the installed version is lower, UpdateAplikasi opens with the document's link
            // and this screen finishes, after the rest of onCreate has already run.
            FirebaseFirestore.getInstance().collection("versi_aplikasi").document("okemantap").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            // Dots are removed and the digits are read as one integer. For
                            // example, installed "1.4" gives 14 and remote "1.5" gives 15, so 14 <
                            // 15 opens the update screen. Both strings must hold only digits and
                            // dots, or Integer.valueOf throws.
                            int installedVersion = Integer.valueOf(appVersion.replace(".", ""));
                            int latestVersion = Integer.valueOf(document.get("versi_aplikasi").toString().replace(".", ""));
                            if (installedVersion < latestVersion){
                                Intent i = new Intent(getApplicationContext(), UpdateAplikasi.class);
                                i.putExtra("link", document.get("link").toString());

                                startActivity(i);
                                finish();

                            }
                            Log.i(TAG, "onComplete: versi_aplikasi" + document.get("versi_aplikasi").toString());

                        }
                    } else {
                        Log.d(TAG, "okeray4", task.getException());
                    }
                }
            });
        }
                // Runs for every signed-in launch; it does nothing unless a city is stored.
                saveCityFilter("", "", "");
                                Intent i;

                if(prefs.getString("email", "")==null){
                    i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(i);
                    finish();



                }
                else {
                    // An empty stored email sends the user to login and stops here, so all code
                    // below can use the email as a node key.
                    if (prefs.getString("email", "").isEmpty()) {
                        i = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(i);
                        finish();
                        return;

                    }
                }
                // Takes the root of this named database instance; every later write hangs off
                // datateman under it.
                realtimeDb = FirebaseDatabase.getInstance("https://your-project-id-default-rtdb.asia-southeast1.firebasedatabase.app").getReference();
                    BottomNavigationView bottomNav = findViewById(R.id.nav_view);
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(R.id.navigation_home, R.id.navigation_dashboard).build();
        // Links the bottom menu to the nav host, so choosing an item opens the destination with
        // the matching id.
        NavigationUI.setupWithNavController(bottomNav, Navigation.findNavController(this, R.id.nav_host_fragment));
        // Both branches write the user's node under datateman. With no fix, tikor2 gets a
        // placeholder made of "kosong" and the encoded email. With a fix, tikor2 gets "lat,lng",
        // and pekerjaan, telepon and deskripsi are also set to "kosong".
        if (getBestLocation()==null){
            final String emailuser = prefs.getString("email", "").replace("@","-at-").replace(".","titik");
            realtimeDb
                    .child("datateman")
                    .child(emailuser)
                    .child("tikor2")
                    .setValue("kosong"+emailuser)
                    .addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) { }})
                    .addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) { } });
            realtimeDb.child("datateman").child(emailuser).child("nama").setValue(prefs.getString("nama", "")).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {  }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {  }});
            realtimeDb.child("datateman").child(emailuser).child("foto").setValue(prefs.getString("gmbr", "")).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {  }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {  }});

            realtimeDb.child("datateman").child(emailuser).child("waktu2").setValue(time).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {  }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {  }});

            // A one-time read of the whole node, used only to fill in gender: an absent node or an
            // unrecognised gender gets "kosong", while "Pria" or "Wanita" in any letter case stay
            // as they are.
            realtimeDb.child("datateman").child(emailuser).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError dbError) {
                    System.out.println(dbError.getCode() + "eriur " + dbError.getMessage());
                }

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if(snapshot.exists()){
                        Log.e(TAG, "yeee: " + snapshot.toString());
                        // pull the gender value out of the snapshot's text form
                        Integer valueStart = snapshot.child("gender").toString().indexOf(", value = ");
                        Integer valueEnd = snapshot.child("gender").toString().indexOf(" }");
                        String gender = snapshot.child("gender").toString().substring(valueStart + 10, valueEnd);

                        if(gender.equalsIgnoreCase("Pria")){

                        }
                        else if(gender.equalsIgnoreCase("Wanita")){

                        }else{
                            realtimeDb.child("datateman").child(emailuser).child("gender").setValue("kosong").addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) { }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) { } });

                        }

                    }
                    else{

                        realtimeDb.child("datateman").child(emailuser).child("gender").setValue("kosong").addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {  }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) { } });

                    }


                }
            });
        }else {
            // Uses the same key encoding as the no-location branch, so both branches write to the
            // same node.
            final String emailuser = prefs.getString("email", "").replace("@","-at-").replace(".","titik");

            // getBestLocation runs once for each coordinate, and each call rescans the providers,
            // producing text such as "-6.9,107.6".
            realtimeDb
                    .child("datateman")
                    .child(emailuser)
                    .child("tikor2")
                    .setValue(getBestLocation().getLatitude() + "," +getBestLocation().getLongitude())
                    .addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) { Log.d(TAG, "onSuccesssssssss: oke"); }})
                    .addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) { Log.e(TAG, "onFailureeeee: "+e.toString());} });


            realtimeDb.child("datateman").child(emailuser).child("nama").setValue(prefs.getString("nama", "")).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) { }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) { } });
            realtimeDb.child("datateman").child(emailuser).child("foto").setValue(prefs.getString("gmbr", "")).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {  }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {  }});

            // A fresh time in the same 12-hour format, taken after the location writes were
            // queued.
            Calendar calender = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd hh:mm a");
            String currentTime = simpleDateFormat.format(calender.getTime());
            realtimeDb.child("datateman").child(emailuser).child("waktu2").setValue(currentTime).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {  }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {  }});
            // Only this branch sets pekerjaan, telepon and deskripsi to "kosong", on every launch
            // that has a fix.
            realtimeDb.child("datateman").child(emailuser).child("pekerjaan").setValue("kosong").addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) { }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {  }});
            realtimeDb.child("datateman").child(emailuser).child("telepon").setValue("kosong").addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {  }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {  }});
            realtimeDb.child("datateman").child(emailuser).child("deskripsi").setValue("kosong").addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {}}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {}});

            // Unlike the no-location branch, an existing node with an unrecognised gender is left
            // unchanged; only an absent node gets gender "kosong".
            realtimeDb.child("datateman").child(emailuser).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError dbError) {
                    System.out.println(dbError.getCode() + "eriur " + dbError.getMessage());
                }

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if(snapshot.exists()){
                        Log.e(TAG, "yeee: " + snapshot.toString());
                        // pull the gender value out of the snapshot's text form
                        Integer valueStart = snapshot.child("gender").toString().indexOf(", value = ");
                        Integer valueEnd = snapshot.child("gender").toString().indexOf(" }");
                        String gender = snapshot.child("gender").toString().substring(valueStart + 10, valueEnd);

                        if(gender.equalsIgnoreCase("Pria")){

                        }
                        else if(gender.equalsIgnoreCase("Wanita")){

                        }

                    }
                    else{

                        realtimeDb.child("datateman").child(emailuser).child("gender").setValue("kosong").addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) {  }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) { } });

                    }


                }
            });
        }




        // Fetches the messaging token asynchronously. A failed fetch stores nothing. A successful
        // one goes to users_token with the token in both payload slots, as long as an email is
        // stored.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String token = task.getResult();
                        if (!prefs.getString("email", "").isEmpty()) {
                            updateUserToken(prefs.getString("email", ""), token, token);

                        }

                    }

                });

        // Lets the messaging library create and refresh tokens automatically on later starts.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);


    }
    /**
     * Replaces users_online/{id} with the id, the online time, the picture and the stored city,
     * which stays empty until the WebView has captured one.
     */
    private void updateUserOnline(String id, String onlineTime, String propic) {
        // create a Map to update user
        Map<String, Object> updateUser = new ProfileDetailsPayload(id, onlineTime, propic, prefs.getString("kota", "")).toMap();

        // build a reference to the user document and send it
        firestore.collection("users_online").document(id).set(updateUser).addOnSuccessListener(new OnSuccessListener<Void>() { @Override public void onSuccess(Void v) { Log.e("ContentValues", "berhasil gender"); }}).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(@NonNull Exception e) { Log.e("ContentValues", "gagal gender", e); }});
    }
    // the loaded page reports the city through a "simpan:" url
    private class SaveCityWebViewClient extends WebViewClient {

        /**
         * Intercepts any url containing "simpan:"; returning true stops the WebView loading it,
         * while other urls return false and load normally. The city is everything after the first
         * 7 characters, the length of "simpan:", so "simpan:Bandung" yields "Bandung".
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.indexOf("simpan:")>-1){

                // Reloads the same preferences file into the shared field before checking it.
                prefs =getSharedPreferences("data_login", MODE_PRIVATE);
                // A city that is already stored is never overwritten; the newly reported value
                // only appears in a short toast.
                if (prefs.getString("kota", "").isEmpty()){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("kota", url.substring(7, url.length()));
                    editor.apply();
                }
                else{

                    Toast.makeText(getApplicationContext(), url.substring(7, url.length()), Toast.LENGTH_SHORT).show();

                }
            return true;
            }
            return false;
        }
    }
}
