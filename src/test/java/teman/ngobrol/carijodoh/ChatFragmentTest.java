/*
 * Starts MainActivity, selects the home screen's tab 1 through AppTest.tab and checks the Chat
 * list that the seeded "users_chat_depan" documents produce. Only documents whose "kepada" is the
 * signed-in email are listed. They are ordered by "tanggaljam", newest first, and the "dibaca"
 * value picks the row's read indicator. Clicking a row starts ActivityChatDetails with the other
 * party's email in "iduy".
 */
package teman.ngobrol.carijodoh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import teman.ngobrol.carijodoh.fragment.ChatFragment;

/** The Chat tab of the home screen, opened from the app's start: the signed-in user's conversations. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @Test
    public void listsConversationsNewestFirstWithReadStateAndOpensTheChat() {
        String me = "cf-me@mail.example", lama = "cf-lama@mail.example", baru = "cf-baru@mail.example";
        AppTest.signIn(me, "Aku");
        AppTest.put("users_chat_depan", lama + me, "kepada", me, "pesan", "pesan lama", "tanggaljam", "20240101080000", "dibaca", "1", "gambar", "");
        AppTest.put("users_chat_depan", baru + me, "kepada", me, "pesan", "pesan baru", "tanggaljam", "20240102080000", "dibaca", "", "gambar", "");
        // This document is addressed to lama, not to me, so it is left out and the list holds two
        // rows.
        AppTest.put("users_chat_depan", me + lama, "kepada", lama, "pesan", "bukan punyaku", "tanggaljam", "20240103080000", "dibaca", "", "gambar", "");
        // Only baru has a profile, so baru's row shows "Budi" while lama's row shows the email.
        AppTest.put("users_profile", baru, "nama", "Budi");

        ChatFragment chats = AppTest.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 1, ChatFragment.class);
        // A short clock advance lets the list's rows load and bind.
        AppTest.later(100);

        RecyclerView list = chats.getView().findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Budi", ((TextView) newest.findViewById(R.id.name)).getText().toString());
        assertEquals("pesan baru", ((TextView) newest.findViewById(R.id.pesun2)).getText().toString());
        // An empty "dibaca" shows pesun2 with the message, while "1" on the older row shows pesun
        // and hides pesun2.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.pesun2).getVisibility());
        View older = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(lama, ((TextView) older.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, older.findViewById(R.id.pesun).getVisibility());
        assertEquals(View.GONE, older.findViewById(R.id.pesun2).getVisibility());

        newest.performClick();
        Intent chat = shadowOf(chats.getActivity()).getNextStartedActivity();
        assertEquals(ActivityChatDetails.class.getName(), chat.getComponent().getClassName());
        assertEquals(baru, chat.getStringExtra("iduy"));
        // back from the chat, with no row bound again, the row still opens it
        newest.performClick();
        assertEquals(baru, shadowOf(chats.getActivity()).getNextStartedActivity().getStringExtra("iduy"));
    }
}
