/*
 * Drives UploadFoto6 under Robolectric through its two photo sources and checks that each one
 * loads a 1024-wide bitmap and then installs its own family of four rotate listeners. A camera
 * shot is faked by writing a JPEG to the path the activity shows in pathField once the capture
 * intent has started. A gallery pick is faked by registering JPEG bytes for a content URI with the
 * shadow content resolver. Each result is delivered with receiveResult, and the bitmap is checked
 * only after waiting with AppTest.later.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UploadFoto6Test {
    /** A 400x300 JPEG. */
    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the size matters: the activity's bitmap later measures 1024x768, so loading scales
        // this 400x300 picture by 2.56 and keeps its 4:3 ratio.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static UploadFoto6 open(String email) throws Exception {
        // Sign-in and camera permission are arranged before the build, because setup() takes the
        // activity through create, start and resume in one call.
        AppTest.signIn(email, "Foto");
        AppTest.allowCamera();
        return Robolectric.buildActivity(UploadFoto6.class, new Intent(AppTest.context(), UploadFoto6.class)).setup().get();
    }

    /** Taps rotate four times: 90, 180, 270, 360 degrees, through the listeners of one family. */
    private static void turnFourTimes(UploadFoto6 activity, Class<?>... family) {
        assertEquals(View.VISIBLE, activity.rotateButton.getVisibility());
        // Expected width and height after each tap: 1024x768 turned by 90 gives 768x1024, by 180
        // gives 1024x768 again, by 270 gives 768x1024, and by 360 gives the original.
        int[][] sizes = {{768, 1024}, {1024, 768}, {768, 1024}, {1024, 768}};
        for (int i = 0; i < 4; i++) {
            // The current listener is checked before every click, because each tap is expected to
            // install the next class of the family; family needs at least four classes, or
            // indexing throws.
            assertTrue(family[i].isInstance(shadowOf(activity.rotateButton).getOnClickListener()));
            activity.rotateButton.performClick();
            assertEquals(sizes[i][0], activity.bitmap.getWidth());
            assertEquals(sizes[i][1], activity.bitmap.getHeight());
        }
    }

    @Test
    public void cameraPhotoTurnsThroughFileListeners() throws Exception {
        UploadFoto6 activity = open("foto.kamera@mail.example");
        activity.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertNotNull(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // In place of a camera app, the test writes the JPEG itself to the path that pathField
        // shows.
        try (FileOutputStream out = new FileOutputStream(new File(activity.pathField.getText().toString()))) {
            out.write(jpeg());
        }
        // The data intent is null, so the activity has to find the photo through the path it chose
        // rather than through the result.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The bitmap is read only after this wait, so loading is not expected to finish inside
        // receiveResult.
        AppTest.later(500);
        assertEquals(1024, activity.bitmap.getWidth());
        turnFourTimes(activity, FileRotateListener.class, FileRotate180Listener.class,
                FileRotate270Listener.class, FileRotate360Listener.class);
    }

    @Test
    public void galleryPickAfterCancelledShotTurnsThroughIntentListeners() throws Exception {
        UploadFoto6 activity = open("foto.galeri@mail.example");
        activity.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // Cancelling the capture first shows that a cancelled shot does not block a later gallery
        // pick, and that the rotate chain afterwards is the Intent family rather than the File
        // family.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);

        activity.findViewById(R.id.galery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery is asked for through a chooser, so the recorded intent is the ACTION_CHOOSER
        // wrapper, and the result is delivered against that wrapper.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers the JPEG bytes as the content of this URI, so that the activity can decode the
        // picked image through its content resolver.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppTest.later(1000);
        assertEquals(1024, activity.bitmap.getWidth());
        turnFourTimes(activity, IntentRotateListener.class, IntentRotate180Listener.class,
                IntentRotate270Listener.class, IntentRotate360Listener.class);
    }
}
