/*
 * Base for menu fragments that gives them their host activity cast to RenterActivity; the cast
 * throws if the fragment is hosted by any other activity.
 */
package com.dorsavik.mobile.android.ui.sections.menu;

import com.dorsavik.mobile.android.ui.RenterActivity;
import com.dorsavik.mobile.android.ui.base.BaseFragment;

public class BaseMenuFragment extends BaseFragment {
    protected RenterActivity getRenterActivity() {
        return ((RenterActivity) getActivity());
    }
}
