/*
 * Part of the plain stand-in for the app's server (see StandInServer): the map from API path
 * (XpdyConstant's path after /xpdy) to its handler. Each area class registers its paths here.
 */
package standin.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class Routes {

    /** Answers the paths it was registered for; the answer is written as JSON. */
    interface Handler {
        Object answer(String path, Request r) throws ApiError;
    }

    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Set<String> unsigned = new HashSet<String>();

    Routes(Store store) {
        this.store = store;
        IndexPaths.register(this);
        AccountPaths.register(this);
        UserPaths.register(this);
        ActivityPaths.register(this);
        ArticlePaths.register(this);
        OrderPaths.register(this);
        CartPaths.register(this);
        CouponPaths.register(this);
        BrowsePaths.register(this);
        LiveShowPaths.register(this);
        MyOrderPaths.register(this);
        HotelPaths.register(this);
        LongTourPaths.register(this);
    }

    Store store() {
        return store;
    }

    void add(Handler handler, String... paths) {
        for (String p : paths) {
            handlers.put(p, handler);
        }
    }

    /** A path the app calls without a sign (the avatar upload). */
    void addUnsigned(Handler handler, String path) {
        add(handler, path);
        unsigned.add(path);
    }

    Handler handler(String path) {
        return handlers.get(path);
    }

    boolean signed(String path) {
        return !unsigned.contains(path);
    }
}
