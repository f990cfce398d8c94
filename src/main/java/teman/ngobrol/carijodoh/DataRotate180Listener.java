/*
 * Second tap of the camera-result rotate chain: shows the original photo turned 180 degrees, then
 * installs the 270-degree step on the button.
 */
package teman.ngobrol.carijodoh;

import android.view.View;

class DataRotate180Listener implements View.OnClickListener {
  final DataRotateListener parent;

  DataRotate180Listener(DataRotateListener parent) {
    this.parent = parent;
  }

  public void onClick(View view) {
    UploadFoto6 target = parent.activity;
    target.showBitmap(target.rotate180(parent.bitmap,1024));
    parent.activity.rotateButton.setOnClickListener(new DataRotate270Listener(this));
  }
}
