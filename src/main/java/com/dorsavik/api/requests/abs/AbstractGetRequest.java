/*
 * Base for requests that send a GET, or a POST when a subclass supplies a body, and then pass the
 * body text and status code to parseResponse. doWork gathers the post data, query parameters, URL
 * and headers from overridable hooks. Whether the post data is null picks the verb, and isHttps
 * picks the scheme. With the default hooks this is a plain HTTP GET with no parameters or headers.
 */
package com.dorsavik.api.requests.abs;

import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.network.communication.RemoteResponse;
import com.dorsavik.helpers.Logger;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractGetRequest<T> extends AbstractRequest<T> {
	protected AbstractGetRequest( WorkerCallback<T> callback ) {
		super( callback );
	}
	
	protected boolean isHttps(){
		return false;
	}
	
	protected String buildPostData(){
		return null;
	}
	
	protected Map<String, String> buildGetParams() {
		return null;
	}
	
	protected Map<String, String> buildHeaders() {
		return null;
	}
	
	protected abstract URL buildURL();
	
	protected abstract void parseResponse( String json, int responseCode );

	@Override
	public void doWork() {
		try {
			final String postData = buildPostData();
			final Map<String, String> getParams = buildGetParams();
			final URL url = buildURL();
			final Map<String, String> headers = buildHeaders();
			
			Logger.debug( getClass(), "headers: " + headers );

			final RemoteResponse response;
			
			// The query parameters are used only in this GET branch; a POST ignores them.
			if ( postData == null ){
				String stringURL = url.toString();
				if ( getParams != null ){
					for ( String paramName : getParams.keySet() ) {
						stringURL += ( stringURL.contains( "?" ) ? "&" : "?" ) + paramName + "=" + URLEncoder.encode( getParams.get( paramName ), "UTF-8");
					}
				}
				if( isHttps() ) {
					response = communicationService.executeHttpsGet( stringURL, headers );
				} else {
					response = communicationService.executeHttpGet( stringURL, headers );
				}
			} else {
				// The content type is put in first, so a subclass header with the same name
				// replaces it.
				final Map<String, String> h = new HashMap<String, String>();
				h.put( "Content-Type", "application/json; charset=UTF-8" );
				
				if ( headers != null ){
					for ( String header : headers.keySet() ){
						h.put( header, headers.get( header ) );
					}
				}
				
				Logger.error( getClass(), "post data: " + postData );
				
				if ( isHttps() ){
					response = communicationService.executeHttpsPostForInputStream( url.toString(), postData, h );
				} else{
					response = communicationService.executeHttpPostForInputStream( url.toString(), postData, h );
				}
			}

			// A non-2xx code still reaches parseResponse, which decides what it means.
			parseResponse( toString( response.getInputStream() ), response.getResponseCode() );
		} catch (Exception e) {
			onError( e );
		}
	}
}
