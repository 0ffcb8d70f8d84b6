package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.widget.dialog.DialogSetPower;

/**
 * Both buttons of DialogSetPower report the dialog instance and a boxed position.
 */
public interface DialogSetPowerView {
    void onClickedSet(DialogSetPower dialog, Integer position);
    void onChanelSet(DialogSetPower dialog,Integer position);
}
