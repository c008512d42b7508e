/*
 * Declares one accessor through which a view group hands out its ViewRevealManager.
 */
package com.velviza.customviews;

interface RevealViewGroup {

    public ViewRevealManager getViewRevealManager();

}
