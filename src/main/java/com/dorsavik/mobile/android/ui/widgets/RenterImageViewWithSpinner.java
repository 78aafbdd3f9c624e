/*
 * A frame layout that inflates an inner RenterImageView with a ProgressBar and acts as the inner
 * view's ResponseObserver. On each observer event it shows or hides the spinner, then forwards the
 * event to its own optional observer. Layout attributes can request side-cropping, which picks a
 * scale type from the loaded bitmap's orientation, and can hide the spinner. Zoom, radius and
 * default-image setters pass straight through to the inner view.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.resources.values.attrs.styleable.StyleableAttrs;
import com.wall2wallmedia.rentersguide.app.android.R;

public class RenterImageViewWithSpinner extends FixedAspectRatioFrameLayout implements RenterImageView.ResponseObserver {
    private RenterImageView.ResponseObserver responseObserver;

    protected RenterImageView renterImageView;
    private ProgressBar progressBar;
    private boolean cropSides;
    /**
     * MATRIX here means the caller has not chosen a scale type, which is the only case in which
     * onSuccess may pick one.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;
    /**
     * Stays false when no attributes are given, so the single-argument constructor hides the
     * progress bar.
     */
    private boolean showSpinner;

    public RenterImageViewWithSpinner(Context context) {
        super(context);
        inflate(getContext(), R.layout.custom_image_view_with_progress, this);
        renterImageView = (RenterImageView) findViewById(R.id.renter_image_view);
        progressBar = (ProgressBar) findViewById(R.id.renter_image_view_progress);
        initView(context, null);
    }

    public RenterImageViewWithSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.custom_image_view_with_progress, this);
        renterImageView = (RenterImageView) findViewById(R.id.renter_image_view);
        progressBar = (ProgressBar) findViewById(R.id.renter_image_view_progress);
        initView(context, attrs);
    }

    public RenterImageViewWithSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.custom_image_view_with_progress, this);
        renterImageView = (RenterImageView) findViewById(R.id.renter_image_view);
        progressBar = (ProgressBar) findViewById(R.id.renter_image_view_progress);
        initView(context, attrs);
    }

    public RenterImageView.ResponseObserver getResponseObserver() {
        return responseObserver;
    }

    public void setResponseObserver(RenterImageView.ResponseObserver responseObserver) {
        this.responseObserver = responseObserver;
    }

    public RenterImageViewWithSpinner setCropSides(boolean cropSides) {
        this.cropSides = cropSides;
        return this;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        renterImageView.setZoomEnabled(zoomEnabled);
    }

    public void setRadius(float radius) {
        renterImageView.setRadius(radius);
    }

    /**
     * Styleable index 0 is the crop-sides flag (default false) and index 1 is the show-spinner
     * flag (default true). The TypedArray is recycled even if reading fails. Registering this
     * object as the inner observer is what drives the spinner.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.RenterImageViewWithSpinner, 0, 0);
            try {
                cropSides = a.getBoolean(0, false);
                showSpinner = a.getBoolean(1, true);
            } finally {
                a.recycle();
            }
        }
        renterImageView.setResponseObserver(this);
        if (!showSpinner) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setImageUrl(String url) {
        hideProgress(false);
        renterImageView.setImageUrl(url);
    }

    /**
     * Only sets the inner view's default resource. The inner view shows it when it falls back to
     * the default, after an empty URL or a failed load.
     */
    public void setImageResource(int resourceId) {
        renterImageView.setDefaultImageResId(resourceId);
        hideProgress(true);
    }

    public void setDefaultImageResId(int resourceId) {
        renterImageView.setDefaultImageResId(resourceId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        renterImageView.setImageBitmap(bitmap);
        hideProgress(true);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        renterImageView.setScaleType(scaleType);
    }

    @Override
    public void onError() {
        hideProgress(true);
        if (getResponseObserver() != null) {
            getResponseObserver().onError();
        }
    }

    /**
     * Toggles between INVISIBLE and VISIBLE, so the spinner keeps its space in the layout.
     */
    protected void hideProgress(boolean hide) {
        progressBar.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onSuccess(Bitmap response) {
        if (response != null && cropSides && scaleType == ImageView.ScaleType.MATRIX) {
            if (response.getWidth() > response.getHeight()) {
                renterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                renterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        hideProgress(true);
        if (getResponseObserver() != null) {
            getResponseObserver().onSuccess(response);
        }
    }

    @Override
    public void onStarted() {
        hideProgress(false);
        if (getResponseObserver() != null) {
            getResponseObserver().onStarted();
        }
    }
}
