package teman.ngobrol.carijodoh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import teman.ngobrol.carijodoh.ui.login.LoginActivity;

/**
 * The app's host: starts the launcher Activity under Robolectric on the stand-ins and prints what
 * each screen shows. Run: mvn -q test -Dtest=StartApp -Demail=you@mail.example -Dnama=You
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Activity main = show(Robolectric.buildActivity(MainActivity.class).setup().get());
        Intent next = shadowOf(main).getNextStartedActivity();
        // A null intent, or one for another activity, means the user was already signed in, so
        // nothing more is shown.
        if (next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity login = show(Robolectric.buildActivity(LoginActivity.class, next).setup().get());
            ((EditText) login.findViewById(R.id.email)).setText(System.getProperty("email", "tamu@mail.example"));
            ((EditText) login.findViewById(R.id.nama)).setText(System.getProperty("nama", "Tamu"));
            login.findViewById(R.id.login).performClick();
            // Builds MainActivity from the intent the login screen started, so any extras in it
            // reach the new screen.
            show(Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get());
        }
    }

    private static Activity show(Activity activity) {
        AppTest.idle();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        // Prints the activity name, "(finished)" when it is finishing, and then each collected
        // text on its own indented line.
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + texts);
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden views are skipped together with their whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty TextView prints its hint in brackets instead. EditText is a TextView, so
            // blank input fields still show up.
            texts.append("\n  ").append(text.length() > 0 ? text : "[" + ((TextView) view).getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
