package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.widget.dialog.DialogSetPower;

/**
 * Both buttons of DialogSetPower report the dialog instance and its boxed tag.
 */
public interface DialogSetPowerView {
    void onClickedSet(DialogSetPower dialog, Integer tag);
    void onChanelSet(DialogSetPower dialog,Integer tag);
}
