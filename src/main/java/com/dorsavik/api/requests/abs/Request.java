/*
 * A concrete request whose doWork is empty, so executing it never calls the callback.
 */
package com.dorsavik.api.requests.abs;

import com.dorsavik.core.mock.WorkerCallback;

public class Request<T> extends AbstractRequest<T> {

	public Request( final WorkerCallback<T> callback ) {
		super( callback );
	}
	
	@Override
	public void doWork() {
	}
}
