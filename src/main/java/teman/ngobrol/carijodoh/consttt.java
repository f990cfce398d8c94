/*
 * Activity with no logic of its own; it only shows the activity_consttt layout.
 */
package teman.ngobrol.carijodoh;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class consttt extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consttt);
    }
}
