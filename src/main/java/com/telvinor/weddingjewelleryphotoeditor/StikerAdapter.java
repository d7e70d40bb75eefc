/*
 * Lists one asset folder once, at construction, and publishes the names through keep(), which a
 * subclass overrides to choose the static field. Each cell decodes its asset again on every
 * getView.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid of the images in one asset folder. The file names are kept in a static array, which
 * FinalImage indexes with the position the picker returns.
 */
public class StikerAdapter extends BaseAdapter {

    /**
     * Replaced by every StikerAdapter that is built, so positions from the latest sticker grid
     * index this array directly, in the listing's order.
     */
    public static String[] stickerimageData;

    private final Context context;
    private final String folder;
    private final String[] files;

    public StikerAdapter(Context context, String folder) throws IOException {
        this.context = context;
        this.folder = folder;
        files = context.getAssets().list(folder);
        // Called from the constructor, so an override runs before the subclass constructor body.
        keep(files);
    }

    protected void keep(String[] files) {
        stickerimageData = files;
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int position) {
        return files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(context);
        // A fixed 200 px height keeps the rows even, whatever the size of each image.
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        try (InputStream in = context.getAssets().open(folder + "/" + files[position])) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // Clears a recycled cell's old picture when its asset cannot be opened.
            imageView.setImageBitmap(null);
        }
        return imageView;
    }
}
