/*
 * Third tap: reaches the activity and original bitmap through two parent links, shows the photo
 * turned 270 degrees, then installs the 360-degree step.
 */
package teman.ngobrol.carijodoh;

import android.view.View;

class DataRotate270Listener implements View.OnClickListener {
  final DataRotate180Listener parent;

  DataRotate270Listener(DataRotate180Listener parent) {
    this.parent = parent;
  }

  public void onClick(View view) {
    UploadFoto6 target = parent.parent.activity;
    target.showBitmap(target.rotate270(parent.parent.bitmap,1024));
    parent.parent.activity.rotateButton.setOnClickListener(new DataRotate360Listener(this));
  }
}
