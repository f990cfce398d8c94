/*
 * Shows one status, chosen by the "idstatus" intent extra, and lets the logged-in user view, like
 * and comment on it, optionally with a photo. onCreate binds views, loads details and counters
 * from Firestore, counts a view and starts the comment list, and later work runs in Firestore and
 * Volley callbacks. Text comments pass two block checks, then sendKomen and updateKirimStatus,
 * then KomenTextListener. Photo comments go through onActivityResult's preview, two block checks,
 * uploadPhoto and addKomenStatus, then KomenStatusListener. Several text fields carry shared state
 * between callbacks: the owner's email, the push token, the rotation step and the photo path, and
 * counters are strings updated by reading and then rewriting them.
 */
package teman.ngobrol.carijodoh;

import static android.content.ContentValues.TAG;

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
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import teman.ngobrol.carijodoh.adapter.StatusListAdapter;
import teman.ngobrol.carijodoh.data.ChatDataLoader;
import teman.ngobrol.carijodoh.model.EmailValuePayload;
import teman.ngobrol.carijodoh.model.KomenStatusData;
import teman.ngobrol.carijodoh.model.ViewPayload;
import teman.ngobrol.carijodoh.service.AppController;
import teman.ngobrol.carijodoh.service.ImageHelper;
import teman.ngobrol.carijodoh.transform.CircleTransform;

public class ActivityStatusDetail2 extends AppCompatActivity {
    /**
     * Preview image after scaling, rotation and a JPEG pass. It is set by showCompressedBitmap and
     * read by uploadPhoto when the request body is built, so it stays null until a picture has
     * been shown.
     */
    Bitmap selectedBitmap;

    ImageView propicImage;
    ImageView statusImage;
    ImageView withImageButton;

    LinearLayout takePicLayout;
    LinearLayout withImageLayout;

    /**
     * Copy of the owner's display name, filled by loadStatusDetails and read by the
     * profile-picture click handler at tap time.
     */
    EditText nameEdit;
    /**
     * Holds the status owner's push token, written by the users_token listener and read whenever a
     * comment or like sends a notification.
     */
    EditText tokenEdit;
    ImageView previewImage;
    /**
     * Set in onActivityResult on any OK result; the send-image button checks only that this text
     * is non-empty before starting the block checks and upload.
     */
    EditText pickedPhotoEdit;
    TextView loadingText;
    /**
     * Upload endpoint. Its JSON reply is read for an integer "success", a "message" and the stored
     * image name "idas".
     */
    private String uploadUrl = "https://files.example/temanngobrolnew/uploadfotokomentar.php";
    /**
     * Request code for the gallery chooser. The camera uses 1, and onActivityResult branches on
     * these two values.
     */
    private static int pickImageRequestCode = 2;
    TextView photoFileText;
    EditText uploaderEmailEdit;

    EditText emailEdit;
    /**
     * Last "success" value parsed from an upload reply; only 1 is treated as a stored photo.
     */
    int responseSuccess;


    TextView nameText;
    TextView statusText;
    TextView dateText;
    TextView commentCountText;
    TextView likeCountText;
    TextView watcherCountText;
    Button closeButton;
    Button closeButton2;
    EditText commentEdit;
    /**
     * Holds the status owner's email, filled by loadStatusDetails. The block checks and
     * loadUserToken read it, so before that load finishes they use whatever text the field already
     * holds.
     */
    EditText statusEmailEdit;
    /**
     * Holds the rotation step "1" to "4" used by the rotate-hint click handlers; onCreate starts
     * it at "1".
     */
    EditText rotationCodeEdit;
    TextView rotateHintText;
    /**
     * Absolute path of the camera's output file. dispatchTakePicture writes it and
     * onActivityResult reads it, because the camera writes into that file rather than returning
     * the picture in the result intent.
     */
    EditText photoPathEdit;
    ImageView cameraButton;
    ImageView galleryButton;
    Button sendImageButton;
    /**
     * Numeric yyyyMMddHHmmss time of the last text comment, set by sendKomen.
     */
    long lastTime = 0;
    SwipeRefreshLayout swipeRefresh;
    Button sendCommentButton;
    ImageView likeImage;
    ImageView likedImage;

    public StatusListAdapter commentAdapter;

    /**
     * JPEG quality used both for the preview pass and for the Base64 upload encoding.
     */
    int compressQuality=100;
    /**
     * Tag passed with every Volley request this screen queues.
     */
    String requestTag = "json_obj_req";
    private FirebaseFirestore firestore;
    /**
     * Live users_token query started by loadUserToken. onDestroy removes it so that it no longer
     * writes into tokenEdit.
     */
    private ListenerRegistration tokenListener;
    SharedPreferences loginPrefs;
    private ProgressBar progressBar;
    BannerView bannerView;
    private RecyclerView commentsRecycler;
    /**
     * Status id followed by the user's email, built in onCreate. It equals the key onLikeClicked
     * derives, and updateSuka writes the like document under it.
     */
    String statusKey;
    /**
     * Sends a push notification through the FCM HTTP send endpoint. The JSON body carries the
     * target token, high priority and a notification block whose title and body are built from
     * namane and content. The request goes on the shared Volley queue and its outcome is only
     * logged, so a failed send has no effect on the comment or like that triggered it. Callers
     * pass the sender's email as namane, and an empty token is still posted.
     */
    final void sendNotification(String token, String namane, String content){
        String URL = "https://fcm.googleapis.com/fcm/send";

        JSONObject mainObj = new JSONObject();
        try {



            // The message targets a single device token, the one held in tokenEdit by the callers.
            mainObj.put("to", token);

            mainObj.put("priority", "high");



            JSONObject notiObject = new JSONObject();

            notiObject.put("title", "Komen dari: "+namane);

            notiObject.put("body", namane+ " Komentar: " + content);
            notiObject.put("sound", "default");



            mainObj.put("notification", notiObject);



            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    URL, mainObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("ContentValues", "onResponse: okeeeeee"+response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ContentValues", "onErrorResponse: gagalllll"+error);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "key=YOUR_FCM_SERVER_KEY");

                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq, requestTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Encodes the bitmap to JPEG at compressQuality and decodes it back. The preview then shows,
     * and selectedBitmap holds, the image as it looks after lossy compression; uploadPhoto later
     * encodes this same bitmap again.
     */
    private void showCompressedBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, byteArrayOutputStream);
        selectedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
        previewImage.setImageBitmap(selectedBitmap);
    }

    /**
     * Saves an image comment to komen_status under komenId, with empty text and gambar set to the
     * uploaded image name; set() replaces any document already under that id. On success
     * KomenStatusListener notifies the owner and bumps the comment count. A failure is only
     * logged, so the uploaded image then has no comment document.
     */
    private void addKomenStatus(String komenId, String idstatus, String email, long dates, String gambar) {
        // Create a KomenStatusData object with the comment data
        KomenStatusData komenData = new KomenStatusData(komenId, idstatus, "", email, dates, gambar);
        Map<String, Object> komenMap = komenData.toMap();

        // Insert or update the comment in the comments collection
        firestore.collection("komen_status")
                .document(komenId)
                .set(komenMap)
                .addOnSuccessListener(new KomenStatusListener(this, idstatus))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Error adding Note document", e);
                    }
                });

    }

    /**
     * Saves a text comment, reading commentEdit at call time. The field is cleared only after the
     * write succeeds, in KomenTextListener, so the notification sent there still sees the text. As
     * in addKomenStatus, a comment with an existing komenId replaces it.
     */
    private void updateKirimStatus(String komenId, String idstatus, String email, long dates, String gambar) {
        // Create a KomenStatusData object with the comment data
        KomenStatusData komenData = new KomenStatusData(komenId, idstatus, commentEdit.getText().toString(), email, dates, gambar);
        Map<String, Object> komenMap = komenData.toMap();

        // Insert or update the comment in the comments collection
        Log.i(AppController.TAG, "updateKirimStatus2: yungkruy");
        firestore.collection("komen_status")
                .document(komenId)
                .set(komenMap)

                .addOnSuccessListener(new KomenTextListener(this, idstatus))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Error adding Note document", e);
                    }
                });

    }

    /**
     * Overwrites the status_lihat document for idstatus with the new view count, which is passed
     * and stored as a string. No read-back follows, so watcherCountText keeps the value
     * loadStatusDetails showed.
     */
    private void updateStatusLihat(String idstatus, String watcherCount) {
        // Create a ViewPayload object with the view count
        ViewPayload viewPayload = new ViewPayload(idstatus, watcherCount);
        Map<String, Object> viewMap = viewPayload.toMap();

        // Store the view count of the status
        firestore.collection("status_lihat")
                .document(idstatus)
                .set(viewMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e(TAG, "Note document update successful!");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Error adding Note document", e);
                    }
                });

    }

    /**
     * Applies a like or unlike chosen by onLikeClicked. The icons switch first, before any write,
     * so the screen reflects the tap even if Firestore later fails. The like document is then
     * written under statusKey, and the like counter is read and moved by one.
     */
    private void updateSuka(String likeKey, String email, String value, String sukaSekarang) {
        // "oke" means the user now likes the status, so likedImage shows and likeImage hides; any
        // other value, including "", shows the reverse.
        if(sukaSekarang.equalsIgnoreCase("oke")){

            likeImage.setVisibility(View.GONE);
            likedImage.setVisibility(View.VISIBLE);

        }else{
            likeImage.setVisibility(View.VISIBLE);
            likedImage.setVisibility(View.GONE);

        }

        // Create an EmailValuePayload object with the like data
        EmailValuePayload likePayload = new EmailValuePayload(likeKey, email, value);
        Map<String, Object> likeMap = likePayload.toMap();

        // Store the current user's like for this status
        firestore.collection("status_suka")
                .document(statusKey)
                .set(likeMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e(TAG, "Note document update successful!");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Error adding Note document", e);
                    }
                });

        // Read-modify-write of the shared like counter: the stored "lihat" string is parsed, moved
        // by one and written back by updateHitungSuka. A stored "5" becomes "4" when value is
        // "kosong" and "6" otherwise. When no counter document exists it writes "1" whatever value
        // is; if the read fails nothing is written and likeCountText stays as it was.
        FirebaseFirestore.getInstance()
                .collection("hitung_suka")
                .document(getIntent().getStringExtra("idstatus"))
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: suka123");
                        if (task.isSuccessful()) {
                            Log.i(AppController.TAG, "onComplete: suka1234" + task.getResult());
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                String lihat = document.get("lihat").toString();
                                // A non-numeric "lihat" makes Integer.valueOf throw inside this
                                // callback, and no count is written.
                                Integer likeCount = Integer.valueOf(lihat);
                                // "kosong" means the like was removed
                                if(value.equalsIgnoreCase("kosong")){
                                    likeCount = likeCount - 1;

                                }else{
                                    likeCount = likeCount + 1;
                                }

                                updateHitungSuka(likeKey, likeCount.toString());

                                Log.i(AppController.TAG, "onComplete: suko123");
                            } else {
                                Log.i(AppController.TAG, "onComplete: suko1234");

                                updateHitungSuka(likeKey, "1");

                            }
                        } else {
                            Log.d(TAG, "DocumentSnapshot data: suka12345");
                        }
                    }
                });
    }
    /**
     * Stores a new comment count for the status opened by this screen. The document id comes from
     * the intent's "idstatus", while statusId only goes into the payload. It is package-private so
     * the listener classes in this package can call it. On success refreshCommentCount reads the
     * counter back, so the shown count is what Firestore holds, including changes made by other
     * users.
     */
    final void updateHitungKomen(String statusId, String komenCount) {
        // Create a ViewPayload object with the comment count
        ViewPayload countPayload = new ViewPayload(statusId, komenCount);
        Map<String, Object> countMap = countPayload.toMap();

        // Store the comment count of the status
        firestore.collection("hitung_komen")
                .document(getIntent().getStringExtra("idstatus"))
                .set(countMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e(TAG, "berhasil");
                        refreshCommentCount();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "gagal", e);

                    }
                });

    }
    /**
     * Like-count counterpart of updateHitungKomen: it writes likeCount under the intent's status
     * id and, on success, refreshLikeCount re-reads it into likeCountText.
     */
    private void updateHitungSuka(String likeKey, String likeCount) {
        // Create a ViewPayload object with the like count
        ViewPayload countPayload = new ViewPayload(likeKey, likeCount);
        Map<String, Object> countMap = countPayload.toMap();

        // Store the like count of the status
        firestore.collection("hitung_suka")
                .document(getIntent().getStringExtra("idstatus"))
                .set(countMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e(TAG, "berhasil");
                        refreshLikeCount();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "gagal", e);

                    }
                });

    }
    /**
     * Uploads the selected photo and, on success, records it as an image comment. The reply must
     * be JSON with an integer "success": 1 means the photo is stored, and any other value only
     * shows the server's "message". loadingText is shown for the whole round trip.
     */
    private void uploadPhoto() {
        loadingText.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, uploadUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "Response: " + response);
                        try {

                            JSONObject jObj = new JSONObject(response);
                            responseSuccess = jObj.getInt("success");


                            if (responseSuccess == 1) {
                                loadingText.setVisibility(View.GONE);

                                // The comment id is the user's email followed by a 14-digit
                                // yyyyMMddHHmmss stamp. The same digits parsed as a long become
                                // the stored date, which fits because a long holds up to 19
                                // digits. Two uploads by one user in the same second therefore
                                // share an id.
                                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                String formattedDate = df.format(new Date());

                                Log.e("v Add", jObj.getString("message"));
                                long dates = Long.parseLong(formattedDate);
                                String komenId = loginPrefs.getString("email", "") + formattedDate;
                                String statusId = getIntent().getStringExtra("idstatus");
                                String email = loginPrefs.getString("email", "");
                                // "idas" is the name the server gave the stored image; it becomes
                                // the comment's gambar field.
                                String gambar = jObj.getString("idas");
                                addKomenStatus(komenId, statusId, email, dates, gambar);

                                // The screen is restarted with the same status id and this
                                // instance finished, so the new instance reloads details and
                                // comments and counts another view. The Firestore write from
                                // addKomenStatus has already started, and its listener still
                                // refers to this finished instance.
                                Intent intent = new Intent(getApplicationContext(), ActivityStatusDetail2.class);
                                intent.putExtra("idstatus", getIntent().getStringExtra("idstatus"));
                                startActivity(intent);

                                finish();
                                Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();

                            } else {
                                loadingText.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_SHORT).show();


                            }
                        } catch (JSONException e) {

                            loadingText.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        // Runs after both the parsed and the unparseable reply, so either way the
                        // loader ends up hidden.
                        loadingText.setVisibility(View.GONE);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error lands here, and the toast appends the Volley error
                // text.
                loadingText.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Foto tidak boleh kosong"+error, Toast.LENGTH_LONG).show();

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("media", encodeBitmapBase64(selectedBitmap));
                params.put("email", uploaderEmailEdit.getText().toString());
                Log.e(TAG,""+params);

                return params;
            }
        };


        AppController.getInstance().addToRequestQueue(stringRequest, requestTag);

    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external pictures directory for the
     * camera to fill. createTempFile adds random characters after the "JPEG_<timestamp>_" prefix,
     * so two calls in the same second still get different files. If getExternalFilesDir returns
     * null, createTempFile uses the system temp directory instead.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Check if the device has a camera
     */
    private boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }


    /**
     * Uses the application context's ConnectivityManager. It returns true only when an active
     * network exists and reports itself connected, and false when there is none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }

    /**
     * Sends a text comment. The id is the user's email plus the current yyyyMMddHHmmss stamp, and
     * gambar is "kosong", the same value loadStatusDetails treats as no picture. A second comment
     * by the same user within the same second reuses the id and replaces the first.
     */
    void sendKomen() {

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String formattedDate = df.format(new Date());

        long dates = Long.parseLong(formattedDate);
        lastTime = dates;

        String komenId = loginPrefs.getString("email", "") + formattedDate;
        String statusId = getIntent().getStringExtra("idstatus");
        String gambar = "kosong";
        String email = loginPrefs.getString("email", "");
        updateKirimStatus(komenId, statusId, email, dates, gambar);


    }

    /**
     * Toggles the current user's like on this status. The like document id is statusId followed by
     * the email, which for taps on this screen equals statusKey.
     */
    public void onLikeClicked(String statusId) {
        // Get the current user's like document for this status

        String likeKey = statusId + loginPrefs.getString("email", "");
        FirebaseFirestore.getInstance()
                .collection("status_suka")
                .document(likeKey)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        // No like document, or a stored "nilaii" other than "1", means the user is
                        // liking now, giving ("1", "oke") and a notification to the owner. A
                        // stored "1" means unliking, giving ("kosong", "") and no notification.
                        if (task.isSuccessful()) {

                            String nilaii = "1";
                            String sukanyasaatini="oke";
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {

                                Log.i(AppController.TAG, "onComplete: aduy");
                                String storedNilaii = document.get("nilaii").toString();
                                if(storedNilaii.equalsIgnoreCase("1")){
                                    Log.i(AppController.TAG, "onComplete: iyaaaa");
                                    nilaii = "kosong";
                                    sukanyasaatini = "";
                                }else{
                                    Log.i(AppController.TAG, "onComplete: oraaa" + document.get("nilaii").toString());
                                }


                            } else {
                                Log.i(AppController.TAG, "onComplete: oray-nilai-" + task.getResult() + "-");
                            }
                            Log.i(AppController.TAG, "onComplete: niluy-" + nilaii );
                            if (nilaii.equals("1"))
                                sendNotification( tokenEdit.getText().toString(),loginPrefs.getString("email", ""), "menyukai komentar anda");
                            updateSuka(statusId+ loginPrefs.getString("email", "") ,loginPrefs.getString("email", ""), nilaii,sukanyasaatini);

                        } else {
                            updateSuka(statusId+ loginPrefs.getString("email", "") ,loginPrefs.getString("email", ""), "1","oke");
                            Log.d(TAG, "DocumentSnapshot data: oruy");
                        }
                    }
                });


    }
    /**
     * Rebuilds the comment adapter from ChatDataLoader and, one second later, attaches it only if
     * it has items. While the adapter is empty, the device is online and the activity is alive,
     * the check repeats every second, so a status with no comments keeps polling until one of
     * those conditions changes. Offline or destroyed, it stops and the recycler keeps whatever
     * adapter it had before.
     */
    void loadComments() {

        commentAdapter = new StatusListAdapter(getApplicationContext(), ChatDataLoader.loadComments(getApplicationContext(), getIntent().getStringExtra("idstatus")));
        commentAdapter.setOnItemClickListener(new StatusListAdapter.StatusClickListener() {
        });
        // The Handler takes the calling thread's looper. Every shown caller runs on the main
        // thread, so the delayed check can work with views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                commentsRecycler.setHasFixedSize(true);
                if (commentAdapter.getItemCount() == 0) {

                    // Retry while nothing has been loaded yet and the screen is still there
                    if (isNetworkAvailable() && !isDestroyed()) {
                        loadComments();

                    }

                } else {
                    Log.d(AppController.TAG, "run: okoy");
                    commentsRecycler.setAdapter(commentAdapter);
                }
            }
        }, 1000);


    }


    /**
     * Launches the camera to write into a fresh file. The file is shared through FileProvider
     * under the authority "teman.ngobrol.carijodoh", which must match a provider declared for this
     * app, and its path is kept in photoFileText and photoPathEdit for onActivityResult. Without a
     * camera a toast is shown, and if the file cannot be created the IOException is dropped and
     * nothing launches. The result arrives with request code 1.
     */
    public void dispatchTakePicture() {
        if (!hasCamera()) {
            Toast.makeText(getApplicationContext(), "This device does not have a camera.", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;


        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            Uri photoURI = FileProvider.getUriForFile(this, "teman.ngobrol.carijodoh", photoFile);
            photoFileText.setText(photoFile.toString());
            photoPathEdit.setText(photoFile.toString());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(cameraIntent, 1);
        }
    }

    /**
     * First of two block checks before a text comment. It looks for users_block/<owner email><my
     * email>, and if that document exists it shows a toast and stops. Otherwise, or if the read
     * fails, checkBlockedBeforeSend checks the reverse key, and sendKomen runs only when neither
     * document exists.
     */
    public void checkBlockedBeforeComment(String idmem) {

        String ownerBlockedKey = statusEmailEdit.getText().toString() + loginPrefs.getString("email", "");
        FirebaseFirestore.getInstance()
                .collection("users_block")
                .document(ownerBlockedKey)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Toast.makeText(getApplicationContext(), "Anda memblock user ini", Toast.LENGTH_SHORT).show();
                            } else {
                               checkBlockedBeforeSend("");
                            }
                        } else {
                            checkBlockedBeforeSend("");
                        }
                    }
                });


    }
    /**
     * Second block check for text comments, using the reverse key <my email><owner email>. A found
     * document stops with a toast; a missing document or a failed read goes on to sendKomen.
     */
    public void checkBlockedBeforeSend(String idmem) {

        String meBlockedKey = loginPrefs.getString("email", "") + statusEmailEdit.getText().toString();
        FirebaseFirestore.getInstance()
                .collection("users_block")
                .document(meBlockedKey)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Toast.makeText(getApplicationContext(), "Anda telah di block user ini", Toast.LENGTH_SHORT).show();
                            } else {
                               sendKomen();
                            }
                        } else {
                            sendKomen();
                        }
                    }
                });


    }
    /**
     * Same two-step check as checkBlockedBeforeComment, but for photo comments. The first key is
     * <owner email><my email>, and checkBlockedBeforeSubmit then tests the reverse before
     * uploadPhoto.
     */
    public void checkBlockedBeforeUpload(String idmem) {

        String ownerBlockedKey = statusEmailEdit.getText().toString() + loginPrefs.getString("email", "");
        FirebaseFirestore.getInstance()
                .collection("users_block")
                .document(ownerBlockedKey)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Toast.makeText(getApplicationContext(), "Anda memblock user ini", Toast.LENGTH_SHORT).show();
                            } else {
                                checkBlockedBeforeSubmit("");
                            }
                        } else {
                            checkBlockedBeforeSubmit("");
                        }
                    }
                });


    }
    /**
     * Reverse-key check for photo comments. Only a found document stops the upload, so a failed
     * read still uploads.
     */
    public void checkBlockedBeforeSubmit(String idmem) {

        String meBlockedKey = loginPrefs.getString("email", "") + statusEmailEdit.getText().toString();
        FirebaseFirestore.getInstance()
                .collection("users_block")
                .document(meBlockedKey)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Toast.makeText(getApplicationContext(), "Anda telah di block user ini", Toast.LENGTH_SHORT).show();
                            } else {
                                uploadPhoto();
                            }
                        } else {
                            uploadPhoto();
                        }
                    }
                });


    }
    /**
     * Opens a system chooser for any image content; the result returns to onActivityResult under
     * pickImageRequestCode.
     */
    void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequestCode);
    }

    /**
     * Scales source so its longer side becomes maxSide, keeping the aspect ratio, then applies a 0
     * degree rotation, so the result is just the scaled image. For 2000x1000 the ratio is 2.0,
     * giving 512x256; for 1000x2000 it is 0.5, giving 256x512; a square takes the portrait branch
     * and becomes 512x512. Smaller images are enlarged, and the int cast truncates the short side.
     */
    public Bitmap rotateScale0(Bitmap source, int maxSide) {

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float aspectRatio = (float) sourceWidth / sourceHeight;
        int targetWidth;
        int targetHeight;

        if (aspectRatio > 1) {
            // Landscape mode
            targetWidth = maxSide;
            targetHeight = (int) (maxSide / aspectRatio);
        } else {
            // Portrait mode
            targetWidth = (int) (maxSide * aspectRatio);
            targetHeight = maxSide;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(0);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, targetWidth, targetHeight, matrix, true);

        return rotatedBitmap;

    }
    /**
     * Same scaling as rotateScale0, followed by a 90 degree turn. createBitmap with a rotation
     * matrix returns a bitmap with width and height swapped, so a 512x256 scaled image comes back
     * 256x512.
     */
    public Bitmap rotateScale90(Bitmap source, int maxSide) {

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float aspectRatio = (float) sourceWidth / sourceHeight;
        int targetWidth;
        int targetHeight;

        if (aspectRatio > 1) {
            // Landscape mode
            targetWidth = maxSide;
            targetHeight = (int) (maxSide / aspectRatio);
        } else {
            // Portrait mode
            targetWidth = (int) (maxSide * aspectRatio);
            targetHeight = maxSide;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(90);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, targetWidth, targetHeight, matrix, true);

        return rotatedBitmap;

    }

    /**
     * Same scaling followed by a 180 degree turn; the dimensions stay as scaled.
     */
    public Bitmap rotateScale180(Bitmap source, int maxSide) {

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float aspectRatio = (float) sourceWidth / sourceHeight;
        int targetWidth;
        int targetHeight;

        if (aspectRatio > 1) {
            // Landscape mode
            targetWidth = maxSide;
            targetHeight = (int) (maxSide / aspectRatio);
        } else {
            // Portrait mode
            targetWidth = (int) (maxSide * aspectRatio);
            targetHeight = maxSide;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(180);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, targetWidth, targetHeight, matrix, true);

        return rotatedBitmap;

    }
    /**
     * Same scaling followed by a 270 degree turn; as in the 90 degree case, width and height come
     * back swapped.
     */
    public Bitmap rotateScale270(Bitmap source, int maxSide) {

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float aspectRatio = (float) sourceWidth / sourceHeight;
        int targetWidth;
        int targetHeight;

        if (aspectRatio > 1) {
            // Landscape mode
            targetWidth = maxSide;
            targetHeight = (int) (maxSide / aspectRatio);
        } else {
            // Portrait mode
            targetWidth = (int) (maxSide * aspectRatio);
            targetHeight = maxSide;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(270);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, targetWidth, targetHeight, matrix, true);

        return rotatedBitmap;

    }
    /**
     * Same scaling followed by a full 360 degree turn, which leaves the image as rotateScale0
     * produces it; it closes the four-step rotation cycle.
     */
    public Bitmap rotateScale360(Bitmap source, int maxSide) {

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float aspectRatio = (float) sourceWidth / sourceHeight;
        int targetWidth;
        int targetHeight;

        if (aspectRatio > 1) {
            // Landscape mode
            targetWidth = maxSide;
            targetHeight = (int) (maxSide / aspectRatio);
        } else {
            // Portrait mode
            targetWidth = (int) (maxSide * aspectRatio);
            targetHeight = maxSide;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(360);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, targetWidth, targetHeight, matrix, true);

        return rotatedBitmap;

    }

    /**
     * Serializes the bitmap as JPEG at compressQuality and Base64-encodes the bytes for the
     * upload's "media" field. Base64.DEFAULT wraps the output, so the text contains line breaks
     * every 76 characters.
     */
    public String encodeBitmapBase64(Bitmap bitmap) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, os);

        byte[] byteArray = os.toByteArray();
        String base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        if (base64 .equalsIgnoreCase( null)) {
            return "";
        } else {
            return base64;
        }
    }

    /**
     * Handles both the camera (request code 1) and the gallery (pickImageRequestCode).
     * takePicLayout is hidden whatever the outcome. Each successful branch decodes the full-size
     * photo and shows a preview whose longer side is at most 512 pixels after a short delay. It
     * also wires rotateHintText to cycle rotationCodeEdit through "1", "2", "3", "4" and back to
     * "1", showing the turns of 90, 180, 270 and 360 degrees.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the result carries no intent, as is usual for a camera given EXTRA_OUTPUT, the
        // stored camera path is used. Otherwise the intent's toString is used, which only serves
        // as a non-empty marker.
        if (resultCode == RESULT_OK) pickedPhotoEdit.setText(data == null
                        ? photoPathEdit.getText().toString()
                        : data.toString() );
        super.onActivityResult(requestCode, resultCode, data);
        takePicLayout.setVisibility(View.GONE);
        if (requestCode == 1) {
            Log.e("okelah", "satu");
            if (resultCode == RESULT_OK) {


                // A non-empty photoPathEdit means a camera file was prepared, so the picture is
                // decoded from that path. The else branch falls back to ImageHelper reading the
                // result intent.
                if (!photoPathEdit.getText().toString().isEmpty()) {

                    Log.e(TAG, "onActivityResult: okelah empat");

                    Bitmap photo = BitmapFactory.decodeFile(photoPathEdit.getText().toString());

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCompressedBitmap(rotateScale0(photo, 512));
                        }
                    }, 500);
                    rotateHintText.setVisibility(View.VISIBLE);

                    // Each tap rotates the preview by a further 90 degrees
                    rotateHintText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every angle is applied to the original photo, not to the current
                            // preview. rotationCodeEdit is not reset when a new picture arrives,
                            // so the first tap continues from where the previous picture's cycle
                            // stopped. With code "3", for example, the next tap shows the original
                            // turned 270 degrees and stores "4".
                            if (rotationCodeEdit.getText().toString().equalsIgnoreCase("1")) {
                                rotationCodeEdit.setText("2");
                                showCompressedBitmap(rotateScale90(photo, 512));
                            } else if (rotationCodeEdit.getText().toString().equalsIgnoreCase("2")) {
                                rotationCodeEdit.setText("3");
                                showCompressedBitmap(rotateScale180(photo, 512));
                            } else if (rotationCodeEdit.getText().toString().equalsIgnoreCase("3")) {
                                rotationCodeEdit.setText("4");
                                showCompressedBitmap(rotateScale270(photo, 512));
                            } else if (rotationCodeEdit.getText().toString().equalsIgnoreCase("4")) {
                                rotationCodeEdit.setText("1");
                                showCompressedBitmap(rotateScale360(photo, 512));
                            }

                        }
                    });

                } else {

                    Log.e("okelah","dua");

                    // ImageHelper builds the bitmap from the result intent, and here the preview
                    // waits one second instead of half a second.
                    Bitmap photo = ImageHelper.getBitmapFromResult(this, resultCode, data);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCompressedBitmap(rotateScale0(photo,512));
                        }
                    }, 1000);
                    rotateHintText.setVisibility(View.VISIBLE);

                    rotateHintText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(rotationCodeEdit.getText().toString().equalsIgnoreCase("1")){
                                rotationCodeEdit.setText("2");
                                showCompressedBitmap(rotateScale90(photo, 512));
                            }else if(rotationCodeEdit.getText().toString().equalsIgnoreCase("2")){
                                rotationCodeEdit.setText("3");
                                showCompressedBitmap(rotateScale180(photo, 512));
                            }else  if(rotationCodeEdit.getText().toString().equalsIgnoreCase("3")){
                                rotationCodeEdit.setText("4");
                                showCompressedBitmap(rotateScale270(photo, 512));
                            }else  if(rotationCodeEdit.getText().toString().equalsIgnoreCase("4")){
                                rotationCodeEdit.setText("1");
                                showCompressedBitmap(rotateScale360(photo, 512));
                            }

                        }
                    });

                }
            }
        } else if (requestCode == pickImageRequestCode) {
            if (resultCode == RESULT_OK && data != null) {
                Log.e("okelah", "tiga");
                // Resolves the picked content URI to a file path through MediaStore's DATA column,
                // then decodes that file. The delayed preview decodes the path again rather than
                // reusing photo, while the rotation taps use photo.
                Uri selectedImageUri = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                final String picturePath = cursor.getString(columnIndex);
                cursor.close();
                final Bitmap photo = BitmapFactory.decodeFile(picturePath);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCompressedBitmap(rotateScale0(BitmapFactory.decodeFile(picturePath),512));
                    }
                }, 500);
                rotateHintText.setVisibility(View.VISIBLE);

                rotateHintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(rotationCodeEdit.getText().toString().equalsIgnoreCase("1")){
                            rotationCodeEdit.setText("2");
                            showCompressedBitmap(rotateScale90(photo, 512));
                        }else if(rotationCodeEdit.getText().toString().equalsIgnoreCase("2")){
                            rotationCodeEdit.setText("3");
                            showCompressedBitmap(rotateScale180(photo, 512));
                        }else  if(rotationCodeEdit.getText().toString().equalsIgnoreCase("3")){
                            rotationCodeEdit.setText("4");
                            showCompressedBitmap(rotateScale270(photo, 512));
                        }else  if(rotationCodeEdit.getText().toString().equalsIgnoreCase("4")){
                            rotationCodeEdit.setText("1");
                            showCompressedBitmap(rotateScale360(photo, 512));
                        }

                    }
                });

            }
        }
    }
    /**
     * Binds views, registers click handlers and starts the Firestore loads. loginPrefs must be
     * read before statusKey and the email fields are set. Every Firestore path here uses the
     * "idstatus" extra as a document id, and a missing extra gives null, which Firestore's
     * document() rejects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Smaato SDK is initialised with a default config before setContentView, ahead of the
        // banner's loadAd call below.
        Config config = Config.builder().build();
        SmaatoSdk.init(AppController.getInstance(), config, "YOUR_SMAATO_PUBLISHER_ID");
        SmaatoSdk.setSearchQuery("belanja, jual beli, makanan, minuman, tempat tinggal, shopping, kendaraan,motor");
        setContentView(teman.ngobrol.carijodoh.R.layout.activity_chat_detail2);
        bannerView = findViewById(teman.ngobrol.carijodoh.R.id.bannerView);

        bannerView.loadAd("YOUR_SMAATO_AD_SPACE_ID", BannerAdSize.XX_LARGE_320x50);
        // The banner reloads itself on the SDK's short interval. All its event callbacks are
        // empty, so ad failures have no visible effect.
        bannerView.setAutoReloadInterval(AutoReloadInterval.SHORT);
        bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdClicked(BannerView bannerView) {
            }

            @Override
            public void onAdFailedToLoad(BannerView bannerView, BannerError bannerError) {
            }

            @Override
            public void onAdImpression(BannerView bannerView) {
            }

            @Override
            public void onAdLoaded(BannerView bannerView) {
            }

            @Override
            public void onAdTTLExpired(BannerView bannerView) {
            }
        });
        previewImage = findViewById(teman.ngobrol.carijodoh.R.id.profile_image);
        tokenEdit = findViewById(teman.ngobrol.carijodoh.R.id.tokennya);
        commentEdit = findViewById(teman.ngobrol.carijodoh.R.id.komentar);
        nameEdit = findViewById(teman.ngobrol.carijodoh.R.id.ednamanya);


        sendCommentButton = findViewById(teman.ngobrol.carijodoh.R.id.kirimkomentar);
        sendImageButton = findViewById(teman.ngobrol.carijodoh.R.id.kirimstatusgambar);
        rotationCodeEdit = findViewById(teman.ngobrol.carijodoh.R.id.kodeputar);
        takePicLayout = findViewById(teman.ngobrol.carijodoh.R.id.lltakepic);
        statusEmailEdit = findViewById(teman.ngobrol.carijodoh.R.id.emailstatus);
        closeButton = findViewById(teman.ngobrol.carijodoh.R.id.klosepilihan);
        closeButton2 = findViewById(teman.ngobrol.carijodoh.R.id.klosepilihan2);
        commentCountText = findViewById(teman.ngobrol.carijodoh.R.id.commentsCountTextView);
        cameraButton = findViewById(teman.ngobrol.carijodoh.R.id.camera);
        galleryButton = findViewById(teman.ngobrol.carijodoh.R.id.galery);
        pickedPhotoEdit = findViewById(teman.ngobrol.carijodoh.R.id.path2);
        loadingText = findViewById(teman.ngobrol.carijodoh.R.id.loadsignature);
        rotateHintText = findViewById(teman.ngobrol.carijodoh.R.id.putarputar);
        uploaderEmailEdit = findViewById(teman.ngobrol.carijodoh.R.id.idteknis);
        photoFileText = findViewById(teman.ngobrol.carijodoh.R.id.keterangan);
        photoPathEdit = findViewById(teman.ngobrol.carijodoh.R.id.pathket);

        // Starts the rotation cycle, so the first tap on rotateHintText shows the 90 degree turn.
        rotationCodeEdit.setText("1");

        sendCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty comments are refused locally; a non-empty one goes through both block
                // checks before anything is written.
                if (commentEdit.getText().toString().isEmpty()) {


                    Toast.makeText(getApplicationContext(), "Komentar tidak boleh kosong", Toast.LENGTH_SHORT).show();

                } else {

                    checkBlockedBeforeComment("");

                }
            }
        });

        statusImage = findViewById(teman.ngobrol.carijodoh.R.id.image);

        swipeRefresh = findViewById(teman.ngobrol.carijodoh.R.id.swipe);
        propicImage = findViewById(teman.ngobrol.carijodoh.R.id.propicc);
        commentsRecycler = findViewById(teman.ngobrol.carijodoh.R.id.recyclerView);
        progressBar = findViewById(teman.ngobrol.carijodoh.R.id.progressBar);
        nameText = findViewById(teman.ngobrol.carijodoh.R.id.name);
        withImageButton = findViewById(teman.ngobrol.carijodoh.R.id.dengangambar);
        withImageLayout = findViewById(teman.ngobrol.carijodoh.R.id.lldengangambar);
        likeCountText = findViewById(teman.ngobrol.carijodoh.R.id.likeCounterTextView);

        likedImage = findViewById(teman.ngobrol.carijodoh.R.id.likesImageViewAc);
        likeImage = findViewById(teman.ngobrol.carijodoh.R.id.likesImageView);


        watcherCountText = findViewById(teman.ngobrol.carijodoh.R.id.watcherCounterTextView);
        commentCountText = findViewById(teman.ngobrol.carijodoh.R.id.commentsCountTextView);
        statusText = findViewById(teman.ngobrol.carijodoh.R.id.isistatus);
        dateText = findViewById(teman.ngobrol.carijodoh.R.id.dateTextView);
        emailEdit = findViewById(teman.ngobrol.carijodoh.R.id.emaill);
        closeButton = findViewById(teman.ngobrol.carijodoh.R.id.klosepilihan);
        firestore = FirebaseFirestore.getInstance();

        // Login data comes from the "data_login" preferences. An absent "email" becomes "", so ids
        // built from it are just the status id or the timestamp.
        loginPrefs = getSharedPreferences("data_login", MODE_PRIVATE);
        emailEdit.setText(loginPrefs.getString("email", ""));
        uploaderEmailEdit.setText(loginPrefs.getString("email", ""));

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePicture();

            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        sendImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickedPhotoEdit.getText().toString().isEmpty()) {


                    Toast.makeText(getApplicationContext(), "Pilih foto dahulu", Toast.LENGTH_SHORT).show();

                } else {
                    checkBlockedBeforeUpload("");


                }

            }

        });

        withImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withImageLayout.setVisibility(View.VISIBLE);

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withImageLayout.setVisibility(View.GONE);

            }
        });

        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withImageLayout.setVisibility(View.GONE);

            }
        });
        // Built here, after loginPrefs is available, and used by updateSuka as the like document
        // id.
        statusKey = getIntent().getStringExtra("idstatus") + loginPrefs.getString("email", "");
        Log.d(AppController.TAG, "onCreate: idstatus-" + getIntent().getStringExtra("idstatus"));
        // Both calls run once per activity instance, so each creation, including the restart after
        // a photo upload, counts as a view. Their Firestore reads are independent, and their
        // callbacks may arrive in any order.
        loadStatusDetails(getIntent().getStringExtra("idstatus"));
        incrementWatcherCount(getIntent().getStringExtra("idstatus"));
        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClicked(getIntent().getStringExtra("idstatus"));
            }
        });

        likedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClicked(getIntent().getStringExtra("idstatus"));
            }
        });

        // This first adapter is attached directly below. loadComments then builds a second one and
        // swaps it in a second later if it has items.
        commentAdapter = new StatusListAdapter(getApplicationContext(), ChatDataLoader.loadComments(getApplicationContext(), getIntent().getStringExtra("idstatus")));
        commentAdapter.setOnItemClickListener(new StatusListAdapter.StatusClickListener() {
        });
        // The spinner is switched off straight after the delayed check is posted, not when the
        // check runs. Unlike loadComments, an empty result here is only logged, with no retry.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                commentAdapter = new StatusListAdapter(getApplicationContext(), ChatDataLoader.loadComments(getApplicationContext(),getIntent().getStringExtra("idstatus")));
                commentAdapter.setOnItemClickListener(new StatusListAdapter.StatusClickListener() {
                });
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        commentsRecycler.setHasFixedSize(true);
                        if (commentAdapter.getItemCount() == 0) {

                            Log.d(AppController.TAG, "run: ukuy");

                        } else {
                            Log.d(AppController.TAG, "run: okoy");
                            commentsRecycler.setAdapter(commentAdapter);
                        }
                    }
                }, 1000);
                swipeRefresh.setRefreshing(false);

            }
        });
        commentsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        commentsRecycler.setHasFixedSize(true);
        commentsRecycler.setAdapter(commentAdapter);
        loadComments();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The token listener exists only after loadStatusDetails found the status, hence the null
        // check. Removing it stops later snapshots from writing into tokenEdit after the screen is
        // gone.
        if (tokenListener != null)
            tokenListener.remove();
        super.onDestroy();
    }

    /**
     * Loads everything shown about the status with five independent Firestore reads: the status
     * document, the view counter, the current user's like, the like counter and the comment
     * counter. The status document also triggers reads of the owner's name and profile picture.
     * Each read updates its own views, a missing document leaves them as the layout set them, and
     * progressBar is hidden only by the status-document read.
     */
    public void loadStatusDetails(String statusId) {


        FirebaseFirestore.getInstance()
                .collection("users_status")
                .document(statusId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Log.i(AppController.TAG, "onComplete: oklik" + document);

                                // The owner's email is stored before loadUserToken runs, because
                                // that method queries by statusEmailEdit's text, not by its email
                                // argument.
                                statusEmailEdit.setText(document.get("email").toString());
                                loadUserToken(document.get("email").toString());
                                // "tanggaljam" is stored as yyyyMMddHHmmss
                                String tanggal = document.get("tanggaljam").toString().substring(8,10);
                                String jam = document.get("tanggaljam").toString().substring(10,12);
                                String bulan = document.get("tanggaljam").toString().substring(4,6);
                                String menit = document.get("tanggaljam").toString().substring(6,8);
                                String tahun = document.get("tanggaljam").toString().substring(0,4);
                                String bulann ="";
                                if(bulan.equalsIgnoreCase("01")){
                                bulann = "Jan";
                                }else if(bulan.equalsIgnoreCase("02")){
                                    bulann = "Feb";
                                }else if(bulan.equalsIgnoreCase("03")){
                                    bulann = "Mar";
                                }else if(bulan.equalsIgnoreCase("04")){
                                    bulann = "Apr";
                                }else if(bulan.equalsIgnoreCase("05")){
                                    bulann = "Mei";
                                }else if(bulan.equalsIgnoreCase("06")){
                                    bulann = "Jun";
                                }else if(bulan.equalsIgnoreCase("07")){
                                    bulann = "Jul";
                                }else if(bulan.equalsIgnoreCase("08")){
                                    bulann = "Agt";
                                }
                                else if(bulan.equalsIgnoreCase("09")){
                                    bulann = "Sep";
                                }
                                else if(bulan.equalsIgnoreCase("10")){
                                    bulann = "Okt";
                                }
                                else if(bulan.equalsIgnoreCase("11")){
                                    bulann = "Nov";
                                }
                                else if(bulan.equalsIgnoreCase("12")){
                                    bulann = "Des";
                                }

                                dateText.setText(tanggal+":"+jam+" "+menit+" "+bulann+" "+tahun);

                                // users_profile is keyed by the owner's email. The name is copied
                                // into nameEdit too, which the profile-picture click handler reads
                                // when tapped.
                                FirebaseFirestore.getInstance()
                                        .collection("users_profile")
                                        .document(document.get("email").toString())
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()) {
                                                        nameText.setText(document.get("nama").toString());
                                                        nameEdit.setText(document.get("nama").toString());


                                                    }
                                                } else {
                                                    Log.d(TAG, "DocumentSnapshot data: okray3");
                                                }
                                            }
                                        });

                                FirebaseFirestore.getInstance()
                                        .collection("users_propic")
                                        .document(document.get("email").toString())
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot propicDocument = task.getResult();
                                                    // The profile image is loaded only when a propic
                                                    // value exists. In both cases a tap opens
                                                    // ActivityFriendDetails3 with the owner's email, the
                                                    // name from nameEdit at tap time, and either the
                                                    // picture URL or "kosong".
                                                    if (propicDocument.exists() && propicDocument.get("propic") != null) {

                                                        Log.e(AppController.TAG, "inidia11"+"https://files.example/temanngobrolnew/"+propicDocument.get("propic").toString()+"-2-"+nameEdit.getText().toString()+"-3-"+document.get("email").toString());
                                                        propicImage.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Log.e(AppController.TAG, "onClick2: ");
                                                                Intent intent = new Intent(getApplicationContext(), ActivityFriendDetails3.class);
                                                                intent.putExtra("getdari", "https://files.example/temanngobrolnew/"+propicDocument.get("propic").toString());
                                                                intent.putExtra("getkomen", nameEdit.getText().toString());
                                                                intent.putExtra("getkey", document.get("email").toString());
                                                                intent.putExtra("getketerangan", document.get("email").toString());


                                                                startActivity(intent);

                                                            }
                                                        });

                                                        RequestCreator propicRequest = Picasso.with(getApplicationContext()).load("https://files.example/temanngobrolnew/"+propicDocument.get("propic").toString());
                                                        propicRequest.placeholder(teman.ngobrol.carijodoh.R.drawable.ic_people);
                                                        propicRequest.error(teman.ngobrol.carijodoh.R.drawable.ic_people);
                                                        // Picasso needs resize before centerCrop. The 80x80
                                                        // crop is then shaped by CircleTransform.
                                                        propicRequest.resize(80,80);
                                                        propicRequest.transform(new CircleTransform());

                                                        propicRequest.centerCrop();
                                                        propicRequest.into(propicImage);
                                                    }else{

                                                        Log.e(AppController.TAG, "inidia11"+"propickosong"+"-2-"+nameEdit.getText().toString()+"-3-"+document.get("email").toString());
                                                        propicImage.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Log.e(AppController.TAG, "onClick: ");
                                                                Intent intent = new Intent(getApplicationContext(), ActivityFriendDetails3.class);
                                                                intent.putExtra("getdari", "kosong");
                                                                intent.putExtra("getkomen", nameEdit.getText().toString());
                                                                intent.putExtra("getkey", document.get("email").toString());
                                                                intent.putExtra("getketerangan", document.get("email").toString());


                                                                startActivity(intent);

                                                            }
                                                        });
                                                    }

                                                } else {
                                                    Log.d(TAG, "DocumentSnapshot data: okray3");
                                                }
                                            }
                                        });

                                statusText.setText(document.get("status").toString());

                                // A gambar value of "kosong" marks a status without a picture, so
                                // statusImage keeps its layout image.
                                if (!document.get("gambar").toString().equalsIgnoreCase("kosong")) {
                                    Log.d(TAG, "DocumentSnapshot data: okray2");

                                    RequestCreator pictureRequest = Picasso.with(getApplicationContext()).load("https://files.example/temanngobrolnew/" + document.get("gambar").toString());


                                    pictureRequest.placeholder(teman.ngobrol.carijodoh.R.drawable.camera);
                                    pictureRequest.error(teman.ngobrol.carijodoh.R.drawable.camera);
                                    pictureRequest.into(statusImage);

                                }

                            } else {
                                Log.d(TAG, "DocumentSnapshot data: okray3");
                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Log.d(TAG, "okeray4", task.getException());
                        }
                    }
                });



        Log.e(AppController.TAG, "idstatusnya: "+statusId);
        // This read runs alongside the write started by incrementWatcherCount, so the number shown
        // may or may not include the current visit.
        FirebaseFirestore.getInstance()
                .collection("status_lihat")
                .document(statusId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                watcherCountText.setText(document.get("lihat").toString());
                            }
                        } else {
                            Log.d(TAG, "DocumentSnapshot data: okray3");
                        }
                    }
                });

        // Sets only the icons, using the same rule as onLikeClicked, where "1" means liked. A
        // missing like document leaves both icons as the layout defines them.
        String likeKey = statusId + loginPrefs.getString("email", "");
        FirebaseFirestore.getInstance()
                .collection("status_suka")
                .document(likeKey)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {

                            Log.i(AppController.TAG, "onComplete: induy" + task.getResult());
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                if(document.get("nilaii").toString().equalsIgnoreCase("1")){
                                    likeImage.setVisibility(View.GONE);
                                    likedImage.setVisibility(View.VISIBLE);

                                }else{
                                    likeImage.setVisibility(View.VISIBLE);
                                    likedImage.setVisibility(View.GONE);

                                }

                            }

                        } else {
                            Log.d(TAG, "DocumentSnapshot data: oruy");
                        }
                    }
                });



        // Like and comment counter documents keep their number in a field named "lihat", as the
        // view counter does. A missing document leaves the text as in the layout.
        FirebaseFirestore.getInstance()
                .collection("hitung_suka")
                .document(getIntent().getStringExtra("idstatus"))
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {

                            Log.i(AppController.TAG, "onComplete: induy" + task.getResult());
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                               likeCountText.setText(document.get("lihat").toString());

                            }

                        } else {
                            Log.d(TAG, "DocumentSnapshot data: oruy");
                        }
                    }
                });

        FirebaseFirestore.getInstance()
                .collection("hitung_komen")
                .document(getIntent().getStringExtra("idstatus"))
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {

                            Log.i(AppController.TAG, "onComplete: induy" + task.getResult());
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                commentCountText.setText(document.get("lihat").toString());

                            }

                        } else {
                            Log.d(TAG, "DocumentSnapshot data: oruy");
                        }
                    }
                });
    }
    /**
     * Starts a live query on users_token for documents whose "title" equals the owner's email from
     * statusEmailEdit, and copies each match's "content" into tokenEdit. With several matches the
     * last one in the snapshot wins. The listener keeps firing on changes until onDestroy removes
     * it.
     */
    void loadUserToken(String email) {
        tokenListener = firestore.collection("users_token").whereEqualTo("title", statusEmailEdit.getText().toString()).addSnapshotListener(
                new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshots,
                                  FirebaseFirestoreException e) {

                        // On a listener error the snapshot is null, so the method returns before
                        // iterating, and tokenEdit keeps its earlier value.
                        if (e != null) {
                            Log.w(AppController.TAG, "ttidakkk.", e);
                            return;
                        }
                        Log.d(AppController.TAG, "onEvent: tidakkkk");
                        for (DocumentSnapshot doc : snapshots) {
                            if (doc.exists()) {
                                Log.d(AppController.TAG, "onEvent: adaaaa");
                                tokenEdit.setText(doc.getString("content"));
                            } else {
                                Log.d(AppController.TAG, "onEvent: tidakadaaaa");
                            }


                        }


                    }
                });

    }


    /**
     * Re-reads the comment counter after updateHitungKomen's write and shows it. A missing
     * document or a failed read leaves commentCountText unchanged.
     */
    public void refreshCommentCount() {
        // Reference to the "hitung_komen" collection
        FirebaseFirestore.getInstance()
                .collection("hitung_komen")
                .document(getIntent().getStringExtra("idstatus"))
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {

                            Log.i(AppController.TAG, "onComplete: induy" + task.getResult());
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                commentCountText.setText(document.get("lihat").toString());

                            }

                        } else {
                            Log.d(TAG, "DocumentSnapshot data: oruy");
                        }
                    }
                });
    }
    /**
     * Counts one view per call: a stored "7" becomes "8", and a missing document becomes "1". A
     * failed read also writes "1", replacing whatever count exists.
     */
    public void incrementWatcherCount(String statusId) {
        FirebaseFirestore.getInstance()
                .collection("status_lihat")
                .document(statusId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            Integer viewCount = 1;
                            if (document.exists()) {
                                String lihat = document.get("lihat").toString();
                                viewCount = Integer.valueOf(lihat);
                                // Increment the view count if it exists
                                viewCount = viewCount + 1;

                            }
                            updateStatusLihat(statusId, viewCount.toString());
                        } else {
                            updateStatusLihat(statusId, "1");
                            Log.d(TAG, "DocumentSnapshot data: oraa");
                        }
                    }
                });
    }
    /**
     * Like-counter counterpart of refreshCommentCount, called after updateHitungSuka's write
     * succeeds.
     */
    public void refreshLikeCount() {
        // Reference to the "hitung_suka" collection
        FirebaseFirestore.getInstance()
                .collection("hitung_suka")
                .document(getIntent().getStringExtra("idstatus"))
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {

                            Log.i(AppController.TAG, "onComplete: induy" + task.getResult());
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                likeCountText.setText(document.get("lihat").toString());

                            }

                        } else {
                            Log.d(TAG, "DocumentSnapshot data: oruy");
                        }
                    }
                });
    }


}
