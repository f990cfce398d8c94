package teman.ngobrol.carijodoh.data;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import teman.ngobrol.carijodoh.R;

/**
 * The last step of each chat screen's onCreate: the status bar takes the app's dark primary
 * colour.
 */
public class ChatBootstrap {

    public static void setup(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }
}
