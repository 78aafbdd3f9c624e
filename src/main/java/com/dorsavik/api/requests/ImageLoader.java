/*
 * Loads a bitmap for a URL on the request's worker thread. It checks the shared image cache first;
 * otherwise it downloads the image, resizes it to the target size and stores it in the cache.
 */
package com.dorsavik.api.requests;

import android.graphics.Bitmap;

import com.dorsavik.api.requests.abs.AbstractRequest;
import com.dorsavik.core.Container;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.services.ImagesCache;
import com.dorsavik.helpers.BitmapHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader extends AbstractRequest<Bitmap> {

	private final String url;
	/**
	 * With the two-argument constructor the target size is 500 by 375.
	 */
	private int imageWidth = 500;
	private int imageHeight = 375;
	private final ImagesCache imagesCache = Container.get().getImagesCache();

	public ImageLoader( final WorkerCallback<Bitmap> callback, final String url ) {
		super(callback);
		this.url = url;
	}

	public ImageLoader( final WorkerCallback<Bitmap> callback, final String url, int width, int height ) {
		super( callback );
		this.imageWidth = width;
		this.imageHeight = height;
		this.url = url;
	}
	
	public String getUrl(){
		return url;
	}

	@Override
	public void doWork() {
		try {
			// The cache is keyed by URL alone, so a hit returns whatever size was cached first for
			// that URL.
			Bitmap bitmap = imagesCache.getFromCache( url );
			
			if ( bitmap == null ) {
				bitmap = getBitmapFromURL( url );
			}
			onSuccess( bitmap );
		} catch ( Exception e ) {
			// A bad URL, a connection failure or a decode error each end up here and are reported
			// through onError.
			onError( e );
		} 
	}

	private Bitmap getBitmapFromURL( final String url ) throws Exception {
		final URL imageUrl = new URL( url );
		final HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
		conn.setDoInput( true );
		conn.connect();
		InputStream is = conn.getInputStream();
		try {
			Bitmap result = BitmapHelper.getResizedFromInputStream( is, imageWidth, imageHeight );
			// The cache is filled before returning, so later loaders for the same URL skip the
			// download.
			imagesCache.addToCache( url, result );
			return result;
		} finally {
			try {
				is.close();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			conn.disconnect();
		}
	}
}
