package com.dorsavik.api.requests.abs;

import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.network.communication.RemoteResponse;
import com.dorsavik.helpers.Logger;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for doing backend calls using the Https Delete method
 * 
 * @param <T>
 */
public abstract class AbstractDeleteRequest<T> extends AbstractRequest<T> {
	protected AbstractDeleteRequest( WorkerCallback<T> callback ) {
		super( callback );
	}

	@Override
	public void doWork() {
		try {
			final RemoteResponse response = communicationService.executeHttpsDelete( buildURL().toString(), buildHeaders() );

			parseResponse( toString( response.getInputStream() ), response.getResponseCode() );
		} catch ( Exception e ) {
			Logger.debug( getClass(), e.toString() );
			onError( e );
			e.printStackTrace();
		}
	}
	
	/**
	 * Body of the delete request, null by default
	 * @return null
	 */
	protected String getBody( ) {
		return null;
	}

	/**
	 * Method building headers
	 * 
	 * @return headers map
	 */
	protected Map<String, String> buildHeaders() {
		Map<String, String> result = null;
		if ( sessionService.isActive() ) {
			result = new HashMap<String, String>();
			result.put( "authtoken", sessionService.getAuthtoken() );
		}
		return result;
	}

	/**
	 * Method building url for delete request
	 * 
	 * @return url
	 */
	protected abstract URL buildURL();
	
	/**
	 * Method will be called after the request has been executed
	 * 
	 * @param response
	 * @param responseCode
	 */
	protected abstract void parseResponse(String response, int responseCode);
}
