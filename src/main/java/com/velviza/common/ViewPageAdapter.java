/*
 * Supplies the pager with one ViewFragment per record. Each record's JSON comes from the
 * object_data column of a cursor or from a list of strings, whichever source was set last.
 * swapCursor and swapList switch the source, and swapWebLayout stores new layout data in the
 * shared bundle. Each of them calls notifyDataSetChanged, and the POSITION_NONE override makes the
 * pager recreate its pages from the current source.
 */
package com.velviza.common;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.velviza.apputil.OnViewPageCallback;
import com.velviza.interfaces.OnAppClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPageAdapter extends FragmentStatePagerAdapter {

    private ViewObject viewObject;
    private Cursor cursor;
    /**
     * Base arguments copied into every page's bundle.
     */
    private Bundle bundle;
    String webLayout;
    List<String> indexData;

    boolean hasEmailPrivilege, hasCallPrivilege, isFromOtherApp, hasManagePrivilege;

    /**
     * JSON keys whose values make up the page title. getPageTitle iterates over them.
     */
    List<String> objectRefJsonKeys;

    long objectId;

    OnViewPageCallback onViewPageCallBack;

    OnAppClick onAppClickCallBack;


    public ViewPageAdapter(Context context, FragmentManager fm,
                           Bundle bundle, ViewObject viewObjectPage, Cursor cursor) {
        super(fm);
        this.viewObject = viewObjectPage;
        this.cursor = cursor;
        this.bundle = bundle;
        indexData = bundle.containsKey("indexData") ? bundle
                .getStringArrayList("indexData") : null;
    }

    /**
     * A null or empty layout is ignored. A new layout reaches pages created after the refresh,
     * because getItem copies the bundle.
     */
    public void swapWebLayout(String webLayout) {
        if (webLayout != null && !"".equals(webLayout)) {
            this.bundle.putString("layoutData", webLayout);
            notifyDataSetChanged();
        }
    }

    /**
     * A null cursor is ignored and the current source stays. A non-null cursor replaces the list,
     * which is dropped.
     */
    public void swapCursor(Cursor cursor) {
        if (cursor != null) {
            indexData = null;
            this.cursor = cursor;
            notifyDataSetChanged();
        }
    }

    /**
     * Switches to the list and drops any cursor.
     */
    public void swapList(List<String> indexData) {
        cursor = null;
        this.indexData = indexData;
        notifyDataSetChanged();
    }

    public Cursor getCursor(){
        return cursor;
    }

    @Override
    public Fragment getItem(int pos) {
        ViewFragment mViewPageFragment = new ViewFragment();
        mViewPageFragment.initViewFragment(viewObject);
        String indexData = "";
        if (cursor != null) {
            // getItem and getPageTitle share the cursor's position, so each read moves it to the
            // wanted row first. For example, pos 2 reads row 2's object_data.
            cursor.moveToPosition(pos);
            indexData = cursor.getString(cursor.getColumnIndex("object_data"));
        } else {
            indexData = this.indexData.get(pos);
        }

        Bundle innerBundle = new Bundle();
        // Each page gets its own copy of the base arguments, so ViewFragment's writes
        // (objectRefId, objectRefName, imageUrl) do not reach other pages.
        innerBundle.putAll(bundle);

        innerBundle.putString("indexData", indexData);
        innerBundle.putInt("indexPosition", pos);
        mViewPageFragment.setArguments(innerBundle);
        return mViewPageFragment;
    }

    @Override
    public int getCount() {
        if(cursor != null) {
            return cursor.getCount();
        } else {
            return indexData.size();
        }
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        StringBuilder refNamebuilder = new StringBuilder();
        try {
            JSONObject objectData;
            if (cursor != null) {
                cursor.moveToPosition(pos);
                String indexData = cursor.getString(cursor
                        .getColumnIndex("object_data"));
                objectData = new JSONObject(indexData);
            } else {
                objectData = new JSONObject(indexData.get(pos));
            }
            // Each key's value is followed by a space, so keys firstName and lastName give "Jane
            // Doe " with a trailing space. On a JSON error, whatever was built so far is returned.
            for (int keyIndex = 0; keyIndex < objectRefJsonKeys.size(); keyIndex++) {
                refNamebuilder.append(objectData.optString(objectRefJsonKeys
                        .get(keyIndex)));
                refNamebuilder.append(" ");
            }
        } catch (JSONException e) {
            Log.d("ViewPageAdapter", e.getMessage());

        }
        return refNamebuilder.toString();
    }


    /**
     * Overriding the getItemPosition method, so that we can reload the page
     * when NotifyDataSetChanged() is called.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
