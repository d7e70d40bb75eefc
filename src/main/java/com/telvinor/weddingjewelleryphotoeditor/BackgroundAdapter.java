/*
 * Holds a shared array of background file names; nothing in this class assigns it.
 */
package com.telvinor.weddingjewelleryphotoeditor;

/** File names of the background picker that answers FinalImage's request code 12. */
public class BackgroundAdapter {

    public static String[] imageDatabg;
}
