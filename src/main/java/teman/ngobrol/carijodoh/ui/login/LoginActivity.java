/*
 * Sign-in screen that requires a non-empty email and then signs the account in with the email and
 * name typed. It stores the account's email and display name in "data_login", where other screens
 * read "email", and then starts MainActivity and finishes.
 */
package teman.ngobrol.carijodoh.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import teman.ngobrol.carijodoh.MainActivity;
import teman.ngobrol.carijodoh.R;

/**
 * Sign-in screen: signs the account in, keeps its email, name and photo in "data_login" and goes
 * back to MainActivity.
 */
public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText email = findViewById(R.id.email);
        final EditText nama = findViewById(R.id.nama);
        Button login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is required; the name may be left empty.
                if (email.getText().toString().trim().isEmpty()) {
                    email.setError("Email harus diisi");
                    return;
                }
                FirebaseUser user = FirebaseAuth.getInstance().signIn(email.getText().toString().trim(), nama.getText().toString().trim());
                SharedPreferences.Editor editor = getSharedPreferences("data_login", MODE_PRIVATE).edit();
                editor.putString("email", user.getEmail());
                editor.putString("nama", user.getDisplayName());
                // Overwrites any photo stored under "gmbr" by an earlier sign-in.
                editor.putString("gmbr", "");
                // apply writes to disk in the background, but the new values can already be read
                // in memory by the next screen.
                editor.apply();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing keeps Back from returning to this screen after sign-in.
                finish();
            }
        });
    }
}
