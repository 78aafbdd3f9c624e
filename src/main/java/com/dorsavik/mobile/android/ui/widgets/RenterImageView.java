/*
 * An image view that downloads a bitmap from a URL during layout, shows a default drawable while
 * waiting or on failure, and can pan and zoom the result. setImageUrl stores the URL and requests
 * layout, and onLayout then calls loadImageIfNecessary, which starts an ImageLoader whose callback
 * reaches deliverResult. Every outcome is reported to an optional ResponseObserver. When zoom is
 * enabled, deliverResult calls initializeZoom to create the shared Matrix. setFrame, the touch
 * handlers and cutting then change that Matrix. onDraw clips every frame to a rounded rectangle.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsavik.api.requests.ImageLoader;
import com.dorsavik.core.mock.Callback;
import com.wall2wallmedia.rentersguide.app.android.R;

public class RenterImageView extends ImageView implements View.OnTouchListener {
    private int mDefaultImageId;
    private int mHeight;
    private int mWidth;
    /**
     * Finger spacing seen at the previous pinch event, so each move scales only by the change
     * since then.
     */
    private float mPrevDistance;
    private int mPrevMoveY;
    private int mIntrinsicWidth;
    private int mPrevMoveX;
    private int mIntrinsicHeight;
    private Matrix mMatrix;
    private float mScale = 1f;
    private String mUrl;
    private ImageLoader imageLoader;
    /**
     * Upper limit on the matrix's absolute scale factor, not a multiple of mMinScale.
     */
    private float MAX_SCALE = 4;
    /**
     * Scale at which the whole image fits the view, set in setFrame. Zooming out stops here.
     */
    private float mMinScale;
    /**
     * True while two fingers are pinching. It blocks panning and keeps the parent from
     * intercepting touches.
     */
    private boolean isScaling;
    private GestureDetector mDetector;
    /**
     * Scratch buffer reused by getValue, so each read overwrites the previous values.
     */
    private final float[] mMatrixValues = new float[9];
    private RenterImageView.ResponseObserver mObserver;
    /**
     * Corner radius used by onDraw to clip the view; 0 gives square corners.
     */
    private float radius;
    private boolean zoomEnabled;

    public void setResponseObserver(ResponseObserver observer) {
        mObserver = observer;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Returns the view's diagonal in pixels, which normalizes pinch distances so zoom speed
     * matches on any screen size. For example, 600x800 gives 1000.
     */
    private float dispDistance() {
        return (float) Math.sqrt(mWidth * mWidth + mHeight * mHeight);
    }


    /**
     * Interface to listen for a custom image view response.
     */
    public interface ResponseObserver {
        public void onError();

        public void onSuccess(Bitmap response);

        public void onStarted();
    }

    public RenterImageView(Context context) {
        this(context, null);
    }

    public RenterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDefaultImageId = R.drawable.no_image;
    }

    /**
     * Sets URL of the image that should be loaded into this view. The image is loaded
     * on the next layout pass.
     * <p/>
     * <p>NOTE: If applicable, {@link #setDefaultImageResId(int)} should be called prior to calling
     * this function.
     *
     * @param url The URL that should be loaded into this ImageView.
     */
    public void setImageUrl(String url) {
        mUrl = url;
        requestLayout();
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempted load
     * request completes.
     *
     * @param defaultImage Default image resource ID to use, or 0 if it should be cleared.
     */
    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     *
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        boolean isFullyWrapContent = getLayoutParams() != null
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, show the default image (or clear
        // the currently loaded image) and report an error.
        if (TextUtils.isEmpty(mUrl)) {
            setDefaultImageOrNull();
            if (mObserver != null) {
                mObserver.onError();
            }
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (imageLoader != null) {
            if (imageLoader.getUrl() != null) {
                if (imageLoader.getUrl().equals(mUrl)) {
                    // if the request is from the same URL, return.
                    return;
                } else {
                    // if there is a pre-existing request, cancel it if it's fetching a different URL.
                    imageLoader.removeCallback();
                    setDefaultImageOrNull();
                }
            }
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image.
        ImageLoader newContainer = new ImageLoader(new Callback<Bitmap>() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // When the result arrives inside a layout pass, delivery is posted so that setting
                // the bitmap does not run during the layout that started the load.
                if (isInLayoutPass) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            deliverResult(bitmap);
                        }
                    });
                } else {
                    deliverResult(bitmap);
                }

            }

            @Override
            public void onError(Exception e) {
                setDefaultImageOrNull();
                if (mObserver != null) {
                    mObserver.onError();
                }
            }
        }, mUrl);
        // onStarted fires only after execute, so an observer may see it after the request has
        // begun.
        newContainer.execute();
        if (mObserver != null) {
            mObserver.onStarted();
        }
        // Stored after starting so the next layout pass sees this URL and skips a duplicate load.
        imageLoader = newContainer;
    }

    /**
     * A null bitmap still counts as success for the observer, but the default image is shown. Zoom
     * is set up after the bitmap is installed so that initializeZoom reads the new drawable's
     * intrinsic size.
     */
    private void deliverResult(Bitmap bitmap) {
        if (bitmap == null) {
            setDefaultImageOrNull();
        } else {
            setImageBitmap(bitmap);
        }
        if (mObserver != null) {
            mObserver.onSuccess(bitmap);
        }
        if (zoomEnabled) {
            initializeZoom();
        }
    }

    private void setDefaultImageOrNull() {
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * Layout is where the view's size becomes known, so loading is triggered here rather than in
     * setImageUrl.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true);
    }

    /**
     * Dropping the callback and clearing imageLoader means that a view attached again finds no
     * loader. Its next layout then loads the URL afresh instead of returning early.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (imageLoader != null) {
            imageLoader.removeCallback();
            setImageBitmap(null);
            imageLoader = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Switches to matrix scaling and records the drawable's intrinsic size, which setFrame and
     * cutting use for fit and bounds. The touch listener is attached only when a drawable exists.
     * Creating mMatrix makes onTouchEvent and setFrame active. Double-tap toggles between fit and
     * maximum zoom. The view-level scale is reset so that only the image matrix scales the
     * content.
     */
    private void initializeZoom() {
        setScaleType(ScaleType.MATRIX);
        mMatrix = new Matrix();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mIntrinsicWidth = drawable.getIntrinsicWidth();
            mIntrinsicHeight = drawable.getIntrinsicHeight();
            setOnTouchListener(this);
        }
        mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                maxZoomTo((int) e.getX(), (int) e.getY());
                cutting();
                return super.onDoubleTap(e);
            }
        });
        zoomTo(1, 0, 0);
        setScaleX(1.f);
        setScaleY(1.f);

    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (mMatrix != null) {
            mWidth = r - l;
            mHeight = b - t;
            mMatrix.reset();
            mScale = (float) (r - l) / mIntrinsicWidth;
            int dx = 0, dy = 0;
            if (mScale * mIntrinsicHeight > mHeight) {
                mScale = (float) mHeight / (float) mIntrinsicHeight;
                mMatrix.postScale(mScale, mScale);
                dx = (r - mWidth) / 2;

            } else {
                mMatrix.postScale(mScale, mScale);
                dy = (b - mHeight) / 2;
            }
            mMatrix.postTranslate(dx, dy);
            setImageMatrix(mMatrix);
            mMinScale = mScale;
            zoomTo(1, mWidth / 2, mHeight / 2);
            cutting();
        }
        return super.setFrame(l, t, r, b);
    }

    /**
     * Reads one entry of the matrix through the shared mMatrixValues buffer.
     */
    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    protected float getScale() {
        return getValue(mMatrix, Matrix.MSCALE_X);
    }

    public float getTranslateX() {
        return getValue(mMatrix, Matrix.MTRANS_X);
    }

    protected float getTranslateY() {
        return getValue(mMatrix, Matrix.MTRANS_Y);
    }

    /**
     * Double-tap toggle. If the scale is more than 0.1 above the fit scale, it zooms back to fit;
     * otherwise it zooms to MAX_SCALE. The factor passed to zoomTo is target divided by current.
     * For example, with fit 0.25 the factor is 4/0.25=16, giving exactly 4, which zoomTo allows
     * because it rejects only values above MAX_SCALE.
     */
    protected void maxZoomTo(int x, int y) {
        if (mMinScale != getScale() && getScale() - mMinScale > 0.1f) {
            float scale = (mMinScale) / getScale();
            zoomTo(scale, x, y);
        } else {
            float scale = (MAX_SCALE) / getScale();
            zoomTo(scale, x, y);
        }
    }

    /**
     * Multiplies the current scale by the given factor. The request is ignored whole if the result
     * would drop below mMinScale, or if it would grow past MAX_SCALE. After scaling about the
     * origin, the first translate re-centres on the view centre. For example, factor 2 on a
     * 1000-wide view shifts by -(2000-1000)/2=-500. The next two translates then move the focus
     * point (x,y) toward the centre in proportion to the factor.
     */
    public void zoomTo(float scale, int x, int y) {
        if (getScale() * scale < mMinScale) {
            return;
        }

        if (scale >= 1 && getScale() * scale > MAX_SCALE) {
            return;
        }

        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(-(mWidth * scale - mWidth) / 2, -(mHeight * scale - mHeight) / 2);
        mMatrix.postTranslate(-(x - mWidth / 2) * scale, 0);
        mMatrix.postTranslate(0, -(y - mHeight / 2) * scale);
        setImageMatrix(mMatrix);
    }

    /**
     * Clamps the translation so the scaled image leaves no gap at any edge. On an axis where the
     * image is smaller than the view, it is centred instead. For example, an 800-wide image in a
     * 1000-wide view ends at offset 0 after the clamps, then moves by +100. The centring steps run
     * last so they override the edge clamps.
     */
    public void cutting() {
        int width = (int) (mIntrinsicWidth * getScale());
        int height = (int) (mIntrinsicHeight * getScale());

        if (getTranslateX() < -(width - mWidth)) {
            mMatrix.postTranslate(-(getTranslateX() + width - mWidth), 0);
        }

        if (getTranslateX() > 0) {
            mMatrix.postTranslate(-getTranslateX(), 0);
        }

        if (getTranslateY() < -(height - mHeight)) {
            mMatrix.postTranslate(0, -(getTranslateY() + height - mHeight));
        }
        if (getTranslateY() > 0) {
            mMatrix.postTranslate(0, -getTranslateY());
        }

        if (width < mWidth) {
            mMatrix.postTranslate((mWidth - width) / 2, 0);
        }

        if (height < mHeight) {
            mMatrix.postTranslate(0, (mHeight - height) / 2);
        }

        setImageMatrix(mMatrix);
    }

    private float distance(float x0, float x1, float y0, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Touches are ignored until initializeZoom has created the matrix. The gesture detector sees
     * each event first so a double-tap can consume it.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (mMatrix == null) {
            return false;
        }
        if (mDetector.onTouchEvent(event)) {
            return true;
        }
        final int pointerCount = event.getPointerCount();
        switch (event.getAction()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
            case 261: {
                // 두개 손가락으로 Touch 할 경우
                if (pointerCount >= 2) {
                    mPrevDistance = (distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1)));
                    isScaling = true;
                } else {
                    mPrevMoveX = (int) event.getX();
                    mPrevMoveY = (int) event.getY();
                }
                // falls through to the move handling
            }
            case MotionEvent.ACTION_MOVE: {
                if (pointerCount >= 2 && isScaling) {
                    float currentDistance = (distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1)));
                    // The spacing change is taken as a fraction of the diagonal and squared, so
                    // spreading grows the scale and pinching shrinks it. For example, with a
                    // 1000-pixel diagonal and 50 pixels of spread, f=0.05 and the factor is 1.05²,
                    // about 1.1025.
                    float distFrac = (currentDistance - mPrevDistance) / dispDistance();
                    mPrevDistance = currentDistance;
                    float scale = (distFrac + 1) * (distFrac + 1);

                    zoomTo(scale, mWidth / 2, mHeight / 2);
                    cutting();
                } else if (!isScaling) {

                    int cX = mPrevMoveX - (int) event.getX();
                    int cY = mPrevMoveY - (int) event.getY();
                    mPrevMoveX = (int) event.getX();
                    mPrevMoveY = (int) event.getY();

                    mMatrix.postTranslate(-cX, -cY);
                    cutting();
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case 262: {
                // The event still counts the pointer being lifted, so scaling ends when at most
                // one pointer remains, and panning continues from the remaining finger.
                if (event.getPointerCount() <= 2) {
                    isScaling = false;
                    // The remaining finger is the other one of the first two pointers, so the pan
                    // continues from where that finger is without a jump.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    if (remaining < event.getPointerCount()) {
                        mPrevMoveX = (int) event.getX(remaining);
                        mPrevMoveY = (int) event.getY(remaining);
                    }
                }
                break;
            }
        }// end of switch
        // While pinching, the parent is told not to intercept, so a scrolling container cannot
        // take over the gesture.
        if (isScaling) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        Path clippingPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clippingPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        try {
            canvas.clipPath(clippingPath);

        } catch (Exception e) {
        }
        super.onDraw(canvas);
    }
}
