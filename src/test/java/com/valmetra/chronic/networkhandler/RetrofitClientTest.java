/*
 * Tests that RetrofitClient takes its base URL from the "server_base_url" preference: a full URL
 * is used unchanged, while a server name or an empty value is looked up in a list.
 */
package com.valmetra.chronic.networkhandler;

import android.content.Context;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.networkhandler.remote.RetrofitClient;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The server the app talks to comes from the "server_base_url" setting.
 */
@RunWith(AppTestRunner.class)
public class RetrofitClientTest {

    /**
     * Writes the setting and then asks for a client, so the base URL shows what getClient derives
     * from the preference at that moment.
     */
    private static String baseUrlFor(String setting) {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.setStringPreference(context, "server_base_url", setting);
        return RetrofitClient.getClient(context).baseUrl().toString();
    }

    @Test
    public void aUrlIsUsedAsItIsAndANameGoesThroughTheServerList() {
        // A full URL passes through unchanged, a name such as "UAT" maps to that server, and an
        // empty setting falls back to the production server.
        assertEquals("http://127.0.0.1:8080/", baseUrlFor("http://127.0.0.1:8080/"));
        assertEquals("https://uat.api.example/", baseUrlFor("UAT"));
        assertEquals("https://prod.api.example/", baseUrlFor(""));
    }
}
