/*
 * Shows a dialog of share buttons for one listing or, when neighbourhood details are set, for a
 * neighbourhood, and sends that content to Facebook, Twitter, email or SMS. Callers set the ad,
 * floor plan and optional neighbourhood before the fragment is created, because onCreate builds
 * the ShareManager from them, and that manager supplies the messages, links and titles. Each share
 * button logs a screen name, dismisses the dialog, then runs a channel method that branches on
 * isNeighbourhood. Twitter posts first download an image on a background task, then start a
 * TwitterShareTask whose callbacks are posted to the main thread for toasts and a preview dialog.
 */
package com.dorsavik.mobile.android.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorsavik.api.Api;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.core.controller.DeviceController;
import com.dorsavik.core.services.AnalyticsTracker;
import com.dorsavik.enums.Link;
import com.dorsavik.helpers.DialogHelper;
import com.dorsavik.helpers.IntentsHelper;
import com.dorsavik.helpers.Logger;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.base.BaseActivity;
import com.dorsavik.mobile.android.ui.listeners.TwitterPreviewPhotoListener;
import com.dorsavik.mobile.android.ui.sections.emailtofriend.EmailToFriendActivity;
import com.dorsavik.social.FacebookManager;
import com.dorsavik.social.ShareInfo;
import com.dorsavik.social.ShareManager;
import com.dorsavik.social.TaskCompleteListener;
import com.dorsavik.social.async.TwitterShareTask;
import com.dorsavik.targets.Target;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ShareAdDetailsDialog extends DialogFragment implements View.OnClickListener {
    private ShareManager shareManager;
    /**
     * The three data fields are the dialog's whole state; onSaveInstanceState saves them and
     * onCreate restores them under the same keys.
     */
    private AdDetails adDetails;
    /**
     * Null selects the listing branch of each share method; non-null selects the neighbourhood
     * branch.
     */
    private NeighbourhoodDetails neighbourhoodDetails;
    private FloorPlan floorPlan;
    /**
     * Held from the field initializer so the toasts and the fallback image use this context rather
     * than getActivity(), since the share callbacks run after dismiss() has already been called.
     */
    private Context context = RenterApplication.getContext();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on re-creation: the restored values replace whatever the setters left, so a fresh
        // instance relies on setAdDetails and setFloorPlan having been called before it is added.
        if (savedInstanceState != null) {
            adDetails = (AdDetails) savedInstanceState.getSerializable("share_ad_details");
            floorPlan = (FloorPlan) savedInstanceState.getSerializable("share_floor_plan");
            neighbourhoodDetails = (NeighbourhoodDetails) savedInstanceState.getSerializable("share_neighbourhood_details");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ShareDialogStyle1);
        // Built once here from the current ad and floor plan; later calls to setAdDetails or
        // setFloorPlan change only this fragment's fields, not the ShareManager.
        shareManager = new ShareManager(adDetails, floorPlan);
        AnalyticsTracker.sendScreenName("Listing Share");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("share_ad_details", adDetails);
        outState.putSerializable("share_floor_plan", floorPlan);
        outState.putSerializable("share_neighbourhood_details", neighbourhoodDetails);
    }

    /**
     * Casts the host activity to BaseActivity, so the dialog must be shown from one; the Facebook
     * manager and its pending publish belong to that activity, not to this fragment.
     */
    private FacebookManager getFacebookManager() {
        return getBaseActivity().getFacebookManager();
    }

    private BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id comes from the current target's view configuration, so each target can
        // supply its own share layout, but it must contain every button id wired below.
        int layRes = RenterApplication.getCurrentTarget().getConfiguration().getViewConfig().getShareDialogLayId();
        View view = inflater.inflate(layRes, container, false);

        view.findViewById(R.id.button_close).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.button_facebook)).setOnClickListener(this);
        view.findViewById(R.id.button_twitter).setOnClickListener(this);
        view.findViewById(R.id.button_email).setOnClickListener(this);
        view.findViewById(R.id.button_sms).setOnClickListener(this);

        boolean hasTelephonyFeature = DeviceController.hasTelephonyFeature();
        view.findViewById(R.id.button_sms).setVisibility(hasTelephonyFeature ? View.VISIBLE : View.GONE);

        if (Api.getTarget() == Target.Condo) {
            view.findViewById(R.id.iv_share_icon).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dims the activity behind at 0.13 and gives the window a black background with alpha 7 of
        // 255, about 3% opaque.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.13f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(7, 0, 0, 0)));

        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Every share button logs, dismisses and then shares; the close button only dismisses, and
        // ids not listed have no effect.
        switch (v.getId()) {
            case R.id.button_close:
                dismiss();
                break;
            case R.id.button_facebook:
                AnalyticsTracker.sendScreenName("Listing Share - Facebook");
                dismiss();
                shareFacebook();
                break;
            case R.id.button_twitter:
                AnalyticsTracker.sendScreenName("Listing Share - Twitter");
                dismiss();
                shareTwitter();
                break;
            case R.id.button_email:
                AnalyticsTracker.sendScreenName("Listing Share - Email");
                dismiss();
                shareEmail();
                break;
            case R.id.button_sms:
                AnalyticsTracker.sendScreenName("Listing Share - SMS");
                dismiss();
                shareSMS();
                break;
        }
    }

    private void shareSMS() {
        if (isNeighbourhood()) {
            smsPostNeighbourhood();
        }
        else {
            smsPostAd();
        }
    }

    private void smsPostNeighbourhood() {
        String message = shareManager.getNeighbourhoodMessage(neighbourhoodDetails);
        IntentsHelper.sendSMS(getActivity(), message);
    }

    private void smsPostAd() {
        String message = shareManager.getSMSContent();
        IntentsHelper.sendSMS(getActivity(), message);
    }

    private void shareEmail() {
        if (isNeighbourhood()) {
            emailPostNeighbourhood();
        } else {
            Bundle args = new Bundle();
            args.putSerializable("contact_ad_details", adDetails);
            args.putSerializable("contact_floor_plan", floorPlan);
            Intent intent = new Intent(getActivity(), EmailToFriendActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    private void shareFacebook() {
        // When the Facebook share dialog cannot be presented, a session is requested before the
        // post is handed to performPublish.
        if (!getFacebookManager().isCanPresentShareDialog()) {
            getFacebookManager().ensureOpenSession();
        }
        if (isNeighbourhood()) {
            facebookPostNeighbourhood();
        }
        else {
            facebookPostAd();
        }
    }

    private void shareTwitter() {
        if (isNeighbourhood()) {
            twitterPostNeighbourhood();
        }
        else {
            twitterPostAd();
        }
    }

    private void twitterPostNeighbourhood() {
        // Neighbourhood tweets carry no link, so the preview text is the message followed by a
        // single space.
        String imageUrl = neighbourhoodDetails.getNeighbourhood().getFeaturedPhotoUrl();
        String message = shareManager.getNeighbourhoodMessage(neighbourhoodDetails);
        String link = "";
        twitterPostPhoto(message, imageUrl, link);
    }

    private void twitterPostAd() {
        String bitlyLink = shareManager.getBitlyLink();
        // Stays null when the listing has no photos; loadImageFromNetwork then throws on the null
        // URL, catches it, and the app icon is posted instead.
        String imageUrl = null;

        if (adDetails.getPhotos().size() > 0) {
            imageUrl = adDetails.getPhotos().get(0).getMedium();
        }

        twitterPostPhoto(shareManager.getTwitterBody(), imageUrl, bitlyLink);
    }

    private boolean isNeighbourhood() {
        return neighbourhoodDetails != null;
    }

    private void facebookPostNeighbourhood() {
        // The shared link is the neighbourhood sharing base URL with the details URI appended; the
        // link title is set to an empty string.
        String link = Link.NeibourhoodSharing.getUrl() + neighbourhoodDetails.getDetailsUri();
        String message = shareManager.getNeighbourhoodMessage(neighbourhoodDetails);

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setLinkTitle("");
        shareInfo.setLink(link);
        shareInfo.setPictureUrl(neighbourhoodDetails.getNeighbourhood().getFeaturedPhotoUrl());
        shareInfo.setDescription(message);

        getFacebookManager().setShareInfo(shareInfo);
        getFacebookManager().performPublish(FacebookManager.PendingAction.POST_PHOTO);
    }

    private void facebookPostAd() {
        String bitlyLink = shareManager.getBitlyLink();
        String message = shareManager.getFacebookMessage();
        String facebookTitle = shareManager.getFacebookTitle();

        ShareInfo shareInfo = new ShareInfo();

        // A null title skips the setter and leaves ShareInfo's own value.
        if (facebookTitle != null) {
            shareInfo.setLinkTitle(facebookTitle);
        }

        // Facebook uses the large size of the first photo, while Twitter uses the medium size.
        if (adDetails.getPhotos().size() > 0) {
            shareInfo.setPictureUrl(adDetails.getPhotos().get(0).getLarge());
        }

        shareInfo.setLink(bitlyLink);
        shareInfo.setDescription(message);

        getFacebookManager().setShareInfo(shareInfo);
        getFacebookManager().performPublish(FacebookManager.PendingAction.POST_PHOTO);
    }

    private void emailPostNeighbourhood() {
        // The later setType replaces the earlier one, so the chooser is built for message/rfc822
        // handlers; EXTRA_EMAIL is empty so the recipient is left to the user, and Html.fromHtml
        // turns the HTML body into styled text.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getEmailNeighborhoodSubject());
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(shareManager.getNeighbourhoodEmailMessage(neighbourhoodDetails)));
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client:"));
    }

    private String getUserName() {
        String emailContact = "";
        if (shareManager.getAuthorizationService().isAuthorized()) {
            emailContact = shareManager.getAuthorizationService().getCurrentUser().getFirstname() + " " + shareManager.getAuthorizationService().getCurrentUser().getLastname();
        }

        // Unauthorized users, and users whose names are both blank, get the localized friend text:
        // two empty names give a single space, which trims to empty.
        return TextUtils.isEmpty(emailContact.trim()) ? getString(R.string.a_friend) : emailContact;
    }

    private String getEmailNeighborhoodSubject() {
        // The subject resource is a format string that takes the user name.
        return String.format(getString(R.string.neighbourhood_email_subject), getUserName());
    }



    /**
     * Must be called before the fragment is created; see onCreate.
     */
    public void setAdDetails(AdDetails newAdDetails) {
        this.adDetails = newAdDetails;
    }

    public void setFloorPlan(FloorPlan newFloorPlan) {
        this.floorPlan = newFloorPlan;
    }

    /**
     * The Activity is captured now, while this fragment is still attached, because the download
     * and the Twitter callbacks finish after dismiss() has been called.
     */
    private void twitterPostPhoto(final String message, String imageUrl, final String link) {
        final Activity activity = getActivity();
        // The image is fully downloaded before the Twitter task is built; the task is started once
        // the download finishes.
        new DownloadImageTask() {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The superclass call closes the progress dialog before the Twitter task starts
                // and possibly shows its own preview dialog.
                super.onPostExecute(bitmap);
                startTwitterTask(activity, message, link, bitmap);
            }
        }.execute(imageUrl);
    }

    private void startTwitterTask(final Activity activity, String message, String link, Bitmap bitmap) {
        // Each callback posts its work to the main looper, so toasts and the preview dialog are
        // created on the UI thread whatever thread the task reports from.
        TwitterShareTask task = new TwitterShareTask(activity, message, link, bitmap, new TaskCompleteListener() {
            @Override
            public void onComplete(final boolean isSucceed, String data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, isSucceed ? R.string.toast_posted_successfully : R.string.toast_post_is_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onShowPreviewDialog(final String message, final String link, final Bitmap bitmap, final TwitterPreviewPhotoListener listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The preview shows the message, link and image for editing and passes the
                        // edited text to the listener the task supplied.
                        TwitterPhotoPreviewDialog dialog = new TwitterPhotoPreviewDialog();
                        dialog.setData(message, link, bitmap);
                        dialog.setPreviewListener(listener);
                        dialog.show(activity.getFragmentManager(), "twitter_preview_dialog");
                    }
                });
            }

            @Override
            public void onCanceled() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.toast_post_is_canceled, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        task.start();
    }

    /**
     * Downloads one image on a background thread; the String parameter is the URL and the Bitmap
     * result goes to onPostExecute.
     */
    private class DownloadImageTask extends AsyncTask<String, Bitmap, Bitmap> {

        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Obtained on the UI thread before the download and kept in a field so onPostExecute
            // can close it.
            progressDialog = DialogHelper.getProgressDialog(getActivity());
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first URL is used.
            return loadImageFromNetwork(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            DialogHelper.safeClose(progressDialog);
        }

        private Bitmap loadImageFromNetwork(String url) {
            Resources resources = context.getResources();
            // The app icon is the fallback result: any exception while opening or decoding leaves
            // it in place, while a successful connection replaces it with whatever decodeStream
            // returns.
            Bitmap result = BitmapFactory.decodeResource(resources, R.drawable.app_icon);
            InputStream input = null;
            try {
                input = new URL(url).openConnection().getInputStream();
                result = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                Logger.error(getClass(), e.getMessage(), e);
            } finally {
                // The stream is closed whenever it was opened; a failure while closing is only
                // logged.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Logger.error(getClass(), e.getMessage(), e);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Set before the fragment is created to switch every channel to neighbourhood content.
     */
    public void setNeighbourhoodDetails(NeighbourhoodDetails details) {
        neighbourhoodDetails = details;
    }
}
