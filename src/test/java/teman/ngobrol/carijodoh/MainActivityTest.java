/*
 * Starts MainActivity under Robolectric in different sign-in and data states, then checks which
 * activity it opens and which records it writes. launch() builds, sets up and idles the activity,
 * and realtime() reads one realtime-database path back as printed text. Each test sets up its own
 * sign-in and records before launching, because the activity acts on them during start.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import teman.ngobrol.carijodoh.fragment.FragmentProfile;
import teman.ngobrol.carijodoh.ui.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Idles after setup so the asynchronous reads and writes started on launch finish before the
     * test asserts.
     */
    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.idle();
        return activity;
    }

    /** The app's realtime record at that path, as its snapshot prints it. */
    private static String realtime(String... path) {
        // Opens the root of the app's realtime database instance, selected by its URL. Each path
        // key then descends one child.
        DatabaseReference node = FirebaseDatabase.getInstance("https://your-project-id-default-rtdb.asia-southeast1.firebasedatabase.app").getReference();
        for (String key : path) {
            node = node.child(key);
        }
        // A one-element array, because the anonymous listener cannot assign a local variable. It
        // stays null if onCancelled fires or no data arrives by the time idle returns.
        final String[] value = new String[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The snapshot's toString takes the form "DataSnapshot { key = …, value = … }",
                // and the tests match on its tail.
                value[0] = snapshot.toString();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        AppTest.idle();
        return value[0];
    }

    @Test
    public void withNobodySignedInLoginOpensOnce() {
        FirebaseAuth.getInstance().signOut();
        MainActivity activity = launch();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second null read proves that login was started only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAStoredEmailLoginOpensAndNoRecordIsWritten() {
        // The nanoTime suffix makes the name unique to this run, so finding it in the record would
        // mean this launch wrote it.
        String nama = "Tanpa" + System.nanoTime();
        AppTest.signIn("tanpa@mail.test", nama);
        // Blanks the stored email while the auth user stays signed in.
        AppTest.context().getSharedPreferences("data_login", Context.MODE_PRIVATE).edit().putString("email", "").commit();
        MainActivity activity = launch();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!realtime("datateman", "", "nama").contains(nama));
    }

    @Test
    public void signingInStoresTheAccountAndReturnsToMain() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText("sari@mail.test");
        ((EditText) login.findViewById(R.id.nama)).setText("Sari");
        login.findViewById(R.id.login).performClick();
        assertEquals("sari@mail.test", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("Sari", login.getSharedPreferences("data_login", Context.MODE_PRIVATE).getString("nama", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyANewerVersionOpensTheUpdateScreen() {
        AppTest.signIn("versi@mail.test", "Versi");
        try {
            // With version "1.0" stored, the activity keeps running. With "1.1", it finishes and
            // starts UpdateAplikasi with the stored link.
            AppTest.put("versi_aplikasi", "okemantap", "versi_aplikasi", "1.0", "link", "https://store.example/app");
            assertTrue(!launch().isFinishing());
            AppTest.put("versi_aplikasi", "okemantap", "versi_aplikasi", "1.1", "link", "https://store.example/app");
            MainActivity activity = launch();
            Intent update = shadowOf(activity).getNextStartedActivity();
            assertEquals(UpdateAplikasi.class.getName(), update.getComponent().getClassName());
            assertEquals("https://store.example/app", update.getStringExtra("link"));
            assertTrue(activity.isFinishing());
        } finally {
            // Deletes the version record afterwards, so launches in other tests are not sent to
            // the update screen.
            FirebaseFirestore.getInstance().collection("versi_aplikasi").document("okemantap").delete();
            AppTest.idle();
        }
    }

    @Test
    public void theLookedUpCityIsKeptAndPublished() {
        AppTest.signIn("kota@mail.test", "Kota");
        WebView webView = launch().findViewById(R.id.webview);
        // The WebView client consumes a "simpan:" URL and stores the city after the colon in
        // data_login. The second launch then publishes that city to users_kota and filter_kota.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "simpan:Bandung"));
        assertEquals("Bandung", AppTest.context().getSharedPreferences("data_login", Context.MODE_PRIVATE).getString("kota", ""));
        launch();
        assertEquals("Bandung", AppTest.get("users_kota", "kota@mail.test", "pekerjaan"));
        assertEquals("Bandung", AppTest.get("filter_kota", "Bandung", "gender"));
    }

    @Test
    public void startWritesThePresenceRecords() {
        AppTest.signIn("hadir@mail.test", "Hadir");
        // The gender is seeded in the propic field of users_gender, and the start copies it into
        // users_online.gender.
        AppTest.put("users_gender", "hadir@mail.test", "propic", "Wanita");
        launch();
        assertEquals("Wanita", AppTest.get("users_online", "hadir@mail.test", "gender"));
        // The presence stamp is 14 characters, the same yyyyMMddHHmmss shape that
        // FriendsFragmentTest.user() writes.
        assertEquals(14, AppTest.get("users_online", "hadir@mail.test", "propic").toString().length());
        // Fetches the messaging token so it can be compared with the one the start stored in
        // users_token.
        com.google.android.gms.tasks.Task<String> token = FirebaseMessaging.getInstance().getToken();
        AppTest.idle();
        assertEquals(token.getResult(), AppTest.get("users_token", "hadir@mail.test", "content"));
        // The realtime record keeps "kosong" as its gender even though the presence record carries
        // Wanita.
        String gender = realtime("datateman", "hadir-at-mailtitiktest", "gender");
        assertTrue(gender, gender.endsWith("value = kosong }"));
    }

    @Test
    public void aStartWithALocationStampsTheRecord() {
        AppTest.signIn("lokasi@mail.test", "Lokasi");
        // Grants fine location and sets a last known GPS fix, so the start has a location to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.5);
        here.setLongitude(106.5);
        shadowOf((LocationManager) AppTest.context().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        launch();
        // tikor2 holds the fix as "latitude,longitude". waitu2 must be set to a non-null value.
        assertTrue(realtime("datateman", "lokasi-at-mailtitiktest", "tikor2").endsWith("value = -6.5,106.5 }"));
        assertTrue(!realtime("datateman", "lokasi-at-mailtitiktest", "waktu2").endsWith("value = null }"));
    }

    @Test
    public void bottomNavigationSwitchesBetweenHomeAndProfile() {
        AppTest.signIn("nav@mail.test", "Nav");
        MainActivity activity = launch();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // The dashboard item shows FragmentProfile, and the home item shows MainActivity6 again.
        nav.setSelectedItemId(R.id.navigation_dashboard);
        AppTest.idle();
        assertTrue(AppTest.page(activity) instanceof FragmentProfile);
        nav.setSelectedItemId(R.id.navigation_home);
        AppTest.idle();
        assertTrue(AppTest.page(activity) instanceof MainActivity6);
    }
}
