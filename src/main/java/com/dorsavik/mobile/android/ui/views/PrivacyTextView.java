/*
 * Shows the sign-in privacy sentence with up to three phrases inside it styled semibold italic and
 * made tappable. Each phrase is looked up by its string resource and located in the sentence. It
 * then gets a typeface span and a click span that opens a web screen for the matching Link.
 * LinkMovementMethod is set after the text so that taps reach the click spans.
 */
package com.dorsavik.mobile.android.ui.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import com.dorsavik.enums.Font;
import com.dorsavik.enums.Link;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.mobile.android.ui.spannable.ClickableSpanNoUnderline;
import com.dorsavik.mobile.android.ui.spannable.CustomTypefaceSpan;
import com.dorsavik.mobile.android.ui.widgets.RenterTextView;
import com.wall2wallmedia.rentersguide.app.android.R;

public class PrivacyTextView extends RenterTextView {

  public PrivacyTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initView();
  }

  public PrivacyTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView();
  }

  public PrivacyTextView(Context context) {
    super(context);

    initView();
  }

  private void initView() {
    // tmp is the plain copy searched for phrase positions. The spannable is built from the same
    // resource, so indexes found in tmp line up with it.
    final String tmp = getResources().getString(R.string.sign_in_privacy_new);
    final SpannableString spannableString = new SpannableString(getResources().getString(R.string.sign_in_privacy_new));
    initClickableSpan(tmp, spannableString, R.string.privacy_policy, Link.PrivacyPolicy);
    initClickableSpan(tmp, spannableString, R.string.terms_and_conditions, Link.TermsOfUse);
    initClickableSpan(tmp, spannableString, R.string.contact_us, Link.ContactUs);

    setText(spannableString);
    setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void initClickableSpan(String tmp, SpannableString spannableString, int resId, final Link link) {
    final String clickable = getResources().getString(resId);
    // indexOf finds only the first occurrence. If a translated sentence lacks the phrase, the
    // index is -1 and no span is added. Example: a phrase of length 14 found at 10 is spanned over
    // 10 to 24, end exclusive.
    int startIndex = tmp.indexOf(clickable);
    if (startIndex >= 0) {
      spannableString.setSpan(new CustomTypefaceSpan("serif", Font.SEMIBOLD_ITALIC.getTypeface()), startIndex, startIndex + clickable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new ClickableSpanNoUnderline() {
        @Override
        public void onClick(View widget) {
          // Passes the phrase text along with the link, using the context of the view that was
          // tapped.
          IntentsHelper.openWebActivity(widget.getContext(), link, clickable);
        }
      }, startIndex, startIndex + clickable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }
}
