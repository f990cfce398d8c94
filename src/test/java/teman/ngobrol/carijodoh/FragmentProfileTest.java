/*
 * Exercises MainActivity's profile tab under Robolectric: the stored profile and its edit, the
 * gender spinner, the photo upload through UploadFoto6, the user's own posts, the favourite and
 * blocked lists, late data and polling, logout, and two snackbar buttons. open signs in, builds
 * MainActivity through setup and selects navigation_dashboard. It keeps the controller in app, so
 * a test can pause, stop and destroy the screen, and the activity in main, where views are looked
 * up. Documents are seeded with AppTest.put before open, so the screen reads them when it starts.
 * Delayed work runs when the clock is moved with later.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import teman.ngobrol.carijodoh.adapter.FavoriteListAdapter;
import teman.ngobrol.carijodoh.adapter.PostAdapter;
import teman.ngobrol.carijodoh.fragment.FragmentProfile;
import teman.ngobrol.carijodoh.model.PublicUserProfile;
import teman.ngobrol.carijodoh.ui.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class FragmentProfileTest {
    /**
     * The activity the profile tab lives in; open replaces it on each call.
     */
    private MainActivity main;
    /**
     * Kept so a test can take the screen through pause, stop and destroy while work it started is
     * still running.
     */
    private ActivityController<MainActivity> app;

    /** Signs in, starts the app and taps the profile tab. */
    private FragmentProfile open(String email) {
        AppTest.signIn(email, "Budi");
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        AppTest.idle();
        return (FragmentProfile) AppTest.page(main);
    }

    /**
     * Returns true so it can sit inside a waitFor condition joined with &&, moving the clock on
     * each poll.
     */
    private static boolean later(long ms) {
        AppTest.later(ms);
        return true;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The Activity the last tap started. */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clears the queue of started activities first, so started() afterwards gives what this tap
     * started and not an earlier start.
     */
    private static void tap(View view) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        AppTest.idle();
    }

    @Test
    public void showsStoredProfileAndSavesTheEdit() {
        String email = "profil.isi@mail.example";
        // Seeds the fields that the job, phone and description views are expected to show.
        AppTest.put("users_profile", email, "pekerjaan", "Guru", "telp", "0811", "deskripsi", "Suka musik");
        open(email);
        // The toolbar title is expected as the signed-in name followed by the email in brackets.
        assertEquals("Budi (" + email + ")", ((CollapsingToolbarLayout) main.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals(email, text(R.id.emaill));
        assertEquals("Guru", text(R.id.pekerjaan));
        assertEquals("0811", text(R.id.telepon));
        assertEquals("Suka musik", text(R.id.deskripsi));

        ((EditText) main.findViewById(R.id.pekerjaan)).setText("");
        // An empty job field hides the save button; filling it shows the button again.
        assertEquals(View.GONE, main.findViewById(R.id.simpan).getVisibility());
        ((EditText) main.findViewById(R.id.pekerjaan)).setText("Dokter");
        ((EditText) main.findViewById(R.id.telepon)).setText("0822");
        assertEquals(View.VISIBLE, main.findViewById(R.id.simpan).getVisibility());
        main.findViewById(R.id.simpan).performClick();
        AppTest.idle();
        assertEquals("Dokter", AppTest.get("users_profile", email, "pekerjaan"));
        assertEquals("0822", AppTest.get("users_profile", email, "telp"));
        assertEquals("Profil berhasil di ubah", ShadowToast.getTextOfLatestToast());

        // saved again and the screen left before the write answers
        ((EditText) main.findViewById(R.id.telepon)).setText("0833");
        main.findViewById(R.id.simpan).performClick();
        // The screen is destroyed right after the click and before the looper runs, yet the write
        // is expected to land and its toast to be shown, two toasts in all.
        app.pause().stop().destroy();
        AppTest.idle();
        assertEquals("0833", AppTest.get("users_profile", email, "telp"));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void genderSpinnerStartsOnStoredGenderAndWritesTheChoice() {
        String email = "profil.gender@mail.example";
        String other = "profil.gender.lain@mail.example";
        AppTest.put("users_gender", other, "email", other, "propic", "Wanita");
        open(email);
        Spinner gender = main.findViewById(R.id.listItem);
        // With no stored gender the spinner stays on its placeholder, and the first selection
        // event writes nothing to users_gender.
        later(100);
        assertEquals("-Gender-", gender.getSelectedItem());
        assertNull(AppTest.get("users_gender", email, "propic"));
        // the choice is stored for the signed-in user, whatever the email field says
        ((EditText) main.findViewById(R.id.emaill)).setText(other);
        // Choosing item 1 is expected to store "Pria" under the signed-in user's email, leaving
        // the other user's "Wanita" untouched.
        gender.setSelection(1);
        later(100);
        assertEquals("Pria", AppTest.get("users_gender", email, "propic"));
        assertEquals("Wanita", AppTest.get("users_gender", other, "propic"));

        // With a gender now stored, a fresh open is expected to start the spinner on it.
        AppTest.put("users_gender", email, "email", email, "propic", "Wanita");
        open(email);
        gender = main.findViewById(R.id.listItem);
        assertEquals("Wanita", gender.getSelectedItem());
        gender.setSelection(1);
        later(100);
        assertEquals("Pria", AppTest.get("users_gender", email, "propic"));
    }

    @Test
    public void photoOpensUploadAndTheSavedPhotoIsShown() throws Exception {
        String email = "profil.foto@mail.example";
        open(email);
        ImageView photo = main.findViewById(R.id.imagee);
        // With no stored photo the profile shows the photo_male_5 drawable.
        assertEquals(R.drawable.photo_male_5, shadowOf(photo.getDrawable()).getCreatedFromResId());

        tap(main.findViewById(R.id.editPic));
        // UploadFoto6 is built from the intent the edit tap started, so whatever extras the
        // profile passes reach it.
        UploadFoto6 upload = Robolectric.buildActivity(UploadFoto6.class, started()).setup().get();
        upload.findViewById(R.id.galery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/8");
        // Registers JPEG bytes for the picked Uri, so opening that Uri's input stream returns
        // them.
        shadowOf(upload.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(UploadFoto6Test.jpeg()));
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        later(1000);
        upload.findViewById(R.id.simpanfotoo).performClick();
        // The save goes over the network, so the test waits until users_propic holds a propic
        // value for this user.
        AppTest.waitFor(() -> AppTest.get("users_propic", email, "propic") != null);

        open(email);
        ImageView shown = main.findViewById(R.id.imagee);
        // Picasso hands its results over after a delay on its own thread, so the clock has to move
        AppTest.waitFor(() -> later(100) && shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 1024);
    }

    @Test
    public void myPostsOpenTheStatus() {
        String email = "profil.post@mail.example";
        AppTest.put("users_status", email + "1", "email", email, "status", "Halo", "tanggaljam", "20240105140800",
                "gambar", "kosong", "gender", "Pria", "kota", "Bogor", "statusgambar", "tidak");
        // a picture record that holds no picture yet
        AppTest.put("users_propic", email, "email", email);
        open(email);
        later(1000);
        RecyclerView posts = main.findViewById(R.id.recyclerView);
        // The single seeded status is expected as the only row of the post list.
        assertEquals(1, posts.getAdapter().getItemCount());
        View post = posts.findViewHolderForAdapterPosition(0).itemView;
        // No like count is seeded, and the counter is expected to show empty text rather than a
        // number.
        assertEquals("", ((TextView) post.findViewById(R.id.likeCounterTextView)).getText().toString());
        tap(post.findViewById(R.id.name));
        Intent status = started();
        assertEquals(ActivityStatusDetail2.class.getName(), status.getComponent().getClassName());
        // Tapping the name opens the status detail with extra idstatus set to the document id, the
        // email followed by "1".
        assertEquals(email + "1", status.getStringExtra("idstatus"));
    }

    @Test
    public void favouriteAndBlockedListsRefreshAndOpenTheFriend() {
        String email = "profil.fav@mail.example";
        String[] collections = {"users_favorit", "users_block"};
        AppTest.put("users_profile", "ani@mail.example", "nama", "Ani");
        for (String collection : collections) {
            // The same friend goes into both lists, with emaill the owner, kepadaa the friend and
            // nilaii a timestamp.
            AppTest.put(collection, email + "ani", "emaill", email, "kepadaa", "ani@mail.example", "nilaii", "202401051408");
        }
        open(email);
        later(1000);
        int[][] views = {{R.id.recyclerViewfav, R.id.refreshfav}, {R.id.recyclerViewblock, R.id.refreshblock}};
        View[] rows = new View[2];
        for (int i = 0; i < 2; i++) {
            RecyclerView list = main.findViewById(views[i][0]);
            assertEquals(1, list.getAdapter().getItemCount());
            // A newer entry is added after the list is shown; the refresh click and 1100 ms are
            // expected to bring the count to 2, with Ani's older entry second, consistent with
            // newest first.
            AppTest.put(collections[i], email + "eko", "emaill", email, "kepadaa", "eko@mail.example", "nilaii", "202401061408");
            main.findViewById(views[i][1]).performClick();
            later(1100);
            assertEquals(2, list.getAdapter().getItemCount());
            rows[i] = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Ani", ((TextView) rows[i].findViewById(R.id.name)).getText().toString());
        }
        for (View row : rows) {
            tap(row);
            Intent friend = started();
            assertEquals(ActivityFriendDetails2.class.getName(), friend.getComponent().getClassName());
            // The friend travels as a Serializable PublicUserProfile under extra
            // "com.app.sample.chatting", with uid set to the friend's email.
            assertEquals("ani@mail.example", ((PublicUserProfile) friend.getSerializableExtra("com.app.sample.chatting")).getUid());
        }
        // back from the friend's profile, with no row bound again, the row still opens it
        tap(rows[0]);
        assertEquals(ActivityFriendDetails2.class.getName(), started().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aListThatFillsLateIsShownAndPollingEndsWithTheScreen() throws Exception {
        FragmentProfile fragment = open("profil.lambat@mail.example");
        later(1000);
        RecyclerView favourites = main.findViewById(R.id.recyclerViewfav);
        // No favourites are stored, so after the first check the list has no adapter yet.
        assertNull(favourites.getAdapter());
        // the favourites arrive after the first check, as over a slow network
        Field items = FavoriteListAdapter.class.getDeclaredField("allItems");
        // An item is put straight into the adapter's allItems through reflection, imitating data
        // that arrives late; a second later the fragment is expected to attach that same adapter.
        items.setAccessible(true);
        ((List<PublicUserProfile>) items.get(fragment.favoriteAdapter)).add(new PublicUserProfile());
        later(1000);
        assertSame(fragment.favoriteAdapter, favourites.getAdapter());

        // no posts: the profile list is asked for again each second, until the screen goes
        app.pause().stop().destroy();
        // After destroy the post list must not be replaced over three seconds, showing that its
        // one-second polling stopped with the screen.
        PostAdapter last = fragment.profileAdapter;
        later(3000);
        assertSame(last, fragment.profileAdapter);
    }

    @Test
    public void logoutClearsTheLoginAndSigningInAgainWorks() {
        String email = "profil.keluar@mail.example";
        open(email);
        tap(main.findViewById(R.id.btlogout));
        SharedPreferences prefs = main.getSharedPreferences("data_login", Context.MODE_PRIVATE);
        // Each login key is expected as the empty string; a removed key would return the null
        // default and fail.
        for (String key : new String[] {"email", "nama", "gmbr", "kota"}) {
            assertEquals("", prefs.getString(key, null));
        }
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        // LoginActivity is built from the intent logout started; signing in again is expected to
        // store the email and open MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started()).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.nama)).setText("Budi");
        tap(login.findViewById(R.id.login));
        assertEquals(email, prefs.getString("email", ""));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void viewPhotosAndGalleryButtonsShowASnackbar() {
        open("profil.snack@mail.example");
        later(1000);
        main.findViewById(R.id.bt_view_photos).performClick();
        AppTest.idle();
        // The snackbar's message is read through the Material library's snackbar_text id.
        assertEquals("View Photos Clicked ", text(com.google.android.material.R.id.snackbar_text));
        main.findViewById(R.id.bt_view_gallery).performClick();
        AppTest.later(1000);
        assertEquals("View Gallery Clicked ", text(com.google.android.material.R.id.snackbar_text));
    }
}
