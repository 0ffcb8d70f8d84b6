/*
 * Immutable event carrying one int; the value is fixed at construction and only read back.
 */
package com.jaltaren.haowan.ui.bean;

/**
 * Posted on the RxBus when the desktop wallpaper kind changes; type 1 means the app's own.
 */
public class SwitchEvent {
    private final int type;

    public SwitchEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
