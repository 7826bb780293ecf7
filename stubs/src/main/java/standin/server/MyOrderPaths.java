/*
 * Part of the plain stand-in for the app's server (see StandInServer): the user's orders after payment: confirm, exchange codes, returns and refunds.
 */
package standin.server;

class MyOrderPaths implements Routes.Handler {

    static void register(Routes routes) {
        routes.add(new MyOrderPaths());
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        throw new ApiError(ApiError.NOT_FOUND, "no such path: " + path);
    }
}
