/*
 * Builds a three-column grid from the adapter that adapter() returns, and turns a tap into a
 * result naming the folder and the cell. Subclasses change the extra keys and the adapter.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;

/**
 * Shows the images of the asset folder named by the extra "Image" in a grid; a tap returns the
 * folder as "image" and the position as "ppdudes", and closes.
 */
public class StickerActivity extends AppCompatActivity {

    /**
     * Keys for the incoming folder and the two answers; Frame_Act replaces them with "name" and
     * "pp" before onCreate reads them.
     */
    protected String folderExtra = "Image", folderResult = "image", positionResult = "ppdudes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String folder = getIntent().getStringExtra(folderExtra);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        try {
            grid.setAdapter(adapter(folder));
        } catch (IOException e) {
            // A folder that cannot be listed closes the picker without setResult, so the caller
            // gets RESULT_CANCELED.
            finish();
            return;
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(folderResult, folder)
                        .putExtra(positionResult, String.valueOf(position)));
                finish();
            }
        });
        setContentView(grid);
    }

    protected StikerAdapter adapter(String folder) throws IOException {
        return new StikerAdapter(this, folder);
    }
}
