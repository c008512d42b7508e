// Stand-in for the rich-text editor library's manager (not served): ties editors to a toolbar and
// applies the toolbar's buttons to the focused editor.
package com.apptivorte.editor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.apptivorte.editor.api.RTApi;

/** The toolbar's container shows while one of the manager's editors has the focus. */
public class RTManager {

    final RTApi api;
    private ViewGroup toolbarContainer;
    private RTEditText activeEditor;

    /** savedInstanceState: the callers always hand a fresh Bundle, so there is nothing to restore. */
    public RTManager(RTApi api, Bundle savedInstanceState) {
        this.api = api;
    }

    public void registerToolbar(ViewGroup toolbarContainer, RTToolbar toolbar) {
        this.toolbarContainer = toolbarContainer;
        toolbar.manager = this;
        updateToolbar();
    }

    /** richText says whether the toolbar formats this editor. */
    public void registerEditor(RTEditText editor, boolean richText) {
        editor.manager = this;
        editor.richText = richText;
        if (editor.hasFocus()) {
            activeEditor = editor;
        }
        updateToolbar();
    }

    void onEditorFocus(RTEditText editor, boolean focused) {
        if (focused) {
            activeEditor = editor;
        }
        updateToolbar();
    }

    void format(int effect) {
        if (activeEditor != null) {
            activeEditor.toggle(effect);
        }
    }

    private void updateToolbar() {
        if (toolbarContainer != null) {
            boolean show = activeEditor != null && activeEditor.richText && activeEditor.hasFocus();
            toolbarContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
