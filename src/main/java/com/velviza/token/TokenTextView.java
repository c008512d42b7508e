/*
 * Token view for one address. Selecting it opens a popup that shows the address and has a close
 * icon, which removes the matching entry from the compose-mail fields. Which field is active comes
 * from static flags and views on ComposeMail. The popup is placed at static token coordinates from
 * TokenCompleteTextView, offset by the field's screen position. Entries may be Email objects or
 * JSON objects that carry an "objectRefEmailId".
 */
package com.velviza.token;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velviza.activities.email.ComposeMail;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;

import java.util.List;

import org.json.JSONObject;

public class TokenTextView extends AppCompatTextView {

    /**
     * Set only by the two-argument constructor, which is the one used when the view is inflated
     * from XML.
     */
    Context context;

    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setSelected(boolean selected) {

        // Searches this view's own tree, including itself, by id; both the popup text and the
        // removal use the view it finds.
        final TokenTextView token = (TokenTextView) findViewById(R.id.token_name);
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.email_popup, null);
        // Outside-touchable, focusable and given a background so that a tap outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // A new popup is built on every call but shown only when selecting; deselecting does
        // nothing more.
        if (selected) {
            TextView tv_email = (TextView) popupView.findViewById(R.id.tv_email);
            if (tv_email != null) {
                tv_email.setText(token.getText().toString());
            }
            ImageView iv_close = (ImageView) popupView.findViewById(R.id.iv_close);
            if (iv_close != null) {
                iv_close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each true flag triggers its own removal, so the token is removed from
                        // every flagged field. Showing, in contrast, uses only the first true
                        // flag.
                        if (ComposeMail.isToSelect) {
                            removeToken(ComposeMail.etToAddress, token);
                        }
                        if (ComposeMail.isCCSelect) {
                            removeToken(ComposeMail.etCcAddress, token);
                        }
                        if (ComposeMail.isBCCSelect) {
                            removeToken(ComposeMail.etBccAddress, token);
                        }
                        popupWindow.dismiss();
                    }
                });

            }
            if (ComposeMail.isToSelect) {
                showPopup(ComposeMail.etToAddress, popupWindow);
            } else if (ComposeMail.isCCSelect) {
                showPopup(ComposeMail.etCcAddress, popupWindow);
            } else if (ComposeMail.isBCCSelect) {
                showPopup(ComposeMail.etBccAddress, popupWindow);
            }

        }
    }

    /**
     * Removes the entry whose address equals the chip text, or failing that the first entry whose
     * address contains it.
     */
    private void removeToken(ContactsCompletionView view, TokenTextView tv_email) {
        List<JSONObject> email = view.getObjects();
        for (int i = 0; i < email.size(); i++) {
            Object object = email.get(i);
            // An entry whose string form holds braces is read as JSON through "objectRefEmailId".
            // Any other entry is cast to Email, whose toString is its address.
            String address = (object.toString().contains("{") && object.toString().contains("}"))
                    ? email.get(i).optString("objectRefEmailId") : ((Email) object).toString();
            // First pass needs an exact match and removes at most one entry.
            if (address.equals(tv_email.getText().toString())) {
                view.removeObject(email.get(i));
                return;
            }
        }
        for (int i = 0; i < email.size(); i++) {
            Object object = email.get(i);
            if(object.toString().contains("{") && object.toString().contains("}")){
                if(email.get(i).optString("objectRefEmailId").contains(tv_email.getText().toString())){
                    view.removeObject(email.get(i));
                    break;
                }
            }else {
                if (((Email) object).toString().contains(tv_email.getText().toString())) {
                    view.removeObject(email.get(i));
                    break;
                }
            }
        }
    }

    private void showPopup(ContactsCompletionView view, PopupWindow popupWindow) {
        // Requires the view to be created with an VelvizaHomePage context through the two-argument
        // constructor; the one-argument one leaves context null.
        VelvizaHomePage velvizaHomePage = (VelvizaHomePage)context;
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // On tablets the popup takes half the field's width; otherwise it takes the full width.
        if(velvizaHomePage.isTablet()) {
            popupWindow.setWidth(view.getWidth() / 2);
        }else {
            popupWindow.setWidth(view.getWidth());
        }
        // Screen position is the stored token offset plus the field's top-left corner on screen.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) TokenCompleteTextView.tokenPositionX + location[0], (int) TokenCompleteTextView.tokenPositionY + location[1]);
    }
}
