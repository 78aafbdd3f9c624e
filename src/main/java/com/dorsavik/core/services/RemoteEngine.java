/*
 * Fetches ad details from the API and hands the outcome to a caller-supplied callback as a
 * RemoteResult. A success carries the details with the originating Ad attached. A failure carries
 * either the API error or the exception, with the other left null.
 */
package com.dorsavik.core.services;

import com.dorsavik.api.models.Error;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.requests.ads.AdDetailsRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.core.services.model.RemoteResult;
import com.dorsavik.helpers.Logger;

public class RemoteEngine {
    private static RemoteEngine remoteEngine;

    private RemoteEngine(){
    }

    public synchronized static RemoteEngine get(){
        if (remoteEngine == null){
            remoteEngine = new RemoteEngine();
        }

        return remoteEngine;
    }

    /**
     * Called once per request, with either the details or the failure filled in.
     */
    public interface RemoteCallback {
        public void onResult(RemoteResult remoteResult);
    }

    /**
     * Uses the ad's own detail URL; the ad must be non-null, since it is logged first.
     */
    public void requestAdDetails(final Ad ad, final RemoteCallback callback){
		Logger.debug(getClass(), ad.toString());
        requestAdDetails(ad.getDetailURL(), ad, callback);
    }

    public void requestAdDetails(final String detailURL, final Ad ad, final RemoteCallback callback){
        new AdDetailsRequest(new WorkerCallback<AdDetails>() {
            @Override
            public void onSuccess(AdDetails adDetails) {

                RemoteResult result = new RemoteResult();
                result.setDetails(adDetails);
                // Links the details back to the Ad so the receiver gets both from one object.
                adDetails.setAd(ad);

                handleRemoteRequestSucceed(result, callback);

            }
			@Override
			public void onError(Error error) {
				handleRemoteError(error, null, callback);
			}
			@Override
			public void onError(Exception exception) {
				handleRemoteError(null, exception, callback);
			}
        }, detailURL).execute();
    }

    /**
     * As called here, exactly one of error and exception is non-null.
     */
    private void handleRemoteError(Error error, Exception exception, RemoteCallback callback){
        RemoteResult result = new RemoteResult();
        result.setError(error);
        result.setException(exception);

        callback.onResult(result);
    }

    private void handleRemoteRequestSucceed(RemoteResult result, RemoteCallback callback){
        callback.onResult(result);
    }

}
