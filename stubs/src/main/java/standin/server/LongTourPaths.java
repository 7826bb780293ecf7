/*
 * Part of the plain stand-in for the app's server (see StandInServer): long and free tours: products, dates, plans, travellers, orders.
 */
package standin.server;

class LongTourPaths implements Routes.Handler {

    static void register(Routes routes) {
        routes.add(new LongTourPaths());
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        throw new ApiError(ApiError.NOT_FOUND, "no such path: " + path);
    }
}
