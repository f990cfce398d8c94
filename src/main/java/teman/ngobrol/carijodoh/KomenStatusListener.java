/*
 * Runs after addKomenStatus writes an image comment. It notifies the status owner with a fixed
 * body text, then reads the hitung_komen counter and hands the result to KomenCountListener for
 * the increment.
 */
package teman.ngobrol.carijodoh;

import static android.content.ContentValues.TAG;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

class KomenStatusListener implements OnSuccessListener<Void> {
            final ActivityStatusDetail2 activity;
final String statusId;
            KomenStatusListener(ActivityStatusDetail2 activity, String statusId){
                this.activity = activity;
this.statusId = statusId;
            }

            @Override
            public void onSuccess(Void aVoid) {
                Log.e(TAG, "Note document update successful!");
                // The token comes from the activity's tokenEdit, so it is empty if loadUserToken
                // has not filled it yet.
                activity.sendNotification(activity.tokenEdit.getText().toString(), activity.loginPrefs.getString("email", ""), "Komentar gambar");
                // Retrieve the current comment count from Firestore
                FirebaseFirestore.getInstance()
                        .collection("hitung_komen")
                        .document(activity.getIntent().getStringExtra("idstatus"))
                        .get()
                        .addOnCompleteListener(new KomenCountListener(this));

            }
}
