package teman.ngobrol.carijodoh.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the picture an image request returned: the picked image behind the result's Uri, or the
 * camera's "data" thumbnail when no Uri came back.
 */
public class ImageHelper {

    public static Bitmap getBitmapFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Uri uri = data.getData();
        if (uri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                return null;
            }
        }
        Bundle extras = data.getExtras();
        return extras == null ? null : (Bitmap) extras.get("data");
    }
}
