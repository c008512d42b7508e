package com.velviza.token;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Own stand-in for a token field: each object stands in the text as TOKEN_TEXT covered by the
 * view that getViewForObject makes for it. A picked suggestion, or text ended with ',' or ';',
 * becomes the object that defaultObject makes from its text; deleting any part of a token removes
 * its object. With TokenClickStyle.Select a tap on a token selects its view, after keeping the
 * token's place in the field (left, bottom of its line) in tokenPositionX/Y.
 */
public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {

    public enum TokenClickStyle {
        Select
    }

    /**
     * Each token's text; what is left after removing these is the text typed beside the tokens.
     */
    private static final String TOKEN_TEXT = ",, ";

    public static float tokenPositionX;
    public static float tokenPositionY;

    private final ArrayList<T> objects = new ArrayList<T>();
    private final CharacterTokenizer tokenizer = new CharacterTokenizer(new char[]{',', ';'});
    private TokenClickStyle tokenClickStyle;
    private TokenSpan selectedSpan;

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTokenizer(tokenizer);
        addTextChangedListener(new TokenTextWatcher());
    }

    protected abstract View getViewForObject(T object);

    protected abstract T defaultObject(String completionText);

    public void setTokenClickStyle(TokenClickStyle tokenClickStyle) {
        this.tokenClickStyle = tokenClickStyle;
    }

    /**
     * A copy of the objects in token order; holds the type the caller asks for.
     */
    public List getObjects() {
        return new ArrayList<T>(objects);
    }

    public void addObject(T object) {
        insertToken(object, getText().length(), getText().length());
    }

    public void removeObject(Object object) {
        Editable text = getText();
        for (TokenSpan span : text.getSpans(0, text.length(), TokenSpan.class)) {
            if (span.object == object) {
                removeToken(text, span);
            }
        }
    }

    /**
     * A picked suggestion replaces the text typed since the last token.
     */
    @Override
    protected void replaceText(CharSequence text) {
        clearComposingText();
        int end = getSelectionEnd();
        insertToken(defaultObject(text.toString()), tokenizer.findTokenStart(getText(), end), end);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tokenClickStyle == TokenClickStyle.Select && event.getActionMasked() == MotionEvent.ACTION_UP) {
            Editable text = getText();
            int offset = getOffsetForPosition(event.getX(), event.getY());
            TokenSpan[] spans = text.getSpans(offset, offset, TokenSpan.class);
            Layout layout = getLayout();
            TokenSpan hit = null;
            if (layout != null) {
                float x = event.getX() - getTotalPaddingLeft() + getScrollX();
                int line = layout.getLineForVertical((int) (event.getY() - getTotalPaddingTop() + getScrollY()));
                for (TokenSpan span : spans) {
                    int spanStart = text.getSpanStart(span);
                    float left = layout.getPrimaryHorizontal(spanStart);
                    if (layout.getLineForOffset(spanStart) == line && x >= left && x < left + span.view.getWidth()) {
                        hit = span;
                    }
                }
            }
            if (hit != null) {
                if (selectedSpan != null) {
                    selectedSpan.view.setSelected(false);
                }
                selectedSpan = hit;
                int start = text.getSpanStart(selectedSpan);
                tokenPositionX = layout.getPrimaryHorizontal(start) + getTotalPaddingLeft() - getScrollX();
                tokenPositionY = layout.getLineBottom(layout.getLineForOffset(start)) + getTotalPaddingTop() - getScrollY();
                selectedSpan.view.setSelected(true);
                invalidate();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void insertToken(T object, int start, int end) {
        Editable text = getText();
        text.replace(start, end, TOKEN_TEXT);
        text.setSpan(new TokenSpan(getViewForObject(object), object), start, start + TOKEN_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        objects.add(object);
    }

    private void removeToken(Editable text, TokenSpan span) {
        objects.remove(span.object);
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        text.removeSpan(span);
        if (start >= 0 && end > start) {
            text.delete(start, end);
        }
    }

    /**
     * Draws an object's view in place of its token text, making the line as tall as the view.
     */
    private class TokenSpan extends ReplacementSpan {
        private final View view;
        private final T object;

        TokenSpan(View view, T object) {
            this.view = view;
            this.object = object;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            int maxWidth = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
            view.measure(maxWidth > 0 ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST) : MeasureSpec.UNSPECIFIED,
                    MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            if (fm != null && view.getMeasuredHeight() > fm.descent - fm.ascent) {
                fm.ascent = fm.descent - view.getMeasuredHeight();
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            canvas.translate(x, top);
            view.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Turns text ended by a typed ',' or ';' into a token, and removes the tokens whose text is
     * edited.
     */
    private class TokenTextWatcher implements TextWatcher {
        private final List<TokenSpan> edited = new ArrayList<TokenSpan>();
        private int splitAt = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (count > 0) {
                Spanned text = (Spanned) s;
                for (TokenSpan span : text.getSpans(start, start + count, TokenSpan.class)) {
                    if (text.getSpanEnd(span) > start && text.getSpanStart(span) < start + count) {
                        edited.add(span);
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count == 1 && (s.charAt(start) == ',' || s.charAt(start) == ';')) {
                splitAt = start;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            while (!edited.isEmpty()) {
                removeToken(s, edited.remove(0));
            }
            if (splitAt >= 0) {
                int end = splitAt;
                splitAt = -1;
                int start = tokenizer.findTokenStart(s, end);
                String completion = s.subSequence(start, end).toString().trim();
                if (completion.length() > 0) {
                    insertToken(defaultObject(completion), start, end + 1);
                }
            }
        }
    }
}
