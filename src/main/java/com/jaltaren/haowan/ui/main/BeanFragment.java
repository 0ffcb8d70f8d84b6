package com.jaltaren.haowan.ui.main;

import android.app.Fragment;

/**
 * TODO(issue 3): the home tab.
 */
public class BeanFragment extends Fragment {
}
