/*
 * Robolectric tests drive the status detail screen against Firestore documents seeded through
 * AppTest.put, and each test adds a System.nanoTime suffix to its status id, emails and token so
 * its documents and push log lines don't mix with another test's. The open helper signs a reader
 * in, seeds the status and its owner's profile, starts the activity with the "idstatus" extra and
 * idles the main looper so queued callbacks run before any assertion. Push checks filter
 * AppTest.pushes by the per-test token string and poll with AppTest.waitFor, because network
 * replies arrive on other threads.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A status's detail screen: the status and counts, likes, text and photo comments. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStatusDetail2Test {

    /** Signs me in, seeds a status of a new owner and opens it as the feed does. */
    static ActivityStatusDetail2 open(String me, String id, String owner) {
        AppTest.signIn(me, "Saya");
        // The "tanggaljam" value 20240315093000 is what the first test expects to be shown as
        // "09:30 15 Mar 2024".
        AppTest.put("users_status", id, "email", owner, "tanggaljam", "20240315093000", "status", "Apa kabar?",
                "gambar", "kosong", "gender", "Wanita", "kota", "Pati", "statusgambar", "tidak");
        AppTest.put("users_profile", owner, "nama", "Pemilik");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStatusDetail2.class).putExtra("idstatus", id);
        // setup() moves the activity through create, start and resume, and the idle that follows
        // runs what the screen queued on the main looper.
        ActivityStatusDetail2 activity = Robolectric.buildActivity(ActivityStatusDetail2.class, intent).setup().get();
        AppTest.idle();
        return activity;
    }

    /**
     * Searches from the window's decor view, so any view in the activity's layout can be read by
     * id.
     */
    static String text(Activity activity, int id) {
        return StatusFragmentTest.text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void showsTheStatusOwnerAndCountsAndCountsTheView() {
        String id = "detail" + System.nanoTime();
        // The three counters are seeded before opening, so the screen shows stored values rather
        // than defaults.
        AppTest.put("status_lihat", id, "lihat", "4");
        AppTest.put("hitung_suka", id, "lihat", "2");
        AppTest.put("hitung_komen", id, "lihat", "1");
        AppTest.put("users_propic", "pemilik" + id + "@mail.example", "email", "x"); // a picture record with no picture
        ActivityStatusDetail2 activity = open("lihat" + id + "@mail.example", id, "pemilik" + id + "@mail.example");
        assertEquals("Apa kabar?", text(activity, R.id.isistatus));
        assertEquals("09:30 15 Mar 2024", text(activity, R.id.dateTextView));
        assertEquals("Pemilik", text(activity, R.id.name));
        assertEquals("4", text(activity, R.id.watcherCounterTextView));
        assertEquals("2", text(activity, R.id.likeCounterTextView));
        assertEquals("1", text(activity, R.id.commentsCountTextView));
        // Opening the screen once raised the stored "lihat" from the seeded "4" to "5", and the
        // value stays a string.
        assertEquals("5", AppTest.get("status_lihat", id, "lihat"));
    }

    @Test
    public void likeThenUnlikePushesOnlyTheLike() throws Exception {
        String id = "suka" + System.nanoTime();
        String me = "penyuka" + id + "@mail.example", owner = "pemilik" + id + "@mail.example";
        // The owner's token is unique to this test, so the pushes counter below only counts pushes
        // sent for this status.
        AppTest.put("users_token", owner, "title", owner, "content", "token-" + id);
        Callable<Long> pushes = () -> AppTest.pushes().stream().filter(l -> l.contains("token-" + id)).count();
        ActivityStatusDetail2 activity = open(me, id, owner);
        activity.findViewById(R.id.likesImageView).performClick();
        AppTest.idle();
        // The like document's id is the status id followed by the liker's email.
        assertEquals("1", AppTest.get("status_suka", id + me, "nilaii"));
        assertEquals("1", text(activity, R.id.likeCounterTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.likesImageViewAc).getVisibility());

        activity.findViewById(R.id.likesImageViewAc).performClick();
        AppTest.idle();
        // Unliking writes "kosong" into the same document rather than deleting it, drops the
        // counter to "0" and swaps the visible icon back.
        assertEquals("kosong", AppTest.get("status_suka", id + me, "nilaii"));
        assertEquals("0", text(activity, R.id.likeCounterTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.likesImageView).getVisibility());

        activity.findViewById(R.id.likesImageView).performClick();
        AppTest.idle();
        // There were two likes and one unlike. Waiting for at least two pushes and then sleeping
        // 500 ms gives any third push time to appear, so the exact count of 2 shows that the
        // unlike sent nothing.
        AppTest.waitFor(() -> pushes.call() >= 2);
        Thread.sleep(500);
        assertEquals(2L, (long) pushes.call());
    }

    @Test
    public void aClosedStatusNoLongerReloadsNorFollowsTheOwnersToken() {
        String id = "tutup" + System.nanoTime();
        String owner = "pemilik" + id + "@mail.example";
        AppTest.put("users_token", owner, "title", owner, "content", "token-" + id);
        ActivityStatusDetail2 activity = open("pembaca" + id + "@mail.example", id, owner);
        // The activity is destroyed directly through the instrumentation, without going through
        // finish.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        Object shown = activity.commentAdapter;
        // The owner's token changes after the destroy, and three seconds of delayed work then run.
        // The same adapter instance and the old token in tokennya show that nothing reloaded.
        AppTest.put("users_token", owner, "title", owner, "content", "baru-" + id);
        AppTest.later(3000);
        assertSame(shown, activity.commentAdapter);
        assertEquals("token-" + id, text(activity, R.id.tokennya));
    }

    @Test
    public void textCommentIsRefusedEmptyOrBlockedElseSavedCountedPushedListedAndOpensTheCommenter() throws Exception {
        String id = "komen" + System.nanoTime();
        String me = "penulis" + id + "@mail.example";
        String owner = "pemilik" + id + "@mail.example";
        AppTest.put("users_token", owner, "title", owner, "content", "token-" + id);
        // a commenter with no profile and a picture record that holds no picture yet
        AppTest.put("users_propic", me, "email", me);
        ActivityStatusDetail2 activity = open(me, id, owner);
        View send = activity.findViewById(R.id.kirimkomentar);
        // The empty field is refused with a toast before any block lookup happens.
        send.performClick();
        assertEquals("Komentar tidak boleh kosong", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.komentar)).setText("Baik sekali");
        // A block document named owner then reader gives one toast, and reader then owner gives
        // the other. Each is deleted before the next send, so only one block applies at a time.
        AppTest.put("users_block", owner + me, "nilaii", "1");
        send.performClick();
        AppTest.idle();
        assertEquals("Anda memblock user ini", ShadowToast.getTextOfLatestToast());
        FirebaseFirestore.getInstance().collection("users_block").document(owner + me).delete();
        AppTest.put("users_block", me + owner, "nilaii", "1");
        send.performClick();
        AppTest.idle();
        assertEquals("Anda telah di block user ini", ShadowToast.getTextOfLatestToast());
        FirebaseFirestore.getInstance().collection("users_block").document(me + owner).delete();

        // With no block left, the comment is saved: the count becomes "1" and the input is
        // cleared.
        send.performClick();
        AppTest.idle();
        assertEquals("1", text(activity, R.id.commentsCountTextView));
        assertEquals("", text(activity, R.id.komentar));
        AppTest.waitFor(() -> AppTest.pushes().toString().contains("token-" + id));
        // A push reached the owner's token, but none of this token's pushes carries an "image"
        // key, which separates a text comment from a photo one.
        assertFalse(AppTest.pushes().stream().anyMatch(l -> l.contains("token-" + id) && l.contains("\"image\"")));

        // A second of clock time lets the comment list's rows load and bind.
        AppTest.later(1000);
        RecyclerView comments = activity.findViewById(R.id.recyclerView);
        // The commenter has no users_profile document, so the row shows the email as the name.
        assertEquals(me, StatusFragmentTest.text(StatusFragmentTest.bound(comments, "Baik sekali"), R.id.name));
        StatusFragmentTest.bound(comments, "Baik sekali").performClick();
        // Clicking the bound row opens ActivityFriendDetails3 with the commenter's email as
        // "getkey".
        Intent commenter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityFriendDetails3.class.getName(), commenter.getComponent().getClassName());
        assertEquals(me, commenter.getStringExtra("getkey"));
    }

    @Test
    public void photoCommentNeedsAPictureAndUploadsThePickNotACancelledShot() throws Exception {
        String id = "foto" + System.nanoTime();
        ActivityStatusDetail2 activity = open("pemotret" + id + "@mail.example", id, "pemilik" + id + "@mail.example");
        // The camera feature and permission have to be present before the camera button is tapped.
        AppTest.allowCamera();
        activity.findViewById(R.id.dengangambar).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lldengangambar).getVisibility());
        View send = activity.findViewById(R.id.kirimstatusgambar);
        send.performClick();
        assertEquals("Pilih foto dahulu", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.camera).performClick();
        // A cancelled shot leaves no picture. The toast is reset so the next assertion reads a new
        // toast, not the one already shown.
        CreatePostTest.shoot(activity, Activity.RESULT_CANCELED, 0, 0);
        ShadowToast.reset();
        send.performClick();
        assertEquals("Pilih foto dahulu", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.galery).performClick();
        CreatePostTest.pick(activity, 100, 400);
        // The 100 by 400 pick is shown at 128 by 512: both sides are scaled by 1.28, so the longer
        // side reaches 512.
        assertEquals("128x512", CreatePostTest.size(activity, R.id.profile_image));
        activity.findViewById(R.id.putarputar).performClick();
        // Tapping putarputar rotates the preview, so the sides swap to 512 by 128.
        assertEquals("512x128", CreatePostTest.size(activity, R.id.profile_image));
        send.performClick();
        // The comment counter reaching "1" marks the upload and save as done.
        AppTest.waitFor(() -> "1".equals(AppTest.get("hitung_komen", id, "lihat")));
        // After the photo comment, the screen starts itself again for the same "idstatus" and
        // finishes.
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(id, reopened.getStringExtra("idstatus"));
        assertTrue(activity.isFinishing());
    }
}
