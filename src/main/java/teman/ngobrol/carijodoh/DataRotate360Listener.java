/*
 * Last step: shows the original photo after a full turn, upright again; it sets no new listener,
 * so later taps repeat it.
 */
package teman.ngobrol.carijodoh;

import android.view.View;

class DataRotate360Listener implements View.OnClickListener {
  final DataRotate270Listener parent;

  DataRotate360Listener(DataRotate270Listener parent) {
    this.parent = parent;
  }

  public void onClick(View view) {
    UploadFoto6 target = parent.parent.parent.activity;
    target.showBitmap(target.rotate360(parent.parent.parent.bitmap,1024));
  }
}
