/*
 * Runs ConfigLoader and ReportClient against a local ConfigServer on the port of the app's
 * configured server URL. The first test checks that a config update posts one JSON report. The
 * second checks that the server's encrypted data decrypts only with the key the server was started
 * with. Each test starts its own server through startServer and tearDown stops it, so every test
 * must call startServer or tearDown meets a null server.
 */
package com.crystal.psp.cc.clean.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.relodsp.netsync.ConfigLoader;
import com.crystal.psp.cc.clean.ads.relodsp.netsync.Crypto;
import com.crystal.psp.cc.clean.ads.relodsp.netsync.ReportClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ConfigServer;

/** The config sync against the stand-in server at the app's config server setting. */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {

    private Application app;
    private String url;
    private ConfigServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only the port of this URL is used, so the server listens where the app sends its
        // requests.
        url = app.getString(R.string.config_server_url);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startServer(String codeKey, String dataKey, String sharedKey, String settings) throws Exception {
        // codeKey and dataKey name the fields of the JSON answer, and sharedKey is the key that
        // encrypts the data, as the decrypt calls in the second test show.
        server = new ConfigServer(Uri.parse(url).getPort(), codeKey, dataKey, "", sharedKey, settings);
        server.start();
    }

    @Test
    public void configLoaderPostsTheDeviceReportToTheConfiguredServer() throws Exception {
        // Passing ReportClient's own field names makes the answer match what the client parses.
        startServer(ReportClient.keyResultCode, ReportClient.keyResultData, "", "{}");
        int before = server.getReports().size();
        ConfigLoader.getInstance(app, "test").updateConfig();
        // updateConfig returns before the post arrives, so this polls up to 100 times at 100 ms,
        // about 10 s, until one more report has been recorded.
        for (int i = 0; i < 100 && server.getReports().size() == before; i++) {
            Thread.sleep(100);
        }
        assertEquals(before + 1, server.getReports().size());
        // Building a JSONObject throws if the report body is not valid JSON, and that throw is the
        // check.
        new JSONObject(server.getReports().get(before));
    }

    @Test
    public void serverDataDecryptsOnlyWithTheSharedKey() throws Exception {
        startServer("code", "data", "shared", "{\"a\":1}");
        JSONObject answer = new JSONObject(ReportClient.postRequest(app, url, "{}"));
        assertEquals(10000, answer.getInt("code"));
        assertEquals("{\"a\":1}", Crypto.decrypt("shared", answer.getString("data")));
        // A wrong key and a null key both return null rather than throwing, so callers must test
        // the result.
        assertNull(Crypto.decrypt("other", answer.getString("data")));
        assertNull(Crypto.decrypt(null, answer.getString("data")));
        // The server records each request body as received, so the "{}" sent by postRequest
        // appears in its reports unchanged.
        assertTrue(server.getReports().contains("{}"));
    }
}
