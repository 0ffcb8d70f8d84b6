/*
 * Single-callback contract telling the icon chooser screen whether to show an ad.
 */
package com.jaltaren.haowan.mvp.view;

public interface ChooseIconView {

    void chooseIconShowAd(boolean show);
}
