// Part of the stand-in API server (see ApiServer): the user's own shop (its products on sale, tags, settings, decoration, QR codes, group buys) (jobs D1-D8).
package server;

class Shops {
    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        return null;
    }
}
