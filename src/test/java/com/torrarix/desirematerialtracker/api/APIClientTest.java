/*
 * Checks that setting the APIClient.KEY_SERVER system property sends a request built from
 * AppConfig.BASE_URL to a local server while keeping the request path. A loopback HttpServer
 * records the path of the request it receives and replies with a small JSON body. The test then
 * sets the property to that server's address, calls getCompanyName through the Retrofit client,
 * and checks the status code, the body and the recorded path.
 */
package com.torrarix.desirematerialtracker.api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.torrarix.desirematerialtracker.interfaces.ApiInterface;
import com.torrarix.desirematerialtracker.utilities.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Response;

import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class APIClientTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so the property is cleared after each
        // test; otherwise later tests would still send their requests to a server that has been
        // stopped.
        System.clearProperty(APIClient.KEY_SERVER);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void theSettingSendsTheCodesOwnUrlToTheLoopbackServerKeepingItsPath() throws Exception {
        // The handler is a lambda that can capture only effectively final locals, so it writes the
        // path into a one-element array that the test reads afterwards.
        final String[] path = new String[1];
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            path[0] = exchange.getRequestURI().getPath();
            byte[] body = "{\"status\":\"200\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The port is read only after create() has bound the socket, so it is the real port that
        // was chosen.
        System.setProperty(APIClient.KEY_SERVER, "http://127.0.0.1:" + server.getAddress().getPort());

        Response<ResponseBody> response = APIClient.getClient(AppConfig.BASE_URL)
                .create(ApiInterface.class).getCompanyName().execute();

        assertEquals(200, response.code());
        assertEquals("{\"status\":\"200\"}", response.body().string());
        // The expected path is the base path followed by the endpoint name, so the redirect
        // changes only the scheme, host and port.
        assertEquals("/Inventory/MaterialTrackerAPI/API_ComapanyName.aspx", path[0]);
    }
}
