/*
 * Part of the plain stand-in for the app's server (see StandInServer): live shows, their favours and comments.
 */
package standin.server;

class LiveShowPaths implements Routes.Handler {

    static void register(Routes routes) {
        routes.add(new LiveShowPaths());
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        throw new ApiError(ApiError.NOT_FOUND, "no such path: " + path);
    }
}
