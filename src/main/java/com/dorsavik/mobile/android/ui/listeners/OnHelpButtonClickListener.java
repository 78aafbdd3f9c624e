/*
 * Callback that receives the list item whose help button was pressed.
 */
package com.dorsavik.mobile.android.ui.listeners;

import com.dorsavik.core.mock.RenterListItem;

public interface OnHelpButtonClickListener {

	public void onHelpButtonClicked(RenterListItem item);

}
