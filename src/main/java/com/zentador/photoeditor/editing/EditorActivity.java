/*
 * Runs the photo-editing screen. setupEditor lays out the view, binds the buttons, loads the
 * incoming image from the intent data or a shared stream, and starts banner and promo ads. Buttons
 * and menu items edit stickers on a DraggableImageView over the image or open picker, filter,
 * gallery, settings and consent screens. Their results return through onActivityResult keyed by
 * request code: 2002 addon picker, 1 colour picker, 323 filter, 49 consent. The hasUnsavedChanges
 * flag, set by edits and cleared by a successful save, decides whether Back asks to save. Saving,
 * sharing and interstitials are chained through saveImage, showAdThenShare and shareImage.
 */
package com.zentador.photoeditor.editing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.consent.ConsentInformation;
import com.zentador.photoeditor.editing.sticker.DraggableImageView;
import com.zentador.photoeditor.editing.sticker.FlashingButton;

import java.io.File;
import java.util.List;

import app.loader.AdCallback;
import app.loader.AdEventListener;
import app.loader.AdFactory;
import app.loader.AdMobManager;
import app.loader.AdUnit;
import app.loader.AddonPickerActivity;
import app.loader.BannerAds;
import app.loader.BaseActivity;
import app.loader.BitmapLoader;
import app.loader.ColorPickerActivity;
import app.loader.ConsentActivity;
import app.loader.DialogBuilder;
import app.loader.FilterActivity;
import app.loader.GalleryActivity;
import app.loader.ImageEditor;
import app.loader.ImageSaver;
import app.loader.InterstitialAds;
import app.loader.LaunchCounter;
import app.loader.MediaScannerHelper;
import app.loader.MessageUtils;
import app.loader.NetworkUtils;
import app.loader.PromoAds;
import app.loader.Purchases;
import app.loader.SettingsActivity;
import app.loader.StickerItem;
import app.loader.StyledDialog;
import app.loader.TextSticker;
import app.loader.VideoWatchCounter;

/**
 * The center of the image editor package. This is the screen where users can see the image
 * and edit it
 */
public class EditorActivity extends BaseActivity implements View.OnClickListener, AdEventListener
{
    /**
     * Interstitials shown from addon-picker results; showing stops once this exceeds 5.
     */
    private int adShowCount = 0;
    /**
     * Counts handled addon-picker results; every second one may trigger an interstitial.
     */
    private int actionCount = 0;
    private Uri imageUri;
    private DraggableImageView stickerView;
    /**
     * Colour given to new text stickers; the addon picker's colour result changes it.
     */
    private int selectedColor = Color.WHITE;
    private ImageButton flashButton;
    ImageEditor imageEditor;
    private PromoAds.Ad promoAd;
    /**
     * Path of the last written photo; shareImage shares nothing while it is null.
     */
    private String savedPath;
    private Bitmap savedBitmap;
    private ImageButton colorButton;
    /**
     * Set by edits, cleared by saveImage; together with a non-empty overlay list it makes Back
     * show the save dialog.
     */
    private boolean hasUnsavedChanges = false;

    private boolean paused = false;

    /**
     * Receives text typed into the editor's input; empty text adds no sticker and leaves the
     * unsaved flag unchanged.
     */
    ImageEditor.TextListener textListener = new ImageEditor.TextListener()
    {
        @Override
        public void onText(String text)
        {
            if (text.length() == 0)
                return;

            TextSticker sticker = new TextSticker(text, selectedColor);
            stickerView.addItem(sticker, 1);
            hasUnsavedChanges = true;
        }
    };

    @Override
    public void setupEditor(Bundle savedInstanceState, AdMobManager adMobManager)
    {
        // The layout must be set before bindViews, because bindViews looks up views in it with
        // findViewById.
        setContentView(R.layout.activity_editor);
        LaunchCounter.increment(this);
        adMobManager.setAdsEnabled(true);
        imageEditor = new ImageEditor(this);
        bindViews();
        BannerAds.load(this, R.id.ad_container);

        Intent intent = getIntent();

        // Opening through intent data loads that image; a failed load shows a toast and leaves
        // imageUri set.
        if (intent != null && intent.getData() != null)
        {
            imageUri = intent.getData();
            try
            {
                imageEditor.loadImage(imageUri,this, false, -1);
            } catch (Exception e)
            {
                Toast.makeText(this, "Failed to load image", Toast.LENGTH_LONG).show();
            }
        }

        // A shared image arrives under EXTRA_STREAM, and imageUri is replaced even when that extra
        // is null. When it is present, the ad manager is told that a shared image was opened.
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction()))
        {
            imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null)
            {
                try
                {
                    imageEditor.loadImage(imageUri,this, false, -1);
                } catch (Exception e)
                {
                    Toast.makeText(this, "Failed to load image", Toast.LENGTH_LONG).show();
                }
                adMobManager.onSharedImageOpened();
            }
        }
        adMobManager.init();
        loadAd();

        // Covers a promo ad that is already loaded; otherwise onAdLoaded shows the button later.
        if (promoAd != null && promoAd.isLoaded())
        {
            flashButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Load ad from the internet
     */
    private void loadAd()
    {
        AdFactory adFactory = adManager.getAdFactory();
        try
        {
            // The promo ad is built once with this activity as listener, and later calls only
            // reload it. TYPE_PROMO is the type the ad callbacks test. If building throws, promoAd
            // stays null and the error is only logged.
            if (promoAd == null)
            {
                PromoAds.Builder promoAdBuilder = (PromoAds.Builder) adFactory.create(this, AdFactory.TYPE_PROMO);
                promoAdBuilder.setListener(this);
                promoAd = promoAdBuilder.build();
            }
            promoAd.load();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void bindViews()
    {
        // The sticker view is added in code so that it fills the image container above the bottom
        // toolbar and receives sticker focus callbacks.
        RelativeLayout rl = findViewById(R.id.content_editor_img);
        stickerView = new DraggableImageView(this);
        stickerView.setStickerFocusListener(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.
                LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ABOVE, R.id.editor_bottom_view);

        stickerView.setLayoutParams(lp);
        rl.addView(stickerView);

        ImageButton overlayBtn = findViewById(R.id.overlay_btn);
        ImageButton textBtn = findViewById(R.id.edit_text_btn);
        // The text button stays in the layout but is made invisible when the add_emojis resource
        // is false.
        textBtn.setVisibility(getResources().getBoolean(R.bool.add_emojis)? View.
                VISIBLE:View.INVISIBLE);
        ImageButton delBtn = findViewById(R.id.delete_btn);
        ImageButton undoBtn = findViewById(R.id.undo_btn);
        colorButton = findViewById(R.id.color_btn);
        ImageButton effectsBtn = findViewById(R.id.effects_btn);
        ImageButton zoomInBtn = findViewById(R.id.zoom_in_btn);
        ImageButton zoomOutBtn = findViewById(R.id.zoom_out_btn);
        flashButton = findViewById(R.id.vid_btn);
        flashButton.setOnClickListener(this);

        overlayBtn.setOnClickListener(this);
        textBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        undoBtn.setOnClickListener(this);
        effectsBtn.setOnClickListener(this);
        zoomInBtn.setOnClickListener(this);
        zoomOutBtn.setOnClickListener(this);
        colorButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.overlay_btn:
                // Request code 2002 sends the addon picker's result to the sticker and colour
                // branch of onActivityResult.
                startActivityForResult(new Intent(this, AddonPickerActivity.class), 2002);
                break;
            case R.id.edit_text_btn:
                imageEditor.showTextInput(textListener);
                break;
            case R.id.undo_btn:
                imageEditor.undo();
                hasUnsavedChanges = true;
                break;
            case R.id.delete_btn:
                // Removes whichever sticker has focus; invalidate redraws the view right away.
                getStickerView().removeFocusedItem();
                getStickerView().invalidate();
                hasUnsavedChanges = true;
                break;
            case R.id.effects_btn:
                try
                {
                    // Reloads the image with the third argument set. Failures show a toast, and
                    // this action does not set hasUnsavedChanges.
                    imageEditor.loadImage(imageUri,this, true, -1);
                } catch (Exception e)
                {
                    Toast.makeText(this, "Failed to load image", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.zoom_in_btn:
                // Zooming acts only on a focused sticker, so a tap with nothing focused does not
                // mark the image changed.
                if (stickerView.hasFocusedItem())
                {
                    stickerView.zoom(DraggableImageView.Zoom.IN);
                    hasUnsavedChanges = true;
                }
                break;
            case R.id.zoom_out_btn:
                if (stickerView.hasFocusedItem())
                {
                    stickerView.zoom(DraggableImageView.Zoom.OUT);
                    hasUnsavedChanges = true;
                }
                break;
            case R.id.vid_btn:
                Intent videoIntent = new Intent(this, AddonPickerActivity.class);
                // Opens the same addon picker as the overlay button, with show_video set to false,
                // and shares request code 2002.
                videoIntent.putExtra("show_video", false);
                startActivityForResult(videoIntent, 2002);
                break;
            case R.id.color_btn:
                Intent colorIntent = new Intent(this, ColorPickerActivity.class);
                StickerItem currentItem = stickerView.getFocusedItem();
                // The colour picker opens only for a focused text sticker, preset to that
                // sticker's colour; otherwise the tap does nothing.
                if (currentItem instanceof TextSticker)
                {
                    colorIntent.putExtra("INIT_COLOR", ((TextSticker) currentItem).getColor());
                    startActivityForResult(colorIntent, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case 2002:
                try
                {
                    // Result -3 carries a drawable resource id under data, decoded at 250 by 250
                    // as a new sticker. Result -2 carries a colour under color for the next text
                    // sticker.
                    if (resultCode == -3)
                    {
                        int drawable = (int) data.getExtras().get("data");
                        StickerItem sticker = new StickerItem(BitmapLoader.decodeResource(getResources(),
                                drawable, 250, 250));
                        sticker.setDrawableId(drawable);
                        getStickerView().addItem(sticker, 1);
                        getStickerView().invalidate();
                        hasUnsavedChanges = true;
                    }
                    else if (resultCode == -2)
                    {
                        int color = (int) data.getExtras().get("color");
                        setSelectedColor(color);
                        imageEditor.showTextInput(textListener);
                        hasUnsavedChanges = true;
                    }

                    // Reached for any result that does not throw, including codes other than -3
                    // and -2, which do not read data.
                    actionCount++;

                    // Interstitials fall on even counts while adShowCount is at most 5. Counts 2,
                    // 4, 6, 8, 10 and 12 each show one, so at most six are shown before
                    // adShowCount reaches 6.
                    if (actionCount % 2 == 0 && adShowCount <= 5)
                    {
                        adManager.showInterstitial();
                        adShowCount++;
                    }
                } catch (Exception e)
                {
                    // A failed pick reloads the image with the returned result code
                    try
                    {
                        // Reached, for example, when a -3 or -2 result arrives with null data and
                        // reading its extras throws.
                        imageEditor.loadImage(imageUri, this, false, resultCode);
                        hasUnsavedChanges = true;
                    } catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }
                break;

            case 1:
                if (data == null)
                    return;

                Bundle extras = data.getExtras();
                // The picker signals success with RESULT_FIRST_USER and the colour under
                // PICKER_COLOR, white when the key is absent. Only a focused TextSticker takes the
                // colour.
                if (extras != null && resultCode == RESULT_FIRST_USER)
                {
                    int pickedColor = extras.getInt("PICKER_COLOR", Color.WHITE);
                    StickerItem focusedItem = stickerView.getFocusedItem();
                    if (focusedItem instanceof TextSticker)
                    {
                        ((TextSticker) focusedItem).setColor(pickedColor);
                        stickerView.invalidate();
                    }

                }
                // The banner is reloaded after the colour picker returns, whether or not a colour
                // was applied.
                BannerAds.load(this, R.id.ad_container);
                break;
            case 49:
                // Returning from the consent screen reloads the banner.
                BannerAds.load(this, R.id.ad_container);
                break;

            case 323:
                try
                {
                    // The filter screen's result code is passed to loadImage, and the image is
                    // marked changed even if loading then fails.
                    imageEditor.loadImage(imageUri, this, false, resultCode);
                    hasUnsavedChanges = true;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    public DraggableImageView getStickerView()
    {
        return stickerView;
    }

    public Bitmap getSavedBitmap()
    {
        return savedBitmap;
    }

    public void setSavedBitmap(Bitmap savedBitmap)
    {
        this.savedBitmap = savedBitmap;
    }

    public void setSelectedColor(int selectedColor)
    {
        this.selectedColor = selectedColor;
    }

    /**
     * Share the image on various platforms on the device
     *
     * @param saveResult should we save the image as well?
     */
    private void shareImage(boolean saveResult)
    {
        if (saveResult)
        {
            // Saves without an ad and without sharing, so saveImage does not call back into the
            // share chain.
            saveImage(false, false, false);
        }
        // Nothing to share when no file was ever saved.
        if (savedPath == null)
            return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // Uri.fromFile builds a file scheme URI from the saved path. The text extra adds a store
        // link built from this package's name.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
        startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * hasUnsavedChanges is cleared only once a bitmap exists and has been written. The
     * interstitial branch and the share branch exclude each other. When the ad branch runs nothing
     * is shared, and finish is honoured only there, so without that branch the activity stays
     * open. Returns whether the photo was written.
     */
    private boolean saveImage(boolean showAd, final boolean finish, boolean share)
    {
        // A null result bitmap means nothing is written, and hasUnsavedChanges keeps its value.
        Bitmap bitmap = imageEditor.getResultBitmap();
        if (bitmap == null)
        {
            MessageUtils.show(this, "Cannot save photo");
            return false;
        }
        savedPath = ImageSaver.save(bitmap,this);
        // Hands the new file to the media scanner helper right after writing it.
        new MediaScannerHelper(this).scanFile(savedPath);
        hasUnsavedChanges = false;

        // The interstitial needs all three: the caller asked for an ad, the user has not bought
        // ad-free, and the launch count is at least 1.
        if (showAd && !Purchases.isAdFree(this) && LaunchCounter.getCount(this) >= 1)
        {
            InterstitialAds.show(this, new InterstitialAds.Callback()
            {
                @Override
                public void onAdClosed()
                {
                    // Calls the base class's onBackPressed to skip this class's unsaved-changes
                    // dialog and leave the screen.
                    if (finish)
                        EditorActivity.super.onBackPressed();
                }

                @Override
                public void onAdNotShown()
                {
                    if (finish)
                        EditorActivity.super.onBackPressed();
                }
            });
        } else if (share)
        {
            // Passes false because the image was just saved, so shareImage shares savedPath
            // without saving again.
            showAdThenShare(false);
        }
        return true;
    }

    /**
     * The share chooser opens once the ad is closed, or at once when no ad is shown.
     */
    private void showAdThenShare(final boolean saveThenShare)
    {
        InterstitialAds.show(this, new AdCallback()
        {
            @Override
            public void onAdClosed()
            {
                // Both callbacks share, so an ad that fails to show never blocks the share.
                shareImage(saveThenShare);
            }

            @Override
            public void onAdNotShown()
            {
                shareImage(saveThenShare);
            }
        });
    }

    @Override
    protected void onResume()
    {
        // The flashing button shows when the watch count is within the min_sdk_screen_version
        // resource value, the promo ad is loaded and the device is online. Otherwise the button is
        // hidden and the promo ad is reloaded if online.
        if (VideoWatchCounter.getWatchCount(this) <= getResources().getInteger(R.integer.min_sdk_screen_version) && promoAd != null && promoAd.isLoaded() && NetworkUtils.isConnected(this))
        {
            flashButton.setVisibility(View.VISIBLE);
            if (flashButton instanceof FlashingButton)
            {
                ((FlashingButton) flashButton).startFlashing();
            }
        } else
        {
            flashButton.setVisibility(View.GONE);
            if (promoAd != null && NetworkUtils.isConnected(this))
            {
                promoAd.load();
            }
        }
        super.onResume();
        paused = false;
    }

    @Override
    public void onAdOpened(AdUnit ad) throws Exception
    {
    }

    @Override
    public void onAdFailed(AdUnit ad) throws Exception
    {
        // Only a failed promo ad hides the button; other ad types leave it alone.
        if (ad.getType() == AdFactory.TYPE_PROMO)
        {
            flashButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdClicked(AdUnit ad) throws Exception
    {
    }

    @Override
    public void onAdLoaded(AdUnit ad) throws Exception
    {
        // Uses the same watch-count and network checks as onResume, so a promo that loads late
        // shows the button under the same rules.
        if (ad.getType() == AdFactory.TYPE_PROMO &&
                VideoWatchCounter.getWatchCount(this) <= getResources().getInteger(R.integer.min_sdk_screen_version) && NetworkUtils.isConnected(this))
        {
            flashButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdClosed(AdUnit ad) throws Exception
    {
    }

    @Override
    public void onBackPressed()
    {
        List<StickerItem> overlays = stickerView.getOverlayList();
        // The dialog appears only when stickers exist and there are unsaved changes; otherwise
        // Back leaves at once.
        if (overlays != null && overlays.size() > 0 && hasUnsavedChanges)
        {
            new DialogBuilder(this)
                    .setType(StyledDialog.Type.DANGER_TYPE)
                    .setTitle(R.string.exit)
                    .setMessage(R.string.exit_photo_desc)
                    .setNegativeText(R.string.dialog_exit_btn)
                    .setPositiveText(R.string.dialog_save_btn)
                    .setPositiveListener(new StyledDialog.OnPositiveClickListener()
            {
                @Override
                public void onClick(StyledDialog dialog)
                {
                    dialog.dismiss();
                    // Saves with an ad and finishing requested. The activity closes only after the
                    // interstitial path runs; if it does not, the share chooser opens instead.
                    saveImage(true, true, true);
                }
            })
                    .setNegativeListener(new StyledDialog.OnNegativeClickListener()
            {
                @Override
                public void onClick(StyledDialog dialog)
                {
                    // Exit discards the edits by calling the base class's Back handling, which
                    // avoids showing this dialog again.
                    EditorActivity.super.onBackPressed();
                }
            })
                    .setCancelable(true)
                    .show();
        } else
        {
            super.onBackPressed();
        }
    }

    public void onStickerFocusChanged(StickerItem item)
    {
        // Only shows the button; hideColorButton hides it, so a non-text sticker leaves its
        // visibility as it was.
        if (item instanceof TextSticker)
        {
            colorButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideColorButton()
    {
        colorButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.action_share)
        {
            // Passes true so shareImage saves first and then shares once the ad closes or fails to
            // show.
            showAdThenShare(true);
        }
        else if (itemId == R.id.action_save)
        {
            // A successful save here may also open the share chooser, because share is true when
            // no interstitial is shown.
            if (saveImage(true, false, true))
            {
                Toast.makeText(this, R.string.photo_saved, Toast.LENGTH_LONG).show();
                hasUnsavedChanges = false;
            }
        }
        else if (itemId == R.id.action_more_apps)
        {
            Intent intent = new Intent(this, FilterActivity.class);
            intent.setData(imageUri);
            // Request code 323 routes the filter screen's result back to reload the image with
            // that code.
            startActivityForResult(intent, 323);
        }
        else if (itemId == R.id.action_gallery)
        {
            startActivity(new Intent(this, GalleryActivity.class));
        }
        else if (itemId == R.id.action_settings)
        {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        else if (itemId == R.id.action_privacy)
        {
            // Request code 49 makes onActivityResult reload the banner after consent is reviewed.
            startActivityForResult(new Intent(this, ConsentActivity.class), 49);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pauses banner ads together with the activity; onResume does not resume them here.
        BannerAds.pause(this);
        paused = true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean requestLocationInEeaOrUnknown = ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown();
        // The privacy item is shown only when the consent SDK reports a request location in the
        // EEA or unknown, banner ads are enabled and the show_ad_consent_page resource is true.
        menu.findItem(R.id.action_privacy).setVisible(
                requestLocationInEeaOrUnknown && BannerAds.isEnabled(this) &&
                        getResources().getBoolean(R.bool.show_ad_consent_page));
        return super.onPrepareOptionsMenu(menu);
    }
}
