/*
 * Empty before- and on-change callbacks let subclasses implement only afterTextChanged, which
 * stays abstract so it must be written.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher for callers that only need afterTextChanged.
 */
public abstract class RenterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public abstract void afterTextChanged(Editable s);
}
