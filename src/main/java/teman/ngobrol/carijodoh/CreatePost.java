/*
 * Lets the user write a status post, optionally with a photo from the camera or the gallery, and
 * saves it to the Firestore collection users_status. onActivityResult decodes the chosen picture,
 * scales it to fit 512 pixels and shows it, and a rotate label then steps it through quarter
 * turns. On send, a photo post is first uploaded as a Base64 JPEG by a Volley POST, and only a
 * success reply leads to saveMediaStatus with the id the server returns. A text-only post goes
 * straight to saveTextStatus. Several EditTexts act as shared state between these steps: the
 * chosen-photo marker, the camera file path, the rotation step and the gender loaded from
 * users_gender.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentSnapshot;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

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

import teman.ngobrol.carijodoh.model.StatusData;
import teman.ngobrol.carijodoh.service.AppController;
import teman.ngobrol.carijodoh.service.ImageHelper;

public class CreatePost extends AppCompatActivity {

    /**
     * imagePathInput, photoPathInput and rotationInput carry state, not user text: whether a photo
     * was chosen, the camera output path and the current rotation step from "1" to "4".
     */
    EditText statusInput,imagePathInput,photoPathInput,rotationInput,emailInput,genderInput;

    Button sendButton,closeOptionsButton;
    ImageView previewImage,cameraButton,galleryButton;
    /**
     * Set only by displayBitmap; this is the bitmap that getParams encodes and uploads.
     */
    Bitmap selectedBitmap;
    /**
     * Holds the integer "success" field of the last upload reply.
     */
    int successStatus;
    TextView rotateText, loadingView,infoText;
    LinearLayout photoOptionsLayout;
    SharedPreferences loginPrefs;
    /**
     * Used both for the preview round trip and for the upload encoding, so both produce the same
     * JPEG.
     */
    int jpegQuality = 100;
    /**
     * Tag under which the upload request is added to the Volley queue.
     */
    String requestTag = "json_obj_req";
    private String uploadUrl = "https://uploads.example/uploadfotostatus.php";
    private FirebaseFirestore firestore;

    /**
     * Creates an empty temp file in the app's external pictures directory. Its name is JPEG_, a
     * 14-digit timestamp and an underscore, followed by the random suffix that createTempFile adds
     * and the .jpg extension. The camera app writes its picture into this file.
     */
    private File createImageFile() throws IOException {
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        File storageDir,image;
        String timeStamp = simpleDataFormat.format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
           storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
           image = File.createTempFile(imageFileName, ".jpg", storageDir);
        String currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Only checks the device feature; camera permission is handled separately in openCamera.
     */
    private boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Compresses the bitmap to JPEG and decodes it back, so the preview and selectedBitmap hold
     * exactly what a JPEG round trip at jpegQuality gives.
     */
    private void displayBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, bos);
        selectedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bos.toByteArray()));
        previewImage.setImageBitmap(selectedBitmap);
    }

    /**
     * Builds the record with gender taken from genderInput, city taken from the "kota" preference
     * (empty if absent) and the flag "tidak". set() writes the whole document under key, replacing
     * any document already stored there.
     */
    private void saveTextStatus(String key, String status, String email,String tanggaljam,String gambar)
    {
        StatusData statusData = new StatusData(key, status, email,tanggaljam,gambar,genderInput.getText().toString(),loginPrefs.getString("kota",""),"tidak");
        Map<String, Object> stsData = statusData.toMap();
        firestore.collection("users_status").document(key)
                .set(stsData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // This callback shows the toast, opens MainActivity and finishes this
                        // screen. The other callback tells of the failure and shows the send
                        // button again, so the user stays here and can resend.
                        Log.e("ContentValues", "Note document update successful!");
                        Toast.makeText(getApplicationContext(),"Status ditambahkan",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("ContentValues", "Error adding Note document", e);
                        Toast.makeText(getApplicationContext(),"Status gagal ditambahkan",Toast.LENGTH_SHORT).show();
                        sendButton.setVisibility(View.VISIBLE);
                    }
                });
    }
    /**
     * Same write as saveTextStatus, except the flag is "iya" and gambar holds the id returned by
     * the upload server. It is called only from a successful upload reply.
     */
    private void saveMediaStatus(String key, String status, String email,String tanggaljam,String gambar)
    {
        StatusData statusData = new StatusData(key, status, email,tanggaljam,gambar,genderInput.getText().toString(),loginPrefs.getString("kota",""),"iya");
        Map<String, Object> stsData = statusData.toMap();
        firestore.collection("users_status").document(key)
                .set(stsData)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.e("ContentValues", "Note document update successful!");
                        Toast.makeText(getApplicationContext(),"Status ditambahkan",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("ContentValues", "Error adding Note document", e);
                        Toast.makeText(getApplicationContext(),"Status gagal ditambahkan",Toast.LENGTH_SHORT).show();
                        sendButton.setVisibility(View.VISIBLE);
                    }
                });
    }
    /**
     * Shows the loading view and posts the photo and email as form parameters. A reply that parses
     * with success equal to 1 goes on to the Firestore save. Any other value shows the server
     * message and brings the send button back. A reply that is not valid JSON, or lacks a needed
     * key, shows the failure toast; a network error shows a toast that includes the error text.
     */
    private void uploadPhoto() {
        loadingView.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, uploadUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("ContentValues", "Response: " + response.toString());

                        try {
                            JSONObject jObj = new JSONObject(response);
                            successStatus = jObj.getInt("success");
                            Toast toast;
                            // Only the exact value 1 counts as success; every other integer is
                            // treated as a refusal.
                            if (successStatus == 1) {
                                loadingView.setVisibility(View.GONE);
                                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                String time = timeFormat.format(new Date());
                                Log.e("v Add", jObj.getString("message"));
                                // The document key is email plus a fresh yyyyMMddHHmmss timestamp
                                // taken at upload time. The same timestamp is stored as the
                                // tanggaljam field.
                                saveMediaStatus(loginPrefs.getString("email","")+time,statusInput.getText().toString(),loginPrefs.getString("email",""),time,jObj.getString("idas"));
                                 // The toast is created in either branch and shown once after the
                                 // if/else.
                                 toast = Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_LONG);
                            } else {
                                loadingView.setVisibility(View.GONE);
                                sendButton.setVisibility(View.VISIBLE);
                                 toast = Toast.makeText(getApplicationContext(), jObj.getString("message"), Toast.LENGTH_SHORT);
                            }
                            toast.show();
                        } catch (JSONException e) {
                            loadingView.setVisibility(View.GONE);
                            sendButton.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(),"Status gagal ditambahkan",Toast.LENGTH_SHORT).show();
                            e.printStackTrace();

                        }
                        // Runs on every reply path, so the loading view is hidden whatever the
                        // outcome.
                        loadingView.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingView.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(),
                              "Foto tidak boleh kosong" + error,
                                Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("media", encodeBitmapToBase64(selectedBitmap));
                params.put("email", emailInput.getText().toString());
                Log.e("ContentValues", "" + params);
                return params;
            }
        };
        // The request runs asynchronously; both listeners are called later with the reply or the
        // error.
        AppController.getInstance().addToRequestQueue(stringRequest, requestTag);
    }
        /**
         * Lets the user pick any image type through a chooser; the result comes back to
         * onActivityResult with pickImageRequestCode.
         */
        void openGallery() {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequestCode);
    }
    /**
     * Identifies the gallery result in onActivityResult. It differs from the camera request code,
     * 1, so each result takes its own branch.
     */
    private static int pickImageRequestCode = 2; // This will identify our call

    /**
     * Fits the bitmap inside a wantedWidth square while keeping its aspect ratio. For 1024x768,
     * the ratio is 1.333, so the result is 512x384. For 768x1024, the ratio is 0.75, so it is
     * 384x512, and a square input gives 512x512. The rotation matrix here is 0 degrees, so the
     * orientation is kept.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth) {
        float ratio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
        int width = wantedWidth;
        int height = wantedWidth ;
        if(ratio>1)
            height = (int)(wantedWidth / ratio);
        else if(ratio<1)
            width = (int)(wantedWidth * ratio);
        Matrix matrix = new Matrix();
        matrix.postRotate(0);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaled,0,0,width,height,matrix,true);
        return rotatedBitmap;

    }
    /**
     * Scales as scaleBitmap does, then turns 90 degrees, which swaps the output sides: a 512x384
     * scaled image comes out 384x512.
     */
    public Bitmap scaleBitmapRotate90(Bitmap bitmap, int wantedWidth) {
        float ratio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
        int width = wantedWidth;
        int height = wantedWidth ;
        if(ratio>1)
            height = (int)(wantedWidth / ratio);
        else if(ratio<1)
            width = (int)(wantedWidth * ratio);
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaled,0,0,width,height,matrix,true);
        return rotatedBitmap;
    }

    /**
     * Same scaling with a 180 degree turn, so the output keeps the scaled width and height.
     */
    public Bitmap scaleBitmapRotate180(Bitmap bitmap, int wantedWidth) {
        float ratio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
        int width = wantedWidth;
        int height = wantedWidth ;
        if(ratio>1)
            height = (int)(wantedWidth / ratio);
        else if(ratio<1)
            width = (int)(wantedWidth * ratio);
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaled,0,0,width,height,matrix,true);
        return rotatedBitmap;
    }

    /**
     * Same scaling with a 270 degree turn; as with 90 degrees, the width and height swap.
     */
    public Bitmap scaleBitmapRotate270(Bitmap bitmap, int wantedWidth) {
        float ratio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
        int width = wantedWidth;
        int height = wantedWidth ;
        if(ratio>1)
            height = (int)(wantedWidth / ratio);
        else if(ratio<1)
            width = (int)(wantedWidth * ratio);
        Matrix matrix = new Matrix();
        matrix.postRotate(270);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaled,0,0,width,height,matrix,true);
        return rotatedBitmap;
    }

    /**
     * A 360 degree turn leaves the orientation as scaleBitmap gives it, which closes the four-step
     * rotation cycle.
     */
    public Bitmap scaleBitmapRotate360(Bitmap bitmap, int wantedWidth) {
        float ratio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
        int width = wantedWidth;
        int height = wantedWidth ;
        if(ratio>1)
            height = (int)(wantedWidth / ratio);
        else if(ratio<1)
            width = (int)(wantedWidth * ratio);
        Matrix matrix = new Matrix();
        matrix.postRotate(360);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaled,0,0,width,height,matrix,true);
        return rotatedBitmap;
    }
    /**
     * Encodes to JPEG at jpegQuality, then to Base64 with DEFAULT flags, which break the text into
     * lines of 76 characters.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, jpegQuality, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    /**
     * Prepares the output file before launching the camera, because its path is needed in
     * onActivityResult. If the file cannot be created, the IOException is ignored, file stays null
     * and nothing happens. If camera permission is denied, only the permission request is made and
     * this call does not start the camera.
     */
    public void openCamera() {
        if (hasCamera()) {
            // create ACTION_IMAGE_CAPTURE intent
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = null;
            try {
                file = createImageFile();
            } catch (IOException e) {
            }
            if (file != null) {
                Uri outputFileUri = FileProvider.getUriForFile(this,
                        "teman.ngobrol.carijodoh",  file);
                // The path is written into photoPathInput, which onActivityResult later reads to
                // decode the captured picture.
                infoText.setText(file+"");
                photoPathInput.setText(file+"");

                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},1);
                }
                else {
                    startActivityForResult(intent, 1);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "This device does not have a camera.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Only a returned picture marks a photo as chosen; a cancelled shot or pick leaves the
        // send button on the text path.
        if (resultCode == RESULT_OK) imagePathInput.setText(data == null ? photoPathInput.getText().toString() : data.toString());
        super.onActivityResult(requestCode, resultCode, data);
        // The photo options panel is closed whatever the result was.
        photoOptionsLayout.setVisibility(View.GONE);
        // Camera results arrive in this branch, gallery picks in the next one. A
        // non-empty photoPathInput means a camera file was prepared.
        if(requestCode == 1)
        {
            Log.e("okelah", "satu");
            if(resultCode == RESULT_OK) {
                if (!photoPathInput.getText().toString().isEmpty()) {
                    Log.e("ContentValues", "onActivityResult: okelah empat" );
                    // The decoded full-size image is kept as the source of every later rotation,
                    // so each tap rotates the original and not an already rotated copy. The first
                    // display is posted to the main thread after a 500 ms delay.
                    final Bitmap image = BitmapFactory.decodeFile(photoPathInput.getText().toString());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayBitmap(scaleBitmap(image, 512));
                        }
                    }, 500);
                    rotateText.setVisibility(View.VISIBLE);
                    rotateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                         // Cycles through the four steps: "1" shows 90 degrees and stores "2", "2"
                         // shows 180 degrees, "3" shows 270 degrees, and "4" shows 360 degrees and
                         // stores "1". Any other value is ignored. Starting from "1", successive
                         // taps show 90, 180, 270 and then the original orientation.
                         if(rotationInput.getText().toString().equalsIgnoreCase("1")){
                             rotationInput.setText("2");
                             displayBitmap(scaleBitmapRotate90(image, 512));
                         }
                         else if(rotationInput.getText().toString().equalsIgnoreCase("2")) {
                             rotationInput.setText("3");
                             displayBitmap(scaleBitmapRotate180(image, 512));
                         }
                         else if(rotationInput.getText().toString().equalsIgnoreCase("3")) {
                             rotationInput.setText("4");
                             displayBitmap(scaleBitmapRotate270(image, 512));
                         }
                         else if(rotationInput.getText().toString().equalsIgnoreCase("4")) {
                             rotationInput.setText("1");
                             displayBitmap(scaleBitmapRotate360(image, 512));
                         }
                        }
                    });
                } else {
                    Log.e("okelah", "dua");
                    // With no prepared file path, the bitmap comes from ImageHelper using the
                    // returned intent, and the first display waits 1000 ms.
                    final Bitmap image = ImageHelper.getBitmapFromResult(this, resultCode, data);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            displayBitmap(scaleBitmap(image, 512));
                        }
                    }, 1000);
                    rotateText.setVisibility(View.VISIBLE);
                    rotateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(rotationInput.getText().toString().equalsIgnoreCase("1")){
                                rotationInput.setText("2");
                                displayBitmap(scaleBitmapRotate90(image, 512));
                            }
                            else if(rotationInput.getText().toString().equalsIgnoreCase("2")) {
                                rotationInput.setText("3");
                                displayBitmap(scaleBitmapRotate180(image, 512));
                            }
                            else if(rotationInput.getText().toString().equalsIgnoreCase("3")) {
                                rotationInput.setText("4");
                                displayBitmap(scaleBitmapRotate270(image, 512));
                            }
                            else if(rotationInput.getText().toString().equalsIgnoreCase("4")) {
                                rotationInput.setText("1");
                                displayBitmap(scaleBitmapRotate360(image, 512));
                            }
                        }
                    });
                }
            }

        }
        else if (requestCode == pickImageRequestCode && resultCode == RESULT_OK && null != data) {
            Log.e("okelah", "tiga");
            // Resolves the picked content URI to a file path through the MediaStore DATA column,
            // reading the first row of the query.
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            final String imgDecodableString = cursor.getString(columnIndex);
            cursor.close();

          // The image is decoded once here for the rotation taps, while the delayed first display
          // decodes the same file again.
          final   Bitmap image = BitmapFactory.decodeFile(imgDecodableString);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    displayBitmap(scaleBitmap(BitmapFactory.decodeFile(imgDecodableString), 512));
                }
            }, 500);
            rotateText.setVisibility(View.VISIBLE);
            rotateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(rotationInput.getText().toString().equalsIgnoreCase("1")){
                        rotationInput.setText("2");
                        displayBitmap(scaleBitmapRotate90(image, 512));
                    }
                    else if(rotationInput.getText().toString().equalsIgnoreCase("2")) {
                        rotationInput.setText("3");
                        displayBitmap(scaleBitmapRotate180(image, 512));
                    }
                    else if(rotationInput.getText().toString().equalsIgnoreCase("3")) {
                        rotationInput.setText("4");
                        displayBitmap(scaleBitmapRotate270(image, 512));
                    }
                    else if(rotationInput.getText().toString().equalsIgnoreCase("4")) {
                        rotationInput.setText("1");
                        displayBitmap(scaleBitmapRotate360(image, 512));
                    }
                }
            });

        }
    }

    /**
     * Reads the users_gender document keyed by the login email and copies its "propic" field into
     * genderInput. A failed read or a missing document leaves genderInput as it was. The read is
     * asynchronous, and genderInput is read only when a post is saved.
     */
    public void loadGender(String number){

        FirebaseFirestore.getInstance().collection("users_gender").document(loginPrefs.getString("email",""))
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        Log.i(AppController.TAG, "onComplete: adaa");
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if(document.exists()){
                                genderInput.setText(document.getString("propic"));
                            }
                        }
                    }
                });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_create_post_activity);
        statusInput =  findViewById(R.id.status);
        sendButton =    findViewById(R.id.kirim);
        rotationInput =    findViewById(R.id.kodeputar);
        photoOptionsLayout = findViewById(R.id.lltakepic);
        previewImage = findViewById(R.id.imageView);
        closeOptionsButton = findViewById(R.id.klosepilihan);
        genderInput = findViewById(R.id.genderr);
        cameraButton = findViewById(R.id.camera);
        galleryButton = findViewById(R.id.galery);
        imagePathInput =  findViewById(R.id.path2);
        loadingView = findViewById(R.id.loadsignature);
        rotateText = findViewById(R.id.putarputar);
        emailInput =    findViewById(R.id.idteknis);
        infoText =  findViewById(R.id.keterangan);
        photoPathInput =  findViewById(R.id.pathket);
        // Starting at "1" makes the first rotate tap show the 90 degree turn.
        rotationInput.setText("1");
        firestore = FirebaseFirestore.getInstance();
        loginPrefs = getSharedPreferences("data_login", Context.MODE_PRIVATE);
        emailInput.setText(loginPrefs.getString("email",""));
        // Computed once when the screen opens; the text-post key and tanggaljam use this value. A
        // photo post instead takes a fresh time when its upload succeeds.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        final String time = timeFormat.format(new Date());
             loadGender("");

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });
        // Tapping the preview opens the camera and gallery options; the close button below hides
        // them again.
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoOptionsLayout.setVisibility(View.VISIBLE);
            }
        });
        closeOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoOptionsLayout.setVisibility(View.GONE);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden before validation and shown again when the status is
                // empty or the upload fails, so the user can send again.
                sendButton.setVisibility(View.GONE);
                // A chosen photo takes precedence, and this branch does not check whether the
                // status text is empty.
                if(!imagePathInput.getText().toString().isEmpty())
                {
                    uploadPhoto();
                }
                else if(statusInput.getText().toString().isEmpty())
                {
                    Toast.makeText(getApplicationContext(),"Status tidak boleh kosong",Toast.LENGTH_SHORT).show();
                    sendButton.setVisibility(View.VISIBLE);
                }
                else {
                    // The literal "kosong" is stored in the gambar field for posts without a photo.
                    saveTextStatus(loginPrefs.getString("email","")+time,statusInput.getText().toString(),loginPrefs.getString("email",""),time,"kosong");
                }
            }
        });
    }
}
