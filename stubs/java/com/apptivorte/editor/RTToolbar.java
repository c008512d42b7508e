// Stand-in for the rich-text editor library's toolbar (not served): a row of buttons (bold, italic,
// underline, strike-through) that format the selection of the focused editor of its RTManager.
package com.apptivorte.editor;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class RTToolbar extends LinearLayout {

    RTManager manager;

    public RTToolbar(Context context) {
        this(context, null);
    }

    public RTToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String labels = "BIUS";
        for (int i = 0; i < labels.length(); i++) {
            final int effect = i;
            // each label shows its own effect
            SpannableString label = new SpannableString(labels.substring(i, i + 1));
            label.setSpan(RTEditText.newSpan(effect), 0, 1, 0);
            Button button = new Button(context);
            button.setText(label);
            // the editor keeps the focus, and with it the selection
            button.setFocusable(false);
            button.setOnClickListener(v -> {
                if (manager != null) {
                    manager.format(effect);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
