// Part of the stand-in API server (see ApiServer): the mine page's figures, balances, fund records, withdrawals, certification, notification settings and feedback (jobs H1-H6).
package server;

class Mine {
    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        return null;
    }
}
