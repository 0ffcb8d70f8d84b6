package com.jaltaren.haowan.mvp.view;

/**
 * Marker view contract with no callbacks, so implementers add no methods.
 */
public interface VideoModelView {
}
