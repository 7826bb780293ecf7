/*
 * Part of the plain stand-in for the app's server (see StandInServer): search, hot keywords, tag and free-activity lists, merchants.
 */
package standin.server;

class BrowsePaths implements Routes.Handler {

    static void register(Routes routes) {
        routes.add(new BrowsePaths());
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        throw new ApiError(ApiError.NOT_FOUND, "no such path: " + path);
    }
}
