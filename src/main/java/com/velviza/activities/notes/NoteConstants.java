/*
 * Holds two process-wide note settings, a delete-notes string and a list of home page view names,
 * in one lazily created instance reached only through getNoteConstantsInstance, since the
 * constructor is private.
 */
package com.velviza.activities.notes;

import java.util.List;

public class NoteConstants {

    private static NoteConstants noteConstants;

    /**
     * Null until setDeleteNotes is called.
     */
    private  String  isDeleteNotes;

    private List<String> homePageViews;

    private NoteConstants(){

    }

    public static NoteConstants getNoteConstantsInstance(){
        if (noteConstants == null){
            noteConstants = new NoteConstants();
        }

        return noteConstants;
    }

    public void setDeleteNotes(String deleteNotes) {
        isDeleteNotes = deleteNotes;
    }

    public String getIsDeleteNotes(){
        return isDeleteNotes;
    }

    public void setHomePageViews(List<String> homePageViews) {
        this.homePageViews = homePageViews;
    }

    public List<String> getHomePageViews(){
        return homePageViews;
    }
}
