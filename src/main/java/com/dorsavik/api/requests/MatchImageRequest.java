/*
 * Decodes a bitmap from a local file path, fitted to a width by BitmapHelper, and delivers it to
 * the callback.
 */
package com.dorsavik.api.requests;

import android.graphics.Bitmap;

import com.dorsavik.api.requests.abs.AbstractRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.BitmapHelper;

public class MatchImageRequest extends AbstractRequest<Bitmap> {
	private String path;

	public MatchImageRequest(WorkerCallback<Bitmap> callback, String path) {
		super(callback);
		this.path = path;
	}

	@Override
	public void doWork() {
		// Exceptions are not caught here; they reach run(), which reports them through onError.
		Bitmap result = BitmapHelper.decodeBitmapFitToWidth( path );
		onSuccess( result );
	}
}
