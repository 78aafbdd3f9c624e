package com.dorsavik.api.requests.abs;

import android.os.Handler;
import android.os.Looper;

import com.dorsavik.core.mock.Worker;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.network.communication.CommunicationServiceAndroid;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.core.services.Encryptor;
import com.dorsavik.core.services.SessionService;
import com.dorsavik.helpers.IOUtils;
import com.dorsavik.helpers.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class will execute request in separate thread then will attempt to notify
 * a worker callback on main thread, 
 * 
 * doWork() will be called in a separate thread; 
 * onSuccess and onError will call corresponding worker callbacks methods in the UI thread via 
 * Handler.
 *
 * @param <T>
 */
public abstract class AbstractRequest<T> 
	implements Worker<T>, WorkerCallback<T>, Runnable {
	
	/**
	 * Wraps one value as a JSON object under key p, for example "abc" becomes {"p":"abc"}. The
	 * value is inserted without escaping.
	 */
	protected static final String POST_FORM_FORMAT = "{\"p\":\"%s\"}";
	
	/**
	 * The main looper is used, so callbacks reach the UI thread whichever thread built the
	 * request.
	 */
	private final Handler  handler  = new Handler(Looper.getMainLooper());
	/**
	 * Each request owns its own single-thread executor, so repeated execute() calls run doWork one
	 * after another; its thread ends once it has been idle for a while.
	 */
	private final Executor executor = newRequestExecutor();

	private static Executor newRequestExecutor() {
		ThreadPoolExecutor pool = new ThreadPoolExecutor( 1, 1, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>() );
		pool.allowCoreThreadTimeOut( true );
		return pool;
	}
	private WorkerCallback<T> callback;
	
	protected final CommunicationServiceAndroid communicationService = CommunicationServiceAndroid.get();
	protected final Encryptor encryptor = Encryptor.get();					
	protected final AuthorizationService authorizationService = AuthorizationService.get();
	protected final SessionService sessionService = SessionService.get();
	/**
	 * Method adding new request into queue
	 */
	public void execute(){
		executor.execute( this );
	}

	public AbstractRequest(WorkerCallback<T> callback) {
		setCallback( callback );
	}
	
	/**
	 * Runs on the executor thread. This catch covers subclasses whose doWork lets an exception
	 * escape.
	 */
	@Override
	public void run() {
		try {
			doWork();
		} catch (Exception e) {
			// We should never get here, if we catch some error 
			// it means there is a mistake in inherited class
			onError(e);
		}
	}

	@Override
	public void onSuccess(final T result) {
		Logger.debug( getClass(), "onSuccess" );
		if (getCallback() != null) {
			handler.post( new Runnable() {
				@Override
				public void run() {
					if ( getCallback() != null ){
						getCallback().onSuccess( result );
					}
					// Clearing the callback after delivery means only the first result or error
					// reaches it; later ones are dropped.
					setCallback( null );
				}
			});
		}
	}

	@Override
	public void onError(final Exception e) {
		e.printStackTrace();
		Logger.debug( getClass(), "onError: " + e.toString() );
		handler.post( new Runnable() {
			
			@Override
			public void run() {
				if ( getCallback() != null ){
					getCallback().onError( e );
				}
				setCallback( null );
			}
		});
	}
	
	@Override
	public void onError(final com.dorsavik.api.models.Error e) {
		Logger.debug(getClass(), "onError: "+e.errorMessage);
		handler.post( new Runnable() {
			
			@Override
			public void run() {
				if ( getCallback() != null ){
					getCallback().onError( e );
				}
				setCallback( null );
			}
		});
	}

	public WorkerCallback<T> getCallback() {
		return callback;
	}

	private void setCallback(WorkerCallback<T> callback) {
		this.callback = callback;
	}
	
	/**
	 * Detaches the caller; a result still in flight is discarded when it arrives.
	 */
	public void removeCallback(){
		setCallback( null );
	}
	
	protected String toString( final InputStream in ) throws IOException {
		return IOUtils.toString( in );
	}
}
