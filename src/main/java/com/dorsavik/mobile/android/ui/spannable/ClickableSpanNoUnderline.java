/*
 * Base for clickable text spans that keep ClickableSpan's link styling but draw the link without
 * an underline.
 */
package com.dorsavik.mobile.android.ui.spannable;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ClickableSpanNoUnderline extends ClickableSpan
{
    @Override
    public void updateDrawState(@NonNull TextPaint ds)
    {
        // The superclass is called first so the default link colour still applies; the underline
        // it turns on is then switched off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
