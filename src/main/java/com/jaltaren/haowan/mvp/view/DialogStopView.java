/*
 * Click contract for DialogStopWallpaper's two buttons; each callback receives the dialog
 * instance.
 */
package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.widget.dialog.DialogStopWallpaper;

public interface DialogStopView {

    void onClicked(DialogStopWallpaper dialog);

    void onChanel(DialogStopWallpaper dialog);
}
