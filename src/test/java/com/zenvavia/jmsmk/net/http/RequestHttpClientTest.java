/*
 * Sends a signed GET with two query parameters through RequestHttpClient to the local backend and
 * expects the reply's code field to be 0, meaning the backend accepted the headers and the sign.
 * setUp first points the preference store at this test's application, then points the app's server
 * address at the backend.
 */
package com.zenvavia.jmsmk.net.http;

import static org.junit.Assert.assertEquals;

import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestHttpClientTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.backend();
    }

    /** The server recomputes the sign from the access code, timestamp, tradeNo and sorted params. */
    @Test
    public void signedGetWithParamsIsAccepted() throws Exception {
        // The LinkedHashMap keeps the order location, a. The backend signs the sorted form
        // a=1&location=3, so the test passes only if the client's sign matches that sorted form.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("location", "3");
        params.put("a", "1");
        // A one-element array lets the anonymous callback hand the reply back. Failure stores the
        // error text as well, so waitFor ends either way.
        String[] body = new String[1];
        RequestHttpClient.get(HttpApi.getActivityList(), params, new HttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }

            @Override
            public void onFailure(String error, Throwable e) {
                body[0] = error;
            }

            @Override
            public void onFinish() {
            }
        });
        TestSupport.waitFor(() -> body[0] != null);
        // The first argument is the failure message, so a mismatch prints the whole reply. A reply
        // that is not JSON makes JSONObject throw instead.
        assertEquals(body[0], 0, new JSONObject(body[0]).getInt("code"));
    }
}
