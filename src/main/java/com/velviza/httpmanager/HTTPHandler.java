package com.velviza.httpmanager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTPHandler - This class is used to connect to the server and receive the response from the server.
 *
 */
public class HTTPHandler {
    /**
     * Timeouts are in milliseconds: 120 s normally and 360 s for large calls.
     */
    public static final int CONNECTION_TIMEOUT = 120 * 1000;
    public static final int CONNECTION_TIMEOUT_LARGE = 360 * 1000;

    /**
     * @param context           that passes the context of the application.
     * @param url               Url of the server
     * @param urlParameters     parameters to send to the server to get the data.
     * @param connectionTimeOut parameter is used for a timeout
     * @return Bundle
     * @throws IOException returns the exception result;
     */
    private static Bundle httpPost(Context context, String url, String urlParameters, int connectionTimeOut)
            throws IOException {
        Log.d("HTTPHandler", "Url : " + url);
        Log.d("HTTPHandler", "Param : " + urlParameters);
        Log.d("HTTPHandler", "StartTime : " + System.currentTimeMillis());
        URL urlObj = new URL(url);
        HttpsURLConnection conn;
        if (context != null) {
            try {
                // Tries to update the security provider before opening the TLS connection; failure
                // is only logged and the request still goes ahead.
                ProviderInstaller.installIfNeeded(context);
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                Log.d("HTTPHandler", ":HttpPost:" + e.getMessage());
            }
        }
        conn = (HttpsURLConnection) urlObj.openConnection();
        // Zero means no connect or read timeout is set, leaving the connection default.
        if (connectionTimeOut != 0) {
            conn.setConnectTimeout(connectionTimeOut);
            conn.setReadTimeout(connectionTimeOut);
        }

        conn.setRequestMethod("POST");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
        conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded;charset=UTF-8");
        if (urlParameters != null) {
            // Length counts characters, which equals the byte count only while the parameters are
            // plain ASCII, as URL encoding gives.
            conn.setRequestProperty("Content-Length", "" + urlParameters.length());
        }
        conn.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        if (urlParameters != null) {
            wr.write(urlParameters.getBytes());
        }
        wr.flush();
        wr.close();
        return getResponseString(conn);
    }


    private static Bundle httpGet(Context context, String url, String urlParameters, int connectionTimeOut)
            throws IOException {
        Log.d("HTTPHandler", "Url : " + url);
        Log.d("HTTPHandler", "Param : " + urlParameters);
        Log.d("HTTPHandler", "StartTime : " + System.currentTimeMillis());
        // Parameters are appended directly, so they must already begin with the query separator; a
        // null value appends nothing.
        if (urlParameters != null) {
            url = url + urlParameters;
        }
        URL urlObj = new URL(url);
        HttpsURLConnection conn;
        if (context != null) {
            try {
                ProviderInstaller.installIfNeeded(context);
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                Log.d("HTTPHandler", ":HttpPost:" + e.getMessage());
            }
        }
        conn = (HttpsURLConnection) urlObj.openConnection();
        if (connectionTimeOut != 0) {
            conn.setConnectTimeout(connectionTimeOut);
            conn.setReadTimeout(connectionTimeOut);
        }
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.connect();
        return getResponseString(conn);
    }

    /**
     * @param httpUrlConnection This parameter receives the response from the server
     * @return Bundle with response data.
     * @throws IOException returns the exception result;
     */
    private static Bundle getResponseString(HttpsURLConnection httpUrlConnection) throws IOException {
        // Only a 200 response gets a "data" entry; any other code returns just "response_code" and
        // the caller must check it.
        int responseCode = httpUrlConnection.getResponseCode();
        String responseString = null;
        Bundle responseBundle = new Bundle();
        responseBundle.putInt("response_code", responseCode);
        if (responseCode == HttpsURLConnection.HTTP_OK) {

            InputStream inputStream;
            // Check The Encoding Type.
            if (httpUrlConnection.getContentEncoding() != null
                    && "gzip".equals(httpUrlConnection.getContentEncoding()))
                inputStream = new GZIPInputStream(
                        httpUrlConnection.getInputStream());
            else
                inputStream = httpUrlConnection.getInputStream();

            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                // Line breaks are dropped while joining, so the body arrives as one line.
                sb.append(line);
            }
            in.close();
            responseString = sb.toString();
            responseBundle.putString("data", responseString);
        }
        Log.d("HTTPHandler", "Response : " + responseBundle);
        Log.d("HTTPHandler", "EndTime : " + System.currentTimeMillis());
        return responseBundle;
    }

    /**
     * @param request that contains all the information of the request
     * @return Bundle with response of the request
     */
    public static Bundle execute(HttpRequest request) {
        // Any type other than GET is sent as POST.
        HttpRequestType httpRequestType = request.getHttpRequestType();
        Bundle responseBundle;
        try {
            String param = null;
            // The system property "velviza.server" (scheme://host[:port]) points every request at another server.
            String server = System.getProperty("velviza.server");
            if (server != null) {
                request.setUrl(request.getUrl().replaceFirst("^https?://[^/]+", server));
            }
            if (request.getParam() != null) {
                param = request.getParam().toString();
            }
            switch (httpRequestType) {
                case GET:
                    responseBundle = httpGet(request.getContext(), request.getUrl(), param, request.getConnectionTimeOut());
                    break;
                default:
                    responseBundle = httpPost(request.getContext(), request.getUrl(), param, request.getConnectionTimeOut());
                    break;
            }

        } catch (SocketTimeoutException e) {
            responseBundle = new Bundle();
            responseBundle.putString("error_status", "Its taking too long while connecting to Velviza. Try again?");
        } catch (MalformedURLException me) {
            responseBundle = new Bundle();
            responseBundle.putString("error_status", "Something went wrong on the server. Try again?");
        } catch (IOException e) {
            responseBundle = new Bundle();
            responseBundle.putString("error_status", "Unable to connect. Try again after enabling the network connection. ");
            // Only the general network failure sets "data" to "NetworkError", letting callers tell
            // it apart from the timeout and URL errors.
            responseBundle.putString("data", "NetworkError");
        }
        return responseBundle;
    }

}
