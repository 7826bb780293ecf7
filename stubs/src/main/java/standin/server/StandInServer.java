/*
 * A plain stand-in for the app's server (api.kidtrip.example and the other kidtrip.example hosts),
 * not the real server. Tests and the README's start command run it in-process:
 *
 *     StandInServer server = StandInServer.start();   // https on 443, http on 80, this machine
 *     ...
 *     server.stop();
 *
 * - https://api.kidtrip.example/xpdy/<path>: the app's API. Each POST is read as XpdyClient sends
 *   it (form parameters, format=json in the URL), its sign is checked, and the path's handler in
 *   Routes answers JSON; failures answer {"error_code":"…","error_msg":"…"}.
 * - http://<any kidtrip.example name>/...: image paths answer a small PNG made here, other paths a
 *   small HTML page; /xpdy/ paths go to the API as on https.
 * The key store comes from -Dstandin.keystore (PKCS12, password "standin"), made by stubs' build
 * together with the trust store and the hosts file that point the app's JVM here.
 * What the app posts is kept in memory (Store) until stop(); tests read the last SMS code sent to
 * a phone with lastSmsCode(phone). The catalogue and the one user (phone 13800000000, password
 * 123456) come from the JSON files under resources standin/server/ (activities, shops, articles,
 * filters, areas, index, orders, coupons, users).
 * To serve another path: a class per area implements Routes.Handler, registers its paths in
 * Routes' constructor, reads its data file through Store.data(name) and keeps what is posted with
 * Store.add/list/find (records per owner and kind).
 */
package standin.server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** System property naming the PKCS12 key store with the server's certificate. */
    public static final String KEYSTORE_PROPERTY = "standin.keystore";
    /** Password of the key store (and of the trust store made beside it). */
    public static final String KEYSTORE_PASSWORD = "standin";
    /** The key's alias in the key store. */
    static final String ALIAS = "standin";

    private static StandInServer running;

    private final Store store;
    private final HttpsServer https;
    private final HttpServer http;
    private final ExecutorService executor;

    private StandInServer() throws Exception {
        KeyStore keys = keyStore();
        store = new Store((PrivateKey) keys.getKey(ALIAS, KEYSTORE_PASSWORD.toCharArray()));
        Routes routes = new Routes(store);
        ApiHandler api = new ApiHandler(routes);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();

        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keys)));
        https.createContext("/xpdy/", api);
        https.createContext("/", new PageHandler(store));
        https.setExecutor(executor);

        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/xpdy/", api);
        http.createContext("/", new PageHandler(store));
        http.setExecutor(executor);
    }

    /** Starts the server (a new, empty memory) or returns the one already running. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                StandInServer s = new StandInServer();
                s.https.start();
                s.http.start();
                running = s;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return running;
    }

    /** Stops both listeners; what was posted is forgotten. */
    public synchronized void stop() {
        synchronized (StandInServer.class) {
            https.stop(0);
            http.stop(0);
            executor.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    /** The SMS code last sent to the phone by the running server, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return running == null ? null : running.store.smsCode(phone);
    }

    private static KeyStore keyStore() throws Exception {
        String file = System.getProperty(KEYSTORE_PROPERTY);
        if (file == null) {
            throw new IllegalStateException("-D" + KEYSTORE_PROPERTY + " is not set");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(file);
        try {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        return ks;
    }

    private static SSLContext sslContext(KeyStore ks) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
