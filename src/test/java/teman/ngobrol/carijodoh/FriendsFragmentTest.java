/*
 * Drives the Online tab of the home screen under Robolectric against seeded records. Each test
 * seeds users_online and users_profile rows through user(), then signs in and starts MainActivity
 * through open(), then reads the RecyclerView rows that are laid out on screen. The helpers share
 * the controller and root fields, so open() must run before names(), click(), window(),
 * scrollToEnd() or pullToRefresh(). The tests cover ordering by last-seen stamp, the city and
 * gender filters, stepping back one month at a time through load-more, scrolling or refresh, and
 * the activities that row and writer taps start.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import teman.ngobrol.carijodoh.fragment.FriendsFragment;
import teman.ngobrol.carijodoh.model.PublicUserProfile;

/** The Online tab of the home screen, opened from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsFragmentTest {
    /**
     * Kept so a test can read the intents the activity started and can pause and resume it after
     * leaving for a profile.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set by open(), and every view lookup in the helpers goes through it, so it is null until
     * open() has run.
     */
    private View root;

    /**
     * Runs before each test, so the months that month() builds from the JVM clock match the month
     * the framework sees.
     */
    @Before
    public void deviceClock() {
        // The framework's clock (android.text.format.Time) runs on Robolectric's, which starts in 1970.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * Returns the yyyyMM of the month `back` months before now. Calendar.add carries into the
     * year, so when the current month is the first of the year, a back of 1 gives month 12 of the
     * year before.
     */
    static String month(int back) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyyMM").format(calendar.getTime());
    }

    /** A user last seen on the first of the month at the hour and minute hhmm. */
    static void user(String id, String month, String hhmm, String gender, String kota, String nama) {
        // The stamp is month + "01" + hhmm + "00", a 14-character yyyyMMddHHmmss value. For
        // example, hhmm "0002" ends in 01000200. It is stored under propic, and the row shows it
        // as the last-seen time.
        AppTest.put("users_online", id, "propic", month + "01" + hhmm + "00", "gender", gender, "kota", kota);
        // The profile record supplies the name that the row shows. Its other fields are left
        // empty.
        AppTest.put("users_profile", id, "nama", nama, "telp", "", "pekerjaan", "", "deskripsi", "");
    }

    /** A photo uploaded earlier: a stored file of the image host, in one colour. */
    static String photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The nanoTime suffix gives each call a distinct file name, so photos written by different
        // tests never share a file.
        String name = "friends" + System.nanoTime() + ".jpg";
        // Writes full-quality JPEG bytes into the directory the image host serves. Only the bare
        // name is returned, and the test stores that name as the propic.
        try (OutputStream out = Files.newOutputStream(Paths.get("target/stub-server/data/files", name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return name;
    }

    /** Signs in, starts the app and returns the Online tab's view. */
    private View open(String me) {
        // Signs in before the activity is built, so MainActivity starts with a user instead of
        // sending the test to login.
        AppTest.signIn(me, "Saya");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab index 0 is the Online tab. Assigning root here is what arms the other helpers.
        return root = AppTest.tab(controller.get(), 0, FriendsFragment.class).getView();
    }

    /**
     * Looks only at children currently attached to the list, so rows scrolled off screen are not
     * found and null comes back. A row matches on either its online text or its name.
     */
    private View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(((TextView) child.findViewById(R.id.online)).getText().toString())
                    || text.equals(((TextView) child.findViewById(R.id.name)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Idles first so pending loads settle. The names come back in on-screen order, which the
     * ordering asserts depend on.
     */
    private List<String> names() {
        AppTest.idle();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * Idles after the click so the reload that a handler starts has finished before the test
     * asserts.
     */
    private void click(int id) {
        root.findViewById(id).performClick();
        AppTest.idle();
    }

    /** The start of the month window the list was last loaded for. */
    private String window() {
        return ((TextView) root.findViewById(R.id.waktu)).getText().toString();
    }

    /**
     * The expected window value is yyyyMM followed by eight zeros. For example, back 1 gives
     * month(1) + "00000000", a 14-character stamp at the very start of that month.
     */
    private static String window(int back) {
        return month(back) + "00000000";
    }

    /** Scrolls the list to its end (in a viewport kept shorter than the list), then back to the top. */
    private void scrollToEnd() {
        // Shrinks the swipe container to 50 px so the nested scroll view has room to scroll.
        // Reaching its bottom is what makes the list load the next earlier month.
        View swipe = root.findViewById(R.id.swipe);
        swipe.getLayoutParams().height = 50;
        swipe.requestLayout();
        NestedScrollView nested = root.findViewById(R.id.nested);
        AppTest.idle();
        // The 100000 offset is beyond any content height. scrollTo clamps it to the bottom.
        nested.scrollTo(0, 100000);
        AppTest.idle();
        // Returns to the top so the first rows are attached again for row() and names().
        nested.scrollTo(0, 0);
    }

    private void pullToRefresh() throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener. The test reads the
        // non-public mListener field by reflection and calls onRefresh directly, as a pull gesture
        // would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipe))).onRefresh();
        AppTest.idle();
    }

    @Test
    public void listsThisMonthsUsersNewestFirstWithNameTimeJobAndPhoto() throws Exception {
        // Two users are last seen this month at 00:01 and 00:02, and one is last seen the month
        // before. Only this month's users should show, with the 00:02 user first.
        user("a10@friends.example", month(0), "0001", "Pria", "", "Ani Sepuluh");
        user("b10@friends.example", month(0), "0002", "Wanita", "", "Budi Sepuluh");
        user("c10@friends.example", month(1), "0003", "Pria", "", "Cici Sepuluh");
        // The users_kota record's pekerjaan field is the text that txkota shows.
        AppTest.put("users_kota", "b10@friends.example", "pekerjaan", "Guru");
        AppTest.put("users_propic", "b10@friends.example", "propic", photo(Color.RED));
        open("me10@friends.example");
        List<String> names = names();
        // An index of at least 0 proves Budi is present. An index below Ani's proves the newer
        // stamp comes first.
        assertTrue(names.indexOf("Budi Sepuluh") >= 0 && names.indexOf("Budi Sepuluh") < names.indexOf("Ani Sepuluh"));
        assertFalse(names.contains("Cici Sepuluh"));
        View budi = row(root.findViewById(R.id.recyclerView), "Budi Sepuluh");
        // Indonesian month abbreviations. The expected text is HH:mm dd MMM yyyy; for example,
        // month "…07" gives substring "07", which is 7 − 1 = index 6, "Jul".
        String[] bulan = {"Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agt", "Sep", "Okt", "Nov", "Des"};
        String m = month(0);
        assertEquals("00:02 01 " + bulan[Integer.parseInt(m.substring(4)) - 1] + " " + m.substring(0, 4),
                ((TextView) budi.findViewById(R.id.online)).getText().toString());
        assertEquals("Guru", ((TextView) budi.findViewById(R.id.txkota)).getText().toString());
        // Retries until the photo has arrived, because the image loads asynchronously.
        AppTest.waitFor(() -> {
            // Picasso hands its finished loads over in batches, 200 ms apart
            AppTest.later(200);
            Drawable image = ((ImageView) row(root.findViewById(R.id.recyclerView), "Budi Sepuluh").findViewById(R.id.image)).getDrawable();
            // Any drawable that is not a BitmapDrawable, such as a placeholder, counts as pixel 0.
            // That fails the red check, so waitFor tries again.
            int middle = image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap().getPixel(50, 50) : 0;
            // The loose thresholds leave room for JPEG compression shifting the pure red slightly.
            return Color.red(middle) > 200 && Color.green(middle) < 50;
        });
    }

    /**
     * Chips far along the list are not attached until scrolled to. The loop scrolls position by
     * position until the chip with that label is on screen.
     */
    private void tapChip(String city) {
        RecyclerView chips = root.findViewById(R.id.rckota);
        View chip = row(chips, city);
        for (int p = 0; chip == null && p < chips.getAdapter().getItemCount(); p++) {
            chips.scrollToPosition(p);
            AppTest.idle();
            chip = row(chips, city);
        }
        chip.performClick();
        AppTest.idle();
    }

    @Test
    public void cityChipsFilterTheListAndTheChipBarClearsIt() {
        // The chip labels come from the filter_kota records.
        AppTest.put("filter_kota", "Aaa Bireuen", "gender", "Aaa Bireuen");
        AppTest.put("filter_kota", "Aaa Cianjur", "gender", "Aaa Cianjur");
        user("a11@friends.example", month(0), "0001", "Pria", "Aaa Bireuen", "Ani Sebelas");
        user("b11@friends.example", month(0), "0002", "Wanita", "Aaa Cianjur", "Budi Sebelas");
        open("me11@friends.example");
        tapChip("Aaa Bireuen");
        // Tapping a chip shows the filter bar with the chosen city.
        assertEquals(View.VISIBLE, root.findViewById(R.id.filterkota).getVisibility());
        assertEquals("Aaa Bireuen", ((TextView) root.findViewById(R.id.txfilterkota)).getText().toString());
        assertTrue(names().contains("Ani Sebelas"));
        assertFalse(names().contains("Budi Sebelas"));
        // a second chip works too (the tap lock is let go once a tap is handled)
        tapChip("Aaa Cianjur");
        assertEquals(Collections.singletonList("Budi Sebelas"), names());
        // The clear control hides the bar and brings back users from every city.
        click(R.id.txhapusfilter);
        assertEquals(View.GONE, root.findViewById(R.id.filterkota).getVisibility());
        assertTrue(names().containsAll(List.of("Ani Sebelas", "Budi Sebelas")));
    }

    @Test
    public void genderPopupFiltersTheList() {
        user("a12@friends.example", month(0), "0001", "Pria", "", "Ali Duabelas");
        user("b12@friends.example", month(0), "0002", "Wanita", "", "Bela Duabelas");
        open("me12@friends.example");
        click(R.id.klikfilter);
        // The popup opens on klikfilter. Each gender control then reloads the list at once.
        assertEquals(View.VISIBLE, root.findViewById(R.id.popupfilter).getVisibility());
        click(R.id.priakosong);
        // The filter label names the chosen gender.
        assertEquals("Filter (Pria)", ((TextView) root.findViewById(R.id.txfilter)).getText().toString());
        assertTrue(names().contains("Ali Duabelas"));
        assertFalse(names().contains("Bela Duabelas"));
        click(R.id.wanitakosong);
        assertTrue(names().contains("Bela Duabelas"));
        assertFalse(names().contains("Ali Duabelas"));
        click(R.id.allkosong);
        assertTrue(names().containsAll(List.of("Ali Duabelas", "Bela Duabelas")));
        click(R.id.klosefilter);
        assertEquals(View.GONE, root.findViewById(R.id.popupfilter).getVisibility());
    }

    @Test
    public void loadMoreScrollAndRefreshReachEarlierMonths() throws Exception {
        // The three users are last seen this month, one month back and two months back.
        user("a13@friends.example", month(0), "0001", "Pria", "", "Ani Tigabelas");
        user("b13@friends.example", month(1), "0002", "Pria", "", "Budi Tigabelas");
        user("c13@friends.example", month(2), "0003", "Pria", "", "Cici Tigabelas");
        open("me13@friends.example");
        // Load-more moves the window back one month and shows only that month, so this month's Ani
        // drops out.
        click(R.id.loadmore);
        assertEquals(window(1), window());
        assertTrue(names().contains("Budi Tigabelas"));
        assertFalse(names().contains("Ani Tigabelas"));
        // Scrolling to the end adds the next earlier month while keeping the rows already loaded,
        // so both Budi and Cici show.
        scrollToEnd();
        assertEquals(window(2), window());
        assertTrue(names().containsAll(List.of("Budi Tigabelas", "Cici Tigabelas")));
        // pull to refresh: this month again, each user once
        pullToRefresh();
        assertEquals(window(0), window());
        // A frequency of exactly 1 shows that refresh replaced the list rather than appending to
        // it.
        assertEquals(1, Collections.frequency(names(), "Ani Tigabelas"));
        assertFalse(names().contains("Budi Tigabelas"));
    }

    @Test
    public void everyPathStepsBackOneCalendarMonth() throws Exception {
        user("d13@friends.example", month(Calendar.getInstance().get(Calendar.MONTH) + 1), "0004", "Pria", "", "Dodi Desember");
        open("me13b@friends.example");
        // Scrolling to the end here moves the window back one month.
        scrollToEnd();
        assertEquals(window(1), window());
        // Refresh resets the window to this month. The load-more after it must land on month(1)
        // again, not two months back.
        pullToRefresh();
        click(R.id.loadmore);
        assertEquals(window(1), window());
        // back through January into December of last year
        for (int back = 2; back <= Calendar.getInstance().get(Calendar.MONTH) + 1; back++) {
            click(R.id.loadmore);
            assertEquals(window(back), window());
        }
        assertTrue(month(Calendar.getInstance().get(Calendar.MONTH) + 1).endsWith("12"));
        assertTrue(names().contains("Dodi Desember"));
    }

    @Test
    public void scrollingToTheEndKeepsTheGenderFilter() {
        // Both users are from last month, so they appear only after the list steps back.
        user("a13c@friends.example", month(1), "0001", "Pria", "", "Andi Pria");
        user("b13c@friends.example", month(1), "0002", "Wanita", "", "Bunga Wanita");
        open("me13c@friends.example");
        // The gender control is clicked without opening the popup first. performClick fires its
        // handler either way.
        click(R.id.priakosong);
        // Stepping back by scrolling must keep the Pria filter applied to the newly loaded month.
        scrollToEnd();
        assertTrue(names().contains("Andi Pria"));
        assertFalse(names().contains("Bunga Wanita"));
    }

    @Test
    public void tappingRowsOpensEachUsersProfile() {
        user("a14@friends.example", month(0), "0001", "Pria", "", "Ani Empatbelas");
        user("b14@friends.example", month(0), "0002", "Wanita", "", "Budi Empatbelas");
        open("me14@friends.example");
        RecyclerView list = root.findViewById(R.id.recyclerView);
        for (String name : List.of("Ani Empatbelas", "Budi Empatbelas")) {
            row(list, name).performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop reads only the
            // one its tap started.
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(ActivityFriendDetails2.class.getName(), opened.getComponent().getClassName());
            // The profile travels as a serializable extra under the key "com.app.sample.chatting".
            // The test expects getAge to carry the display name.
            PublicUserProfile friend = (PublicUserProfile) opened.getSerializableExtra("com.app.sample.chatting");
            assertEquals(name, friend.getAge());
            assertEquals(name.startsWith("Ani") ? "a14@friends.example" : "b14@friends.example", friend.getUid());
            // back from the profile
            controller.pause().resume();
            AppTest.idle();
        }
    }

    @Test
    public void writeStatusOpensCreatePost() {
        open("me15@friends.example");
        // The write-status control starts CreatePost.
        click(R.id.tulisstatus);
        assertEquals(CreatePost.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
