/*
 * Opens screens that nothing in the app starts, each through its registered Activity, and checks
 * their fixed sample content. The friend picker is searched through its toolbar SearchView, and
 * the chosen friend is passed to ActivityChatDetails as a serializable Option. That intent is then
 * reused to build the chat screen, which reads the signed-in user's "users_chat" data. The group
 * and status detail screens are checked through their ListView adapters. MainTabsAdapter is hosted
 * in a bare ViewPager to confirm that it creates its two page fragments.
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teman.ngobrol.carijodoh.adapter.MainTabsAdapter;
import teman.ngobrol.carijodoh.fragment.FirstTabFragment;
import teman.ngobrol.carijodoh.fragment.SecondTabFragment;

import teman.ngobrol.carijodoh.model.ChatRoom;
import teman.ngobrol.carijodoh.model.Option;

/** The chat sample screens nothing in the app starts, opened from their registered Activities. */
@RunWith(RobolectricTestRunner.class)
public class ChatSampleScreensTest {

    @Test
    public void selectFriendListsFiltersAndStartsAChat() throws Exception {
        AppTest.signIn("pilih@mail.example", "Aku");
        // The "dari" value is the signed-in email followed by "Gilang" and "kepada" is "Gilang",
        // which makes this the one message the chat screen opened below shows for Gilang.
        AppTest.put("users_chat", "pilih-gilang", "dari", "pilih@mail.exampleGilang", "kepada", "Gilang", "pesan", "Hai Gilang",
                "tanggaljam", "20240105080000", "dibaca", "", "gambar", "");
        ActivitySelectFriend activity = Robolectric.buildActivity(ActivitySelectFriend.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The picker starts with 15 friends, and the toolbar subtitle shows that count.
        assertEquals("15 friends", toolbar.getSubtitle().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(15, list.getAdapter().getItemCount());
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("an", false);
        // The query "an" narrows the list to 4 rows, so the test polls until the adapter count
        // reaches 4.
        AppTest.waitFor(() -> list.getAdapter().getItemCount() == 4);
        AppTest.later(100);
        // Row 1 of the filtered list is Gilang, as the Option read from the intent confirms.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityChatDetails.class.getName(), chat.getComponent().getClassName());
        assertEquals("Gilang", ((Option) chat.getSerializableExtra(ActivityChatDetails.EXTRA_FRIEND)).getText());
        // back from the chat, with no row bound again, the row still opens it
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ActivityChatDetails.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The chat screen is built from the intent the picker started, and 1.1 seconds of clock
        // time let its delayed loading run before the rows are counted.
        ActivityChatDetails opened = Robolectric.buildActivity(ActivityChatDetails.class, chat).setup().get();
        AppTest.later(1100);
        assertEquals(1, ((RecyclerView) opened.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void groupDetailsShowsTheSampleGroupConversation() {
        ActivityGroupDetails activity = Robolectric.buildActivity(ActivityGroupDetails.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(9, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Citra", ((TextView) first.findViewById(R.id.sender)).getText().toString());
        assertEquals("Selamat pagi semua!", ((TextView) first.findViewById(R.id.text_content)).getText().toString());
        View send = activity.findViewById(R.id.btn_send);
        ((EditText) ((View) send.getParent()).findViewById(R.id.text_content)).setText("Halo");
        send.performClick();
        // Sending "Halo" leaves the group list at 9 items.
        assertEquals(9, list.getAdapter().getCount());
    }

    @Test
    public void statusDetailsSendAddsTheText() {
        ActivityStatusDetails activity = Robolectric.buildActivity(ActivityStatusDetails.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        View send = activity.findViewById(R.id.btn_send);
        ((EditText) ((View) send.getParent()).findViewById(R.id.text_content)).setText("Apa kabar");
        send.performClick();
        // One send takes the list from 3 to 5 items, and the item at index 4 holds the sent text.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Apa kabar", ((ChatRoom) list.getAdapter().getItem(4)).getMessage());
        // clickMenuItem returns true, so action_sample is present in the activity's menu.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_sample));
    }

    @Test
    public void mainTabsAdapterPagesTwoTabs() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager is given a generated id because the adapter adds its page fragments into the
        // pager's container id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new MainTabsAdapter(activity.getSupportFragmentManager()));
        AppTest.idle();
        assertEquals(2, pager.getAdapter().getCount());
        // Both pages exist right after idle because a ViewPager also creates the page next to the
        // one on screen.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof FirstTabFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof SecondTabFragment);
    }
}
