/*
 * Starts the rotate chain for a photo decoded from the camera's output file, keeping the activity
 * and unscaled bitmap that every later step reuses as its source.
 */
package teman.ngobrol.carijodoh;

import android.graphics.Bitmap;
import android.view.View;

class FileRotateListener implements View.OnClickListener {
  final UploadFoto6 activity;
  final Bitmap bitmap;

  FileRotateListener(UploadFoto6 activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  public void onClick(View view) {
      UploadFoto6 target = activity;
      target.showBitmap(target.rotate90(bitmap,1024));
      activity.rotateButton.setOnClickListener(new FileRotate180Listener(this));
  }
}
