/*
 * Lets game code ask the Android host to show or hide banner ads.
 */
package com.pelviza.skiracing;

public interface IActivityRequestHandler {

    public void showAds(boolean show);
}
