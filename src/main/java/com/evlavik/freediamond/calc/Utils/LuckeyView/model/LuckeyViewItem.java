package com.evlavik.freediamond.calc.Utils.LuckeyView.model;

/**
 * LuckeyViewItem is a model class used to represent item visually displayed in the LuckeyView with it's text and color
 */
public class LuckeyViewItem {

    /**
     * Both fields are public and mutable, and there are no accessors.
     */
    public String text;
    public int color;
}
