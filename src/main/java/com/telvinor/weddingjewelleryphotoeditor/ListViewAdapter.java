/*
 * Adapter of a font list: each row is a plain TextView whose text comes from labels and whose
 * typeface is loaded from the asset file at the same index.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** One row per font file in assets/fonts, in the array's order, its label drawn in that font. */
public class ListViewAdapter extends BaseAdapter {

    private final Context context;
    private final String[] labels;
    private final String[] fontFiles;

    public ListViewAdapter(Context context, Activity activity, String[] labels, String[] fontFiles) {
        this.context = context;
        this.labels = labels;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        // Counts font files, so labels needs at least as many entries.
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        // The font file name, which callers can use to load the same typeface again.
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TextView(context);
        // Every property is set again because a recycled row still carries the previous row's text
        // and font; size is in sp, padding in pixels.
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        row.setPadding(24, 24, 24, 24);
        row.setText(labels[position]);
        row.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[position]));
        return row;
    }
}
