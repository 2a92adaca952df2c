// Part of the stand-in API server (see ApiServer): friends, friend requests, service accounts, the helper inbox and reports (jobs G1-G7).
package server;

class Friends {
    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        return null;
    }
}
