// Stand-in for the rich-text editor library's media factory (not served): the context and storage
// choice for pictures in the text. This editor formats text only and stores no media.
package com.apptivorte.editor.api;

import android.content.Context;

public class RTMediaFactoryImpl {

    final Context context;
    final boolean externalStorage;

    public RTMediaFactoryImpl(Context context, boolean externalStorage) {
        this.context = context;
        this.externalStorage = externalStorage;
    }
}
