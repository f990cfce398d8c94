/*
 * Robolectric tests of a friend's profile screen as either caller opens it, with each test run
 * once per entry in SCREENS. open signs a user in and builds the launch intent the way that caller
 * builds it. It then starts the screen and idles the main looper so the queued store callbacks
 * run. Documents are seeded and read back through AppTest, and id gives each pass its own
 * addresses so the two passes never share documents. The photo and screenController fields carry
 * the launch state from open into the test bodies.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.firestore.FirebaseFirestore;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import teman.ngobrol.carijodoh.model.PublicUserProfile;

/**
 * A friend's profile: ActivityFriendDetails2 (opened from the user lists) and ActivityFriendDetails3
 * (opened from chats, comments and statuses), each launched as its callers launch it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendProfileTest {
    /**
     * false opens ActivityFriendDetails2 via its launchDetails, as the lists do; true builds the
     * intent for ActivityFriendDetails3 directly, as the chats do.
     */
    private static final boolean[] SCREENS = {false, true};
    /**
     * Passed in as the photo of every opened screen; the chat test checks it comes back unchanged
     * as the "foto" extra.
     */
    private String photo = "https://photos.example/uploads/none.jpg";
    /**
     * Holds the controller of the screen opened last; each open overwrites it, and the
     * closed-profile test destroys it through this field.
     */
    private ActivityController<? extends Activity> screenController;

    /**
     * The user is signed in before the screen is built, so the screen already sees the current
     * user while it is created.
     */
    private Activity open(boolean fromChat, String me, String friend) {
        AppTest.signIn(me, "Saya");
        Intent intent;
        if (fromChat) {
            // Both values are passed as given, photo in "getdari" and "Rina" in "getkomen". The
            // friend's id goes into both "getkey" and "getketerangan".
            intent = new Intent(AppTest.context(), ActivityFriendDetails3.class).putExtra("getdari", photo)
                    .putExtra("getkomen", "Rina").putExtra("getkey", friend).putExtra("getketerangan", friend);
        } else {
            // The list path carries the same two values on the profile: photo through setFullName
            // and "Rina" through setAge. So both screens should hand "Rina" and photo on to the
            // chat.
            PublicUserProfile profile = new PublicUserProfile();
            profile.setUid(friend);
            profile.setAge("Rina");
            profile.setFullName(photo);
            // A throwaway host activity lets launchDetails build its real intent, which is then
            // taken back from the host's shadow instead of being written here.
            AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            ActivityFriendDetails2.launchDetails(list, new View(list), profile);
            intent = shadowOf(list).getNextStartedActivity();
        }
        Class<? extends Activity> screen = fromChat ? ActivityFriendDetails3.class : ActivityFriendDetails2.class;
        screenController = Robolectric.buildActivity(screen, intent).setup();
        AppTest.idle();
        return screenController.get();
    }

    private static String id(boolean fromChat, String name) {
        return name + (fromChat ? "3" : "2") + "@profile.example";
    }

    /**
     * Returns View.VISIBLE, INVISIBLE or GONE; a view missing from the layout makes this throw a
     * NullPointerException.
     */
    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The idle lets the writes and listener callbacks started by the click finish before the
     * caller asserts on them.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTest.idle();
    }

    /** The first push since that count that carries this text (other test runs push too). */
    private static String push(long since, String text) throws Exception {
        java.util.List<String> pushes = AppTest.pushes();
        // since is a list size taken before the action, so pushes already recorded by then are
        // skipped.
        for (String push : pushes.subList((int) since, pushes.size())) {
            if (push.contains(text)) {
                return push;
            }
        }
        return null;
    }

    /**
     * The idle lets snapshot listeners see the removal before the next step runs.
     */
    private static void delete(String collection, String id) {
        FirebaseFirestore.getInstance().collection(collection).document(id).delete();
        AppTest.idle();
    }

    @Test
    public void showsTheProfileWithPhotoAndTheFriendsPosts() throws Exception {
        for (boolean fromChat : SCREENS) {
            // Swaps in a blue image, so the pixel check below can tell the photo actually loaded.
            photo = "https://photos.example/uploads/" + FriendsFragmentTest.photo(Color.BLUE);
            String friend = id(fromChat, "rina16");
            AppTest.put("users_profile", friend, "nama", "Rina Lestari", "pekerjaan", "Perawat", "telp", "0812", "deskripsi", "Suka kopi");
            AppTest.put("users_status", "post-" + friend, "email", friend, "gambar", "kosong", "tanggaljam", "20240105093000", "status", "Halo semua");
            Activity activity = open(fromChat, id(fromChat, "me16"), friend);
            assertEquals("Rina Lestari", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
            assertEquals("Perawat", ((TextView) activity.findViewById(R.id.description_1)).getText().toString());
            assertEquals("0812", ((TextView) activity.findViewById(R.id.description1)).getText().toString());
            assertEquals("Suka kopi", ((TextView) activity.findViewById(R.id.descriptioxn)).getText().toString());
            // the posts are looked at after a second; Picasso hands its loads over 200 ms apart
            AppTest.later(1000);
            ImageView image = activity.findViewById(R.id.image);
            // Each attempt moves the clock 200 ms. It passes once the image holds a bitmap whose
            // pixel at (20, 20) has a blue channel above 200.
            AppTest.waitFor(() -> {
                AppTest.later(200);
                return image.getDrawable() instanceof BitmapDrawable
                        && Color.blue(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 20)) > 200;
            });
            RecyclerView posts = activity.findViewById(R.id.recyclerView);
            assertEquals(1, posts.getAdapter().getItemCount());
            View post = posts.getChildAt(0);
            assertEquals("Halo semua", ((TextView) post.findViewById(R.id.detailsTextView)).getText().toString());
            // A post with no likes in the store shows an empty counter, not "0".
            assertEquals("", ((TextView) post.findViewById(R.id.likeCounterTextView)).getText().toString());
            post.findViewById(R.id.name).performClick();
            // The post's click starts the activity through the application context, so the intent
            // is read from the application's shadow and not from the activity's.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ActivityStatusDetail2.class.getName(), opened.getComponent().getClassName());
            assertEquals("post-" + friend, opened.getStringExtra("idstatus"));
        }
    }

    @Test
    public void aProfileWithoutSomeFieldsStillShows() {
        for (boolean fromChat : SCREENS) {
            String friend = id(fromChat, "rina20");
            AppTest.put("users_profile", friend, "pekerjaan", "Guru");
            Activity activity = open(fromChat, id(fromChat, "me20"), friend);
            // With no "nama" field the title falls back to the friend's id. The missing "telp"
            // leaves its field as empty text.
            assertEquals(friend, ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
            assertEquals("Guru", ((TextView) activity.findViewById(R.id.description_1)).getText().toString());
            assertEquals("", ((TextView) activity.findViewById(R.id.description1)).getText().toString());
        }
    }

    @Test
    public void aClosedProfileStopsLoadingPostsAndToken() {
        for (boolean fromChat : SCREENS) {
            String friend = id(fromChat, "rina21");
            Activity activity = open(fromChat, id(fromChat, "me21"), friend);
            // The screen is destroyed before the post and token exist. Anything that filled the
            // list or the token view after this would come from a listener still attached after
            // destroy.
            screenController.destroy();
            AppTest.put("users_status", "post-" + friend, "email", friend, "gambar", "kosong", "tanggaljam", "20240105093000", "status", "Terlambat");
            AppTest.put("users_token", friend, "title", friend, "content", "token-" + friend);
            // Three seconds covers the one-second delay before posts are read, plus any later
            // loads.
            AppTest.later(3000);
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            assertEquals("", ((TextView) activity.findViewById(R.id.tokennya)).getText().toString());
        }
    }

    @Test
    public void blockAndUnblock() {
        for (boolean fromChat : SCREENS) {
            String me = id(fromChat, "me17");
            String friend = id(fromChat, "rina17");
            Activity activity = open(fromChat, me, friend);
            click(activity, R.id.blockpengguna);
            assertEquals(me, AppTest.get("users_block", friend + me, "emaill"));
            assertEquals(friend, AppTest.get("users_block", friend + me, "kepadaa"));
            assertEquals(View.GONE, shown(activity, R.id.blockpengguna));
            // the next visit shows the block
            activity = open(fromChat, me, friend);
            assertEquals(View.VISIBLE, shown(activity, R.id.batalbock));
            click(activity, R.id.batalbock);
            assertNull(AppTest.get("users_block", friend + me, "emaill"));
            assertEquals(View.VISIBLE, shown(activity, R.id.blockpengguna));
            assertEquals(View.GONE, shown(activity, R.id.batalbock));
        }
    }

    @Test
    public void favouriteAndUnfavouriteWithAPushFromTheListsProfile() throws Exception {
        for (boolean fromChat : SCREENS) {
            String me = id(fromChat, "me18");
            String friend = id(fromChat, "rina18");
            AppTest.put("users_token", friend, "title", friend, "content", "token-" + friend);
            // Counting the pushes before opening lets push ignore anything sent earlier.
            long before = AppTest.pushes().size();
            Activity activity = open(fromChat, me, friend);
            click(activity, R.id.tambahfavorit);
            assertEquals(friend, AppTest.get("users_favorit", friend + me, "kepadaa"));
            assertEquals(View.VISIBLE, shown(activity, R.id.hapusfavorit));
            // The push is only checked for the screen opened from the lists; the chat-opened pass
            // checks just the document and the buttons.
            if (!fromChat) {
                AppTest.waitFor(() -> push(before, "token-" + friend) != null);
                assertTrue(push(before, "token-" + friend).contains(me + " telah memfavoritkan anda"));
                // The push must not carry the user's own id as its "image" value.
                assertTrue(!push(before, "token-" + friend).contains("\"image\":\"" + me));
            }
            click(activity, R.id.hapusfavorit);
            assertNull(AppTest.get("users_favorit", friend + me, "kepadaa"));
            assertEquals(View.VISIBLE, shown(activity, R.id.tambahfavorit));
        }
    }

    @Test
    public void chatOpensUnlessEitherSideBlockedAndTheButtonComesBack() {
        for (boolean fromChat : SCREENS) {
            String me = id(fromChat, "me19");
            String friend = id(fromChat, "rina19");
            Activity activity = open(fromChat, me, friend);
            Button send = activity.findViewById(R.id.kirimpesan2);
            click(activity, R.id.kirimpesan2);
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityChatDetails.class.getName(), chat.getComponent().getClassName());
            assertEquals(friend, chat.getStringExtra("iduy"));
            assertEquals("Rina", chat.getStringExtra("nama"));
            assertEquals(photo, chat.getStringExtra("foto"));
            // back from the chat, and after each refusal, the button works again
            assertEquals("Kirim Pesan", send.getText().toString());
            assertTrue(send.isClickable());
            AppTest.put("users_block", friend + me, "emaill", me);
            click(activity, R.id.kirimpesan2);
            assertEquals("Anda memblock user ini", ShadowToast.getTextOfLatestToast());
            assertEquals("Kirim Pesan", send.getText().toString());
            assertTrue(send.isClickable());
            // The first block is removed so that only the reverse block can cause the second
            // refusal.
            delete("users_block", friend + me);
            AppTest.put("users_block", me + friend, "emaill", friend);
            click(activity, R.id.kirimpesan2);
            assertEquals("Anda telah di block user ini", ShadowToast.getTextOfLatestToast());
            assertEquals("Kirim Pesan", send.getText().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void ownProfileHidesChatBlockAndFavourite() {
        for (boolean fromChat : SCREENS) {
            String me = id(fromChat, "me19b");
            // Passing the same id as user and friend opens the user's own profile.
            Activity activity = open(fromChat, me, me);
            for (int control : new int[] {R.id.chatt2, R.id.kirimpesan2, R.id.blockpengguna, R.id.batalbock, R.id.tambahfavorit, R.id.hapusfavorit}) {
                assertEquals(View.GONE, shown(activity, control));
            }
        }
    }
}
