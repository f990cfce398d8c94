/*
 * A friend picker: setupToolbar shows a back arrow and a subtitle counting the people
 * ChatDataLoader returns, and setupRecyclerView prepares a divided vertical list for a
 * FriendAdapter over the same data. Tapping a row hands the row's lyt_parent view and its Option
 * to ActivityChatDetails.startChat. The search field in the menu filters the adapter on every
 * keystroke.
 */
package teman.ngobrol.carijodoh;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import teman.ngobrol.carijodoh.adapter.FriendAdapter;
import teman.ngobrol.carijodoh.data.ChatBootstrap;
import teman.ngobrol.carijodoh.data.ChatDataLoader;
import teman.ngobrol.carijodoh.model.Option;
import teman.ngobrol.carijodoh.transform.ListDivider;

public class ActivitySelectFriend extends androidx.appcompat.app.AppCompatActivity {

    private ActionBar actionBar;
    private SearchView searchView;

    private RecyclerView friendRecycler;
    private FriendAdapter friendAdapter;

    private void setupRecyclerView() {
        friendRecycler = findViewById(R.id.recyclerView);
        friendRecycler.setLayoutManager(new LinearLayoutManager(this));
        friendRecycler.setHasFixedSize(true);
        // The divider is added once here; calling this again would add a second decoration.
        friendRecycler.addItemDecoration(new ListDivider(this, LinearLayoutManager.VERTICAL));
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Calls loadPeople separately from the adapter in onCreate, so the subtitle count comes
        // from its own load, for example 12 people gives "12 friends".
        actionBar.setSubtitle(ChatDataLoader.loadPeople(ActivitySelectFriend.this).size() + " friends");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat);

        setupToolbar();

        setupRecyclerView();
        friendAdapter = new FriendAdapter(this, ChatDataLoader.loadPeople(this));
        friendRecycler.setAdapter(friendAdapter);

        friendAdapter.setListener(new FriendAdapter.FriendItemClickListener() {
            @Override
            public void onItemClick(View view, Option friend, int position) {
                // The row's lyt_parent view is passed along with the friend; the last argument is
                // null.
                ActivityChatDetails.startChat(ActivitySelectFriend.this, view.findViewById(R.id.lyt_parent), friend, null);
            }
        });

        ChatBootstrap.setup(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_chat, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        // Expands the search field at once, and the clearFocus below keeps it open without
        // focusing it.
        searchView.setIconified(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke; submit returns false, so the SearchView keeps its
                // default submit handling.
                friendAdapter.getFilter().filter(s);
                return true;
            }
        });

        searchView.clearFocus();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_search) {
            // Rebuilds the menu, which runs onCreateOptionsMenu again and attaches a new
            // SearchView listener.
            supportInvalidateOptionsMenu();
        } else {
            // Other items are reported unhandled without calling super.
            return false;
        }

        return true;
    }
}
