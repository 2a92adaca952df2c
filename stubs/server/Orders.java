// Part of the stand-in API server (see ApiServer): cart, orders, their totals, payment and the order lists, detail and after-sales (jobs E1-E8).
package server;

class Orders {
    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        return null;
    }
}
