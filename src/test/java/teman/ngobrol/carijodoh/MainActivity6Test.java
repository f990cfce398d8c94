/*
 * Checks the home destination that MainActivity hosts: the privacy-consent panel and the three-tab
 * pager. home() signs in, starts a fresh MainActivity, idles, and returns the current page
 * fragment through AppTest.page. pages() lists the home fragment's child fragments, whose order
 * the tab assertions rely on.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import teman.ngobrol.carijodoh.fragment.ChatFragment;
import teman.ngobrol.carijodoh.fragment.FriendsFragment;
import teman.ngobrol.carijodoh.fragment.StatusFragment;

/** The home screen (the navigation_home destination), opened from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity6Test {

    /**
     * Each call builds a new activity, so a second call acts as a second start that sees the
     * records written by the first.
     */
    private static Fragment home(String me) {
        AppTest.signIn(me, "Saya");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.idle();
        return AppTest.page(main);
    }

    private static List<Fragment> pages(Fragment home) {
        return home.getChildFragmentManager().getFragments();
    }

    @Test
    public void privacyConsentNeedsTheTickAndIsAskedUntilGiven() {
        View view = home("me7@home.example").getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.llhapuschat).getVisibility());
        // Tapping confirm before ticking check1 shows a toast and writes no consent record.
        view.findViewById(R.id.lljaditandai).performClick();
        AppTest.idle();
        assertEquals("Harus di ceklis dahulu", ShadowToast.getTextOfLatestToast());
        assertNull(AppTest.get("kebijakan_privasi", "me7@home.example", "dari"));
        view.findViewById(R.id.check1).performClick();
        view.findViewById(R.id.lljaditandai).performClick();
        AppTest.idle();
        // Once ticked, the kebijakan_privasi record for the user holds the user's own email under
        // dari, and the panels close.
        assertEquals("me7@home.example", AppTest.get("kebijakan_privasi", "me7@home.example", "dari"));
        assertEquals(View.GONE, view.findViewById(R.id.llhapuschat).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.lljadihapus).getVisibility());
        // the next start does not ask again
        assertEquals(View.GONE, home("me7@home.example").getView().findViewById(R.id.lljadihapus).getVisibility());
    }

    @Test
    public void tabsOnlineChatAndStatusUnderABanner() {
        Fragment home = home("me8@home.example");
        TabLayout tabs = home.getView().findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Online", tabs.getTabAt(0).getText().toString());
        assertEquals("Chat", tabs.getTabAt(1).getText().toString());
        assertEquals("Status", tabs.getTabAt(2).getText().toString());
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        assertTrue(pages(home).get(0) instanceof FriendsFragment);
        assertTrue(pages(home).get(1) instanceof ChatFragment);
        // Selecting the third tab must move the pager to item 2 and host the Status fragment
        // there.
        tabs.getTabAt(2).select();
        AppTest.idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pages(home).get(2) instanceof StatusFragment);
        assertTrue(home.getView().findViewById(R.id.bannerView).isShown());
    }
}
