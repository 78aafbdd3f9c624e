// Stand-in for the Facebook SDK's Request (Graph API call). It answers as the service does for the calls the
// app makes: "me" gives the signed-in account from Session's accounts file, a post to "me/feed" is accepted
// with the publish permission and answered with the new post's id; without an open session the answer is an error.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private static final String[] USER_FIELDS = {"id", "name", "first_name", "last_name", "email", "gender", "birthday"};

    private final Session session;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /**
     * The parameters bundle is ignored here, unlike the SDK, which sends its values with the
     * request, so a feed post's message is dropped.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /**
     * Empty in this stub, whereas the SDK's Request puts the version into the Graph API path it
     * calls.
     */
    public void setVersion(String version) {
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted((GraphUser) response.getGraphObject(), response);
            }
        });
    }

    /**
     * Each request is answered on its own here, with no HTTP call, unlike the SDK, which sends the
     * batch over the network.
     */
    public static RequestAsyncTask executeBatchAsync(Request... requests) {
        RequestAsyncTask task = new RequestAsyncTask(requests);
        task.execute();
        return task;
    }

    Response answer() {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
        }
        Map<String, Object> fields = new HashMap<String, Object>();
        if (httpMethod == HttpMethod.GET && "me".equals(graphPath)) {
            for (String field : USER_FIELDS) {
                fields.put(field, session.account("facebook." + field));
            }
        } else if (httpMethod == HttpMethod.POST && "me/feed".equals(graphPath)) {
            if (!session.getPermissions().contains("publish_actions")) {
                return new Response(null, new FacebookRequestError("(#200) The user hasn't authorized the application to perform this action"));
            }
            fields.put("id", session.account("facebook.id") + "_" + System.currentTimeMillis());
        } else {
            return new Response(null, new FacebookRequestError("Unsupported request: " + httpMethod + " " + graphPath));
        }
        return new Response(new Fields(fields), null);
    }

    void complete(Response response) {
        if (callback != null) {
            callback.onCompleted(response);
        }
    }

    private static final class Fields implements GraphUser {
        private final Map<String, Object> fields;

        Fields(Map<String, Object> fields) {
            this.fields = fields;
        }

        @Override
        public Object getProperty(String propertyName) {
            return fields.get(propertyName);
        }

        @Override
        public String getId() {
            return (String) fields.get("id");
        }

        @Override
        public String getName() {
            return (String) fields.get("name");
        }

        @Override
        public String getFirstName() {
            return (String) fields.get("first_name");
        }

        @Override
        public String getLastName() {
            return (String) fields.get("last_name");
        }

        @Override
        public String getBirthday() {
            return (String) fields.get("birthday");
        }
    }
}
