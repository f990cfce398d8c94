package teman.ngobrol.carijodoh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: signing in as the login screen does, seeding data, waiting on the main looper. */
public final class AppTest {
    private AppTest() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the user in and stores what LoginActivity stores. */
    public static void signIn(String email, String nama) {
        FirebaseAuth.getInstance().signIn(email, nama);
        context().getSharedPreferences("data_login", Context.MODE_PRIVATE).edit()
                .putString("email", email).putString("nama", nama).putString("gmbr", "").commit();
    }

    /** The page the bottom navigation shows: the home screen or the profile tab. */
    public static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps the home screen's tab at that index in the started app. */
    public static <T extends Fragment> T tab(MainActivity main, int index, Class<T> type) {
        idle();
        Fragment home = page(main);
        ((TabLayout) home.getView().findViewById(R.id.tablayout)).getTabAt(index).select();
        idle();
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /** Writes a document as another user of the app would have. */
    public static void put(String collection, String id, Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        FirebaseFirestore.getInstance().collection(collection).document(id).set(map);
        idle();
    }

    /** A field of a stored document, or null when the document or field is missing. */
    public static Object get(String collection, String id, String field) {
        com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task =
                FirebaseFirestore.getInstance().collection(collection).document(id).get();
        idle();
        return task.getResult().exists() ? task.getResult().get(field) : null;
    }

    /** Lets the camera screens run: a camera, its permission, and FileProvider's cached roots dropped (each test has its own files folder). */
    public static void allowCamera() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(context().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /** Moves the clock on, running what falls due (Picasso hands loads over in 200 ms batches). */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The push requests the stand-in server has recorded, one JSON body each. */
    public static java.util.List<String> pushes() throws java.io.IOException {
        java.nio.file.Path log = java.nio.file.Paths.get("target/stub-server/data/pushes.jsonl");
        return java.nio.file.Files.exists(log) ? java.nio.file.Files.readAllLines(log) : new java.util.ArrayList<String>();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
            idle();
        }
    }
}
