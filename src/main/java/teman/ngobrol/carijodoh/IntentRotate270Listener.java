/*
 * Third tap for the gallery photo: reaches the activity and bitmap through two parent links, shows
 * a 270-degree turn, then installs the 360-degree step.
 */
package teman.ngobrol.carijodoh;

import android.view.View;

class IntentRotate270Listener implements View.OnClickListener {
  final IntentRotate180Listener parent;

  IntentRotate270Listener(IntentRotate180Listener parent) {
    this.parent = parent;
  }

  public void onClick(View view) {
    UploadFoto6 target = parent.parent.activity;
    target.showBitmap(target.rotate270(parent.parent.bitmap,1024));
    parent.parent.activity.rotateButton.setOnClickListener(new IntentRotate360Listener(this));
  }
}
