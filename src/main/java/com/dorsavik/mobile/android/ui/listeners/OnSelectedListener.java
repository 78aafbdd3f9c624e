/*
 * Generic callback that receives one item of type T when it is selected.
 */
package com.dorsavik.mobile.android.ui.listeners;

public interface OnSelectedListener <T> {
	
	public void onSelected(T item);

}
