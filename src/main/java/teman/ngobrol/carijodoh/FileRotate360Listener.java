/*
 * Final step for the file photo: a full turn shows it upright; no listener is replaced, so further
 * taps show the same image.
 */
package teman.ngobrol.carijodoh;

import android.view.View;

class FileRotate360Listener implements View.OnClickListener {
  final FileRotate270Listener parent;

  FileRotate360Listener(FileRotate270Listener parent) {
    this.parent = parent;
  }

  public void onClick(View view) {
    UploadFoto6 target = parent.parent.parent.activity;
    target.showBitmap(target.rotate360(parent.parent.parent.bitmap,1024));
  }
}
