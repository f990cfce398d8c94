/*
 * Shows one conversation between the signed-in user, whose email is read from the "data_login"
 * preferences, and a friend whose id arrives in the "iduy" intent extra. Sending first passes two
 * reads of "users_block", then writes each message twice to "users_chat" (a sender copy and an
 * inbox copy) and refreshes two preview documents in "users_chat_depan". The sender copy's success
 * callback triggers a push notification to each device token stored for the friend. The visible
 * list is a reversed RecyclerView built from ChatDataLoader; it is checked one second after each
 * load, and a snapshot listener on the conversation key reloads it. Photos from the camera or
 * gallery are scaled to 512 pixels on their longer side, can be turned in quarter steps, and are
 * posted as Base64 JPEG with Volley before being written as messages.
 */
package teman.ngobrol.carijodoh;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import teman.ngobrol.carijodoh.adapter.ChatDetailAdapter;
import teman.ngobrol.carijodoh.adapter.MessageListAdapter;
import teman.ngobrol.carijodoh.data.ChatBootstrap;
import teman.ngobrol.carijodoh.data.ChatDataLoader;
import teman.ngobrol.carijodoh.model.ChatRoom;
import teman.ngobrol.carijodoh.model.MessagePayload;
import teman.ngobrol.carijodoh.model.Option;
import teman.ngobrol.carijodoh.service.AppController;
import teman.ngobrol.carijodoh.service.ImageHelper;
import teman.ngobrol.carijodoh.transform.CircleTransform;

/**
 * Implements MessageListAdapter.MessageClickListener so that tapping a message row lands in
 * onItemClicked, which opens the delete bars; every MessageListAdapter built here registers this
 * activity as its listener.
 */
public class ActivityChatDetails extends AppCompatActivity implements MessageListAdapter.MessageClickListener {

    /**
     * Used both as the intent key for the friend Option and as the shared-element transition name
     * in startChat.
     */
    public static String EXTRA_FRIEND = "com.app.sample.chatting.FRIEND";
    public static String EXTRA_SNIPPET = "com.app.sample.chatting.SNIPPET";
    public ChatDetailAdapter chatAdapter;
    SwipeRefreshLayout swipeRefresh;
    ImageView galleryButton, cameraButton;
    /**
     * Tag passed with every Volley request this class adds to the AppController queue, both the
     * push request and the photo upload.
     */
    String requestTag = "json_obj_req";
    /**
     * Enables the send button only when the input has non-blank text: "   " trims to length 0 and
     * disables it, while " hi " trims to length 2 and enables it. initViews registers it and
     * sendMessage registers it again.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
            if (editable.toString().trim().length() == 0) {
                ActivityChatDetails.this.sendButton.setEnabled(false);
            } else {
                ActivityChatDetails.this.sendButton.setEnabled(true);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    private Option option;
    /**
     * Rows for chatAdapter on the ListView, filled once in onCreate from
     * ChatDataLoader.createChatDetails.
     */
    private List<ChatRoom> chatRooms = new ArrayList<>();
    private ListView listView;
    /**
     * Several of these EditTexts act as state holders rather than user input: the friend* fields
     * keep profile data for the click listeners, filePathInput keeps the camera file path,
     * pickedPhotoInput turns non-empty once a photo result arrives, rotateCodeInput holds the
     * rotation step "1" to "4", deleteIdInput holds the timestamp of the message picked for
     * deletion and emailInput holds the user's email for the upload.
     */
    private EditText messageInput, friendNameInput, friendEmailInput, friendIdInput, emailInput, pickedPhotoInput, friendPhotoUrlInput, filePathInput, rotateCodeInput, deleteIdInput;
    private Button sendButton;
    private View rootView;
    ImageView friendPhoto, previewImage, backButton;
    private RecyclerView recyclerView;
    BannerView bannerView;
    public MessageListAdapter messageAdapter;
    /**
     * successCode stores the last "success" value parsed from the upload reply. jpegQuality is the
     * only one of the two given a value, 100, and it is shared by setPreviewBitmap and
     * encodeBitmap so the preview and the upload are compressed the same way.
     */
    int successCode, jpegQuality = 100;
    Button sendImageButton, closePickerButton;
    private String uploadUrl = "https://media.example/app/uploadfotopesan.php";
    /**
     * Request code for the gallery chooser; onActivityResult uses 1 for the camera and this value
     * for the gallery.
     */
    private static int PICK_IMAGE_REQUEST = 2;
    /**
     * The bitmap that uploadImage encodes; only setPreviewBitmap assigns it.
     */
    Bitmap selectedBitmap;
    TextView loadingText, photoFileText, rotateText, nameText, onlineText;
    SharedPreferences prefs;
    private FirebaseFirestore firestore;
    /**
     * Registration returned by the snapshot listener in onCreate; onDestroy removes it so no more
     * reloads reach this activity.
     */
    private ListenerRegistration chatListener;
    LinearLayout cancelDeleteLayout, okDeleteLayout, deleteChatLayout, deleteConfirmLayout, detailLayout, withImageLayout, takePicLayout;
    ImageView withImageButton;
    TextView deleteMessageText, deleteConfirmText;

    /**
     * openCamera calls this first and stops with a toast when no camera feature is reported.
     */
    private boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private void hideKeyboard() {
        // The keyboard is tied to the focused view's window token; with no focused view the method
        // does nothing.
        View view = getCurrentFocus();
        if (view != null)
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private boolean isNetworkConnected() {
        // Reads the active network through the application context from AppController; a null
        // NetworkInfo counts as offline. loadMessages uses this to decide whether to retry.
        NetworkInfo networkInfo = ((ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Entry point for opening a conversation: "iduy" receives friend.getText(), which every
     * Firestore key in this activity is built from, and sharedView animates into the new screen
     * under the EXTRA_FRIEND transition name.
     */
    public static void startChat(AppCompatActivity activity, View sharedView, Option friend, String snippet) {
        Intent intent = new Intent(activity, ActivityChatDetails.class);
        intent.putExtra(EXTRA_FRIEND, friend);
        intent.putExtra("iduy", friend.getText());
        intent.putExtra(EXTRA_SNIPPET, snippet);
        ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, EXTRA_FRIEND).toBundle());
    }

    /**
     * Builds a JSON body of the form {to, priority, notification: {title, body, sound}} for the
     * FCM HTTP send endpoint and queues it with Volley. The replies are only logged, and if
     * building the JSON fails nothing is queued.
     */
    private void sendPushNotification(String deviceToken, String title, String message) {
        JSONObject notification = new JSONObject();
        JSONObject notificationBody = new JSONObject();
        try {
            notification.put("to", deviceToken);
            notification.put("priority", "high");
            // The title is the prefix "Pesan dari: " followed by the sender's email, which
            // notifyChatUsers passes in as title.
            notificationBody.put("title", "Pesan dari: " + title);
            notificationBody.put("body", message);
            notificationBody.put("sound", "default");
            notification.put("notification", notificationBody);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://fcm.googleapis.com/fcm/send", notification, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("ContentValues", "onResponse: okeeeeee" + response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("ContentValues", "onErrorResponse: gagalllll" + error);

                }

            }) {

                // request headers
                @Override
                public Map<String, String> getHeaders() {
                    // Volley calls getHeaders while it builds the request, so these two headers go
                    // with every send; the JSON content type matches the body that
                    // JsonObjectRequest serializes.
                    Map<String, String> headers = new HashMap<String, String>();

                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "key=YOUR_FCM_SERVER_KEY");

                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsObjRequest, requestTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses the bitmap to JPEG at jpegQuality and decodes it again, so the preview shows the
     * same compressed pixels that encodeBitmap will later upload. The result replaces
     * selectedBitmap as well as the preview image.
     */
    private void setPreviewBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, this.jpegQuality, byteArrayOutputStream);
        this.selectedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
        this.previewImage.setImageBitmap(this.selectedBitmap);
    }

    /**
     * Hides the send button and shows the loading text while the POST runs. If the server answers
     * with success == 1, the method writes the same four Firestore documents as sendMessage, using
     * the reply's "idas" as datafirebase. It then relaunches this activity for the same friend and
     * finishes the current one. Any other reply, a JSON parse error or a network error restores
     * the button.
     */
    private void uploadImage() {
        this.sendImageButton.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.VISIBLE);
        StringRequest uploadRequest = new StringRequest(Request.Method.POST, this.uploadUrl, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("ContentValues", "Response: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when "success" is missing, which sends control
                    // to the catch block below.
                    ActivityChatDetails.this.successCode = jsonObject.getInt("success");
                    if (ActivityChatDetails.this.successCode == 1) {
                        ActivityChatDetails.this.loadingText.setVisibility(View.GONE);
                        ActivityChatDetails.this.sendImageButton.setVisibility(View.VISIBLE);

                        // One 14-digit yyyyMMddHHmmss stamp is shared by all four writes, so the
                        // sender copy and the inbox copy of a message end with the same suffix.
                        // onItemClicked later recovers that suffix.
                        String datetime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

                        Log.e("v Add", jsonObject.getString("message"));
                        // Document ids are built as "me + friend + stamp" for the sender copy and
                        // "friend + me + stamp" for the inbox copy. With me "A", friend "B" and
                        // stamp T, they become "ABT" and "BAT".
                        String messageDocSend = prefs.getString("email", "") + getIntent().getStringExtra("iduy") + datetime;
                        // The sender copy has dari = me + friend. saveChatMessage compares against
                        // that value, so only this write sends the push notification, and the
                        // inbox write below does not.
                        saveChatMessage(messageDocSend, messageInput.getText().toString(), prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", ""), datetime, "", jsonObject.getString("idas"));
                        String messageDocInbox = getIntent().getStringExtra("iduy") + prefs.getString("email", "") + datetime;
                        saveChatMessage(messageDocInbox, messageInput.getText().toString(), getIntent().getStringExtra("iduy") + prefs.getString("email", ""), prefs.getString("email", ""), datetime, "", jsonObject.getString("idas"));

                        String chatDocSend = prefs.getString("email", "") + getIntent().getStringExtra("iduy");
                        // The preview documents have no stamp in their ids, so each new message
                        // overwrites them. The user's own preview points kepada at the friend with
                        // dibaca "". The friend's preview keeps dari = me + friend and gets dibaca
                        // "1".
                        saveChatPreview(chatDocSend, messageInput.getText().toString(), prefs.getString("email", "") + getIntent().getStringExtra("iduy"), getIntent().getStringExtra("iduy"), datetime, "", jsonObject.getString("idas"));
                        String chatDocInbox = getIntent().getStringExtra("iduy") + prefs.getString("email", "");
                        saveChatPreview(chatDocInbox, messageInput.getText().toString(), prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", ""), datetime, "1", jsonObject.getString("idas"));

                        // The restart carries only "iduy", so the new instance has no EXTRA_FRIEND
                        // or EXTRA_SNIPPET extra and reloads everything from Firestore.
                        Intent intent = new Intent(getApplicationContext(), ActivityChatDetails.class);
                        intent.putExtra("iduy", getIntent().getStringExtra("iduy"));
                        ActivityChatDetails.this.startActivity(intent);
                        ActivityChatDetails.this.finish();
                        // The toast uses the application context, so it still appears after
                        // finish() has been called on this activity.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } else {
                        ActivityChatDetails.this.sendImageButton.setVisibility(View.VISIBLE);
                        ActivityChatDetails.this.loadingText.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    ActivityChatDetails.this.sendImageButton.setVisibility(View.VISIBLE);
                    ActivityChatDetails.this.loadingText.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // Runs after every outcome of the try block, so the loading text never stays
                // visible once a reply has been handled.
                ActivityChatDetails.this.loadingText.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            // Network or HTTP failure: the error text is appended to the toast and the send button
            // returns so the user can retry.
            public void onErrorResponse(VolleyError error) {
                ActivityChatDetails.this.loadingText.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Foto tidak boleh kosong" + error, Toast.LENGTH_LONG).show();
                ActivityChatDetails.this.sendImageButton.setVisibility(View.VISIBLE);
            }


        }) {
            // Volley calls this when it builds the form body. "media" carries selectedBitmap as
            // Base64 JPEG and "email" carries the sender's email, which onCreate copied into
            // emailInput.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("media", ActivityChatDetails.this.encodeBitmap(ActivityChatDetails.this.selectedBitmap));
                params.put("email", emailInput.getText().toString());
                Log.e("ContentValues", "" + params);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(uploadRequest, this.requestTag);
    }

    /**
     * Writes one message with set(), which replaces any document that already has this id; cekoke
     * relies on that to blank a message. On success it hides both delete bars and, for the sender
     * copy only (dari equals me + friend), calls notifyChatUsers with the content. A failure is
     * only logged.
     */
    private void saveChatMessage(final String docId, final String content, final String dari, final String kepada, final String datetime, final String dibaca, final String datafirebase) {
        final MessagePayload message = new MessagePayload(docId, content, dari, kepada, datetime, dibaca, datafirebase);
        CollectionReference chats = firestore.collection("users_chat");
        Map<String, Object> data = message.toMap();

        chats.document(docId).set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        deleteChatLayout.setVisibility(View.GONE);
                        deleteConfirmLayout.setVisibility(View.GONE);
                        if (dari.equals(prefs.getString("email", "") + getIntent().getStringExtra("iduy")))
                            notifyChatUsers(content);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    public void onFailure(Exception e) {
                        Log.e(AppController.TAG, "Error adding Note document", e);
                    }
                });
    }

    /**
     * Writes one conversation preview to "users_chat_depan" with set(). Each conversation
     * direction has one fixed id, so the document always holds the latest message. Success and
     * failure are only logged.
     */
    private void saveChatPreview(final String docId, final String content, final String dari, final String kepada, final String datetime, final String dibaca, final String datafirebase) {
        final MessagePayload preview = new MessagePayload(docId, content, dari, kepada, datetime, dibaca, datafirebase);
        CollectionReference previews = firestore.collection("users_chat_depan");
        Map<String, Object> data = preview.toMap();
        previews.document(docId).set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e(AppController.TAG, "Note document update successful!");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    public void onFailure(Exception e) {
                        Log.e(AppController.TAG, "Error adding Note document", e);
                    }
                });
    }

    private File createImageFile() throws IOException {
        // The stamp is formatted with the default locale because no Locale is passed to this
        // SimpleDateFormat.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // createTempFile adds random characters between the prefix and ".jpg", so two captures
        // within the same second still get different files. The directory is the app-specific
        // external Pictures folder, which FileProvider must expose under the authority used in
        // openCamera.
        File image = File.createTempFile(imageFileName /* prefix */, ".jpg" /* suffix */, getExternalFilesDir(Environment.DIRECTORY_PICTURES) /* directory */);
        return image;
    }

    /**
     * Scales exactly like resizeRotate0, and a 360-degree turn keeps the orientation unchanged.
     * The rotate cycle in onActivityResult uses this as its fourth step, which brings the picture
     * back upright.
     */
    public Bitmap resizeRotate360(Bitmap bitmap, int width) {
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        int height;
        if (aspectRatio > 1.0F) {
            height = (int) (width / aspectRatio);
        } else {
            height = width;
            width = (int) (width * aspectRatio);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(360.0F);
        return Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), 0, 0, width, height, matrix, true);
    }


    /**
     * Compresses to JPEG at jpegQuality and Base64-encodes the bytes with Base64.DEFAULT, which
     * wraps lines at 76 characters and ends with a newline. The result is the "media" form field
     * that uploadImage posts.
     */
    public String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, this.jpegQuality, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Runs three Firestore reads keyed by the friend id. First the "users_profile" read sets the
     * name, and if the profile exists it also starts the "users_online" read for the last-seen
     * text. Once that first read has succeeded, the "users_propic" read fills the hidden friend
     * fields, attaches the profile-opening click listeners and loads the round avatar. A failed
     * profile read stops the chain with a log line.
     */
    void loadFriendProfile() {
        String friendEmail = getIntent().getStringExtra("iduy");
        DocumentReference profileRef = FirebaseFirestore.getInstance().collection("users_profile").document(friendEmail);
        profileRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        // Runs in parallel with the name update below, so the last-seen text can
                        // arrive before or after the name.
                        DocumentReference onlineRef = FirebaseFirestore.getInstance().collection("users_online").document(getIntent().getStringExtra("iduy"));
                        onlineRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            public void onComplete(Task<DocumentSnapshot> task) {
                                if (task.isSuccessful()) {
                                    DocumentSnapshot onlineDocument = task.getResult();
                                    if (onlineDocument.exists()) {
                                        // the field holds a yyyyMMddHHmm... timestamp
                                        String hour = onlineDocument.get("propic").toString().substring(8, 10);
                                        // Slices the "propic" string by position: characters 0-3
                                        // give the year, 4-5 the month, 6-7 the day, 8-9 the hour
                                        // and 10-11 the minutes. The value needs at least 12
                                        // characters for every substring to succeed.
                                        String mins = onlineDocument.get("propic").toString().substring(10, 12);
                                        String monthStr = onlineDocument.get("propic").toString().substring(4, 6);
                                        String day = onlineDocument.get("propic").toString().substring(6, 8);
                                        String year = onlineDocument.get("propic").toString().substring(0, 4);
                                        // Maps the two-digit month to a short Indonesian name:
                                        // "05" gives "Mei" and "08" gives "Agt". A value outside
                                        // "01" to "12" leaves the name empty, and the text then
                                        // reads "HH:mm dd  yyyy" with a double space.
                                        String month;
                                        if (monthStr.equalsIgnoreCase("01")) {
                                            month = "Jan";
                                        } else if (monthStr.equalsIgnoreCase("02")) {
                                            month = "Feb";
                                        } else if (monthStr.equalsIgnoreCase("03")) {
                                            month = "Mar";
                                        } else if (monthStr.equalsIgnoreCase("04")) {
                                            month = "Apr";
                                        } else if (monthStr.equalsIgnoreCase("05")) {
                                            month = "Mei";
                                        } else if (monthStr.equalsIgnoreCase("06")) {
                                            month = "Jun";
                                        } else if (monthStr.equalsIgnoreCase("07")) {
                                            month = "Jul";
                                        } else if (monthStr.equalsIgnoreCase("08")) {
                                            month = "Agt";
                                        } else if (monthStr.equalsIgnoreCase("09")) {
                                            month = "Sep";
                                        } else if (monthStr.equalsIgnoreCase("10")) {
                                            month = "Okt";
                                        } else if (monthStr.equalsIgnoreCase("11")) {
                                            month = "Nov";
                                        } else if (monthStr.equalsIgnoreCase("12")) {
                                            month = "Des";
                                        } else {
                                            month = "";
                                        }
                                        // The resulting text has the form "HH:mm dd Mon yyyy"; for
                                        // example, hour "09" and minutes "05" give "09:05 ..."
                                        // followed by the day, the month name and the year.
                                        onlineText.setText(hour + ":" + mins + " " + day + " " + month + " " + year);
                                    } else {
                                        Log.d("ContentValues", "DocumentSnapshot data: okray3");
                                    }
                                } else {
                                    Log.d("ContentValues", "okeray4", task.getException());
                                }
                            }
                        });

                        // If "nama" is empty, the friend id from the intent is shown as the name
                        // instead.
                        if (document.get("nama").toString().isEmpty()) {
                            nameText.setText((getIntent().getStringExtra("iduy")));
                        } else {
                            nameText.setText((document.get("nama").toString()));
                        }
                    } else {
                        Log.d("ContentValues", "DocumentSnapshot data: okray3");
                    }
                    // This read starts whenever the profile read succeeded, whether or not the
                    // profile document exists. Its callback reads "nama" and the id from that
                    // profile snapshot.
                    DocumentReference propicRef = FirebaseFirestore.getInstance().collection("users_propic").document(getIntent().getStringExtra("iduy"));
                    propicRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot propicDocument = task.getResult();
                                if (propicDocument.exists()) {
                                    Log.i(AppController.TAG, "inidio-1https://media.example/app/" + propicDocument.get("propic").toString() + "2" + document.get("nama").toString() + "3" + document.getId() + "4" + document.getId());
                                    // These hidden fields feed every profile-opening click
                                    // listener in this class. friendEmailInput and friendIdInput
                                    // both receive the document id, which is the friend id.
                                    friendPhotoUrlInput.setText(("https://media.example/app/" + propicDocument.get("propic").toString()));
                                    friendNameInput.setText((document.get("nama").toString()));
                                    friendEmailInput.setText((document.getId()));
                                    friendIdInput.setText(document.getId());
                                    // setOnClickListener replaces any listener attached earlier,
                                    // so from this point the avatar, the name and the last-seen
                                    // text all open ActivityFriendDetails3. The screen receives
                                    // the photo URL, the name, and the friend id twice, under
                                    // "getkey" and under "getketerangan".
                                    friendPhoto.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(getApplicationContext(), ActivityFriendDetails3.class);
                                            intent.putExtra("getdari", friendPhotoUrlInput.getText().toString());
                                            intent.putExtra("getkomen", friendNameInput.getText().toString());
                                            intent.putExtra("getkey", friendEmailInput.getText().toString());
                                            intent.putExtra("getketerangan", friendEmailInput.getText().toString());
                                            startActivity(intent);
                                        }
                                    });
                                    nameText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(getApplicationContext(), ActivityFriendDetails3.class);
                                            intent.putExtra("getdari", friendPhotoUrlInput.getText().toString());
                                            intent.putExtra("getkomen", friendNameInput.getText().toString());
                                            intent.putExtra("getkey", friendEmailInput.getText().toString());
                                            intent.putExtra("getketerangan", friendEmailInput.getText().toString());
                                            startActivity(intent);
                                        }
                                    });
                                    onlineText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(getApplicationContext(), ActivityFriendDetails3.class);
                                            intent.putExtra("getdari", friendPhotoUrlInput.getText().toString());
                                            intent.putExtra("getkomen", friendNameInput.getText().toString());
                                            intent.putExtra("getkey", friendEmailInput.getText().toString());
                                            intent.putExtra("getketerangan", friendEmailInput.getText().toString());
                                            startActivity(intent);
                                        }
                                    });
                                    Log.i(AppController.TAG, "onComplete: gumbur" + propicDocument.get("propic").toString());
                                    // Every avatar branch uses the ic_people placeholder, a 50x50
                                    // resize with centerCrop and CircleTransform. Only the source
                                    // changes: the server URL built from "propic", or an empty
                                    // path when "propic" is empty.
                                    RequestCreator creator;
                                    if (propicDocument.get("propic").toString().isEmpty()) {
                                        creator = Picasso.with(getApplicationContext()).load("");
                                        creator.placeholder(R.drawable.ic_people);
                                        creator.resize(50, 50);
                                        creator.centerCrop();
                                        CircleTransform transformation = new CircleTransform();
                                        creator.transform(transformation);
                                    } else {
                                        Log.i(AppController.TAG, "onComplete: gimbir" + prefs.getString("gmbr", ""));
                                        creator = Picasso.with(getApplicationContext()).load("https://media.example/app/" + propicDocument.get("propic").toString());
                                        creator.placeholder(R.drawable.ic_people);
                                        creator.resize(50, 50);
                                        creator.centerCrop();
                                        CircleTransform transformation = new CircleTransform();
                                        creator.transform(transformation);
                                    }
                                    creator.into(friendPhoto);
                                } else {
                                    // No propic document exists, so the ic_people drawable itself
                                    // becomes the avatar, with the same size and circle crop.
                                    RequestCreator creator;
                                    creator = Picasso.with(getApplicationContext()).load(R.drawable.ic_people);
                                    creator.placeholder(R.drawable.ic_people);
                                    creator.resize(50, 50);
                                    creator.centerCrop();
                                    CircleTransform transformation = new CircleTransform();
                                    creator.transform(transformation);
                                    creator.into(friendPhoto);
                                }
                            } else {
                                Log.d("ContentValues", "okeray4", task.getException());
                            }

                        }
                    });

                } else {
                    Log.d("ContentValues", "okeray4", task.getException());
                }

            }
        });
    }

    /**
     * Looks up "users_token" documents whose "title" equals the friend id and sends one push per
     * match. The device token is taken from the document's "content" field, and the sender's email
     * becomes the notification title. No match means no push, and a failed query is only logged.
     */
    void notifyChatUsers(final String content) {
        Query userQuery = firestore.collection("users_token").whereEqualTo("title", getIntent().getStringExtra("iduy"));

        userQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {

            public void onComplete(Task<QuerySnapshot> task) {
                if (!task.isSuccessful()) {
                    Log.w(AppController.TAG, "ttidakkk.", task.getException());
                    return;
                }
                Log.d(AppController.TAG, "onEvent: tidakkkk");
                for (QueryDocumentSnapshot doc : task.getResult()) {
                    DocumentSnapshot document = doc;
                    if (document.exists()) {
                        Log.d(AppController.TAG, "onEvent: adaaaa");
                        String myEmail = prefs.getString("email", "");
                        sendPushNotification(document.getString("content"), myEmail, content);
                        continue;
                    }
                    Log.d(AppController.TAG, "onEvent: tidakadaaaa");
                }
                return;
            }
        });

    }

    /**
     * Must run after setContentView because it looks up views. A send tap goes through
     * checkBlockBeforeSend, which leads to checkRecipientBlockBeforeSend and finally sendMessage.
     * The button starts disabled whenever the input is empty.
     */
    public void initViews() {
        this.listView = findViewById(R.id.listview);
        this.sendButton = findViewById(R.id.btn_send);
        this.messageInput = findViewById(R.id.text_content);



        this.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityChatDetails.this.checkBlockBeforeSend("");
            }
        });
        this.messageInput.addTextChangedListener(this.inputWatcher);
        if (this.messageInput.length() == 0)
            this.sendButton.setEnabled(false);
        hideKeyboard();
    }

    /**
     * Writes the same four documents as a successful photo upload, with an empty datafirebase. The
     * input text is read for each write before setText("") clears it, so clearing earlier would
     * store empty messages. Clearing also fires inputWatcher, which disables the send button.
     */
    void sendMessage() {
        String datetime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        String messageDocSend = prefs.getString("email", "") + getIntent().getStringExtra("iduy") + datetime;
        saveChatMessage(messageDocSend, messageInput.getText().toString(), prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", ""), datetime, "", "");
        String messageDocInbox = getIntent().getStringExtra("iduy") + prefs.getString("email", "") + datetime;
        saveChatMessage(messageDocInbox, messageInput.getText().toString(), getIntent().getStringExtra("iduy") + prefs.getString("email", ""), prefs.getString("email", ""), datetime, "", "");

        String chatDocSend = prefs.getString("email", "") + getIntent().getStringExtra("iduy");
        saveChatPreview(chatDocSend, messageInput.getText().toString(), prefs.getString("email", "") + getIntent().getStringExtra("iduy"), getIntent().getStringExtra("iduy"), datetime, "", "");
        String chatDocInbox = getIntent().getStringExtra("iduy") + prefs.getString("email", "");
        saveChatPreview(chatDocInbox, messageInput.getText().toString(), prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", ""), datetime, "1", "");

        messageInput.setText("");
        refreshMessageList();
        hideKeyboard();
        // Reloads the RecyclerView with the conversation key me + friend and the user's email, the
        // same arguments onCreate uses.
        loadMessages(prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", ""));
        // This registers the same watcher one more time on every send. It only sets the enabled
        // state from the current text, so the extra registrations repeat the same result.
        messageInput.addTextChangedListener(inputWatcher);
        if (messageInput.length() == 0) {
            sendButton.setEnabled(false);
        }
        hideKeyboard();
    }

    /**
     * Replaces messageAdapter with a fresh one from ChatDataLoader and checks it one second later.
     * If the adapter has items, it is attached and the view scrolls. If it is still empty while
     * the network is up and the activity is alive, the whole load runs again, which repeats each
     * second until rows appear.
     */
    void loadMessages(String docId, String dari) {
        messageAdapter = new MessageListAdapter(getApplicationContext(), ChatDataLoader.loadChatMessages(getApplicationContext(), docId, dari));
        messageAdapter.setOnItemClickListener(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                // With reverseLayout and stackFromEnd both on, position 0 is drawn at the bottom
                // of the list.
                linearLayoutManager.setReverseLayout(true);
                linearLayoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(linearLayoutManager);

                // retry while the list is still empty, the network is up and the screen is still there
                if (messageAdapter.getItemCount() == 0) {
                    if (isNetworkConnected() && !isDestroyed()) {
                        // The retry rebuilds its key from the preferences and the intent rather
                        // than from docId and dari, so every retry loads this conversation.
                        loadMessages(prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", ""));
                    }
                } else {
                    Log.d(AppController.TAG, "run: okoy");
                    recyclerView.setAdapter(messageAdapter);
                    recyclerView.scrollToPosition(1);
                }
            }
        }, 1000);
    }

    /**
     * Creates a temp file and passes its FileProvider URI as EXTRA_OUTPUT so the camera writes the
     * full image there. The path is saved in filePathInput, which onActivityResult reads back. If
     * creating the file fails, nothing happens. If the camera permission is missing, it is
     * requested with code 1 and the camera does not start in this call.
     */
    public void openCamera() {
        if (!hasCamera()) {
            Toast.makeText(getApplicationContext(), "This device does not have a camera.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException iOException) {
        }
        if (photoFile != null) {
            // The authority string must match a FileProvider declared for this package, or
            // getUriForFile throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(this, "teman.ngobrol.carijodoh", photoFile);
            this.photoFileText.setText((photoFile.toString()));
            this.filePathInput.setText(photoFile.toString());
            takePictureIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    photoURI);
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Sets dibaca to "1" on the preview in the friend-to-me direction (friend + me), the same
     * document whose dibaca the sender sets to "1". Firestore update() fails when the document
     * does not exist, for example before any message in that direction, and that failure is only
     * logged.
     */
    void markMessagesRead() {
        String chatDoc = getIntent().getStringExtra("iduy") + prefs.getString("email", "");
        DocumentReference ref = firestore.collection("users_chat_depan").document(chatDoc);
        ref.update("dibaca", "1")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e(AppController.TAG, "okreh");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(AppController.TAG, "oraokreh", e);
                    }
                });
    }

    /**
     * Opens the delete bars for the tapped message. It strips the user's email and the friend id
     * from the uid to keep the timestamp suffix: with me "A", friend "B" and uid "ABT", the result
     * is "T". cekoke rebuilds both document ids from that suffix.
     */
    @Override
    public void onItemClicked(String text,String uid, int position) {
        deleteChatLayout.setVisibility(View.VISIBLE);
        deleteMessageText.setText((text));
        deleteConfirmLayout.setVisibility(View.VISIBLE);
        deleteIdInput.setText(uid.replace(prefs.getString("email", ""),"").replace(getIntent().getStringExtra("iduy"),""));
    }

    /**
     * The public method with a single View parameter has the signature of an XML onClick handler.
     * It overwrites both copies of the chosen message with empty content through saveChatMessage,
     * using the stored suffix as datetime. The sender-copy write also triggers notifyChatUsers
     * with empty content.
     */
    public void cekoke(View view) {
        String messageDocSend = prefs.getString("email", "") + getIntent().getStringExtra("iduy") + deleteIdInput.getText().toString();
        saveChatMessage(messageDocSend, "", prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", ""), deleteIdInput.getText().toString(), "", "");
        String messageDocInbox = getIntent().getStringExtra("iduy") + prefs.getString("email", "") + deleteIdInput.getText().toString();
        saveChatMessage(messageDocInbox, "", getIntent().getStringExtra("iduy") + prefs.getString("email", ""), prefs.getString("email", ""), deleteIdInput.getText().toString(), "", "");

    }

    /**
     * Any successful result first fills pickedPhotoInput with the intent's text, or with the
     * camera file path when data is null; the send-photo button checks that field. Camera results
     * (code 1) decode the saved file when its path is known and otherwise go through ImageHelper.
     * Gallery results (PICK_IMAGE_REQUEST) resolve the file path through MediaStore. Each branch
     * sets the preview after a short delay and attaches the rotate cycle.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK)
            this.pickedPhotoInput.setText(data == null ? this.filePathInput.getText().toString() : data.toString());
        super.onActivityResult(requestCode, resultCode, data);
        takePicLayout.setVisibility(View.GONE);
        if (requestCode == 1) {
            Log.e("okelah", "satu");
            if (resultCode == RESULT_OK) {
                if (!this.filePathInput.getText().toString().isEmpty()) {
                    Log.e("ContentValues", "onActivityResult: okelah empat");
                    // Decodes the full-size file once; every later rotation starts again from this
                    // original bitmap, so rotations never add up and each step costs only one
                    // resize.
                    final Bitmap finalBitmap = BitmapFactory.decodeFile(this.filePathInput.getText().toString());
                    (new Handler()).postDelayed(new Runnable() {

                        public void run() {
                            // Scales the photo to 512 pixels on its longer side without rotating
                            // it, half a second after the result arrives.
                            ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate0(finalBitmap, 512));
                        }
                    }, 500L);
                    this.rotateText.setVisibility(View.VISIBLE);
                    this.rotateText.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {
                            // rotateCodeInput steps 1→2→3→4→1 and applies 90, 180, 270 and then
                            // 360 degrees to the original bitmap. onCreate sets it to "1" and
                            // nothing resets it between photos, so a new photo continues from the
                            // current step.
                            if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("1")) {
                                ActivityChatDetails.this.rotateCodeInput.setText("2");
                                ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate90(finalBitmap, 512));
                                return;
                            }
                            if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("2")) {
                                ActivityChatDetails.this.rotateCodeInput.setText("3");
                                ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate180(finalBitmap, 512));
                                return;
                            }
                            if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("3")) {
                                ActivityChatDetails.this.rotateCodeInput.setText("4");
                                ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate270(finalBitmap, 512));
                                return;
                            }
                            if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("4")) {
                                ActivityChatDetails.this.rotateCodeInput.setText("1");
                                ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate360(finalBitmap, 512));
                                return;
                            }
                        }
                    });
                    return;
                }
                // The camera was launched without a known file path, so the bitmap is taken from
                // the result intent by ImageHelper, and the preview waits one second instead of
                // half a second.
                Log.e("okelah", "dua");
                final Bitmap finalBitmap = ImageHelper.getBitmapFromResult(this, resultCode, data);
                (new Handler()).postDelayed(new Runnable() {

                    public void run() {
                        ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate0(finalBitmap, 512));
                    }
                }, 1000L);
                this.rotateText.setVisibility(View.VISIBLE);
                this.rotateText.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("1")) {
                            ActivityChatDetails.this.rotateCodeInput.setText("2");
                            ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate90(finalBitmap, 512));
                            return;
                        }
                        if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("2")) {
                            ActivityChatDetails.this.rotateCodeInput.setText("3");
                            ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate180(finalBitmap, 512));
                            return;
                        }
                        if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("3")) {
                            ActivityChatDetails.this.rotateCodeInput.setText("4");
                            ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate270(finalBitmap, 512));
                            return;
                        }
                        if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("4")) {
                            ActivityChatDetails.this.rotateCodeInput.setText("1");
                            ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate360(finalBitmap, 512));
                            return;
                        }
                    }
                });
                return;
            }
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            Log.e("okelah", "tiga");
            // Queries the MediaStore DATA column for the picked URI to get a file path, then
            // decodes that file directly.
            Uri selectedImageUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
// Get the cursor
            Cursor cursor = getContentResolver().query(selectedImageUri,
                    filePathColumn, null, null, null);
// Move to first row
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            final Bitmap finalBitmap = BitmapFactory.decodeFile(picturePath);
            (new Handler()).postDelayed(new Runnable() {

                public void run() {
                    // The delayed preview decodes the file once more instead of reusing
                    // finalBitmap; the rotate steps below work from finalBitmap.
                    ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate0(BitmapFactory.decodeFile(picturePath), 512));
                }
            }, 500L);
            this.rotateText.setVisibility(View.VISIBLE);
            this.rotateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("1")) {
                        ActivityChatDetails.this.rotateCodeInput.setText("2");
                        ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate90(finalBitmap, 512));
                        return;
                    }
                    if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("2")) {
                        ActivityChatDetails.this.rotateCodeInput.setText("3");
                        ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate180(finalBitmap, 512));
                        return;
                    }
                    if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("3")) {
                        ActivityChatDetails.this.rotateCodeInput.setText("4");
                        ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate270(finalBitmap, 512));
                        return;
                    }
                    if (ActivityChatDetails.this.rotateCodeInput.getText().toString().equalsIgnoreCase("4")) {
                        ActivityChatDetails.this.rotateCodeInput.setText("1");
                        ActivityChatDetails.this.setPreviewBitmap(ActivityChatDetails.this.resizeRotate360(finalBitmap, 512));
                        return;
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity with a new intent and finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Smaato SDK is initialised before setContentView so that the BannerView from the
        // layout can load its ad right afterwards.
        Config config = Config.builder().build();

        SmaatoSdk.init(AppController.getInstance(), config,
                "YOUR_SMAATO_PUBLISHER_ID");

        SmaatoSdk.setSearchQuery("belanja, jual beli, makanan, minuman, tempat tinggal, shopping, kendaraan,motor");

        // initViews needs the inflated layout, and the assignments below must come before
        // loadFriendProfile, markMessagesRead and loadMessages, which read prefs, firestore and
        // these views.
        setContentView(R.layout.activity_chat_details);
        rootView = findViewById(android.R.id.content);
        initViews();

        this.bannerView = findViewById(R.id.bannerView);
        // Requests a 320x50 banner and lets the SDK reload it at its short interval; the listener
        // callbacks below do nothing.
        bannerView.loadAd("YOUR_AD_SPACE_ID", BannerAdSize.XX_LARGE_320x50);
        bannerView.setAutoReloadInterval(AutoReloadInterval.SHORT);
        bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(BannerView bannerView) {
                //Callback for BannerAd successful load
            }

            @Override
            public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
                //Callback for BannerAd failed to load
            }

            @Override
            public void onAdImpression(BannerView bannerView) {
                //Callback for BannerAd impression
            }

            @Override
            public void onAdClicked(BannerView bannerView) {
                //Callback for BannerAd clicked
            }

            @Override
            public void onAdTTLExpired(BannerView bannerView) {
                //Callback for BannerAd creative expires
            }


        });

        this.deleteIdInput = findViewById(R.id.idhapus);

        // Holds the signed-in user's "email"; every conversation key in this class is that email
        // joined with the "iduy" extra.
        this.prefs = getSharedPreferences("data_login", MODE_PRIVATE);
        this.backButton = findViewById(R.id.back);

        this.firestore = FirebaseFirestore.getInstance();
        Log.i(AppController.TAG, "onCreate: iduyyyy" + getIntent().getStringExtra("iduy"));

        this.okDeleteLayout = findViewById(R.id.llokehapus);
        this.deleteChatLayout = findViewById(R.id.llhapuschat);
        this.deleteConfirmLayout = findViewById(R.id.lljadihapus);
        this.cancelDeleteLayout = findViewById(R.id.llbatalhapus);
        this.friendPhoto = findViewById(R.id.fotopro);
        this.photoFileText = findViewById(R.id.keterangan);

        this.filePathInput = findViewById(R.id.pathket);
        this.previewImage = findViewById(R.id.profile_image);
        this.cameraButton = findViewById(R.id.camera);
        this.deleteMessageText = findViewById(R.id.pesanhapus);
        this.deleteConfirmText = findViewById(R.id.jadihapus);
        this.friendPhotoUrlInput = findViewById(R.id.getdari);
        this.friendNameInput = findViewById(R.id.getkomen);
        this.friendEmailInput = findViewById(R.id.getkey);
        this.friendIdInput = findViewById(R.id.getketerangan);

        this.galleryButton = findViewById(R.id.galery);

        emailInput = findViewById(R.id.idteknis);
        detailLayout = findViewById(R.id.kedetail);
        // The email is copied into this hidden field because the upload's getParams reads it from
        // there.
        emailInput.setText(prefs.getString("email", ""));
        loadingText = findViewById(R.id.loadsignature);

        sendImageButton = findViewById(R.id.kirimstatusgambar);
        withImageButton = findViewById(R.id.dengangambar);
        rotateText = findViewById(R.id.putarputar);
        rotateCodeInput = findViewById(R.id.kodeputar);
        takePicLayout = findViewById(R.id.lltakepic);
        closePickerButton = findViewById(R.id.klosepilihan);
        withImageLayout = findViewById(R.id.lldengangambar);

        swipeRefresh = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recyclerView);

        nameText = findViewById(R.id.namaa);
        onlineText = findViewById(R.id.onlinee);

        pickedPhotoInput = findViewById(R.id.path2);


        // init chat list view

        this.chatRooms.addAll(ChatDataLoader.createChatDetails(this, this.option));
        // The adapter and the context-menu registration stay attached even though the ListView is
        // hidden below; refreshMessageList still notifies this adapter after each send.
        chatAdapter = new ChatDetailAdapter(this, this.chatRooms);
        this.listView.setAdapter(chatAdapter);
        this.listView.setSelectionFromTop(chatAdapter.getCount(), 0);
        this.listView.requestFocus();
        registerForContextMenu(this.listView);
        // The sample rows are not shown here: the conversation is the RecyclerView.
        this.listView.setVisibility(View.GONE);

        // Runs asynchronously; the listeners and avatar it sets arrive after onCreate has
        // returned.
        loadFriendProfile();

        ChatBootstrap.setup(this);

        // Starting step for the rotate cycle in onActivityResult: the first tap turns the photo by
        // 90 degrees.
        rotateCodeInput.setText("1");

        swipeRefresh.setRefreshing(false);

        messageAdapter = new MessageListAdapter(getApplicationContext(), ChatDataLoader.loadChatMessages(getApplicationContext(), prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", "")));
        messageAdapter.setOnItemClickListener(this);
        // Opening the conversation marks the friend's latest message as read in
        // "users_chat_depan".
        markMessagesRead();

        // Cancel hides both delete bars and clears the stored timestamp so a later cekoke has no
        // suffix.
        cancelDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteChatLayout.setVisibility(View.GONE);
                deleteConfirmLayout.setVisibility(View.GONE);
                deleteIdInput.setText("");
            }
        });
        // This check runs synchronously in onCreate, before loadFriendProfile's callback fills
        // friendPhotoUrlInput, so whether these listeners attach depends on the field's content at
        // that moment. The propic callback attaches its own listeners either way.
        if (!friendPhotoUrlInput.getText().toString().isEmpty()) {
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ActivityFriendDetails3.class);
                    intent.putExtra("getdari", friendPhotoUrlInput.getText().toString());
                    intent.putExtra("getkomen", friendNameInput.getText().toString());
                    intent.putExtra("getkey", friendEmailInput.getText().toString());
                    intent.putExtra("getketerangan", friendEmailInput.getText().toString());
                    startActivity(intent);
                }
            });
            friendPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ActivityFriendDetails3.class);
                    intent.putExtra("getdari", friendPhotoUrlInput.getText().toString());
                    intent.putExtra("getkomen", friendNameInput.getText().toString());
                    intent.putExtra("getkey", friendEmailInput.getText().toString());
                    intent.putExtra("getketerangan", friendEmailInput.getText().toString());
                    startActivity(intent);
                }
            });
            // Both confirmation controls only show the stored timestamp in a toast; blanking the
            // message is done by cekoke.
            deleteConfirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getApplicationContext(), deleteIdInput.getText().toString(), Toast.LENGTH_SHORT).show();

                }
            });
            okDeleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getApplicationContext(), deleteIdInput.getText().toString(), Toast.LENGTH_SHORT).show();

                }
            });
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ActivityFriendDetails3.class);
                    intent.putExtra("getdari", friendPhotoUrlInput.getText().toString());
                    intent.putExtra("getkomen", friendNameInput.getText().toString());
                    intent.putExtra("getkey", friendEmailInput.getText().toString());
                    intent.putExtra("getketerangan", friendEmailInput.getText().toString());
                    startActivity(intent);
                }
            });
            onlineText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ActivityFriendDetails3.class);
                    intent.putExtra("getdari", friendPhotoUrlInput.getText().toString());
                    intent.putExtra("getkomen", friendNameInput.getText().toString());
                    intent.putExtra("getkey", friendEmailInput.getText().toString());
                    intent.putExtra("getketerangan", friendEmailInput.getText().toString());
                    startActivity(intent);
                }
            });
        }
        // Shows the photo picker panel; closePickerButton and a returned result hide it again.
        withImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withImageLayout.setVisibility(View.VISIBLE);
                takePicLayout.setVisibility(View.VISIBLE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // A photo is required: pickedPhotoInput is filled only by a successful result. The upload
        // then goes through the same two block checks as text messages.
        sendImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityChatDetails.this.pickedPhotoInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Pilih foto dahulu", Toast.LENGTH_SHORT).show();

                } else {
                    checkBlockBeforeUpload("");
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        // Rebuilds the adapter like loadMessages but without retrying: an empty list after one
        // second is only logged. The spinner is switched off right away, before the delayed check
        // runs.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                messageAdapter = new MessageListAdapter(getApplicationContext(), ChatDataLoader.loadChatMessages(getApplicationContext(), prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", "")));
                messageAdapter.setOnItemClickListener(ActivityChatDetails.this);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                        linearLayoutManager.setReverseLayout(true);
                        linearLayoutManager.setStackFromEnd(true);
                        recyclerView.setLayoutManager(linearLayoutManager);

                        if (messageAdapter.getItemCount() == 0) {
                            Log.d(AppController.TAG, "run: ukuy");
                        } else {
                            Log.d(AppController.TAG, "run: okoy");
                            recyclerView.setAdapter(messageAdapter);
                            recyclerView.scrollToPosition(1);
                        }
                    }
                }, 1000);

                swipeRefresh.setRefreshing(false);

            }
        });

        // The adapter is attached at once, possibly still empty, so the list has a layout manager
        // from the start; loadMessages below swaps in a new adapter one second later.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.scrollToPosition(1);

        loadMessages(prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", ""));

        closePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicLayout.setVisibility(View.GONE);
                withImageLayout.setVisibility(View.GONE);
            }
        });

        // reload the messages whenever this conversation changes
        Query chatQuery = firestore.collection("users_chat").whereEqualTo("dari", prefs.getString("email", "") + getIntent().getStringExtra("iduy"));
        // Both sides' writes that belong in this user's view carry dari = me + friend: the user's
        // own sender copies and the friend's inbox copies. Any change therefore fires this
        // listener, and the loop calls loadMessages once per document in the snapshot.
        chatListener = chatQuery.addSnapshotListener(new EventListener<QuerySnapshot>() {

            @Override
            public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                if (e != null) {
                    Log.w(AppController.TAG, "Listen failed.", e);
                    return;
                }

                List<String> cities = new ArrayList<String>();
                for (QueryDocumentSnapshot doc : snapshots) {
                    loadMessages(prefs.getString("email", "") + getIntent().getStringExtra("iduy"), prefs.getString("email", ""));
                }
                Log.d(AppController.TAG, "Current cites in CA: " + cities);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the snapshot listener so no reloads run for a destroyed activity.
        chatListener.remove();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button behaves like back; action_sample only shows a snackbar with the item
        // title, and other items go to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id != R.id.action_sample) {
            return super.onOptionsItemSelected(item);
        }
        Snackbar.make(this.rootView, item.getTitle() + " Clicked ", Snackbar.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Scrolls the hidden ListView to its end after notifying the adapter; any exception is
     * swallowed so the send flow continues.
     */
    public void refreshMessageList() {
        try {
            chatAdapter.notifyDataSetChanged();
            this.listView.setSelectionFromTop(chatAdapter.getCount(), 0);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * First block check. A document with id friend + me in "users_block" means the user has
     * blocked this friend, and sending stops with a toast. A missing document or a failed read
     * moves on to checkRecipientBlockBeforeSend.
     */
    public void checkBlockBeforeSend(final String getterText) {
        final String friendBlockedKey = getIntent().getStringExtra("iduy") + prefs.getString("email", "");

        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
        DocumentReference docRef = firestoreDB.collection("users_block").document(friendBlockedKey);
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                if (task.isSuccessful() && task.getResult().exists()) {
                    Toast.makeText(getApplicationContext(), "Anda memblock user ini", Toast.LENGTH_SHORT).show();


                } else {
                    checkRecipientBlockBeforeSend("");
                }
            }
        });
    }

    /**
     * Second block check. A document with id me + friend means the friend has blocked the user,
     * and sending stops with a toast. Otherwise sendMessage runs, including when the read itself
     * failed.
     */
    public void checkRecipientBlockBeforeSend(final String getterText) {
        String meBlockedKey = prefs.getString("email", "") + getIntent().getStringExtra("iduy");

        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
        DocumentReference docRef = firestoreDB.collection("users_block").document(meBlockedKey);
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                if (task.isSuccessful() && task.getResult().exists()) {
                    Toast.makeText(getApplicationContext(), "Anda telah di block user ini", Toast.LENGTH_SHORT).show();

                } else {
                    sendMessage();
                }
            }
        });
    }

    /**
     * Same first block check as for text, with friend + me as the id, but it leads on to the
     * upload path.
     */
    public void checkBlockBeforeUpload(final String getterText) {
        final String friendBlockedKey = getIntent().getStringExtra("iduy") + prefs.getString("email", "");

        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
        DocumentReference docRef = firestoreDB.collection("users_block").document(friendBlockedKey);
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                if (task.isSuccessful() && task.getResult().exists()) {
                    Toast.makeText(getApplicationContext(), "Anda memblock user ini", Toast.LENGTH_SHORT).show();

                } else {
                    checkRecipientBlockBeforeUpload("");
                }
            }
        });
    }

    /**
     * Same second block check with me + friend as the id; when no block is found, uploadImage
     * posts the photo.
     */
    public void checkRecipientBlockBeforeUpload(final String getterText) {
        String meBlockedKey = prefs.getString("email", "") + getIntent().getStringExtra("iduy");

        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
        DocumentReference docRef = firestoreDB.collection("users_block").document(meBlockedKey);
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: adaa");
                if (task.isSuccessful() && task.getResult().exists()) {
                    Toast.makeText(getApplicationContext(), "Anda telah di block user ini", Toast.LENGTH_SHORT).show();

                } else {
                    uploadImage();
                }
            }
        });
    }

    /**
     * Opens a chooser for any image type; the result comes back to onActivityResult with
     * PICK_IMAGE_REQUEST.
     */
    void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    // scales the bitmap to fit width on its longer side, then rotates it
    public Bitmap resizeRotate0(Bitmap bitmap, int width) {
        // For a 1024x768 photo the ratio is 1.333, so width stays 512 and height becomes (int)(512
        // / 1.333) = 384. For 600x800 the ratio is 0.75, so height becomes 512 and width (int)(512
        // * 0.75) = 384.
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        int height;
        if (aspectRatio > 1.0F) {
            height = (int) (width / aspectRatio);
        } else {
            height = width;
            width = (int) (width * aspectRatio);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(0.0F);
        // With a zero-degree matrix createBitmap returns an image of the scaled size, for example
        // 512x384.
        return Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), 0, 0, width, height, matrix, true);
    }

    public Bitmap resizeRotate90(Bitmap bitmap, int width) {
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        int height;
        if (aspectRatio > 1.0F) {
            height = (int) (width / aspectRatio);
        } else {
            height = width;
            width = (int) (width * aspectRatio);
        }
        Matrix matrix = new Matrix();
        // createBitmap with a 90-degree matrix sizes the output to the rotated bounds, so a
        // 512x384 scaled image comes back as 384x512.
        matrix.postRotate(90.0F);
        return Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), 0, 0, width, height, matrix, true);
    }

    public Bitmap resizeRotate180(Bitmap bitmap, int width) {
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        int height;
        if (aspectRatio > 1.0F) {
            height = (int) (width / aspectRatio);
        } else {
            height = width;
            width = (int) (width * aspectRatio);
        }
        Matrix matrix = new Matrix();
        // A half turn keeps the scaled size, so 512x384 stays 512x384 with the picture upside
        // down.
        matrix.postRotate(180.0F);
        return Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), 0, 0, width, height, matrix, true);
    }

    public Bitmap resizeRotate270(Bitmap bitmap, int width) {
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        int height;
        if (aspectRatio > 1.0F) {
            height = (int) (width / aspectRatio);
        } else {
            height = width;
            width = (int) (width * aspectRatio);
        }
        Matrix matrix = new Matrix();
        // Like the 90-degree case the output size swaps, so 512x384 becomes 384x512, turned the
        // other way.
        matrix.postRotate(270.0F);
        return Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), 0, 0, width, height, matrix, true);
    }
}
