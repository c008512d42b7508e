// Stand-in for the rich-text editor library's editor (not served): an EditText whose text goes in
// and out as HTML, and whose selection an RTToolbar formats (bold, italic, underline, strike-through).
package com.apptivorte.editor;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.apptivorte.editor.api.format.RTFormat;

import java.util.ArrayList;
import java.util.List;

public class RTEditText extends EditText {

    static final int BOLD = 0, ITALIC = 1, UNDERLINE = 2, STRIKETHROUGH = 3;

    RTManager manager;
    boolean richText;

    public RTEditText(Context context) {
        super(context);
    }

    public RTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Switches rich editing on or off and loads the content: parsed as HTML when rich, as plain
     * text otherwise.
     */
    public void setRichTextEditing(boolean richText, String content) {
        this.richText = richText;
        if (!richText) {
            setText(content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(content == null ? "" : content));
        // Paragraphs end in line breaks after parsing; they are dropped so that text read back
        // and loaded again does not grow.
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        setText(text.delete(end, text.length()));
    }

    /** The text with its formatting, as HTML; an empty editor gives "". */
    public String getText(RTFormat format) {
        return Html.toHtml(getText());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (manager != null) {
            manager.onEditorFocus(this, focused);
        }
    }

    /**
     * Turns an effect off over the selection when all of it has the effect, otherwise on over
     * the selection (joined with the runs it touches). A bare cursor changes nothing.
     */
    void toggle(int effect) {
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (!richText || start < 0 || start == end) {
            return;
        }
        Editable text = getText();
        List<Object> runs = new ArrayList<>();
        boolean covered = false;
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (isEffect(span, effect)) {
                runs.add(span);
                covered |= text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end;
            }
        }
        int from = start, to = end;
        for (Object span : runs) {
            int spanStart = text.getSpanStart(span), spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (covered) {
                // keep the parts of the run outside the selection
                if (spanStart < start) {
                    text.setSpan(newSpan(effect), spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end) {
                    text.setSpan(newSpan(effect), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else {
                from = Math.min(from, spanStart);
                to = Math.max(to, spanEnd);
            }
        }
        if (!covered) {
            text.setSpan(newSpan(effect), from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    static Object newSpan(int effect) {
        switch (effect) {
            case BOLD:
                return new StyleSpan(Typeface.BOLD);
            case ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case UNDERLINE:
                return new UnderlineSpan();
            default:
                return new StrikethroughSpan();
        }
    }

    private static boolean isEffect(Object span, int effect) {
        if (effect == BOLD || effect == ITALIC) {
            return span instanceof StyleSpan
                    && ((StyleSpan) span).getStyle() == (effect == BOLD ? Typeface.BOLD : Typeface.ITALIC);
        }
        return span.getClass() == newSpan(effect).getClass();
    }
}
