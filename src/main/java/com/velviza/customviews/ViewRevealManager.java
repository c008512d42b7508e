package com.velviza.customviews;

/**
 * Own stand-in for the reveal-animation manager that a RevealViewGroup hands out. No view of the
 * app implements RevealViewGroup or asks for a manager, so it holds nothing.
 */
public class ViewRevealManager {
}
