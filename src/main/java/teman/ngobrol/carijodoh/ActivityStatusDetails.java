/*
 * Shows a chat thread in a ListView and lets the user append messages to it. onCreate inflates the
 * layout and calls initViews to wire the send button and text watcher. It then fills the shared
 * messages list from ChatDataLoader and attaches a ChatDetailAdapter that wraps that same list.
 * Each send appends two ChatRoom entries that differ only in their boolean flag, then refreshes
 * the adapter, scrolls to the bottom and hides the keyboard.
 */
package teman.ngobrol.carijodoh;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import teman.ngobrol.carijodoh.adapter.ChatDetailAdapter;
import teman.ngobrol.carijodoh.data.ChatBootstrap;
import teman.ngobrol.carijodoh.data.ChatDataLoader;
import teman.ngobrol.carijodoh.model.ChatRoom;
import teman.ngobrol.carijodoh.model.Option;

public class ActivityStatusDetails extends AppCompatActivity {

    private View rootView;
    public ChatDetailAdapter adapter;
    private EditText inputText;
    private Button sendButton;
    private ListView listView;
    private Option currentUser;
    /**
     * The adapter is built over this same list, so rows added here appear only after
     * notifyDataSetChanged runs.
     */
    private List<ChatRoom> messages = new ArrayList<>();

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming means input made only of spaces or newlines keeps the button disabled.
            if (editable.toString().trim().length() == 0) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }
    };

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Notifies the adapter, then scrolls to position getCount(), one past the last row, so the
     * newest message is shown. Any exception is swallowed; for example, a call made before
     * onCreate sets adapter hits a null reference and simply does nothing.
     */
    public void refreshAdapter() {
        try {
            adapter.notifyDataSetChanged();
            listView.setSelectionFromTop(adapter.getCount(), 0);
        } catch (Exception ex) {}
    }

    public void initViews() {
        listView = findViewById(R.id.listview);
        sendButton = findViewById(R.id.btn_send);
        inputText = findViewById(R.id.text_content);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries take their id from the list size at the moment they are added. With
                // 5 messages, the first gets 5 and the second gets 6. Both read the text before it
                // is cleared, so the clear must come after them.
                messages.add(messages.size(), new ChatRoom(messages.size(), ChatDataLoader
                                .formatTimestamp(System.currentTimeMillis()), currentUser, inputText.getText().toString(),true));
                messages.add(messages.size(), new ChatRoom(messages.size(), ChatDataLoader
                        .formatTimestamp(System.currentTimeMillis()), currentUser, inputText.getText().toString(),false));
                inputText.setText("");
                refreshAdapter();
                hideKeyboard();
            }
        });
        inputText.addTextChangedListener(textWatcher);
        // The watcher fires only on later edits, so the starting empty state must disable the
        // button here.
        if(inputText.length() == 0)
            sendButton.setEnabled(false);
        hideKeyboard();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_chat_details);
        rootView = findViewById(android.R.id.content);
        initViews();
        // initViews must run first, because listView has to exist before the adapter is attached
        // below.
        messages.addAll(ChatDataLoader.createChatDetails(ActivityStatusDetails.this,currentUser));
        adapter = new ChatDetailAdapter(this, messages);
        listView.setAdapter(adapter);
        // Opens the list scrolled to its bottom, as refreshAdapter does after a send.
        listView.setSelectionFromTop(adapter.getCount(),0);
        listView.requestFocus();
        registerForContextMenu(listView);

        ChatBootstrap.setup(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's home arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_sample) {
            Snackbar.make(rootView, item.getTitle() + " Clicked ", Snackbar.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
