// Part of the stand-in API server (see ApiServer): receiving addresses and the user's customers (jobs E9-E10).
package server;

class Customers {
    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        return null;
    }
}
