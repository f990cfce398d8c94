/*
 * Lets the user take or pick a photo, preview it, turn it in quarter steps and upload it. A camera
 * shot goes to a file whose path sits in pathField. onActivityResult decodes that file or the
 * returned image, then after a short delay scales it so its longer side is 1024 and shows it.
 * showBitmap stores the shown image in the bitmap field, which the upload sends as base64 JPEG
 * with the stored email. A success reply writes a Firestore record keyed by that email and opens
 * MainActivity.
 */
package teman.ngobrol.carijodoh;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import teman.ngobrol.carijodoh.model.PhotoPayload;
import teman.ngobrol.carijodoh.service.AppController;
import teman.ngobrol.carijodoh.service.ImageHelper;

public class UploadFoto6 extends AppCompatActivity {
    private static final String TAG = UploadFoto6.class.getSimpleName();
    /**
     * The image last shown. uploadPhoto encodes it, and it stays null until the first delayed
     * showBitmap runs.
     */
    Bitmap bitmap;
    /**
     * emailField holds the login email sent with the upload and used as the Firestore document id.
     * pathField holds the camera file path, and whether it is empty picks the branch in
     * onActivityResult.
     */
    EditText emailField, pathField;
    ImageView profileImage;
    TextView loadingView;
    TextView saveButton, descriptionView, rotateButton;
    private FirebaseFirestore firestore;
    ImageView cameraButton, galleryButton;
    /**
     * Tag passed with each upload request to AppController's queue.
     */
    String requestTag = "json_obj_req";
    private String uploadUrl = "https://uploads.example/temanngobrolnew/uploadfoto2.php";
    /**
     * Request code of the gallery; the camera uses 1, so onActivityResult tells them apart by the
     * code.
     */
    private static int RESULT_LOAD_IMAGE = 2;
    /**
     * quality is the JPEG quality (0 to 100) used by both showBitmap and encodeBase64; success
     * keeps the code from the last server reply.
     */
    int quality = 100, success;
    BannerView bannerView;

    /**
     * Creates an empty .jpg in the app's external pictures folder for the camera to fill.
     * createTempFile puts random digits between the timestamp prefix and the suffix, so two shots
     * in the same second still get distinct names.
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
        String mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * True only when the device reports the back-facing camera feature.
     */
    private boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Round-trips the image through JPEG at the current quality, so the preview and the bitmap
     * field both hold the JPEG-decoded form. Both are replaced on every call, so the last image
     * shown is the one that gets uploaded.
     */
    final void showBitmap(Bitmap photo) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, quality, out);
        Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        bitmap = decoded;
        profileImage.setImageBitmap(decoded);
    }

    /**
     * Writes the email and server id as a map to users_propic/<email>. set replaces any earlier
     * document for that email. The outcome arrives later on the listeners, so the caller does not
     * wait for it.
     */
    private void saveToFirestore(String email, String idas) {
        PhotoPayload photoNote = new PhotoPayload(email, idas);
        Map<String, Object> note = photoNote.toMap();

        firestore.collection("users_propic").document(email).set(note).addOnSuccessListener(new OnSuccessListener<Void>(){
            @Override
            public void onSuccess(Void aVoid) {
                Log.e(TAG, "Note document update successful!");
                Toast.makeText(getApplicationContext(),"Note has been updated!",Toast.LENGTH_SHORT).show();
            }
        }).addOnFailureListener(new OnFailureListener(){
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "Error adding Note document",e);
                Toast.makeText(getApplicationContext(),"Note could not be updated!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the shown photo and the email as form fields and handles the JSON reply. The loading
     * view stays visible until a reply or an error arrives.
     */
    private void uploadPhoto(){
        loadingView.setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(Request.Method.POST, this.uploadUrl , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "Response: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing success key or a non-JSON body throws here and lands in the catch,
                    // which hides the loader.
                    success = jObj.getInt("success");

                    // Only code 1 counts as success; any other value just shows the server's
                    // message.
                    if (success == 1) {
                        loadingView.setVisibility(View.GONE);
                        Log.e("v Add", jObj.getString("message"));
                        // The Firestore write starts before MainActivity opens and completes in
                        // the background. A missing idas key throws and skips the navigation.
                        saveToFirestore(emailField.getText().toString(), jObj.getString("idas"));
                        // This activity is not finished, so it stays on the back stack under
                        // MainActivity.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                    } else {
                        loadingView.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    loadingView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // Hides the loader whichever branch ran above.
                loadingView.setVisibility(View.GONE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingView.setVisibility(View.GONE);
                // Network and HTTP failures end here; the toast appends the error's text.
                Toast.makeText(getApplicationContext(), "Foto tidak boleh kosong" + error, Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this when it builds the request body, so bitmap and email are read at
            // send time, not when the request object was created.
            @Override
            protected Map<String, String> getParams() {
                // Posting params to upload url
                Map<String, String> params = new HashMap<String, String>();

                //kirim image
                params.put("media", encodeBase64(bitmap));
                params.put("email", emailField.getText().toString());
                Log.e(TAG, "" + params);
                return params;
            }

        };

        // Adding request to request queue
       AppController.getInstance().addToRequestQueue(strReq, requestTag);
    }

    /**
     * Asks for any image through a chooser. The pick returns to onActivityResult under
     * RESULT_LOAD_IMAGE.
     */
    void openGallery() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), RESULT_LOAD_IMAGE);
    }


    /**
     * Fits the image so its longer side equals maxSize, keeping the aspect ratio, and enlarges
     * small images too. With 1024: 4000x3000 has ratio 1.333 and gives 1024x768; 3000x4000 gives
     * 768x1024; a square falls to the else branch and gives 1024x1024; 500x400 grows to 1024x819.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int outWidth;
        int outHeight;
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();

        float ratio = (float) inWidth / (float) inHeight;

        if (ratio > 1) {
            outWidth = maxSize;
            outHeight = (int)(maxSize / ratio);
        } else {
            outHeight = maxSize;
            outWidth = (int)(maxSize * ratio);
        }

        Matrix matrix = new Matrix();
        // A zero-degree turn, so the second createBitmap copies the scaled image unchanged over
        // its full area.
        matrix.postRotate(0f);

        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        Bitmap cropped = Bitmap.createBitmap(scaled, 0, 0, outWidth, outHeight, matrix, true);

        return cropped;
    }


    /**
     * Scales exactly as scaleBitmap does, then turns the result a quarter clockwise. createBitmap
     * sizes its output to the turned bounds, so a 4000x3000 input comes out as 768x1024.
     */
    public Bitmap rotate90(Bitmap bitmap, int maxSize) {
        int outWidth;
        int outHeight;
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();

        float ratio = (float) inWidth / (float) inHeight;

        if (ratio > 1) {
            outWidth = maxSize;
            outHeight = (int)(maxSize / ratio);
        } else {
            outHeight = maxSize;
            outWidth = (int)(maxSize * ratio);
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(90f);

        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        Bitmap cropped = Bitmap.createBitmap(scaled, 0, 0, outWidth, outHeight, matrix, true);

        return cropped;
    }

    /**
     * Same scaling with a half turn. The output keeps the scaled size, for example 1024x768 for a
     * 4000x3000 photo.
     */
    public Bitmap rotate180(Bitmap bitmap, int maxSize) {
        int outWidth;
        int outHeight;
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();

        float ratio = (float) inWidth / (float) inHeight;

        if (ratio > 1) {
            outWidth = maxSize;
            outHeight = (int)(maxSize / ratio);
        } else {
            outHeight = maxSize;
            outWidth = (int)(maxSize * ratio);
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(180f);

        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        Bitmap cropped = Bitmap.createBitmap(scaled, 0, 0, outWidth, outHeight, matrix, true);

        return cropped;
    }

    /**
     * Same scaling with three quarter turns clockwise. Like rotate90 it swaps width and height,
     * but the image faces the other way.
     */
    public Bitmap rotate270(Bitmap bitmap, int maxSize) {
        int outWidth;
        int outHeight;
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();

        float ratio = (float) inWidth / (float) inHeight;

        if (ratio > 1) {
            outWidth = maxSize;
            outHeight = (int)(maxSize / ratio);
        } else {
            outHeight = maxSize;
            outWidth = (int)(maxSize * ratio);
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(270f);

        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        Bitmap cropped = Bitmap.createBitmap(scaled, 0, 0, outWidth, outHeight, matrix, true);

        return cropped;
    }

    /**
     * Same scaling with a full turn, so the output matches scaleBitmap's. This is how the rotate
     * chain returns to the upright image.
     */
    public Bitmap rotate360(Bitmap bitmap, int maxSize) {
        int outWidth;
        int outHeight;
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();

        float ratio = (float) inWidth / (float) inHeight;

        if (ratio > 1) {
            outWidth = maxSize;
            outHeight = (int)(maxSize / ratio);
        } else {
            outHeight = maxSize;
            outWidth = (int)(maxSize * ratio);
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(360f);

        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        Bitmap cropped = Bitmap.createBitmap(scaled, 0, 0, outWidth, outHeight, matrix, true);

        return cropped;
    }

    /**
     * Compresses to JPEG at the current quality and returns Base64 text. The DEFAULT flag wraps
     * the output with line breaks.
     */
    public String encodeBase64(Bitmap photo) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encoded;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialises the ad SDK before the layout that holds the banner view is inflated.
        SmaatoSdk.init(AppController.getInstance(), Config.builder().build(), "YOUR_SMAATO_PUBLISHER_ID");
        SmaatoSdk.setSearchQuery("belanja, jual beli, makanan, minuman, tempat tinggal, shopping, kendaraan,motor");

        setContentView(R.layout.activity_upload_foto);

        //Chaneing the status bar color
        Window window = this.getWindow();
        // Clearing translucency and enabling system-bar backgrounds lets the setStatusBarColor
        // call below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        profileImage = findViewById(R.id.profile_image);
        loadingView = findViewById(R.id.loadsignature);
        // onActivityResult makes this visible and gives it a new rotate listener each time a photo
        // arrives.
        rotateButton = findViewById(R.id.putarputar);

        TextView normalButton = findViewById(R.id.normall);
        TextView rotateLeftButton = findViewById(R.id.putarkiri);
        saveButton = findViewById(R.id.simpanfotoo);
        descriptionView = findViewById(R.id.keterangan);
        emailField = findViewById(R.id.idteknis);
        pathField = findViewById(R.id.pathket);

        TextView tekcamera = findViewById(R.id.takepic);
        cameraButton = findViewById(R.id.camera);
        galleryButton = findViewById(R.id.galery);

        LinearLayout lltakepic = findViewById(R.id.lltakepic);

        bannerView = findViewById(R.id.bannerView);
        // Requests a 320x50 banner and reloads it on the SDK's short interval. The event callbacks
        // below take no action.
        bannerView.loadAd("YOUR_SMAATO_AD_SPACE_ID", BannerAdSize.XX_LARGE_320x50);
        bannerView.setAutoReloadInterval(AutoReloadInterval.SHORT);
        bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {

            }

            @Override
            public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {

            }

            @Override
            public void onAdTTLExpired(@NonNull BannerView bannerView) {

            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {

            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {

            }
        });

        // get Firestore instance
        firestore = FirebaseFirestore.getInstance();

        // Email saved at login under data_login. If none was stored, the field is left empty.
        SharedPreferences preferences = getSharedPreferences("data_login", MODE_PRIVATE);
        emailField.setText(preferences.getString("email", ""));
        Log.e(TAG, "emulli" + getIntent().getStringExtra("id_dokter"));

        // Prefills the path from the launching intent. takePicture overwrites it with each new
        // camera file.
        pathField.setText(getIntent().getStringExtra("pathh"));

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request's result is not handled here, so the user must tap the camera again
                // after granting.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){
                    // Request code 1 here is a permission request code, separate from the camera's
                    // activity result code 1.
                    ActivityCompat.requestPermissions(UploadFoto6.this, new String[] {Manifest.permission.CAMERA}, 1);
                } else {
                    takePicture();
                }

            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });
    }

    /**
     * Launches the camera app to write a full-size photo into a new file shared through
     * FileProvider. The authority string must match the provider declared in the manifest.
     */
    public void takePicture() {
        if (!hasCamera()) {
            Toast.makeText(getApplicationContext(), "This device does not have a camera.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        File photoFile = null;
        // On IOException photoFile stays null, so nothing is launched and no message is shown.
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            Uri photoURI = FileProvider.getUriForFile(this,
                    "teman.ngobrol.carijodoh",
                    photoFile);
            // The camera writes the image to the given URI, so the path is kept in pathField for
            // onActivityResult to decode later.
            descriptionView.setText(photoFile.toString());
            pathField.setText(photoFile.toString());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 1);
        }
    }

    /**
     * Routes by request code: 1 is the camera and RESULT_LOAD_IMAGE is the gallery; cancelled
     * results do nothing. Each branch shows a scaled preview after a delay, reveals the save
     * button and starts a fresh rotate chain that replaces any earlier one.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Log.e("okelah", "satu");
            if (resultCode == RESULT_OK) {
                // A non-empty pathField means decoding from that file path; an empty one falls
                // back to the result intent.
                if (!pathField.getText().toString().isEmpty()) {
                    // Decodes the full-size file. The rotate chain keeps this unscaled bitmap and
                    // rotates it anew on every tap.
                    final Bitmap photo = BitmapFactory.decodeFile(pathField.getText().toString());
                    // showBitmap, and so the bitmap field, runs 500 ms later on the main thread's
                    // queue.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showBitmap(scaleBitmap(photo, 1024));
                        }
                    }, 500);

                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            uploadPhoto();
                        }
                    });

                    rotateButton.setVisibility(View.VISIBLE);
                    // FileRotateListener starts the 90, 180, 270, 360 degree cycle from the
                    // decoded file.
                    rotateButton.setOnClickListener(new FileRotateListener(UploadFoto6.this,photo));


                } else {
                    Log.e("okelah", "dua");
                    // Reached when no camera path was set; the image is read from the result
                    // intent.
                    final Bitmap photo = ImageHelper.getBitmapFromResult(this, resultCode, data);
                    // This branch waits 1000 ms instead of 500 before showing the preview.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showBitmap(scaleBitmap(photo, 1024));
                        }
                    }, 1000);

                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            uploadPhoto();
                        }
                    });

                    rotateButton.setVisibility(View.VISIBLE);
                    rotateButton.setOnClickListener(new DataRotateListener(this,photo));
                }
            } else {

            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            // A gallery result that carries no intent is ignored.
            if (data != null) {
                Log.e("okelah", "dua");
                final Bitmap photo = ImageHelper.getBitmapFromResult(this, resultCode, data);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBitmap(scaleBitmap(photo, 1024));
                    }
                }, 1000);

                saveButton.setVisibility(View.VISIBLE);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadPhoto();
                    }
                });

                rotateButton.setVisibility(View.VISIBLE);
                // IntentRotateListener runs the same cycle for the picked image.
                rotateButton.setOnClickListener(new IntentRotateListener(this,photo));
            } else {

            }

        }


    }
}
