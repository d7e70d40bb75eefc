/*
 * Starts a gallery pick as soon as it is created. On a good result it decodes the chosen content
 * into the static erasedImage and then starts FinalImage.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/** Asks the gallery for a photo and opens the editor on it; a cancelled pick closes it. */
public class MainActivity extends AppCompatActivity {

    private static final int PICK_PHOTO = 1;
    /**
     * Set just before FinalImage starts; nothing here clears it.
     */
    public static Bitmap erasedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancel or missing data falls straight through to finish, so
        // this activity never stays on screen.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // BitmapFactory returns null for content it cannot decode, and the editor is
                // started all the same.
                erasedImage = BitmapFactory.decodeStream(in);
                startActivity(new Intent(this, FinalImage.class));
            } catch (IOException e) {
                Log.e("MainActivity", "pick: " + e);
            }
        }
        finish();
    }
}
