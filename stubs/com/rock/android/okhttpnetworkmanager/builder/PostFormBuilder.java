// Stand-in for Rock's OkHttpNetworkManager (not served by any registry): POST form, multipart when files are added.
package com.rock.android.okhttpnetworkmanager.builder;

import java.io.File;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    public PostFormBuilder() {
        super("POST");
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }
}
