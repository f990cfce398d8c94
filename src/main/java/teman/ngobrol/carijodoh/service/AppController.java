/*
 * Application subclass that keeps a static handle on itself, set in onCreate. It holds one Volley
 * request queue, which is created lazily the first time a request is added.
 */
package teman.ngobrol.carijodoh.service;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: a static handle on itself and the Volley queue that the uploads go through.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    /**
     * This is null until onCreate has run, so getInstance returns null before the application is
     * created.
     */
    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The queue is made on the first request and then reused by every later one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The tag lets requests be cancelled as a group through RequestQueue.cancelAll(tag).
        req.setTag(tag);
        requestQueue.add(req);
    }
}
