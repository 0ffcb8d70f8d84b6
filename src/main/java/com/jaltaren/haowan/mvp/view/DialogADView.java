package com.jaltaren.haowan.mvp.view;

import com.jaltaren.haowan.widget.dialog.DialogAdRemind;

/**
 * Both buttons of DialogAdRemind report the dialog instance and a boxed position.
 */
public interface DialogADView {
    void onClicked(DialogAdRemind dialog, Integer position);
    void onChanel(DialogAdRemind dialog,Integer position);
}
