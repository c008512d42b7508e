// Stand-in for the rich-text editor library's proxy (not served): gives the editor API the
// activity that hosts the editors.
package com.apptivorte.editor.api;

import android.app.Activity;

public class RTProxyImpl {

    final Activity activity;

    public RTProxyImpl(Activity activity) {
        this.activity = activity;
    }
}
