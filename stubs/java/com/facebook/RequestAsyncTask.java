// Stand-in for the Facebook SDK's RequestAsyncTask: answers the requests in the background, then calls
// their callbacks on the main thread.
package com.facebook;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, Response[]> {
    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        this.requests = requests;
    }

    @Override
    protected Response[] doInBackground(Void... params) {
        Response[] responses = new Response[requests.length];
        for (int i = 0; i < requests.length; i++) {
            responses[i] = requests[i].answer();
        }
        return responses;
    }

    @Override
    protected void onPostExecute(Response[] responses) {
        for (int i = 0; i < requests.length; i++) {
            requests[i].complete(responses[i]);
        }
    }
}
