/*
 * Same increment logic as KomenCountListener, but for the read that KomenTextListener starts after
 * a text comment. "lihat" plus one, or "1" when no counter exists, is passed to updateHitungKomen,
 * and a failed read is only logged.
 */
package teman.ngobrol.carijodoh;

import static android.content.ContentValues.TAG;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import teman.ngobrol.carijodoh.service.AppController;

class KomenTextCountListener implements OnCompleteListener<DocumentSnapshot> {
            /**
             * Creating listener, kept to reach its activity and the status id it was built with.
             */
            final KomenTextListener textListener;

            KomenTextCountListener(KomenTextListener komenTextListener){

textListener = komenTextListener;
            }

            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                Log.i(AppController.TAG, "onComplete: suka123");
                if (task.isSuccessful()) {
                    Log.i(AppController.TAG, "onComplete: suka1234" + task.getResult());
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        String lihat = document.get("lihat").toString();
                        Integer komenCount = Integer.valueOf(lihat);
                        // Increment the comment count if it exists

                        komenCount = komenCount + 1;


                        // With a stored "12" the activity receives "13", which refreshCommentCount
                        // then shows after the write succeeds.
                        textListener.activity.updateHitungKomen(textListener.statusId, komenCount.toString());

                        Log.i(AppController.TAG, "onComplete: suko123");

                    } else {
                        // No count document yet, start at 1
                        Log.i(AppController.TAG, "onComplete: suko1234");

                        textListener.activity.updateHitungKomen(textListener.statusId,"1");

                    }
                } else {
                    Log.d(TAG, "DocumentSnapshot data: suka12345");
                }
            }
        }
