/*
 * Reuses the sticker picker with its own extra keys, listing frames through WallpaperAdapter.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import java.io.IOException;

/** The frame picker: StickerActivity's grid, started with "name" and answering "name" and "pp". */
public class Frame_Act extends StickerActivity {

    {
        // An instance initializer runs at construction, before onCreate reads these keys.
        folderExtra = folderResult = "name";
        positionResult = "pp";
    }

    @Override
    protected StikerAdapter adapter(String folder) throws IOException {
        return new WallpaperAdapter(this, folder);
    }
}
