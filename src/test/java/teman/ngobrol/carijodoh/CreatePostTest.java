/*
 * Drives the status-writing screen under Robolectric and checks the document it leaves in
 * users_status. Each test signs in with a fresh email built from System.nanoTime, so status(email)
 * finds only that test's document. It also seeds a gender in users_gender, which the saved status
 * is expected to carry. Photos are real JPEG files. shoot writes one at the path the screen shows
 * in its pathket field before answering the camera request. pick writes a temp file and serves it
 * through the Pics provider under authority teman.test.pics. Either way, the clock then moves a
 * second so the image work finishes before any size is read.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Writing a status: text, or a photo from the camera or the gallery, rotated and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class CreatePostTest {

    /** The gallery: answers a picked image's Uri with the file it stands for. */
    public static class Pics extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric builds reads the path the test set just
         * before; each pick overwrites it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, selection and order and always answers one row holding only path, so it
         * fits a query that asks for a single column, such as the file-path column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Writes a blank bitmap of the given size as a JPEG at quality 90; only its width and height
     * matter to the assertions.
     */
    static void jpeg(String path, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Takes (or cancels) a camera shot of width x height into the file the screen prepared. */
    static void shoot(Activity activity, int result, int width, int height) throws Exception {
        // The camera request must be the next activity started for result; taking it here checks
        // its action and gives back the intent the result is sent against.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        if (result == Activity.RESULT_OK) {
            // The result below carries null data, so the only picture the screen can find is the
            // file at the path it prepared; it is written before the result arrives, and on
            // RESULT_CANCELED nothing is written.
            jpeg(((EditText) activity.findViewById(R.id.pathket)).getText().toString(), width, height);
        }
        shadowOf(activity).receiveResult(camera.intent, result, null);
        AppTest.later(1000);
    }

    /** Picks a width x height image from the gallery the screen opened. */
    static void pick(Activity activity, int width, int height) throws Exception {
        Pics.path = File.createTempFile("pick", ".jpg").getPath();
        jpeg(Pics.path, width, height);
        // Registering the provider under teman.test.pics makes the content Uri below resolve to
        // Pics; it is built after path is set.
        Robolectric.buildContentProvider(Pics.class).create("teman.test.pics");
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery opens through a chooser, so the action checked is ACTION_CHOOSER rather than
        // the pick action inside it.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://teman.test.pics/1")));
        AppTest.later(1000);
    }

    /**
     * Reads the bitmap behind the ImageView as "WxH", for example "512x341"; it throws
     * ClassCastException if the view holds no BitmapDrawable.
     */
    static String size(Activity activity, int imageId) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap();
        return shown.getWidth() + "x" + shown.getHeight();
    }

    /**
     * Returns the fields of the first users_status document whose email matches, or null when
     * there is none; the per-test email keeps it to at most one.
     */
    static Map<String, Object> status(String email) {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("users_status").whereEqualTo("email", email).get();
        AppTest.idle();
        for (DocumentSnapshot document : task.getResult()) {
            return document.getData();
        }
        return null;
    }

    /**
     * The gender is stored before the activity starts, because the text test expects "Wanita" in
     * the saved status.
     */
    static CreatePost open(String me) {
        AppTest.signIn(me, "Penulis");
        AppTest.put("users_gender", me, "propic", "Wanita");
        CreatePost activity = Robolectric.buildActivity(CreatePost.class).setup().get();
        AppTest.idle();
        return activity;
    }

    @Test
    public void textStatusNeedsTextAndIsSaved() {
        String me = "teks" + System.nanoTime() + "@mail.example";
        CreatePost activity = open(me);

        // With empty text and no photo, sending is refused with a toast and the send button stays
        // visible for another try.
        activity.findViewById(R.id.kirim).performClick();
        assertEquals("Status tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.kirim).getVisibility());

        ((EditText) activity.findViewById(R.id.status)).setText("Halo dari teks");
        activity.findViewById(R.id.kirim).performClick();
        AppTest.idle();
        Map<String, Object> saved = status(me);
        assertEquals("Halo dari teks", saved.get("status"));
        assertEquals("kosong", saved.get("gambar"));
        assertEquals("tidak", saved.get("statusgambar"));
        assertEquals("Wanita", saved.get("gender"));
        assertEquals("Status ditambahkan", ShadowToast.getTextOfLatestToast());
        // After a save, MainActivity is expected to be started and this screen to be finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraPhotoIsRotatedUploadedAndShownInTheFeed() throws Exception {
        String me = "kamera" + System.nanoTime() + "@mail.example";
        CreatePost activity = open(me);
        AppTest.allowCamera();
        activity.findViewById(R.id.imageView).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.lltakepic).getVisibility());
        activity.findViewById(R.id.camera).performClick();
        shoot(activity, Activity.RESULT_OK, 300, 200);
        // A 300x200 shot is expected at 512x341, which matches scaling the longer side to 512: 200
        // * 512 / 300 = 341.3, kept as 341.
        assertEquals("512x341", size(activity, R.id.imageView));
        activity.findViewById(R.id.putarputar).performClick();
        // Rotating a quarter turn swaps the sides, 512x341 becoming 341x512.
        assertEquals("341x512", size(activity, R.id.imageView));

        ((EditText) activity.findViewById(R.id.status)).setText("Foto kamera");
        activity.findViewById(R.id.kirim).performClick();
        // The upload answers on other threads, so waitFor keeps running the main looper until the
        // document appears.
        AppTest.waitFor(() -> status(me) != null);
        Map<String, Object> saved = status(me);
        assertEquals("iya", saved.get("statusgambar"));
        // gambar holds the uploaded file's name, and the file is expected under
        // target/stub-server/data/files.
        assertTrue(new File("target/stub-server/data/files/" + saved.get("gambar")).isFile());
        AppTest.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The next started activity after MainActivity is expected to be the camera capture
        // request.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());

        // Opens the status feed through StatusFragmentTest and expects this user's row to show its
        // picture.
        RecyclerView feed = StatusFragmentTest.open().getView().findViewById(R.id.recyclerView);
        assertEquals(android.view.View.VISIBLE, StatusFragmentTest.bound(feed, me).findViewById(R.id.image).getVisibility());
    }

    @Test
    public void aCancelledShotChoosesNoPhotoAndAGalleryPickIsWhatIsShownAndSent() throws Exception {
        String me = "galeri" + System.nanoTime() + "@mail.example";
        CreatePost activity = open(me);
        AppTest.allowCamera();
        activity.findViewById(R.id.camera).performClick();
        // A cancelled shot leaves no photo chosen, so with no text the send is still refused.
        shoot(activity, Activity.RESULT_CANCELED, 0, 0);
        activity.findViewById(R.id.kirim).performClick();
        assertEquals("Status tidak boleh kosong", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.galery).performClick();
        pick(activity, 100, 400);
        // A 100x400 pick is expected at 128x512, again the longer side at 512: 100 * 512 / 400 =
        // 128.
        assertEquals("128x512", size(activity, R.id.imageView));
        activity.findViewById(R.id.kirim).performClick();
        AppTest.waitFor(() -> status(me) != null);
        assertTrue(new File("target/stub-server/data/files/" + status(me).get("gambar")).isFile());
    }
}
