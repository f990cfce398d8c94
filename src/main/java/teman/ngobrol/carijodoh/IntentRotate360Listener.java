/*
 * Final gallery step: a full turn shows the photo upright; it registers nothing new, so further
 * taps repeat the upright view.
 */
package teman.ngobrol.carijodoh;

import android.view.View;

class IntentRotate360Listener implements View.OnClickListener {
  final IntentRotate270Listener parent;

  IntentRotate360Listener(IntentRotate270Listener parent) {
    this.parent = parent;
  }

  public void onClick(View view) {
    UploadFoto6 target = parent.parent.parent.activity;
    target.showBitmap(target.rotate360(parent.parent.parent.bitmap,1024));
  }
}
