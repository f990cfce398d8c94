/*
 * Starts the rotate chain for a photo picked from the gallery, storing the activity and the
 * unrotated bitmap. Each later step rotates that bitmap by a larger angle.
 */
package teman.ngobrol.carijodoh;

import android.graphics.Bitmap;
import android.view.View;

class IntentRotateListener implements View.OnClickListener {
  final UploadFoto6 activity;
  final Bitmap bitmap;

  IntentRotateListener(UploadFoto6 activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  public void onClick(View view) {
      UploadFoto6 target = activity;
      target.showBitmap(target.rotate90(bitmap,1024));
      activity.rotateButton.setOnClickListener(new IntentRotate180Listener(this));
  }
}
