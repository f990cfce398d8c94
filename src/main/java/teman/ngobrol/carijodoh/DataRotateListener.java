/*
 * Starts the rotate-button chain for a photo read from the camera result intent. It holds the
 * activity and the unrotated bitmap that each later step rotates afresh.
 */
package teman.ngobrol.carijodoh;

import android.graphics.Bitmap;
import android.view.View;

class DataRotateListener implements View.OnClickListener {
  final UploadFoto6 activity;
  final Bitmap bitmap;

  DataRotateListener(UploadFoto6 activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  public void onClick(View view) {
      UploadFoto6 target = activity;
      target.showBitmap(target.rotate90(bitmap,1024));
      activity.rotateButton.setOnClickListener(new DataRotate180Listener(this));
  }
}
