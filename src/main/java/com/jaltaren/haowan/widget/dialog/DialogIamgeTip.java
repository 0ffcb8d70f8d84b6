/*
 * Single-button tip whose message is one of three fixed texts chosen by index; it opens on the
 * first text until setImageTip changes it.
 */
package com.jaltaren.haowan.widget.dialog;

import android.content.Context;

/**
 * The first-use tip of a screen: 0 gravity icons, 1 finger magic, 2 the 3D scene.
 */
public class DialogIamgeTip extends SimpleDialog {
    private static final String[] TIPS = {
            "倾斜手机，图标会随重力滚动碰撞。",
            "手指在屏幕上滑动，元素会跟随指尖飞出。",
            "倾斜或晃动手机，3D 模型会随重力落下。"
    };

    public DialogIamgeTip(Context context) {
        super(context, "玩法提示", TIPS[0], "", "知道了");
        cancelButton.setVisibility(android.view.View.GONE);
    }

    public void setImageTip(int tip) {
        // tip must be 0, 1 or 2; any other index throws ArrayIndexOutOfBoundsException.
        contentView.setText(TIPS[tip]);
    }
}
