/*
 * Second tap for a gallery-picked photo: shows the original bitmap turned 180 degrees, then
 * replaces the button's listener with the 270-degree step.
 */
package teman.ngobrol.carijodoh;

import android.view.View;

class IntentRotate180Listener implements View.OnClickListener {
  final IntentRotateListener parent;

  IntentRotate180Listener(IntentRotateListener parent) {
    this.parent = parent;
  }

  public void onClick(View view) {
    UploadFoto6 target = parent.activity;
    target.showBitmap(target.rotate180(parent.bitmap,1024));
    parent.activity.rotateButton.setOnClickListener(new IntentRotate270Listener(this));
  }
}
