/*
 * Lists the conversations addressed to the signed-in user and opens one on tap. onCreateView reads
 * the account email from "data_login" and binds FriendListAdapter to chatList. It then calls
 * loadConversations, which queries users_chat_depan for rows whose kepada is that email, newest
 * first, and turns each document into a row. For each row, loadPartner starts two more lookups
 * that later patch the same row object and redraw the list. chatList is shared by the adapter and
 * every callback, so it is only ever cleared and refilled in place.
 */
package teman.ngobrol.carijodoh.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import teman.ngobrol.carijodoh.ActivityChatDetails;
import teman.ngobrol.carijodoh.R;
import teman.ngobrol.carijodoh.adapter.FriendListAdapter;
import teman.ngobrol.carijodoh.data.ChatDataLoader;
import teman.ngobrol.carijodoh.model.PublicUserProfile;
import teman.ngobrol.carijodoh.service.AppController;

/**
 * The "Chat" tab: the signed-in user's conversations, newest first. ActivityChatDetails keeps one
 * users_chat_depan row per user and partner: the row with id partner + me has kepada = me, the
 * last pesan, its tanggaljam and dibaca ("1" once read). A row opens the chat with that partner.
 */
public class ChatFragment extends Fragment {

    private RecyclerView chatRecycler;
    private FriendListAdapter chatAdapter;
    /**
     * The adapter keeps this same list instance, so reassigning the field would leave the adapter
     * showing a stale list.
     */
    private List<PublicUserProfile> chatList = new ArrayList<>();
    /**
     * "data_login" is where LoginActivity stores the signed-in email under "email".
     */
    SharedPreferences loginPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        loginPrefs = getActivity().getSharedPreferences("data_login", Context.MODE_PRIVATE);
        chatRecycler = rootView.findViewById(R.id.recyclerView);
        chatRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        chatAdapter = new FriendListAdapter(getContext(), chatList);
        chatAdapter.setOnItemClickListener(new FriendListAdapter.FriendClickListener() {
            @Override
            public void onItemClicked(View view, PublicUserProfile data, int position) {
                Intent intent = new Intent(getActivity(), ActivityChatDetails.class);
                // The row's uid is the partner id cut from the conversation document id, so the
                // chat opens with that partner.
                intent.putExtra("iduy", data.getUid());
                startActivity(intent);
            }
        });
        chatRecycler.setAdapter(chatAdapter);
        // Runs each time the view is created, so returning to the tab reloads the list from
        // Firestore.
        loadConversations();
        return rootView;
    }

    void loadConversations() {
        // With no stored email this is "", and the id-cutting below then keeps the whole document
        // id as the partner.
        final String me = loginPrefs.getString("email", "");
        FirebaseFirestore.getInstance().collection("users_chat_depan")
                .whereEqualTo("kepada", me)
                .orderBy("tanggaljam", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // On failure the list is left as it was, and no redraw happens.
                        if (!task.isSuccessful()) {
                            Log.d(AppController.TAG, "Error getting documents: ", task.getException());
                            return;
                        }
                        // Clearing first keeps a repeated load from adding every conversation
                        // twice.
                        chatList.clear();
                        for (DocumentSnapshot document : task.getResult()) {
                            String partner = document.getId().substring(0, document.getId().length() - me.length());
                            PublicUserProfile row = new PublicUserProfile();
                            row.setId(partner);
                            // The name starts as the partner id and stays that way unless the
                            // users_profile lookup finds a "nama".
                            row.setName(partner);
                            // FriendListAdapter splits the text at "-DIBACA": the message, then the read flag.
                            row.setProfilePic(document.getString("pesan") + "-DIBACA" + document.getString("dibaca"));
                            row.setDate(formatTime(document.getString("tanggaljam")));
                            // "oke" stays as the image unless the users_propic lookup finds a
                            // "propic".
                            row.setImage("oke");
                            // The lookups finish after this loop and change this same object,
                            // which by then is in chatList, so their notifyDataSetChanged shows
                            // the new name or photo.
                            loadPartner(row, partner);
                            chatList.add(row);
                        }
                        // A single redraw after all rows are in; the partner lookups redraw again
                        // as each one finishes.
                        chatAdapter.notifyDataSetChanged();
                    }
                });
    }

    // The partner's name and photo arrive on their own and refresh the list.
    private void loadPartner(final PublicUserProfile row, String partner) {
        FirebaseFirestore.getInstance().collection("users_profile").document(partner).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        // A missing document or a null "nama" leaves the partner id as the shown
                        // name.
                        if (task.isSuccessful() && task.getResult().exists() && task.getResult().getString("nama") != null) {
                            row.setName(task.getResult().getString("nama"));
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                });
        FirebaseFirestore.getInstance().collection("users_propic").document(partner).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if (task.isSuccessful() && task.getResult().exists() && task.getResult().get("propic") != null) {
                            // The stored value is only a file name, and it is appended to the
                            // fixed upload base to form the photo URL.
                            row.setImage("https://uploads.example/temanngobrolnew/" + task.getResult().get("propic").toString());
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    // tanggaljam is yyyyMMddHHmmss; shown as the time for today, else the day.
    private String formatTime(String tanggaljam) {
        try {
            // The stamp is parsed in the device's default time zone into epoch milliseconds, which
            // ChatDataLoader.formatTimestamp then formats.
            return ChatDataLoader.formatTimestamp(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(tanggaljam).getTime());
        } catch (ParseException e) {
            // A stamp that does not parse is shown as it was stored.
            return tanggaljam;
        }
    }
}
