/*
 * Builds the final composite photo: the cut-out from MainActivity.erasedImage is layered in the
 * finalImage container over a background image, together with a second movable image, jewellery
 * stickers and text stickers. One-finger drag, two-finger pinch and two-finger twist on the
 * cut-out are turned into a Matrix in onTouch. A filter panel redraws the cut-out from a bitmap
 * snapshot, and a seekbar sets the opacity of the selected sticker. Picker activities are started
 * with request codes 1, 2 and 6, and onActivityResult routes each returned asset path or content
 * URI to the right view. saveImage turns off sticker edit state, captures finalImage and writes it
 * as a PNG.
 */
package com.telvinor.weddingjewelleryphotoeditor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.masoomyf.stickertextview.StickerTextView;
import com.telvinor.weddingjewelleryphotoeditor.sticker.StickerView;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import yuku.ambilwarna.AmbilWarnaDialog;

public class FinalImage extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Touch modes for onTouch. DRAG follows one finger, ZOOM is set once a second finger lands far
     * enough from the first, and NONE ignores MOVE events until the next ACTION_DOWN.
     */
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int NONE = 0;
    LinearLayout tikaFrame, earFrame, bindiFrame, noseFrame;
    LinearLayout btnchoosefilter, framebtn, btndone, opacity, textbtn, fontbtn, textcolorbtn;
    ImageView editedImage;
    ImageView celebrityImage, background;
    private static final int REQUEST_FRAME_CODE = 0x01;
    SeekBar seekbarOpacityLogo;
    /**
     * Sticker that is in edit mode. The opacity button and seekbar act on it, and setCurrentEdit
     * and onEdit switch it.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were added. onTop moves a sticker to the end of this list, and
     * onDeleteClick removes it.
     */
    private ArrayList<View> mViews;
    /**
     * Container that holds the background, the cut-out, stickers and text. saveImage captures this
     * view as the final picture.
     */
    private RelativeLayout finalImage;
    /**
     * Current transform of editedImage, rebuilt on each MOVE from savedMatrix plus the gesture's
     * offset, scale or rotation.
     */
    private Matrix matrix = new Matrix();
    /**
     * Copy of matrix taken when a finger lands, so each MOVE applies the gesture total to a fixed
     * base and errors do not accumulate.
     */
    private Matrix savedMatrix = new Matrix();
    // Remember some things for zooming
    private int mode = NONE;

    /**
     * Position of the first finger at ACTION_DOWN. A drag's offset is measured from here.
     */
    private PointF start = new PointF();
    /**
     * Midpoint of the two fingers when the pinch starts. It is the fixed pivot for scaling during
     * the gesture.
     */
    private PointF mid = new PointF();
    /**
     * Finger spacing when the pinch starts. A later spacing divided by this gives the scale
     * factor.
     */
    private float oldDist = 1f;
    private double mCurrAngle;

    //filter
    private RelativeLayout filterOpacitylayout;
    FrameLayout frame_filterGallery, frame_seebkar;
    private ImageView imagered, imageblue, imagegray;
    private ImageView color2, color3, color6, imageyellow;
    /**
     * Unfiltered bitmap of the cut-out, taken when the filter button is pressed. Each filter
     * thumbnail starts from a copy of it.
     */
    private Bitmap bitmaptoAddFilter;

    Typeface typeface;
    StickerTextView st;
    int[] mColors;
    boolean textWritten;
    int color = Color.BLACK;
    ImageViewHandler imageViewHandler;
    AssetManager assetManager;

    //rotation
    private float startRot = 0f;
    /**
     * Finger-line angle at the latest two-finger MOVE. Its difference from startRot is the
     * rotation applied.
     */
    private float newRot = 0f;
    /**
     * Set to a new array when a second finger lands and cleared on down or up. onTouch reads only
     * its null state, which marks a two-finger gesture in progress.
     */
    private float[] lastEvent = null;

    AdView adView;
    private static final String TAG = "FinalImage";


    static {
        // The photo filter sub-filters run in native code from this library, so it is loaded once
        // when the class is initialised, before any Filter is processed.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_final_image);

        assetManager = getAssets();
        mViews = new ArrayList<>();

        if (FirstActivity.mInterstitialAdloading.isAdLoaded()){
            FirstActivity.mInterstitialAdloading.show();
        }

        noseFrame = findViewById(R.id.noseFrame);
        frame_filterGallery = findViewById(R.id.frame_filterGallery);
        frame_seebkar = findViewById(R.id.frame_seebkar);
        noseFrame = findViewById(R.id.noseFrame);

        if (FirstActivity.mInterstitialAdloading != null && FirstActivity.mInterstitialAdloading.isAdLoaded()) {
            FirstActivity.mInterstitialAdloading.show();
        }


        filterOpacitylayout = findViewById(R.id.filterOpacitylayout);
        earFrame = findViewById(R.id.earFrame);
        bindiFrame = findViewById(R.id.bindiFrame);
        tikaFrame = findViewById(R.id.tikaFrame);

        // The banner is created in code and added to the frameAdview container before loading.
        // onDestroy releases it.
        adView = new AdView(this, getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.frameAdview);
        adContainer.addView(adView);
        adView.loadAd();

        editedImage = findViewById(R.id.customImageVIew1);
        // Shows the cut-out produced earlier in the flow. Touches on it go to this activity's
        // onTouch, which moves it through setImageMatrix.
        editedImage.setImageBitmap(MainActivity.erasedImage);
        editedImage.setOnTouchListener(this);

        mColors = new int[]{Color.BLUE, Color.GREEN, Color.RED, Color.LTGRAY, Color.MAGENTA, Color.CYAN, Color.YELLOW, Color.WHITE};

        seekbarOpacityLogo = findViewById(R.id.seebar_opacityLogo);
        background = findViewById(R.id.background);
        celebrityImage = findViewById(R.id.celebrityImage);


        btnchoosefilter = findViewById(R.id.choosefilter);
        framebtn = findViewById(R.id.framebtn);
        finalImage = findViewById(R.id.finalImage);
        btndone = findViewById(R.id.btndone);
        opacity = findViewById(R.id.opacity);
        textbtn = findViewById(R.id.textbtn);
        fontbtn = findViewById(R.id.fontbtn);
        textcolorbtn = findViewById(R.id.textcolorbtn);


        tikaFrame.setOnClickListener(this);
        earFrame.setOnClickListener(this);
        bindiFrame.setOnClickListener(this);
        noseFrame.setOnClickListener(this);
        textbtn.setOnClickListener(this);
        fontbtn.setOnClickListener(this);
        textcolorbtn.setOnClickListener(this);
        framebtn.setOnClickListener(this);


        // The second image gets its own touch handler, so its gestures do not share matrix or mode
        // with the cut-out.
        imageViewHandler = new ImageViewHandler(celebrityImage);
        celebrityImage.setOnTouchListener(imageViewHandler);


        btnchoosefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshots the edited image's own bitmap once, when the filter panel is opened, so
                // the image matrix is not applied twice. Every filter below works on a copy of this
                // snapshot, so choosing another filter replaces the previous one instead of stacking
                // on it.
                editedImage.setDrawingCacheEnabled(true);
                bitmaptoAddFilter = ((BitmapDrawable) editedImage.getDrawable()).getBitmap();

                boolean panelShown = filterOpacitylayout.getVisibility() == View.VISIBLE;
                boolean filtersShown = frame_filterGallery.getVisibility() == View.VISIBLE;

                // The panel holds two frames, the filter gallery and the opacity seekbar. If the
                // panel shows filters, this tap hides it; if it shows the seekbar, the tap
                // switches to filters; if it is hidden, it opens on filters.
                if (panelShown && filtersShown)
                    filterOpacitylayout.setVisibility(View.GONE);
                else if (panelShown && !filtersShown) {
                    frame_filterGallery.setVisibility(View.VISIBLE);
                    frame_seebkar.setVisibility(View.GONE);
                } else if (!panelShown) {
                    Log.e(TAG, "onClick: else if..last");
                    filterOpacitylayout.setVisibility(View.VISIBLE);
                    frame_seebkar.setVisibility(View.GONE);
                    frame_filterGallery.setVisibility(View.VISIBLE);
                }
            }
        });


        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        FirstActivity.getData();

        opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opacity needs a selected sticker, so nothing opens until addStickerView has set
                // mCurrentView.
                if (mCurrentView == null)
                    Toast.makeText(FinalImage.this, "Select sticker first..", Toast.LENGTH_SHORT).show();
                else {

                    boolean panelShown = filterOpacitylayout.getVisibility() == View.VISIBLE;
                    boolean seekbarShown = frame_seebkar.getVisibility() == View.VISIBLE;

                    // Mirrors the filter button. If the seekbar is already showing, the tap hides
                    // the panel; if the filters are showing, it switches to the seekbar; if the
                    // panel is hidden, it opens on the seekbar.
                    if (panelShown && seekbarShown)
                        filterOpacitylayout.setVisibility(View.GONE);
                    else if (panelShown && !seekbarShown) {
                        frame_seebkar.setVisibility(View.VISIBLE);
                        frame_filterGallery.setVisibility(View.GONE);
                    } else if (!panelShown) {
                        filterOpacitylayout.setVisibility(View.VISIBLE);
                        frame_filterGallery.setVisibility(View.GONE);
                        frame_seebkar.setVisibility(View.VISIBLE);
                    }
                }

            }
        });


        imagered = findViewById(R.id.effect_boost_1);
        imageblue = findViewById(R.id.effect_boost_2);
        imagegray = findViewById(R.id.effect_boost_3);
        imageyellow = findViewById(R.id.effect_color_green);
        color2 = findViewById(R.id.color2);
        color3 = findViewById(R.id.color3);
        color6 = findViewById(R.id.color6);

        imageyellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editedImage.setDrawingCacheEnabled(true);
                // Copies the snapshot so the image's own bitmap is never modified by the
                // filter.
                Bitmap image = bitmaptoAddFilter.copy(bitmaptoAddFilter.getConfig(), true);

                Filter f = new Filter();
                f.addSubFilter(new ContrastSubFilter(1.2f));
                // processFilter returns the filtered bitmap, which replaces the cut-out's
                // drawable. The existing image matrix stays, so position, scale and rotation are
                // kept.
                image = f.processFilter(image);
                editedImage.setImageBitmap(image);
                editedImage.invalidate();
            }
        });

        // Applies the same single contrast step of 1.2 as the handler above, starting again from
        // the snapshot.
        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editedImage.setDrawingCacheEnabled(true);
                Bitmap image = bitmaptoAddFilter.copy(bitmaptoAddFilter.getConfig(), true);
                Filter f1 = new Filter();
                f1.addSubFilter(new ContrastSubFilter(1.2f));
                image = f1.processFilter(image);
                editedImage.setImageBitmap(image);
                editedImage.invalidate();

            }
        });


        // Sub-filters run in the order they are added, so brightness +30 is applied first and
        // contrast 1.1 is then applied to the brightened pixels.
        imagered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editedImage.setDrawingCacheEnabled(true);
                Bitmap image = bitmaptoAddFilter.copy(bitmaptoAddFilter.getConfig(), true);
                Filter f2 = new Filter();
                f2.addSubFilter(new BrightnessSubFilter(30));
                f2.addSubFilter(new ContrastSubFilter(1.1f));
                image = f2.processFilter(image);
                editedImage.setImageBitmap(image);
                editedImage.invalidate();
            }
        });

        // Raises saturation by a factor of 1.3 on a fresh copy of the snapshot.
        imageblue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editedImage.setDrawingCacheEnabled(true);
                Bitmap image = bitmaptoAddFilter.copy(bitmaptoAddFilter.getConfig(), true);
                Filter f3 = new Filter();
                f3.addSubFilter(new SaturationSubFilter(1.3f));
                image = f3.processFilter(image);
                editedImage.setImageBitmap(image);
                editedImage.invalidate();
            }
        });


        imagegray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editedImage.setDrawingCacheEnabled(true);
                Bitmap image = bitmaptoAddFilter.copy(bitmaptoAddFilter.getConfig(), true);
                Filter f4 = new Filter();
                // Applies a colour overlay sub-filter with these fixed arguments to a fresh copy
                // of the snapshot.
                f4.addSubFilter(new ColorOverlaySubFilter(100, .2f, .2f, .0f));
                image = f4.processFilter(image);
                editedImage.setImageBitmap(image);
                editedImage.invalidate();
            }
        });

        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editedImage.setDrawingCacheEnabled(true);
                Bitmap image = bitmaptoAddFilter.copy(bitmaptoAddFilter.getConfig(), true);
                Filter f4 = new Filter();
                // The vignette sub-filter takes a Context, which this activity supplies.
                f4.addSubFilter(new VignetteSubFilter(FinalImage.this, 100));
                image = f4.processFilter(image);
                editedImage.setImageBitmap(image);
                editedImage.invalidate();

            }
        });


        // Brightness +30 alone, the same first step as the combined filter above without the
        // contrast step.
        color6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editedImage.setDrawingCacheEnabled(true);
                Bitmap image = bitmaptoAddFilter.copy(bitmaptoAddFilter.getConfig(), true);
                Filter f4 = new Filter();
                f4.addSubFilter(new BrightnessSubFilter(30));
                image = f4.processFilter(image);
                editedImage.setImageBitmap(image);
                editedImage.invalidate();
            }
        });


        // Hooks up the opacity seekbar once all views have been found.
        opacityimage();
    }


    /**
     * Opens the frame picker with the asset folder name as the "name" extra. Its result comes back
     * under request code 2.
     */
    private void startFrameSelection(String name) {
        Intent intent = new Intent(this, Frame_Act.class);
        intent.putExtra("name", name);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void opacityimage() {
        // The range is 0 to 100 and starts at 0, and the listener treats 0 as full opacity.
        seekbarOpacityLogo.setMax(100);
        seekbarOpacityLogo.setProgress(0);

        seekbarOpacityLogo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Inverts the progress and scales it to 0..1. For example, progress 30 gives 70
                // and then alpha 0.7, progress 0 gives alpha 1.0, and progress 100 leaves 0, which
                // makes the sticker fully transparent.
                float newProg = 100 - progress;
                if (newProg != 0) {
                    newProg = newProg / 100;
                }
                try {
                    Log.d("PPDUDE", "onProgressChanged: " + newProg);
                    // The alpha goes to the selected sticker view. Any exception here is printed,
                    // and the seekbar keeps working.
                    mCurrentView.setAlpha(newProg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends the edit state on every sticker and text child, captures finalImage, writes a PNG, adds
     * it to the media store, then shows a rating dialog.
     */
    void saveImage() {

        try {

            // Only direct children of finalImage are visited. StickerView and StickerTextView
            // children are switched out of edit mode before the capture.
            for (int i = 0; i < finalImage.getChildCount(); i++) {
                View childView = finalImage.getChildAt(i);
                if (childView instanceof StickerView)
                    ((StickerView) childView).setInEdit(false);
                else if (childView instanceof StickerTextView)
                    ((StickerTextView) childView).setEditable(false);

            }
        } catch (Exception e) {
        }

        // The drawing cache is built after the edit flags change, so the captured bitmap is drawn
        // in the non-edit state.
        finalImage.setDrawingCacheEnabled(true);
        finalImage.buildDrawingCache();
        Bitmap b = finalImage.getDrawingCache();


        try {

            // The PNG goes to a "Background Eraser" folder under the external storage root and is
            // named by the current time in milliseconds, for example 1700000000000.png. mkdirs is
            // a no-op if the folder exists.
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/Background Eraser");
            myDir.mkdirs();
            File file = new File(root + "/Background Eraser/" + System.currentTimeMillis() + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();


            // Registers a copy of the written file with the media store, using the file name as
            // both title and description.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());


            Toast.makeText(getApplicationContext(), "Image is Saved in  " + file, Toast.LENGTH_SHORT).show();


            RatingDialog ratingDialog;


            // The rating dialog is built after each save. Submitting its feedback form calls rate.
            ratingDialog = new RatingDialog.Builder(this).threshold(3)
                    .session(7)
                    .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                        @Override
                        public void onFormSubmitted(String feedback) {
                            rate();
                        }
                    }).build();
            ratingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // rate app code
    private void rate() {
        // Opens the store listing for this package. If no app handles the store URI, the
        // ActivityNotFoundException fallback opens the web listing instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Opens a system chooser for any image. The result comes back under SELECT_PICTURE and
     * replaces the background.
     */
    private void chooseBackground() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);

    }

    /**
     * Request code 1, shared with REQUEST_FRAME_CODE's value. onActivityResult treats 1 as a
     * gallery pick.
     */
    private static final int SELECT_PICTURE = 0x01;


    /**
     * Any result that is not RESULT_OK is ignored. Otherwise the request code chooses the action:
     * 1 loads a gallery image into background, 2 loads a frame asset into background, 12 loads an
     * asset into celebrityImage, and 6 adds a sticker.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            if (requestCode == SELECT_PICTURE) {
                // The picked content URI is decoded at full size. If decoding throws IOException,
                // bitmap stays null and the background is cleared.
                Uri selectedImageUri = data.getData();
                if (null != selectedImageUri) {
                    // update the preview image in the layout
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    background.setImageBitmap(bitmap);
                }
            }

            if (requestCode == 12) {

                try {
                    String name = data.getStringExtra("namebg");
                    String i = data.getStringExtra("bgfrmae");
                    int image = Integer.parseInt(i);
                    // The asset path is the returned folder name, a slash and the file name at the
                    // returned index. A non-numeric index or one out of range throws, and the
                    // exception is logged.
                    String imgurl = name + "/" + BackgroundAdapter.imageDatabg[image];
                    Bitmap bmp = BitmapFactory.decodeStream(assetManager.open(imgurl));
                    celebrityImage.setImageBitmap(bmp);
                } catch (Exception e) {
                    Log.e("bgfrmae", ">>>" + e);

                }
            }


            // Request code 2 comes from startFrameSelection and sets the background.
            if (requestCode == 2) {
                try {
                    String name = data.getStringExtra("name");
                    String i = data.getStringExtra("pp");
                    int image = Integer.parseInt(i);
                    // For example, name "punjabimg" and pp "3" give the path "punjabimg/" plus
                    // WallpaperAdapter.imageData[3], which is decoded into the background view.
                    String imgurl = name + "/" + WallpaperAdapter.imageData[image];
                    Bitmap bmp = BitmapFactory.decodeStream(assetManager.open(imgurl));
                    background.setImageBitmap(bmp);
                } catch (Exception e) {
                    Log.e("pp", ">>>" + e);
                }
            }

            // Result of selectSticker. The extra "image" holds the category folder and "ppdudes"
            // holds the index into StikerAdapter.stickerimageData.
            if (requestCode == 6) {
                try {
                    String name = data.getStringExtra("image");
                    String i = data.getStringExtra("ppdudes");
                    int image = Integer.parseInt(i);
                    String imgurl = name + "/" + StikerAdapter.stickerimageData[image];
                    Bitmap stickerImage = BitmapFactory.decodeStream(assetManager.open(imgurl));
                    // Each decoded sticker becomes a new StickerView layered over the composite.
                    addStickerView(stickerImage);
                } catch (Exception e) {
                    Log.e("pp", ">>>" + e);
                }
            }

        }
    }

    /**
     * Creates a sticker view that fills finalImage, records it in mViews and makes it the one in
     * edit mode. Its listener keeps mViews and the container in step on delete.
     */
    private void addStickerView(Bitmap addBitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(addBitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker is removed from both the list and the container. mCurrentView is
                // left unchanged.
                mViews.remove(stickerView);
                finalImage.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Ends edit mode on the previous sticker before it moves to the tapped one, so one
                // sticker is in edit mode after the switch.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // A sticker already at the end of mViews is left where it is. Otherwise it is
                // removed and appended, which changes only the order in the list.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        // MATCH_PARENT in both directions gives each sticker the whole container as its drawing
        // area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        finalImage.addView(stickerView, params);
        mViews.add(stickerView);
        // Makes the new sticker the opacity target straight away.
        setCurrentEdit(stickerView);
    }

    /**
     * Ends edit mode on the previous sticker, if there is one, and then marks the given sticker as
     * current and in edit mode.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // ACTION_MASK removes the pointer index bits, so a second finger's down and up events
        // match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from the matrix as it is now, so the image keeps its
                // earlier moves.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger closer than 10 px to the first does not start a zoom, because
                // dividing by so small a distance would give huge scale jumps.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                // Records both fingers' positions, x values first and then y values.
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                // startRot is the finger-line angle when the second finger landed. The rotation
                // applied during MOVE is newRot - startRot.
                startRot = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture. A finger still on screen does nothing until
                // a fresh ACTION_DOWN starts a new drag.
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // The drag offset is the total distance from start, applied to the saved base.
                    // For example, a finger moved from (100, 200) to (130, 180) shifts the image
                    // by (30, -20).
                    matrix.set(savedMatrix);
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);

                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // The scale is the ratio of the current spacing to the starting spacing,
                        // around the starting midpoint. For example, 100 px growing to 150 px
                        // gives 1.5.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    // The rotation is applied only while exactly two pointers are down and a
                    // two-finger gesture is in progress. It is added after the scale on the same
                    // rebuilt matrix.
                    if (lastEvent != null && event.getPointerCount() == 2) {
                        newRot = rotation(event);
                        float r = newRot - startRot;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[Matrix.MTRANS_X];
                        float ty = values[Matrix.MTRANS_Y];
                        float sx = values[Matrix.MSCALE_X];
                        // The pivot is the matrix translation plus half the view size times
                        // MSCALE_X. For example, tx 40, width 400 and sx 1.5 give xc 300 and
                        // pivot x 340. getWidth() / 2 is integer division, so a width of 401 also
                        // gives 200. yc is scaled by sx as well, not by MSCALE_Y.
                        float xc = (editedImage.getWidth() / 2) * sx;
                        float yc = (editedImage.getHeight() / 2) * sx;

                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }

        // The matrix is pushed to the image on every event, including those that did not change
        // it.
        editedImage.setImageMatrix(matrix);
        // Returning true takes the whole touch stream, so this view receives the MOVE and UP
        // events after ACTION_DOWN.
        return true;
    }

    /**
     * Angle in degrees of the line between the first two fingers
     */
    private float rotation(MotionEvent event) {
        // atan2 returns -180..180 degrees. Crossing that boundary makes newRot - startRot jump by
        // about 360, which is a full turn and leaves the same orientation.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes the average of the first two pointers into point, reusing the given object. For
     * example, (0, 0) and (200, 100) give (100, 50).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1. For example, offsets of 30 and 40 give
        // 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    @Override
    public void onClick(View v) {
        // The four jewellery buttons open the sticker picker with a category folder name. The text
        // buttons close the filter and opacity panel first. The frame button opens the frame
        // picker.
        switch (v.getId()) {
            case R.id.tikaFrame:
                selectSticker("tika");
                break;
            case R.id.earFrame:
                selectSticker("ears");
                break;
            case R.id.bindiFrame:
                selectSticker("bindi");
                break;
            case R.id.noseFrame:
                // The nose button asks for the "neck" category.
                selectSticker("neck");
                break;
            case R.id.textbtn:
                filterOpacitylayout.setVisibility(View.GONE);
                textBox();
                break;
            case R.id.fontbtn:
                Log.e(TAG, "onClick: fontbtn " + textWritten);
                // getFont is opened only once text has been written. getFont checks the same flag
                // again.
                if (textWritten) {
                    getFont();
                }
                filterOpacitylayout.setVisibility(View.GONE);
                break;
            case R.id.textcolorbtn:
                filterOpacitylayout.setVisibility(View.GONE);
                openColortext();
                break;
            case R.id.framebtn:
                // "punjabimg" is the asset folder the frame picker is opened with, and it comes
                // back as the name extra under request code 2.
                startFrameSelection("punjabimg");
                break;
        }
    }

    /**
     * Opens the sticker picker for one category. The chosen sticker returns under request code 6
     * and is added through addStickerView.
     */
    private void selectSticker(String stickerName) {
        Intent intent = new Intent(this, StickerActivity.class);
        intent.putExtra("Image", stickerName);
        startActivityForResult(intent, 6);

    }


    /**
     * Font rows come from assets/fonts. The list position indexes fontFiles directly, so row order
     * must match the order assetManager.list returns.
     */
    private void getFont() {
        try {
            if (!textWritten) {
                Toast.makeText(this, "First Write Text", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e(TAG, "getFont: ...");
            // The font list is a view in the activity layout, shown here and hidden again after a
            // pick.
            final ListView fontList = findViewById(R.id.font_list);
            final String[] fontFiles = assetManager.list("fonts");
            // The adapter receives 35 identical labels plus the real font file names. A tapped
            // position is used only as an index into fontFiles.
            String[] labels = new String[35];
            Arrays.fill(labels, "WaterMark");

            fontList.setVisibility(View.VISIBLE);

            final ListViewAdapter adapter = new ListViewAdapter(getApplicationContext(), this, labels, fontFiles);
            fontList.setAdapter(adapter);

            fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a font hides the list before the font is applied.
                    fontList.setVisibility(View.INVISIBLE);

                    if (textWritten) {

                        // The font is applied only to st, the most recently created text sticker.
                        // Earlier text stickers keep their own fonts.
                        typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[position]);
                        st.setFontPath("fonts/" + fontFiles[position]);

                    } else {
                        Toast.makeText(FinalImage.this, "First Write Text", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            adapter.notifyDataSetChanged();
            Log.e(TAG, "getFont: ...end...");
        } catch (Exception e) {
            Log.e(TAG, "getFont: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void openColortext() {

        // The picker opens on the last colour chosen, which starts as black. Cancel leaves
        // everything unchanged.
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int col) {

                // The colour is stored even when no text exists yet, so the next picker opens on
                // it. Only st is recoloured.
                color = col;
                if (textWritten) {
                    st.setTextColor(col);
                } else {
                    Toast.makeText(FinalImage.this, "First Write Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        colorPicker.show();
    }


    private void textBox() {
        // textWritten is set once text is confirmed, when st exists. It gates the font and colour
        // actions.
        final EditText editText = new EditText(this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter Text");
        alert.setMessage("");
        alert.setView(editText);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Confirming adds a new text sticker each time, even for empty text, and st moves
                // to it. Earlier text stickers stay in finalImage but are no longer reached by the
                // font and colour actions.
                String value = editText.getText().toString();
                textWritten = true;


                // The text sticker is added to finalImage with default layout parameters and then
                // given its text and centred gravity.
                st = new StickerTextView(getApplicationContext());
                finalImage.addView(st);
                st.setText(value);
                st.setGravity(Gravity.CENTER);
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        alert.show();

    }

    @Override
    protected void onDestroy() {
        // The banner is released before the superclass teardown. The null check covers a destroy
        // that happens before the banner is created in onCreate.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
