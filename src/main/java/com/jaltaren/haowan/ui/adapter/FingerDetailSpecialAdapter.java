package com.jaltaren.haowan.ui.adapter;

/**
 * The effects of a model; one is chosen.
 */
public class FingerDetailSpecialAdapter extends ChosenImageAdapter {
}
