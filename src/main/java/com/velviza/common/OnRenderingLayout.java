package com.velviza.common;

import android.os.Bundle;
import android.view.ViewGroup;

import com.velviza.httpmanager.ConnectionList;

/**
 * <p>
 * This interface can be used for Rendering details from layout.
 * </p>
 */

public interface OnRenderingLayout {

    /**
     * Renders the create layout described by layoutString into viewGroup and returns a string
     * result.
     */
    String renderCreateLayout(ViewGroup viewGroup, String layoutString);
    void setDefaultData(ViewGroup viewGroup, boolean isButton);
    void populateData();
    ConnectionList getObjectCreateParams(Bundle extras, String layoutData);
    ConnectionList getAdvancedSearchParams();
}
