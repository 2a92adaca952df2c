// Part of the stand-in API server (see ApiServer): posts with their pictures, likes and comments (job F10).
package server;

class Posts {
    /** The answer to a request of this area, or null when it is another's. */
    static Object answer(Request r) throws ApiServer.Fail {
        return null;
    }
}
