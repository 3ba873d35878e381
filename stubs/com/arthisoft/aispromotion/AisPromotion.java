/*
 * Stand-in for the maker's promotion library, which no registry serves: it holds the store setting.
 */
package com.arthisoft.aispromotion;

public class AisPromotion {

    /**
     * The store the app is published in: "3" is Amazon, anything else Google Play.
     */
    public static String myStore = "1";
}
