/*
 * Third tap: follows two parent links back to the activity and file bitmap, shows it turned 270
 * degrees, and installs the 360-degree step.
 */
package teman.ngobrol.carijodoh;

import android.view.View;

class FileRotate270Listener implements View.OnClickListener {
  final FileRotate180Listener parent;

  FileRotate270Listener(FileRotate180Listener parent) {
    this.parent = parent;
  }

  public void onClick(View view) {
    UploadFoto6 target = parent.parent.activity;
    target.showBitmap(target.rotate270(parent.parent.bitmap,1024));
    parent.parent.activity.rotateButton.setOnClickListener(new FileRotate360Listener(this));
  }
}
