/*
 * Holds a contact's display name, address and drawable resource id, set once in the constructor.
 * The string form is the address alone, which TokenTextView compares against when removing tokens.
 * Nothing is put into the inherited JSON map.
 */
package com.velviza.token;

import java.io.Serializable;

import org.json.JSONObject;

public class Email extends JSONObject implements Serializable {

    private String name;
    private String email;
    private int drawable;

    public Email(String name, String email, int drawable) {
        this.name = name;
        this.email = email;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public int getDrawable() {
        return drawable;
    }

    @Override
    public String toString() {
        return email;
    }
}
