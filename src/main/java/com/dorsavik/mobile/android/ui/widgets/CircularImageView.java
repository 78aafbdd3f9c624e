/*
 * An ImageView that draws its drawable cropped to a circle, with an optional ring border and
 * shadow, and can load its image from a URL. Drawing turns the current drawable into a bitmap,
 * scales it to the shorter canvas side and paints it through a BitmapShader inside a larger border
 * circle. Loading is driven by layout: setImageUrl stores the URL and requests layout, and
 * onLayout calls loadImageIfNecessary, which starts a 100x100 ImageLoader unless the same URL is
 * already loading. Detaching cancels the loader's callback. canvasSize is shared by drawing and
 * measuring.
 */
package com.dorsavik.mobile.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.res.styleable.attrs.StyleableAttrs;
import com.dorsavik.api.requests.ImageLoader;
import com.dorsavik.core.mock.Callback;
import com.wall2wallmedia.rentersguide.app.android.R;

public class CircularImageView extends ImageView {
    /**
     * Every ImageLoader request uses this size, whatever size the view is measured to.
     */
    private static final int IMAGE_WIDTH = 100;
    private static final int IMAGE_HEIGHT = 100;

    private String mUrl;
    /**
     * Placeholder shown when the URL is empty, a load fails or a load returns null. A value of 0
     * makes setDefaultImageOrNull clear the image instead.
     */
    private int mDefaultImageId = R.drawable.no_image;
    private ImageLoader imageLoader;


    private int borderWidth;
    /**
     * Side of the square last drawn, set in onDraw. It is zero before the first draw, so an
     * UNSPECIFIED measure before then gives width 0 and height 2.
     */
    private int canvasSize;
    private Paint paint;
    private Paint paintBorder;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        paint.setAntiAlias(true);

        paintBorder = new Paint();
        paintBorder.setAntiAlias(true);

        // Attribute indices: 0 turns the border on (default true), 1 is the border width, 2 the
        // border color, and 3 turns the shadow on (default false).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleables.CircularImageView, defStyle, 0);

        if (typedArray.getBoolean(0, true)) {
            // The default border is 4 dp rounded to pixels. At density 2.0, 4*2+0.5 = 8.5, which
            // the cast makes 8.
            final int defaultBorderSize = (int) (4 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            setBorderWidth(typedArray.getDimensionPixelOffset(1,defaultBorderSize));
            setBorderColor(typedArray.getColor(2, Color.WHITE));
        }
        if (typedArray.getBoolean(3, false))
            addShadow();
        typedArray.recycle();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.requestLayout();
        this.invalidate();
    }

    public void setBorderColor(int borderColor) {
        if (paintBorder != null)
            paintBorder.setColor(borderColor);
        invalidate();
    }

    /**
     * The view switches to a software layer so that the shadow layer set on the border paint is
     * rendered.
     */
    public void addShadow() {
        setLayerType(LAYER_TYPE_SOFTWARE, paintBorder);
        paintBorder.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
    }

    /**
     * super.onDraw is not called, so only the circles below are painted. With no drawable, nothing
     * is drawn at all. A new scaled bitmap and shader are created on every draw.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        Drawable drawable = getDrawable();

        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        canvasSize = canvas.getWidth();
        if (canvas.getHeight() < canvasSize) {
            canvasSize = canvas.getHeight();
        }

        // Scaling to a square stretches a non-square image to fit rather than cropping it.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, canvasSize, canvasSize, false);

        BitmapShader shader;
        shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setShader(shader);

        // circleCenter plus borderWidth is the x and y of the view's center
        // paint contains the shader that will texture the shape
        int circleCenter = (canvasSize - (borderWidth * 2)) / 2;
        // Example: a 200 canvas with an 8 border gives circleCenter 92 and a centre at 100. The
        // border circle has radius 92+8-4 = 96 and the image circle has radius 92-4 = 88, so an
        // 8-pixel ring shows around the image.
        canvas.drawCircle(circleCenter + borderWidth,
                circleCenter + borderWidth,
                ((canvasSize - (borderWidth * 2)) / 2) + borderWidth - 4.0f,
                paintBorder);
        canvas.drawCircle(circleCenter + borderWidth,
                circleCenter + borderWidth,
                ((canvasSize - (borderWidth * 2)) / 2) - 4.0f,
                paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY and AT_MOST both take the whole offered size. UNSPECIFIED falls back to canvasSize
     * from the last draw.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = canvasSize;
        }
        return result;
    }

    private int measureHeight(int measureSpecHeight) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = canvasSize;
        }
        // The height is always 2 pixels more than the width rule would give for the same spec.
        return result + 2;
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is rendered into a new ARGB_8888
     * bitmap at its intrinsic size.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap mBitmap = null;
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            mBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return mBitmap;
    }

    /**
     * This only stores the URL. The load starts when the requested layout reaches onLayout and
     * loadImageIfNecessary.
     */
    public void setImageUrl(String url) {
        mUrl = url;

        requestLayout();
    }

    /**
     * Loading is skipped while the view has no size, unless both layout params are wrap_content.
     * An empty URL shows the placeholder. The same URL already loading is left alone. A different
     * URL detaches the old loader's callback and shows the placeholder before the new request
     * starts.
     */
    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();

        boolean isFullyWrapContent = getLayoutParams() != null
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            setDefaultImageOrNull();
            return;
        }


        if (imageLoader != null && imageLoader.getUrl() != null) {
            if (imageLoader.getUrl().equals(mUrl)) {
                // the same URL is already being loaded
                return;
            } else {
                //clear imageLoader
                imageLoader.removeCallback();
                setDefaultImageOrNull();
            }
        }

        Callback<Bitmap> callBack = new Callback<Bitmap>() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // Inside a layout pass, the bitmap is posted through a Handler on the current
                // thread's looper, so the image is set after the pass instead of during it.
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
                // A failed load shows the placeholder, not a partial image.
                setDefaultImageOrNull();
            }
        };

        imageLoader = new ImageLoader(callBack, mUrl, IMAGE_WIDTH, IMAGE_HEIGHT);
        imageLoader.execute();
    }

    /**
     * A null bitmap is treated like a failure and shows the placeholder.
     */
    private void deliverResult(Bitmap response) {

        if (response == null) {
            setDefaultImageOrNull();
        } else {
            setImageBitmap(response);
        }
    }


    private void setDefaultImageOrNull() {
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true /* isInLayoutPass */);
    }

    /**
     * Dropping the loader means a layout after reattachment finds no loader and starts a fresh
     * request for mUrl.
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

    /**
     * Redraws so the circular rendering follows drawable state changes such as being pressed.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }


}
