/*
 * Sends HTTP and HTTPS GET, POST and DELETE requests through Apache HttpClient and returns each
 * body stream with its status code as a RemoteResponse. Convenience methods build a fresh client
 * per call, either plain or with a TLS socket factory registered for https on port 443, and hand
 * it to a private or public worker. Each worker checks connectivity through ConnectionManager,
 * honours the shared interrupted flag at several points, copies the headers, then tries the
 * request up to three times before throwing CommunicationException. Instances come from the lazily
 * created get() singleton.
 */
package com.dorsavik.core.network.communication;

import com.dorsavik.core.network.communication.exception.CommunicationException;
import com.dorsavik.helpers.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.UnsupportedCharsetException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CommunicationServiceAndroid {

    /**
     * Inner SSL socket factory that routes socket creation to its own SSLContext instead of the
     * Apache factory's default. The truststore constructor initialises a fresh TLS context; the
     * other constructor adopts the context it is given.
     */
    public class ExSSLSocketFactory extends SSLSocketFactory{
        /**
         * The field initialiser runs before either constructor body; the SSLContext constructor
         * then overwrites it.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public ExSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // Default trust managers validate the server certificate chain
            sslContext.init(null, null, null);
        }

        public ExSSLSocketFactory(SSLContext context) throws KeyManagementException,
                NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
            // The superclass gets a null truststore; sockets come from the supplied context
            // through the overrides below.
            super((KeyStore) null);
            sslContext = context;
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Wraps an already connected socket in TLS to host:port; autoClose decides whether
            // closing the TLS socket also closes the underlying one.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Connection timeout in milliseconds: 2 * 1000 = 2000 ms, applied by createHttpClient and
     * createHttpsClient. No read timeout is set anywhere here.
     */
    private static final int TIMEOUT = 2 * 1000;

    private static CommunicationServiceAndroid communicationService;
    private static final Logger log = Logger.getLogger(CommunicationServiceAndroid.class);

    /**
     * Checked and reset by each of the three request workers. When it is true, the next check
     * clears it and throws InterruptedException, so one flag value cancels one request.
     */
    private boolean interrupted;
    /**
     * Supplies isInternetAvailable for the connectivity check made before each request.
     */
    private final ConnectionManager connectionManager = ConnectionManagerAndroid.get();

    private CommunicationServiceAndroid() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
    }

    /**
     * Lazily created singleton; every caller shares one instance and therefore one interrupted
     * flag.
     */
    public static CommunicationServiceAndroid get() {
        if (communicationService == null) {
            communicationService = new CommunicationServiceAndroid();
        }
        return communicationService;

    }

    // Checking for all possible internet providers
    private boolean isConnectedToInternet() {
        return connectionManager.isInternetAvailable();
    }

    /**
     * Each executeRequest overload swallows any exception from execute, logs it with the URL and
     * returns null, which the callers' retry loops count as a failed attempt.
     */
    private HttpResponse executeRequest(HttpClient client, final HttpPost post) {
        HttpResponse objResponse = null;
        try {
            objResponse = client.execute(post);
        } catch (final Exception e) {
            log.error("Error posting request: " + e + ", to url: " + post.getURI());
        }
        return objResponse;
    }

    private HttpResponse executeRequest(HttpClient client, final HttpGet get) {
        HttpResponse objResponse = null;
        try {
            objResponse = client.execute(get);
        } catch (final Exception e) {
            log.error("Error posting request: " + e + ", to url: " + get.getURI());
        }
        return objResponse;
    }

    private HttpResponse executeRequest(HttpClient client, final HttpDelete delete) {
        HttpResponse objResponse = null;
        try {
            objResponse = client.execute(delete);
        } catch (final Exception e) {
            log.error("Error posting request: " + e + ", to url: " + delete.getURI());
        }
        return objResponse;
    }

    /**
     * Registers an https scheme on port 443 using ExSSLSocketFactory and the browser-compatible
     * hostname verifier, then builds a client that shares the given client's connection manager
     * and params. Any exception returns null; every executeRequest attempt with that null client
     * then fails, so the worker throws CommunicationException after three tries.
     */
    public HttpClient getHttpsClient(HttpClient client){
        try{
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers, null trust managers and a null random select the platform
            // defaults.
            sslContext.init(null, null, null);
            SSLSocketFactory sslSocketFactory = new ExSSLSocketFactory(sslContext);
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            // The registry belongs to the passed client's connection manager, so that client also
            // gains this https scheme.
            sr.register(new Scheme("https", sslSocketFactory, 443));

            return new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A plain client with only the 2000 ms connection timeout; a new one is made for each request.
     */
    public HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);

        HttpClient client = new DefaultHttpClient(params);

        return client;
    }

    /**
     * Same settings as createHttpClient, then upgraded by getHttpsClient, so this can return null.
     */
    public HttpClient createHttpsClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);

        HttpClient client = new DefaultHttpClient(params);

        return getHttpsClient(client);
    }

    private RemoteResponse executeHttpPostForInputStream(String url, String postBody, HttpClient client, Map<String, String> headers)
            throws CommunicationException, InterruptedException {
        // Connectivity is checked before anything else, so no request is attempted offline.
        if (!isConnectedToInternet()) {
            throw new CommunicationException("Internet is not available");
        }

        // The flag is cleared before throwing, so the following request is not cancelled as well.
        if (interrupted) {
            interrupted = false;
            throw new InterruptedException("Interrupted");
        }

        HttpPost post = new HttpPost(url);

        // setHeader replaces any existing header of the same name; a null map sends no extra
        // headers.
        if (headers != null) {
            for (final String key : headers.keySet()) {
                final String name = key;
                final String value = headers.get(key);
                post.setHeader(name, value);
            }
        }


        // If this throws, the error is logged and the post is sent without a body.
        try {
            StringEntity entity = new StringEntity(postBody, "UTF-8");
            post.setEntity(entity);
        } catch (UnsupportedCharsetException e1) {
            log.error("Error setting up post body", e1);
        }

        HttpResponse objResponse = null;
        // Up to three attempts, retried only when the response is null. For example, failures on
        // tries one and two with success on try three leave connectionAttempts at 3 and a non-null
        // response, while three failures end the loop and throw below. A response with an error
        // status counts as success here and is not retried.
        int connectionAttempts = 0;
        do {
            if (connectionAttempts > 0) {
                log.debug("Repeating Request #" + connectionAttempts);
            }
            objResponse = executeRequest(client, post);
            connectionAttempts++;
        } while ((objResponse == null) && connectionAttempts < 3);

        if (objResponse == null) {
            throw new CommunicationException("Error posting request");
        }

        // Second interrupt check, made after the network round trip.
        if (interrupted) {
            interrupted = false;
            throw new InterruptedException("Interrupted");
        }

        // Stays null if reading the entity fails; the status code is still taken from the
        // response.
        InputStream is = null;

        try {
            System.out.println("getContent");
            is = objResponse.getEntity().getContent();
        } catch (Exception e) {
            log.error("Error reading response", e);
        }

        if (interrupted) {
            interrupted = false;
            throw new InterruptedException("Interrupted");
        }

        // The status is read outside the try, so it reflects the real response even when the
        // stream is null.
        return RemoteResponse.create(is, objResponse.getStatusLine().getStatusCode());
    }

    /**
     * Plain HTTP client per call; the body is sent as UTF-8 text.
     */
    public RemoteResponse executeHttpPostForInputStream(String url, String postBody, Map<String, String> headers)
            throws CommunicationException, InterruptedException {
        return executeHttpPostForInputStream(url, postBody, createHttpClient(), headers);
    }

    /**
     * HTTPS variant that uses createHttpsClient.
     */
    public RemoteResponse executeHttpsPostForInputStream(String url, String postBody, Map<String, String> headers)
            throws CommunicationException, InterruptedException {
        return executeHttpPostForInputStream(url, postBody, createHttpsClient(), headers);
    }

    /**
     * Sends no extra headers.
     */
    public RemoteResponse executeHttpGet(final String url) throws CommunicationException, InterruptedException {
        return executeHttpGet(url, null);
    }

    public RemoteResponse executeHttpGet(final String url, final Map<String, String> headers) throws CommunicationException,
            InterruptedException {
        return executeHttpGet(url, headers, createHttpClient());
    }

    public RemoteResponse executeHttpsGet(final String url, final Map<String, String> headers) throws CommunicationException,
            InterruptedException {
        return executeHttpGet(url, headers, createHttpsClient());
    }

    /**
     * Declares Exception, unlike the GET and POST entry points.
     */
    public RemoteResponse executeHttpsDelete(final String url, final Map<String, String> headers) throws Exception {
        return executeHttpDelete(url, headers, createHttpsClient());
    }

    private RemoteResponse executeHttpDelete(final String url, final Map<String, String> headers, HttpClient client) throws Exception {
        // Only spaces are escaped: "a b" becomes "a%20b", and other characters reach HttpDelete as
        // given.
        final String urlWithoutSpaces = url.replace(" ", "%20");
        if (!isConnectedToInternet()) {
            throw new CommunicationException("Internet is not available");
        }

        if (interrupted) {
            interrupted = false;
            throw new InterruptedException("Interrupted");
        }

        final HttpDelete delete = new HttpDelete(urlWithoutSpaces);

        if (headers != null) {
            for (final String key : headers.keySet()) {
                final String name = key;
                final String value = headers.get(key);
                delete.setHeader(name, value);
            }
        }

        HttpResponse objResponse = null;
        int connectionAttempts = 0;
        do {
            if (connectionAttempts > 0) {
                log.debug("Repeating Request #" + connectionAttempts);
            }
            objResponse = executeRequest(client, delete);
            connectionAttempts++;
        } while ((objResponse == null) && connectionAttempts < 3);

        if (objResponse == null) {
            throw new CommunicationException("Error posting request");
        }

        if (interrupted) {
            interrupted = false;
            throw new InterruptedException("Interrupted");
        }

        InputStream is = null;
        // Stays -1 if reading the entity throws before the status line is read; RemoteResponse
        // then receives a null stream and -1.
        int statusCode = -1;

        try {
            is = objResponse.getEntity().getContent();
            statusCode = objResponse.getStatusLine().getStatusCode();

            if (interrupted) {
                interrupted = false;
                throw new InterruptedException("Interrupted");
            }
        } catch (Exception e) {
            log.error("Error reading response", e);
        }

        if (interrupted) {
            interrupted = false;
            throw new InterruptedException("Interrupted");
        }

        return RemoteResponse.create(is, statusCode);
    }

    /**
     * Public so callers can supply their own client, such as one from getHttpsClient; follows the
     * same flow as the DELETE worker.
     */
    public RemoteResponse executeHttpGet(final String url, final Map<String, String> headers, HttpClient client) throws CommunicationException,
            InterruptedException {
        // Only spaces are escaped, as in the DELETE worker.
        final String urlWithoutSpaces = url.replace(" ", "%20");
        if (!isConnectedToInternet()) {
            throw new CommunicationException("Internet is not available");
        }

        if (interrupted) {
            interrupted = false;
            throw new InterruptedException("Interrupted");
        }

        final HttpGet get = new HttpGet(urlWithoutSpaces);

        if (headers != null) {
            for (final String key : headers.keySet()) {
                final String name = key;
                final String value = headers.get(key);
                get.setHeader(name, value);
            }
        }

        HttpResponse objResponse = null;
        int connectionAttempts = 0;
        do {
            if (connectionAttempts > 0) {
                log.debug("Repeating Request #" + connectionAttempts);
            }
            objResponse = executeRequest(client, get);
            connectionAttempts++;
        } while ((objResponse == null) && connectionAttempts < 3);

        if (objResponse == null) {
            throw new CommunicationException("Error posting request");
        }

        if (interrupted) {
            interrupted = false;
            throw new InterruptedException("Interrupted");
        }

        InputStream is = null;
        // -1 marks a response whose entity could not be read.
        int statusCode = -1;

        try {
            is = objResponse.getEntity().getContent();
            statusCode = objResponse.getStatusLine().getStatusCode();

            if (interrupted) {
                interrupted = false;
                throw new InterruptedException("Interrupted");
            }
        } catch (Exception e) {
            log.error("Error reading response", e);
        }

        // Final check, made just before the stream is handed over.
        if (interrupted) {
            interrupted = false;
            throw new InterruptedException("Interrupted");
        }

        return RemoteResponse.create(is, statusCode);
    }
}
