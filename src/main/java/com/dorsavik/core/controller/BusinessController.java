/*
 * Fetches businesses around a map position by sending one request per selected local-info type and
 * merging the answers into one list. getBusinesses starts a new batch, and each response callback
 * counts itself toward that batch. Observers receive the merged list only once every request of
 * the current batch has answered. Responses belonging to an older batch are dropped, so a fresh
 * search is never mixed with late results from a previous one.
 */
package com.dorsavik.core.controller;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.dorsavik.api.builder.BusinessRequestBuilder;
import com.dorsavik.api.business.BusinessesRequest;
import com.dorsavik.api.models.Error;
import com.dorsavik.api.models.business.Business;
import com.dorsavik.core.mock.IObserver;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.enums.LocalInfo;

import java.util.ArrayList;
import java.util.List;

public class BusinessController {

    private static BusinessController instance;
    private List<Business> model;
    private List<IObserver<List<Business>>> observers;
    /**
     * requestsCount is how many responses the current batch expects, executedCount is how many
     * have arrived, and batch identifies the current search.
     */
    private int requestsCount = 0;
    private int executedCount = 0;
    private int batch = 0;

    private BusinessController() {
    	executedCount = 0;
        observers = new ArrayList<IObserver<List<Business>>>();
        model = new ArrayList<Business>();
    }

    public static synchronized BusinessController get() {
        if (instance == null) {
            instance = new BusinessController();
        }
        return instance;
    }

    private void notifyObservers() {
        // Fires only when the last expected response arrives; with three types, for example, the
        // first two responses are counted silently and the third delivers the list.
        if (executedCount == requestsCount) {
            for (IObserver<List<Business>> observer : observers) {
                observer.onObserved(model);
            }
        }
    }

    private void notifyNothing(Error error) {
        for (IObserver<List<Business>> observer : observers) {
            observer.onNothing(error);
        }
    }

    public void addObserver(IObserver<List<Business>> observer) {
        observers.add(observer);
    }

    public void removeObserver(IObserver<List<Business>> observer) {
        observers.remove(observer);
    }

    public void getBusinesses(CameraPosition cameraPosition, int query) {
        this.getBusinesses(cameraPosition, query, PreferencesController.loadLocalInfos());
    }

    public void getBusinesses(CameraPosition cameraPosition, int query,
                              List<LocalInfo> types) {
    	// Resets the counters, advances batch and empties the model, so each Callback created
    	// below records the new batch value and the list starts empty.
    	executedCount = 0;
        batch++;
        model.clear();
        LatLng latLng = cameraPosition.target;
        requestsCount = types.size();
        if (requestsCount > 0) {
            for (LocalInfo type : types) {
                Callback callback = new Callback();
                BusinessRequestBuilder builder = new BusinessRequestBuilder(latLng, type, query, types.size());
                new BusinessesRequest(callback, builder.build()).execute();
            }
        } else {
            // With no types selected no request is sent, so observers get onNothing instead of an
            // empty list.
            notifyNothing(new Error("Nothing choosed"));
        }
    }

    private class Callback implements WorkerCallback<Business> {

        private final int callbackBatch = batch;

        public Callback() {
        }

        @Override
        public void onSuccess(Business info) {
            if (callbackBatch != batch) return;
            model.add(info);
    		executedCount ++;
            notifyObservers();
        }

        /**
         * Failed responses still count toward the batch so the successful ones are delivered;
         * three types with one failure yield a two-item list.
         */
        @Override
        public void onError(Exception exception) {
            if (callbackBatch != batch) return;
    		executedCount ++;
            notifyObservers();
        }

        @Override
        public void onError(Error error) {
            if (callbackBatch != batch) return;
    		executedCount ++;
            notifyObservers();
        }

    }

}
