package com.jalvador.comm;

/**
 * Token reply of the OAuth endpoint: the access token and the user it belongs to.
 */
public class OAuth {
    /**
     * The underscore names mirror the reply's keys; keep them if a parser maps fields by name.
     */
    private String access_token;
    private Data data;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * id identifies the user the token was issued to.
     */
    public static class Data {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
