// Part of the stand-in API server (see ApiServer): teams, members, join requests, entry codes, invitations, team goods, cooperating suppliers (jobs F1-F9).
package server;

class Teams {
    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        return null;
    }
}
