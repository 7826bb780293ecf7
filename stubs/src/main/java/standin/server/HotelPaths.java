/*
 * Part of the plain stand-in for the app's server (see StandInServer): hotels: packages by date, booking, hotel orders.
 */
package standin.server;

class HotelPaths implements Routes.Handler {

    static void register(Routes routes) {
        routes.add(new HotelPaths());
    }

    @Override
    public Object answer(String path, Request r) throws ApiError {
        throw new ApiError(ApiError.NOT_FOUND, "no such path: " + path);
    }
}
