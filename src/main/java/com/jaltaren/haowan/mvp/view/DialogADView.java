package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.widget.dialog.DialogAdRemind;

/**
 * Both buttons of DialogAdRemind report the dialog instance and its boxed tag.
 */
public interface DialogADView {
    void onClicked(DialogAdRemind dialog, Integer tag);
    void onChanel(DialogAdRemind dialog,Integer tag);
}
