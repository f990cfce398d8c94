/*
 * A group chat screen: onCreate inflates the layout, initViews binds the list, input and send
 * button, and the watcher keeps send disabled while the trimmed input is empty. The loaded
 * messages go into a GroupChatAdapter, the list jumps toward its end, and ChatBootstrap.setup runs
 * last. Sending only calls sender.getOptions() and never adds to messages or the adapter.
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

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import teman.ngobrol.carijodoh.adapter.GroupChatAdapter;
import teman.ngobrol.carijodoh.data.ChatBootstrap;
import teman.ngobrol.carijodoh.data.ChatDataLoader;
import teman.ngobrol.carijodoh.model.ChatItem;
import teman.ngobrol.carijodoh.model.OptionList;

/**
 * Group chat screen. Its messages come from ChatDataLoader.
 */
public class ActivityGroupDetails extends androidx.appcompat.app.AppCompatActivity {

    private View parentLayout;
    private Button sendButton;
    private EditText messageInput;
    private OptionList sender = new OptionList();
    private ListView messageList;
    public GroupChatAdapter groupAdapter;

    /**
     * afterTextChanged trims before measuring, so whitespace-only input such as "   " keeps send
     * disabled, while "hi" enables it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() == 0) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }

        }
    };

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Starts empty and is replaced in onCreate by the loaded list that the adapter is built from.
     */
    private List<ChatItem> messages = new ArrayList<>();

    public void initViews() {
        messageList = findViewById(R.id.listview);
        sendButton = findViewById(R.id.btn_send);
        messageInput = findViewById(R.id.text_content);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send click only calls getOptions on sender.
                sender.getOptions();
            }
        });

        messageInput.addTextChangedListener(textWatcher);
        // Sets the initial state, since the watcher fires only on later edits; this check does not
        // trim, so prefilled whitespace would leave send enabled.
        if (messageInput.length() == 0) {
            sendButton.setEnabled(false);
        }

        // Acts only when some view already has focus; otherwise it does nothing.
        hideKeyboard();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_details);
        parentLayout = findViewById(R.id.lyt_parent);

        // Must run before the adapter is attached, because it assigns messageList.
        initViews();

        messages = ChatDataLoader.loadGroupDetails(this);

        groupAdapter = new GroupChatAdapter(this, messages);
        messageList.setAdapter(groupAdapter);
        // Uses the item count as the position, so the list jumps toward the newest message at the
        // end.
        messageList.setSelectionFromTop(groupAdapter.getCount(), 0);
        messageList.requestFocus();

        registerForContextMenu(messageList);

        ChatBootstrap.setup(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_group_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_sample) {
            // The snackbar text is the selected item's title followed by " Clicked ".
            Snackbar.make(parentLayout, item.getTitle() + " Clicked ", Snackbar.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
