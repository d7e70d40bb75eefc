/*
 * Lists frames like StikerAdapter but stores the names only in imageData.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import android.content.Context;

import java.io.IOException;

/** Frame_Act's grid: the same grid as StikerAdapter, with the file names kept in imageData. */
public class WallpaperAdapter extends StikerAdapter {

    public static String[] imageData;

    public WallpaperAdapter(Context context, String folder) throws IOException {
        super(context, folder);
    }

    @Override
    protected void keep(String[] files) {
        imageData = files;
    }
}
