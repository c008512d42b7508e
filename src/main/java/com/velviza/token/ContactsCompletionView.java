/*
 * Token field whose tokens are Email entries, each drawn as an inflated view that shows the
 * address. Typed text is turned into an Email by defaultObject. A bare name gets the signed-in
 * user's email domain appended, and text with an '@' is taken as an address.
 */
package com.velviza.token;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;

public class ContactsCompletionView extends TokenCompleteTextView<Email> {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Email contact) {

        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the parent only for layout params and does not attach. The layout's root must be a
        // TokenTextView or the cast fails.
        TokenTextView view = (TokenTextView) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        view.setText(contact.getEmail());
        return view;
    }

    @Override
    protected Email defaultObject(String completionText) {
        // Without an '@', treat the text as a name and append the user's email domain
        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        String employeeEmailId = defaultConstants.getUserData().getEmployeeEmailid();
        String empEmail = employeeEmailId.substring(employeeEmailId.indexOf('@'),employeeEmailId.length());
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new Email(completionText,completionText.replace(" ", "") + empEmail, R.drawable.profile);
        } else {
            return new Email(completionText.substring(0, index), completionText, R.drawable.profile);
        }
    }
}
