// Part of the stand-in API server (see ApiServer): the supplier's catalogue (products, SKUs, stock, categories, brands, the supplier's profile), search, product detail, forwarding (jobs C1-C10).
package server;

class Catalogue {
    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        return null;
    }
}
