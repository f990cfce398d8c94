/*
 * Activity that only inflates the activity_tes_firestore layout and adds no behaviour of its own.
 */
package teman.ngobrol.carijodoh;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TesFirestore extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tes_firestore);

    }
}
