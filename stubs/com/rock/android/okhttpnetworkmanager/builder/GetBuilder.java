// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): GET, params go to the query.
package com.rock.android.okhttpnetworkmanager.builder;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    public GetBuilder() {
        super("GET");
    }
}
