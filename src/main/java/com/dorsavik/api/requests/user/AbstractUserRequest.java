/*
 * Base for user-account requests that send their payloads encrypted over HTTPS, with the session
 * token when there is one. Subclasses give plain text through buildPostSecuredBody or
 * buildGetSecuredBody. The matching build method encrypts that text with the inherited encryptor
 * and wraps it under the key "p", either as a JSON object body or as a single query parameter. A
 * null from either hook means nothing is sent in that slot.
 */
package com.dorsavik.api.requests.user;

import com.dorsavik.api.requests.abs.AbstractGetRequest;
import com.dorsavik.core.mock.WorkerCallback;
import com.dorsavik.helpers.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractUserRequest<T> extends AbstractGetRequest<T> {

    public AbstractUserRequest(WorkerCallback<T> callback) {
        super(callback);
    }

    @Override
    protected final String buildPostData() {
        String dataForEncrypt = buildPostSecuredBody();
        if (dataForEncrypt != null) {
            String encryptedData = encryptor.encrypt(dataForEncrypt);
            Logger.debug(getClass(), "encryptedData==" + encryptedData);
            // The encrypted text is placed between the quotes as it is; for example, an encrypted
            // value abc gives the body {"p":"abc"}.
            return String.format("{\"p\":\"%s\"}", encryptedData);
        }
        return null;
    }

    @Override
    protected Map<String, String> buildGetParams() {
        String dataForEncrypt = buildGetSecuredBody();
        if (dataForEncrypt != null) {
            Logger.debug(getClass(), "Get data: " + dataForEncrypt);
            String encryptedData = encryptor.encrypt(dataForEncrypt);
            Logger.debug(getClass(), "Get data: " + encryptedData);
            HashMap<String, String> map = new HashMap<>();
            map.put("p", encryptedData);
            return map;
        }
        return null;
    }

    @Override
    protected boolean isHttps() {
        return true;
    }

    @Override
    protected Map<String, String> buildHeaders() {
        HashMap<String, String> map = null;
        // The authtoken header is added only while the session is active; otherwise the method
        // returns null, not an empty map.
        if (sessionService.isActive()) {
            map = new HashMap<>();
            map.put("authtoken", sessionService.getAuthtoken());
        }
        return map;
    }

    /**
     * Needs to be overriden by children if data for POST body needs to be sent
     */
    protected String buildPostSecuredBody() {
        return null;
    }

    /**
     * Needs to be overriden by children if data for Get parameters needs to be sent
     */
    protected String buildGetSecuredBody() {
        return null;
    }
}
