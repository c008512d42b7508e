// Stand-in for the rich-text editor library's text formats (not served): the form in which
// RTEditText.getText(RTFormat) hands its text out.
package com.apptivorte.editor.api.format;

public enum RTFormat {
    HTML
}
