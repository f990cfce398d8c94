/*
 * Robolectric tests of ActivityChatDetails, run against the AppTest backend. Each test uses its
 * own me and partner emails (prefix acd1 to acd8), so documents written by one test never match
 * another test's queries. open signs in, allows the camera and starts the screen with the partner
 * as "iduy". AppTest.later(ms) lets the screen's delayed reloads run, and AppTest.idle drains
 * pending work. The tests cover showing and reading a chat, sending, pushes, stopping after close,
 * blocking, camera and gallery pictures, and deleting.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The one-to-one chat screen, opened as the Chat tab and the friend screens open it (extra "iduy"). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityChatDetailsTest {

    /**
     * Signing in comes first because setup() runs create, start and resume, and the screen reads
     * the account during creation.
     */
    private static ActivityChatDetails open(String me, String partner) throws Exception {
        AppTest.signIn(me, "Aku");
        AppTest.allowCamera();
        Intent intent = new Intent(AppTest.context(), ActivityChatDetails.class).putExtra("iduy", partner);
        return Robolectric.buildActivity(ActivityChatDetails.class, intent).setup().get();
    }

    private static View row(ActivityChatDetails activity, int position) {
        // The holder exists only for a row that has been laid out, so callers first let the list
        // load.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Writes the two copies the screen reads, one per owner pair; for example, me "a", partner "b"
     * and ts "20240105080000" give ids "ab20240105080000" and "ba20240105080000". kepada is set to
     * the sender, and that decides the side the bubble is drawn on.
     */
    private static void message(String me, String partner, String ts, String sender, String pesan) {
        AppTest.put("users_chat", me + partner + ts, "dari", me + partner, "kepada", sender, "pesan", pesan, "tanggaljam", ts, "dibaca", "", "gambar", "");
        AppTest.put("users_chat", partner + me + ts, "dari", partner + me, "kepada", sender, "pesan", pesan, "tanggaljam", ts, "dibaca", "", "gambar", "");
    }

    /** A JPEG file of the given size. */
    private static File picture(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is blank, so only its width and height matter to the tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void showsPartnerAndMessagesOldestFirstMarksReadAndOpensTheProfile() throws Exception {
        String me = "acd1-me@mail.example", partner = "acd1-sari@mail.example";
        AppTest.put("users_profile", partner, "nama", "Sari");
        // users_online keeps the partner's last-seen stamp under "propic"; 20240105140800 is
        // expected back as "14:08 05 Jan 2024".
        AppTest.put("users_online", partner, "propic", "20240105140800");
        AppTest.put("users_propic", partner, "propic", "sari.jpg");
        // An unread conversation row for me, so the test can see it become read on opening.
        AppTest.put("users_chat_depan", partner + me, "kepada", me, "pesan", "siang", "tanggaljam", "20240105120000", "dibaca", "", "gambar", "");
        message(me, partner, "20240105080000", me, "pagi");
        message(me, partner, "20240105120000", partner, "siang");

        ActivityChatDetails activity = open(me, partner);
        // 1100 ms lets the screen's delayed load run before the rows are checked.
        AppTest.later(1100);
        assertEquals("Sari", text(activity.getWindow().getDecorView(), R.id.namaa));
        assertEquals("14:08 05 Jan 2024", text(activity.getWindow().getDecorView(), R.id.onlinee));
        // Opening the chat sets dibaca to "1" on the row addressed to me.
        assertEquals("1", AppTest.get("users_chat_depan", partner + me, "dibaca"));
        // Adapter position 0 holds the newest message, yet it is laid out below the older one, so
        // the list fills from the bottom.
        View newest = row(activity, 0), oldest = row(activity, 1);
        assertEquals("siang", text(newest, R.id.text_content2));
        // The partner's message goes in ll2 and text_content2, while my own goes in ll1 and
        // text_content.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.ll2).getVisibility());
        assertEquals("pagi", text(oldest, R.id.text_content));
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.ll1).getVisibility());
        assertTrue(oldest.getTop() < newest.getTop());
        assertEquals(View.GONE, activity.findViewById(R.id.listview).getVisibility());

        activity.findViewById(R.id.namaa).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        // Tapping the name opens the partner's profile with id, name and the photo URL built from
        // users_propic.
        assertEquals(ActivityFriendDetails3.class.getName(), profile.getComponent().getClassName());
        assertEquals(partner, profile.getStringExtra("getkey"));
        assertEquals("Sari", profile.getStringExtra("getkomen"));
        assertEquals("https://media.example/app/sari.jpg", profile.getStringExtra("getdari"));
        // clickMenuItem returns true only if the screen handles action_sample.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_sample));
    }

    @Test
    public void sendingWritesBothCopiesAndRowsShowsTheTextAndPushes() throws Exception {
        String me = "acd2-me@mail.example", partner = "acd2-budi@mail.example";
        // The users_token document's title is the recipient and its content the device token that
        // pushes are sent to.
        AppTest.put("users_token", "acd2-token", "title", partner, "content", "tok-" + partner);
        Callable<Long> pushes = () -> AppTest.pushes().stream().filter(l -> l.contains("tok-" + partner)).count();
        // Pushes are counted before sending, so only pushes caused by this test raise the count.
        long before = pushes.call();
        ActivityChatDetails activity = open(me, partner);
        View send = activity.findViewById(R.id.btn_send);
        ((EditText) ((View) send.getParent()).findViewById(R.id.text_content)).setText("halo");
        send.performClick();
        AppTest.idle();

        // My conversation row gets the text, is addressed to the partner and stays unread for
        // them.
        assertEquals("halo", AppTest.get("users_chat_depan", me + partner, "pesan"));
        assertEquals(partner, AppTest.get("users_chat_depan", me + partner, "kepada"));
        assertEquals("", AppTest.get("users_chat_depan", me + partner, "dibaca"));
        assertEquals(me, AppTest.get("users_chat_depan", partner + me, "kepada"));
        assertEquals("1", AppTest.get("users_chat_depan", partner + me, "dibaca"));
        // Each owner pair must have its own users_chat copy of the message.
        for (String owner : new String[] {me + partner, partner + me}) {
            com.google.android.gms.tasks.Task<com.google.firebase.firestore.QuerySnapshot> copies =
                    FirebaseFirestore.getInstance().collection("users_chat").whereEqualTo("dari", owner).get();
            AppTest.idle();
            assertEquals("halo", copies.getResult().iterator().next().getString("pesan"));
        }
        AppTest.later(1100);
        assertEquals("halo", text(row(activity, 0), R.id.text_content));
        // The push goes out asynchronously, so the test waits for the count to rise instead of
        // checking at once.
        AppTest.waitFor(() -> pushes.call() > before);
    }

    /** The pushes recorded for that device token. */
    private static List<String> pushesTo(String token) throws Exception {
        // Matches the JSON "to" field exactly, so a token that is only a prefix of another does
        // not count.
        return AppTest.pushes().stream().filter(l -> l.contains("\"to\":\"" + token + "\"")).collect(Collectors.toList());
    }

    @Test
    public void eachMessagePushesItsTextOnceToTheTokenOfTheMoment() throws Exception {
        // nanoTime makes the token unique, so pushes from earlier runs cannot match.
        String me = "acd7-me@mail.example", partner = "acd7-gita@mail.example", token = "tok" + System.nanoTime();
        AppTest.put("users_token", "acd7-token", "title", partner, "content", token);
        ActivityChatDetails activity = open(me, partner);
        View send = activity.findViewById(R.id.btn_send);
        EditText input = ((View) send.getParent()).findViewById(R.id.text_content);
        input.setText("halo");
        send.performClick();
        AppTest.idle();
        // Changing the token between sends shows that each send looks the token up again.
        AppTest.put("users_token", "acd7-token", "title", partner, "content", token + "baru");
        input.setText("lagi");
        send.performClick();
        AppTest.idle();
        AppTest.waitFor(() -> !pushesTo(token + "baru").isEmpty());
        // The extra wait gives any duplicate push time to arrive before the counts are checked as
        // exactly one.
        Thread.sleep(500);
        List<String> old = pushesTo(token), now = pushesTo(token + "baru");
        assertEquals(1, old.size());
        assertTrue(old.get(0).contains("\"body\":\"halo\""));
        assertEquals(1, now.size());
        assertTrue(now.get(0).contains("\"body\":\"lagi\""));
        // A text-only message's push carries no "image" key.
        assertFalse(now.get(0).contains("\"image\""));
    }

    @Test
    public void aClosedChatNoLongerReloads() throws Exception {
        String me = "acd8-me@mail.example", partner = "acd8-hana@mail.example";
        AppTest.signIn(me, "Aku");
        Intent intent = new Intent(AppTest.context(), ActivityChatDetails.class).putExtra("iduy", partner);
        ActivityController<ActivityChatDetails> chat = Robolectric.buildActivity(ActivityChatDetails.class, intent).setup();
        AppTest.later(1100);
        // The activity is closed before any new message exists.
        ActivityChatDetails activity = chat.pause().stop().destroy().get();
        AppTest.later(1100);
        // A reload would put a new adapter in messageAdapter, so the test keeps the current one to
        // compare.
        Object shown = activity.messageAdapter;
        message(me, partner, "20240105080000", partner, "masih di sana?");
        // 3000 ms covers several of the 1100 ms waits the open screen needs to reload.
        AppTest.later(3000);
        assertSame(shown, activity.messageAdapter);
    }

    @Test
    public void sendingIsRefusedWhenEitherSideBlocked() throws Exception {
        String me = "acd3-me@mail.example", partner = "acd3-rudi@mail.example";
        AppTest.put("users_block", partner + me, "emaill", me);
        ActivityChatDetails activity = open(me, partner);
        View send = activity.findViewById(R.id.btn_send);
        ((EditText) ((View) send.getParent()).findViewById(R.id.text_content)).setText("halo");
        send.performClick();
        AppTest.idle();
        assertEquals("Anda memblock user ini", ShadowToast.getTextOfLatestToast());

        FirebaseFirestore.getInstance().collection("users_block").document(partner + me).delete();
        // A document me + partner with emaill partner means the partner blocked me, which gives
        // the other toast.
        AppTest.put("users_block", me + partner, "emaill", partner);
        send.performClick();
        AppTest.idle();
        assertEquals("Anda telah di block user ini", ShadowToast.getTextOfLatestToast());
        // A refused send writes no conversation row.
        assertNull(AppTest.get("users_chat_depan", me + partner, "pesan"));
    }

    @Test
    public void cameraPictureIsTurnedAndUploaded() throws Exception {
        String me = "acd4-me@mail.example", partner = "acd4-dina@mail.example";
        ActivityChatDetails activity = open(me, partner);
        // dengangambar opens the picture panel lltakepic.
        activity.findViewById(R.id.dengangambar).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lltakepic).getVisibility());
        activity.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera is given a file path through pathket, and the test writes a 400x300 JPEG
        // there as the shot.
        picture(new File(((EditText) activity.findViewById(R.id.pathket)).getText().toString()), 400, 300);
        // No result data comes back, so the screen must read the picture from that file.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppTest.later(600);
        // The longer side is scaled to 512, so 400x300 becomes 512x384.
        assertEquals(512, activity.selectedBitmap.getWidth());
        // putarputar turns the picture a quarter turn, so 512x384 becomes 384x512.
        activity.findViewById(R.id.putarputar).performClick();
        assertEquals(384, activity.selectedBitmap.getWidth());
        assertEquals(512, activity.selectedBitmap.getHeight());

        activity.findViewById(R.id.kirimstatusgambar).performClick();
        // The upload runs in the background; the test waits until the row carries the image file
        // name.
        AppTest.waitFor(() -> AppTest.get("users_chat_depan", partner + me, "gambar") != null);
        String idas = (String) AppTest.get("users_chat_depan", partner + me, "gambar");
        // The uploaded file is stored under that same name in the stub server's files directory.
        assertTrue(new File("target/stub-server/data/files", idas).isFile());
        assertEquals(idas, AppTest.get("users_chat_depan", me + partner, "gambar"));
        // After sending a picture the screen restarts itself for the same partner and finishes.
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(partner, again.getStringExtra("iduy"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledShotAsksForAPictureAndGalleryPickIsNotTheCameraFile() throws Exception {
        String me = "acd5-me@mail.example", partner = "acd5-eka@mail.example";
        ActivityChatDetails activity = open(me, partner);
        activity.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        picture(new File(((EditText) activity.findViewById(R.id.pathket)).getText().toString()), 400, 300);
        // A cancelled shot leaves no picture, even though a file exists at the path.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.kirimstatusgambar).performClick();
        assertEquals("Pilih foto dahulu", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.galery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        final String picked = picture(File.createTempFile("galeri", ".jpg"), 300, 400).getPath();
        Uri uri = Uri.parse("content://galeri.test/foto/5");
        // The cursor answers every column with the picked file's path, so the screen turns the
        // content Uri into that path.
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return picked; }
            @Override public void close() { }
        });
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppTest.later(600);
        // The 300x400 gallery picture scales to 384x512, which differs from the 512x384 the camera
        // file would give.
        assertEquals(384, activity.selectedBitmap.getWidth());
        assertEquals(512, activity.selectedBitmap.getHeight());
    }

    @Test
    public void deletingTurnsTheMessageIntoPesanTelahDiHapus() throws Exception {
        String me = "acd6-me@mail.example", partner = "acd6-fajar@mail.example";
        message(me, partner, "20240105080000", me, "hapus aku");
        message(me, partner, "20240105090000", me, "Kabar baik!");
        ActivityChatDetails activity = open(me, partner);
        AppTest.later(1100);
        // Position 1 is the older "hapus aku", since position 0 is the newest message.
        row(activity, 1).findViewById(R.id.opsi1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lljadihapus).getVisibility());
        assertEquals("hapus aku", text(activity.getWindow().getDecorView(), R.id.pesanhapus));

        // Confirming sets pesan to "" in both users_chat copies.
        activity.findViewById(R.id.llokehapus).performClick();
        AppTest.idle();
        assertEquals("", AppTest.get("users_chat", me + partner + "20240105080000", "pesan"));
        assertEquals("", AppTest.get("users_chat", partner + me + "20240105080000", "pesan"));
        AppTest.later(1100);
        View deleted = row(activity, 1);
        // An empty pesan is shown as "Pesan telah di hapus" in italics.
        assertEquals("Pesan telah di hapus", text(deleted, R.id.text_content));
        assertTrue(((TextView) deleted.findViewById(R.id.text_content)).getTypeface().isItalic());
        // the list reuses the deleted message's row for a normal message: upright, deletable
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Binding position 0 into the deleted row's holder checks that italics are undone and the
        // delete option is shown again.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(deleted), 0);
        assertEquals("Kabar baik!", text(deleted, R.id.text_content));
        Typeface typeface = ((TextView) deleted.findViewById(R.id.text_content)).getTypeface();
        assertTrue(typeface == null || !typeface.isItalic());
        assertEquals(View.VISIBLE, deleted.findViewById(R.id.opsi1).getVisibility());
    }
}
