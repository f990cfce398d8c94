/*
 * Drives the Status tab under Robolectric. Tests seed posts with post() and per-post count or
 * filter records, then open MainActivity on tab 2 through open(). shown() finds rows that are
 * attached on screen, while bound() binds fresh holders for any adapter position, so rows far down
 * the feed can still be checked or clicked. has() does the recursive text match for both.
 * refresh() fires the swipe listener by reflection, the same way FriendsFragmentTest does.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import teman.ngobrol.carijodoh.fragment.StatusFragment;

/** The Status tab: feed, filter chips, marking a post, opening a post or the writer. */
@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {

    /** Seeds a status that sorts first in the feed (newest "tanggaljam"), without an image. */
    static String post(String poster, String gender, String kota, String text) {
        // The nanoTime suffix makes each post id unique across tests.
        String id = poster + System.nanoTime();
        // tanggaljam starts with "999912312359" and is followed by nanoTime digits. As a string it
        // sorts after any real stamp, and the feed shows it as "23:59 31 Des 9999".
        AppTest.put("users_status", id, "email", poster, "tanggaljam", "999912312359" + System.nanoTime(),
                "status", text, "gambar", "kosong", "gender", gender, "kota", kota, "statusgambar", "tidak");
        return id;
    }

    static StatusFragment open() {
        // Tab 2 is the Status tab.
        return AppTest.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 2, StatusFragment.class);
    }

    /**
     * A depth-first search that is true only if some TextView in the subtree shows exactly this
     * text.
     */
    static boolean has(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row the list shows on screen with that text. */
    static View shown(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row the adapter binds for that text, wherever it lies in the list. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View bound(RecyclerView list, String text) {
        // Creates and binds a new holder for each position until one shows the text. The returned
        // view is not attached to the list, but the click listeners set during binding still fire.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (has(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row binds " + text);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The same reflective onRefresh call that a pull gesture makes.
     */
    static void refresh(StatusFragment fragment) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.getView().findViewById(R.id.swipe))).onRefresh();
        AppTest.idle();
    }

    @Test
    public void feedShowsTheNewestStatusWithPosterTimeTextAndCounts() {
        AppTest.signIn("feed" + System.nanoTime() + "@mail.example", "Feed");
        String quiet = "quiet" + System.nanoTime() + "@mail.example";
        post(quiet, "Wanita", "Kudus", "Belum ada yang suka");
        // Gives this poster a picture record that has an email but no propic field.
        AppTest.put("users_propic", quiet, "email", quiet); // a picture record with no picture
        String poster = "poster" + System.nanoTime() + "@mail.example";
        String id = post(poster, "Pria", "Kudus", "Halo semua");
        AppTest.put("users_propic", poster, "propic", "p.jpg");
        // The view, like and comment counts are each keyed by status id, and each keeps its number
        // in a lihat field.
        AppTest.put("status_lihat", id, "lihat", "7");
        AppTest.put("hitung_suka", id, "lihat", "3");
        AppTest.put("hitung_komen", id, "lihat", "2");

        StatusFragment fragment = open();
        // The row was laid out before its looked-up counts arrived; it shows them all the same.
        View row = shown((RecyclerView) fragment.getView().findViewById(R.id.recyclerView), poster);
        assertEquals("23:59 31 Des 9999", text(row, R.id.dateTextView));
        assertEquals("Halo semua", text(row, R.id.detailsTextView));
        assertEquals("7", text(row, R.id.watcherCounterTextView));
        assertEquals("3", text(row, R.id.likeCounterTextView));
        assertEquals("2", text(row, R.id.commentsCountTextView));
        assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_view).getVisibility());
        // a post nobody has liked, viewed or commented on shows no counts
        View bare = bound((RecyclerView) fragment.getView().findViewById(R.id.recyclerView), quiet);
        for (int count : new int[] {R.id.watcherCounterTextView, R.id.likeCounterTextView, R.id.commentsCountTextView}) {
            assertEquals("", text(bare, count));
        }
    }

    @Test
    public void chipsFilterTheFeedAndResetOrRefreshClearsThem() throws Exception {
        AppTest.signIn("chips" + System.nanoTime() + "@mail.example", "Chips");
        String kota = "Kota" + System.nanoTime();
        // The filter_status records become chips. jenis is the chip label, and urutan is stored
        // with each record.
        AppTest.put("filter_status", kota, "urutan", "1", "jenis", kota);
        AppTest.put("filter_status", kota + "w", "urutan", "2", "jenis", "Wanita (Semua)");
        post("w" + kota + "@mail.example", "Wanita", kota, "dari wanita");
        post("p" + kota + "@mail.example", "Pria", kota, "dari pria");
        StatusFragment fragment = open();
        View root = fragment.getView();
        RecyclerView chips = root.findViewById(R.id.rckota);
        RecyclerView feed = root.findViewById(R.id.recyclerView);

        bound(chips, kota).performClick();
        AppTest.idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.filterkota).getVisibility());
        assertEquals(kota, text(root, R.id.txfilterkota));
        // Both posts share the city, so the city chip alone leaves 2 items.
        assertEquals(2, feed.getAdapter().getItemCount());

        bound(chips, "Wanita (Semua)").performClick();
        AppTest.idle();
        assertEquals("Wanita (Semua)", text(root, R.id.txfilterstatus));
        // Adding the gender chip on top of the city leaves only the Wanita post.
        assertEquals(1, feed.getAdapter().getItemCount());
        bound(feed, "dari wanita");

        // tapping the bar drops the city; the gender filter stays and so does the bar
        root.findViewById(R.id.filterkota).performClick();
        AppTest.idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.filterkota).getVisibility());
        assertEquals("", text(root, R.id.txfilterkota));
        assertEquals("Wanita (Semua)", text(root, R.id.txfilterstatus));

        // txhapusfilter clears both filters and hides the bar, so the Pria post is back.
        root.findViewById(R.id.txhapusfilter).performClick();
        AppTest.idle();
        assertEquals(View.GONE, root.findViewById(R.id.filterkota).getVisibility());
        bound(feed, "dari pria");

        bound(chips, kota).performClick();
        AppTest.idle();
        // A refresh after choosing a city chip also clears the city and hides the bar.
        refresh(fragment);
        assertEquals("", text(root, R.id.txfilterkota));
        assertEquals(View.GONE, root.findViewById(R.id.filterkota).getVisibility());
        bound(feed, "dari pria");
    }

    @Test
    public void optionButtonMarksThePostAndCancelCloses() throws Exception {
        String me = "mark" + System.nanoTime() + "@mail.example";
        AppTest.signIn(me, "Mark");
        String poster = "marked" + System.nanoTime() + "@mail.example";
        String id = post(poster, "Wanita", "Demak", "tandai aku");
        StatusFragment fragment = open();
        View root = fragment.getView();
        RecyclerView feed = root.findViewById(R.id.recyclerView);

        // opsi1 opens the mark panel and puts the post id into pesantanda. Cancel hides the panel,
        // empties the id and writes nothing.
        shown(feed, poster).findViewById(R.id.opsi1).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lljadihapus).getVisibility());
        assertEquals(id, text(root, R.id.pesantanda));
        root.findViewById(R.id.llbataltanda).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.llhapuschat).getVisibility());
        assertEquals("", text(root, R.id.pesantanda));
        assertEquals(null, AppTest.get("tandai_status", me + id, "dari"));

        // Sleeps just over a second so that the second-resolution stamp taken at the tap can be
        // later than one taken when the screen was built.
        Thread.sleep(1100);
        String tapped = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        shown(feed, poster).findViewById(R.id.opsi1).performClick();
        root.findViewById(R.id.lljaditandai).performClick();
        AppTest.idle();
        // The mark record's key is the viewer's email followed by the status id, and dari holds
        // that same key.
        assertEquals(me + id, AppTest.get("tandai_status", me + id, "dari"));
        // marked at the time of the tap, not when the screen was made
        assertTrue(AppTest.get("tandai_status", me + id, "tanggaljam").toString().compareTo(tapped) >= 0);
        assertEquals(View.GONE, root.findViewById(R.id.llhapuschat).getVisibility());

        refresh(fragment);
        View row = shown(feed, poster);
        // After a refresh the marked post shows card_view2 in place of card_view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_view2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.card_view).getVisibility());
    }

    @Test
    public void tappingAPostOpensItsDetailAndTheWriterOpensCreatePost() {
        AppTest.signIn("open" + System.nanoTime() + "@mail.example", "Open");
        String poster = "opened" + System.nanoTime() + "@mail.example";
        String id = post(poster, "Pria", "Jepara", "buka aku");
        StatusFragment fragment = open();

        shown((RecyclerView) fragment.getView().findViewById(R.id.recyclerView), poster).findViewById(R.id.name).performClick();
        // The detail intent is read from the application's shadow. The writer intent below is read
        // from the activity's shadow.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityStatusDetail2.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("idstatus"));

        fragment.getView().findViewById(R.id.tulisstatus).performClick();
        Intent write = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertNotNull(write);
        assertEquals(CreatePost.class.getName(), write.getComponent().getClassName());
    }
}
