/*
 * Second tap for a photo decoded from the camera file: shows the original turned 180 degrees, then
 * hands the button to the 270-degree step.
 */
package teman.ngobrol.carijodoh;

import android.view.View;

class FileRotate180Listener implements View.OnClickListener {
  final FileRotateListener parent;

  FileRotate180Listener(FileRotateListener parent) {
    this.parent = parent;
  }

  public void onClick(View view) {
    UploadFoto6 target = parent.activity;
    target.showBitmap(target.rotate180(parent.bitmap,1024));
    parent.activity.rotateButton.setOnClickListener(new FileRotate270Listener(this));
  }
}
