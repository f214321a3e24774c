/*
 * Keeps the index of the chosen drawer category, and a first and second app list for each category
 * plus one more-apps list, as static state that outlives every screen. Whatever fills a list keeps
 * it for later visits, and the tests empty every one of these public ArrayList fields between
 * runs.
 */
package com.midevex.couplephotosuit;

import java.util.ArrayList;

// The drawer category Load_apps shows, and each category's loaded apps, so a second visit
// does not load them again.
public class AppCategories {
    /**
     * Drawer rows 0 to 5 store their own position here before Load_apps starts, as the tests
     * check.
     */
    public static int selectedCategory;
    public static ArrayList<AppItem> lwpFirstList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> lwpSecondList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> toolsFirstList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> toolsSecondList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> suitsFirstList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> suitsSecondList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> framesFirstList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> framesSecondList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> gamesFirstList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> gamesSecondList = new ArrayList<AppItem>();
    public static ArrayList<AppItem> moreAppsList = new ArrayList<AppItem>();
}
