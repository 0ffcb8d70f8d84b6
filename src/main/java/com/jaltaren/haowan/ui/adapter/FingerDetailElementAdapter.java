package com.jaltaren.haowan.ui.adapter;

/**
 * The element pictures of a model; several may be chosen.
 */
public class FingerDetailElementAdapter extends ChosenImageAdapter {
}
