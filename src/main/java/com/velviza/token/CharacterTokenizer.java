/*
 * Splits the text of a multi-autocomplete field into tokens at any of a set of separator
 * characters. The widget uses it to find the bounds of the token around the cursor and to close a
 * finished token with a separator and a space. Leading spaces in a token are skipped, and trailing
 * spaces are ignored when checking whether a token is already closed.
 */
package com.velviza.token;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

class CharacterTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    /**
     * Separators in the order given; order matters because terminateToken reads index 0 or 1.
     */
    private ArrayList<Character> splitChar;


    CharacterTokenizer(char splittingCharacters[]) {
        int size = splittingCharacters.length;
        splitChar = new ArrayList<Character>(size);
        for(int i = 0; i < size; i++) {
            splitChar.add(splittingCharacters[i]);
        }
    }


    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;

        // Walks left until the character before i is a separator or the start is reached, e.g. "a,
        // bo" with cursor 5 and ',' stops at 2.
        while (i > 0 && !splitChar.contains(text.charAt(i-1))) {
            i--;
        }
        // Skips spaces after the separator but never past the cursor, so the start in that example
        // becomes 3.
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();

        // Returns the index of the first separator at or after the cursor, or the text length when
        // none follows.
        while (i < len) {
            if (splitChar.contains(text.charAt(i))) {
                return i;
            } else {
                i++;
            }
        }

        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        // Ignores trailing spaces so that text like "x, " counts as already terminated.
        while (i> 0 && text.charAt(i-1) == ' ') {
            i--;
        }

        if (i > 0 && splitChar.contains(text.charAt(i-1))) {
            return text;
        } else {
            // Prefer a non-space splitting character as the terminator
            String split;
            // At least one separator must have been given, since index 0 is read. With {' ', ','}
            // the suffix is ", ", and with {','} it is also ", ".
            if(splitChar.size() > 1 && splitChar.get(0) == ' '){
                split = splitChar.get(1) + " ";
            }
            else{
                split = splitChar.get(0) + " ";
            }
            if (text instanceof Spanned) {
                // Copies every span of the original onto the longer string over the same range, so
                // styling survives the appended suffix.
                SpannableString sp = new SpannableString(text + split);
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                        Object.class, sp, 0);
                return sp;
            } else {
                return text + split;
            }
        }
    }
}
