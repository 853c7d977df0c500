/*
 * Sends a feedback report as an HTTP GET. The caller's fields, plus the device OS release and
 * model, go into a query string on a host named after the agency, and the server's response body
 * is read as an integer. A failure to build the URI, or any exception while executing the request
 * or parsing its body, yields 0. So 0 comes back both on failure and for a server reply of 0.
 */
package com.ixnonia.feeds;

import android.os.Build;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FeedbackSender {

    public static final String TAG = FeedbackSender.class.getSimpleName();

    /**
     * Returns the integer the server replies with after trimming whitespace, e.g. a body of " 1\n"
     * gives 1. The request runs synchronously on the calling thread, so the call blocks until the
     * response is read.
     */
    public static int sendFeedback(String agencyname, int type, String comments, String email, String appVersion) {
	int result = 0;
        
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("org", agencyname);
        queryParams.put("type", String.valueOf(type));
        queryParams.put("comments", comments);
        queryParams.put("os", "android" + Build.VERSION.RELEASE);
        queryParams.put("model", Build.MODEL);
        queryParams.put("ver", appVersion);
        queryParams.put("email", email);

        URI url;
        try {
            url = buildFeedbackUri(agencyname, queryParams);
        } catch (URISyntaxException ex) {
            Log.w("Unable to create feedback url", ex);
            return result;
        }
	HttpGet request = new HttpGet(url);
	try {
	    HttpClient client = new DefaultHttpClient();
	    result = Integer.parseInt(EntityUtils.toString(client.execute(request).getEntity()).trim());
	} catch (Exception ex) {
	    Log.e("***", "Died trying to send feedback");
	}
        
        return result;
    }

    /**
     * Parameters are joined as key=value pairs separated by '&' in HashMap iteration order, which
     * is unspecified. Each value is form-encoded, so a space becomes '+', while keys are appended
     * unencoded. The agency name is placed into the host part as given.
     */
    private static URI buildFeedbackUri(String agencyname, Map<String, String> queryParams) throws URISyntaxException {
        StringBuilder queryParamsStringBuilder = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            if (first) {
                first = false;
            } else {
                queryParamsStringBuilder.append('&');
            }
            queryParamsStringBuilder.append(entry.getKey());
            queryParamsStringBuilder.append("=");
            queryParamsStringBuilder.append(URLEncoder.encode(entry.getValue()));
        }
        String queryParamsString = queryParamsStringBuilder.toString();

        // The values are encoded above already; the one-argument URI takes the query as it is.
        return new URI("http://" + agencyname + ".mobility.example:80/m/feedback_itouch.php?" + queryParamsString);
    }
}
