// Stand-in for the rich-text editor library's API object (not served): holds the context, the
// activity proxy and the media factory that an RTManager works with.
package com.apptivorte.editor.api;

import android.content.Context;

public class RTApi {

    final Context context;
    final RTProxyImpl proxy;
    final RTMediaFactoryImpl mediaFactory;

    public RTApi(Context context, RTProxyImpl proxy, RTMediaFactoryImpl mediaFactory) {
        this.context = context;
        this.proxy = proxy;
        this.mediaFactory = mediaFactory;
    }
}
