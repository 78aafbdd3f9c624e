/*
 * Exposes a screen's BaseFragment class and an instance of it.
 */
package com.dorsavik.models;

import com.dorsavik.mobile.android.ui.base.BaseFragment;

public interface IScreen {

	public Class<? extends BaseFragment> getCls();

	public BaseFragment getInstance();
}
