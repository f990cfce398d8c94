/*
 * Checks under Robolectric that UpdateAplikasi, opened with a "link" extra, starts an ACTION_VIEW
 * intent for exactly that address when its update button is clicked.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateAplikasiTest {
    @Test
    public void updateButtonOpensTheLink() {
        Intent intent = new Intent(AppTest.context(), UpdateAplikasi.class).putExtra("link", "https://store.example/app");
        UpdateAplikasi activity = Robolectric.buildActivity(UpdateAplikasi.class, intent).setup().get();
        activity.findViewById(R.id.update).performClick();
        // The shadow hands back the intent recorded from startActivity, or null if the click
        // started nothing, in which case the next assertion throws NullPointerException instead of
        // failing.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://store.example/app", opened.getDataString());
    }
}
