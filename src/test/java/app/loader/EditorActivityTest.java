/*
 * Robolectric tests that drive EditorActivity end to end. They open it with intents carrying
 * generated photos, click its buttons and menu items, run the picker screens it starts and feed
 * their results back. They then check the shown bitmap, the sticker list, toasts, saved files and
 * the ad behaviour. Helpers build a 60x40 red photo, start screens and walk view paths, so each
 * test reads as a short user session. Files and preferences written by one session stay visible to
 * later sessions within the same test.
 */
package app.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zentador.photoeditor.editing.EditorActivity;
import com.zentador.photoeditor.editing.R;
import com.zentador.photoeditor.editing.sticker.DraggableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest
{
    /**
     * Writes a solid red 60x40 photo to the cache dir under the given name and format. Later
     * assertions check against this size and colour.
     */
    static File photo(String name, Bitmap.CompressFormat format) throws Exception
    {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // Quality 100 keeps the JPEG pixels close to pure red.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    static EditorActivity open(Intent intent)
    {
        // setup takes the activity from create through resume and makes it visible, so the sticker
        // view has a size when the tests read it.
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    static EditorActivity openPhoto() throws Exception
    {
        return open(new Intent(Intent.ACTION_EDIT, Uri.fromFile(photo("photo.png", Bitmap.CompressFormat.PNG))));
    }

    /** Starts the screen that the editor asked for, clicks the view at path and hands back the result. */
    static <T extends Activity> T pick(EditorActivity editor, Class<T> screen, int... path)
    {
        // Takes the intent that the editor started for a result, and fails if it aims at the wrong
        // screen.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        T picker = Robolectric.buildActivity(screen, request).setup().get();
        // The path indexes child views from the content root. Example: 0, 1, 2 in
        // AddonPickerActivity is the root layout, then its palette row, then the third cell, which
        // is red.
        View view = picker.findViewById(android.R.id.content);
        for (int i : path)
            view = ((ViewGroup) view).getChildAt(i);
        // List rows need performItemClick, because FilterActivity reacts through its item
        // listener, not a view click. The last path index serves as the position.
        if (view.getParent() instanceof AdapterView)
            ((AdapterView<?>) view.getParent()).performItemClick(view, path[path.length - 1], 0);
        else
            view.performClick();
        // Hands the picker's result code and data to the editor as if the picker had returned.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    static void enterText(String text)
    {
        // Fills the text field of the latest alert dialog, the one ImageEditor.showTextInput
        // builds, and presses OK.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog runs button listeners through a posted message, so the looper must be idled
        // before the text is handled.
        ShadowLooper.idleMainLooper();
    }

    static void addText(EditorActivity editor, String text)
    {
        editor.findViewById(R.id.edit_text_btn).performClick();
        enterText(text);
    }

    static void addOverlay(EditorActivity editor, int index)
    {
        editor.findViewById(R.id.overlay_btn).performClick();
        // The path 0, 0, index reaches the shape at that index in the overlay row.
        pick(editor, AddonPickerActivity.class, 0, 0, index);
    }

    static int shownPixel(EditorActivity editor)
    {
        // The photo is uniform, so one pixel shows which filter is applied.
        return ((BitmapDrawable) editor.getStickerView().getDrawable()).getBitmap().getPixel(5, 5);
    }

    static void touch(View view, int action, float x, float y)
    {
        // A zero-time event at view coordinates, dispatched so the view's onTouchEvent runs.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void opensPhotoFromDataOrStreamAndToastsOnOtherFiles() throws Exception
    {
        // ACTION_EDIT with a data URI and ACTION_SEND with a stream extra must both load the
        // photo, checked by its width of 60 and height of 40.
        assertEquals(60, openPhoto().getStickerView().getDrawable().getIntrinsicWidth());
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(photo("photo.jpg", Bitmap.CompressFormat.JPEG)));
        assertEquals(40, open(send).getStickerView().getDrawable().getIntrinsicHeight());

        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.writeString(text.toPath(), "not an image");
        // A file that is not an image must leave the editor open and empty, showing the toast.
        EditorActivity editor = open(new Intent(Intent.ACTION_EDIT, Uri.fromFile(text)));
        assertEquals("Failed to load image", ShadowToast.getTextOfLatestToast());
        assertNull(editor.getStickerView().getDrawable());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void addsTextCentredAndFocusedUnlessEmpty() throws Exception
    {
        EditorActivity editor = openPhoto();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_text_btn).getVisibility());
        // Empty text adds no sticker.
        addText(editor, "");
        assertTrue(editor.getStickerView().getOverlayList().isEmpty());
        addText(editor, "Hello");
        TextSticker sticker = (TextSticker) editor.getStickerView().getFocusedItem();
        assertEquals(Color.WHITE, sticker.getColor());
        // New text is white and centred horizontally in the view.
        assertEquals(editor.getStickerView().getWidth() / 2f, sticker.getBounds().centerX(), 0.01);
    }

    @Test
    public void pickerAddsOverlayOrTextInPickedColour() throws Exception
    {
        EditorActivity editor = openPhoto();
        addOverlay(editor, 0);
        // A shape pick adds a plain sticker, not text.
        assertFalse(editor.getStickerView().getFocusedItem() instanceof TextSticker);
        editor.findViewById(R.id.overlay_btn).performClick();
        // A colour pick, where cell 2 is red, opens the text dialog instead, and the text takes
        // that colour.
        pick(editor, AddonPickerActivity.class, 0, 1, 2);
        enterText("Red");
        assertEquals(Color.RED, ((TextSticker) editor.getStickerView().getFocusedItem()).getColor());
        assertEquals(2, editor.getStickerView().getOverlayList().size());
    }

    @Test
    public void touchFocusesAndDragsDeleteAndZoomTakeTheFocusedSticker() throws Exception
    {
        EditorActivity editor = openPhoto();
        DraggableImageView view = editor.getStickerView();
        addOverlay(editor, 1);
        RectF start = view.getFocusedItem().getBounds();
        // (1,1) lies outside the centred sticker, so the focus clears. The zoom-in that follows
        // must therefore change nothing, which the width check below relies on.
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        assertFalse(view.hasFocusedItem());
        editor.findViewById(R.id.zoom_in_btn).performClick();
        touch(view, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        // The down on the centre refocuses the sticker, and the move of (10,5) must shift its
        // bounds by the same amount.
        touch(view, MotionEvent.ACTION_MOVE, start.centerX() + 10, start.centerY() + 5);
        RectF moved = view.getFocusedItem().getBounds();
        assertEquals(start.left + 10, moved.left, 0.01);
        assertEquals(start.top + 5, moved.top, 0.01);

        editor.findViewById(R.id.zoom_in_btn).performClick();
        // 1.25 and then 0.8 must bring the width back to the start.
        assertEquals(start.width() * 1.25f, view.getFocusedItem().getBounds().width(), 0.01);
        editor.findViewById(R.id.zoom_out_btn).performClick();
        assertEquals(start.width(), view.getFocusedItem().getBounds().width(), 0.01);

        addText(editor, "Gone");
        // Delete must take the focused text, which was added last, and leave the shape.
        editor.findViewById(R.id.delete_btn).performClick();
        assertEquals(1, view.getOverlayList().size());
        assertFalse(view.getOverlayList().get(0) instanceof TextSticker);
    }

    @Test
    public void colourButtonRecoloursTheFocusedText() throws Exception
    {
        EditorActivity editor = openPhoto();
        View colorButton = editor.findViewById(R.id.color_btn);
        addText(editor, "Hello");
        assertEquals(View.VISIBLE, colorButton.getVisibility());
        colorButton.performClick();
        // The palette opened from the colour button must tick the text's current white. Picking
        // cell 2 recolours the text red.
        View palette = pick(editor, ColorPickerActivity.class, 0, 2).findViewById(android.R.id.content);
        assertEquals("\u2713", ((TextView) palette.findViewWithTag(Color.WHITE)).getText().toString());
        assertEquals(Color.RED, ((TextSticker) editor.getStickerView().getFocusedItem()).getColor());
        // A touch on empty space clears the focus and must hide the colour button.
        touch(editor.getStickerView(), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.GONE, colorButton.getVisibility());
    }

    @Test
    public void effectsFiltersAndUndoChangeTheShownPhoto() throws Exception
    {
        EditorActivity editor = openPhoto();
        // The effects button steps from no filter to grayscale, so red and green come out equal.
        editor.findViewById(R.id.effects_btn).performClick();
        assertEquals(Color.red(shownPixel(editor)), Color.green(shownPixel(editor)));
        // One undo must bring back the original red.
        editor.findViewById(R.id.undo_btn).performClick();
        assertEquals(Color.RED, shownPixel(editor));

        // The more-apps item opens FilterActivity with the photo URI. Picking row 2 applies
        // Invert, which turns red into cyan.
        shadowOf(editor).clickMenuItem(R.id.action_more_apps);
        assertNotNull(pick(editor, FilterActivity.class, 0, 2).getIntent().getData());
        assertEquals(Color.CYAN, shownPixel(editor));
        editor.findViewById(R.id.undo_btn).performClick();
        assertEquals(Color.RED, shownPixel(editor));
    }

    @Test
    public void savesAndSharesPhotoWithStickersOrSaysItCannot() throws Exception
    {
        // With no photo, save must toast an error, and share must start nothing and write no file.
        EditorActivity editor = open(new Intent());
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("Cannot save photo", ShadowToast.getTextOfLatestToast());
        File pictures = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        shadowOf(editor).clickMenuItem(R.id.action_share);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(0, pictures.list().length);

        editor = openPhoto();
        addOverlay(editor, 1);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("Photo saved", ShadowToast.getTextOfLatestToast());
        File saved = pictures.listFiles()[0];
        assertTrue(saved.getName().endsWith(".jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(60, result.getWidth());
        // The centre pixel must carry the sticker's strong blue while the corner keeps the red
        // photo, which shows stickers are mapped onto photo pixels.
        assertTrue(Color.blue(result.getPixel(30, 20)) > 200 && Color.blue(result.getPixel(1, 1)) < 50);

        shadowOf(editor).clickMenuItem(R.id.action_share);
        // Share goes through a chooser. Its EXTRA_INTENT must hold the stream URI of an existing
        // file and text ending with the package name.
        Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(editor.getPackageName()));
    }

    @Test
    public void backAsksBeforeLeavingUnsavedStickers() throws Exception
    {
        EditorActivity editor = openPhoto();
        // With no stickers, back must finish at once.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE})
        {
            editor = openPhoto();
            // With a sticker, back must wait on a dialog. The negative button after text and the
            // positive button after a shape must both finish.
            if (button == AlertDialog.BUTTON_POSITIVE) addOverlay(editor, 0); else addText(editor, "Hi");
            editor.onBackPressed();
            assertFalse(editor.isFinishing());
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(editor.isFinishing());
        }
        // Only one file exists after both sessions, so exactly one of the two choices writes a
        // file.
        assertEquals(1, editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
    }

    private static <T extends Activity> T start(Class<T> screen, EditorActivity editor, int menuItem)
    {
        // Clicks a menu item and builds the screen the editor started from that intent.
        shadowOf(editor).clickMenuItem(menuItem);
        return Robolectric.buildActivity(screen, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    @Test
    public void galleryOpensThePickedImageInTheEditorAndFinishes() throws Exception
    {
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK})
        {
            GalleryActivity gallery = start(GalleryActivity.class, openPhoto(), R.id.action_gallery);
            Intent request = shadowOf(gallery).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
            assertEquals("image/*", request.getType());
            // Uri.EMPTY is returned as the picked data. Only RESULT_OK must start the editor with
            // it, and the gallery must finish either way.
            shadowOf(gallery).receiveResult(request, result, new Intent().setData(Uri.EMPTY));
            Intent editor = shadowOf(gallery).getNextStartedActivity();
            assertEquals(result == Activity.RESULT_OK, editor != null && Uri.EMPTY.equals(editor.getData()));
            assertTrue(gallery.isFinishing());
        }
    }

    @Test
    public void settingSavesAsPngWhenOn() throws Exception
    {
        EditorActivity editor = openPhoto();
        CheckBoxPreference png = (CheckBoxPreference) start(SettingsActivity.class, editor, R.id.action_settings)
                .findPreference("save_png");
        assertFalse(png.isChecked());
        // Checking the box persists save_png to the default preferences, which ImageSaver reads on
        // the next save.
        png.setChecked(true);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        File saved = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        assertTrue(saved.getName().endsWith(".png"));
        assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getHeight());
    }

    @Test
    public void privacyChoiceIsKeptAndShownByTheBanner() throws Exception
    {
        EditorActivity editor = openPhoto();
        Menu menu = new PopupMenu(editor, null).getMenu();
        editor.onCreateOptionsMenu(menu);
        editor.onPrepareOptionsMenu(menu);
        // The privacy item must be visible, and with no consent stored the banner must read
        // non-personalised.
        assertTrue(menu.findItem(R.id.action_privacy).isVisible());
        TextView banner = (TextView) ((ViewGroup) editor.findViewById(R.id.ad_container)).getChildAt(0);
        assertEquals("Ad banner (non-personalised)", banner.getText().toString());

        shadowOf(editor).clickMenuItem(R.id.action_privacy);
        // Picking the first button stores PERSONALIZED, and the editor's banner must then say so.
        pick(editor, ConsentActivity.class, 0, 0);
        banner = (TextView) ((ViewGroup) editor.findViewById(R.id.ad_container)).getChildAt(0);
        assertEquals("Ad banner (personalised)", banner.getText().toString());
    }

    @Test
    public void promoButtonShowsUntilTheWatchLimitAndHidesWhenTheAdFails() throws Exception
    {
        // Built without an intent, so no photo is loaded.
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class).setup();
        EditorActivity editor = controller.get();
        View promo = editor.findViewById(R.id.vid_btn);
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertNotNull(promo.getAnimation());
        // A promo unit built through AdFactory is fed to onAdFailed, which must hide the flashing
        // promo button.
        editor.onAdFailed(((PromoAds.Builder) new AdFactory().create(editor, AdFactory.TYPE_PROMO)).build());
        assertEquals(View.GONE, promo.getVisibility());

        int limit = editor.getResources().getInteger(R.integer.min_sdk_screen_version);
        for (int i = 0; i <= limit; i++)
        {
            // performClick works even on the hidden button. Each click must start
            // AddonPickerActivity with show_video false, since creating it is what raises the
            // watch count.
            promo.performClick();
            Robolectric.buildActivity(AddonPickerActivity.class, shadowOf(editor).getNextStartedActivity()).create();
        }
        assertEquals(limit + 1, VideoWatchCounter.getWatchCount(editor));
        controller.pause().resume();
        // After limit + 1 watches, a pause and resume must leave the button hidden.
        assertEquals(View.GONE, promo.getVisibility());
    }

    @Test
    public void everySecondPickerResultAsksForAnInterstitialSixTimesAtMost() throws Exception
    {
        EditorActivity editor = openPhoto();
        // Opening the editor counts exactly one launch.
        assertEquals(1, LaunchCounter.getCount(editor));
        int[] asked = {0};
        // Replacing the public adManager field counts interstitial requests without showing
        // anything.
        editor.adManager = new AdMobManager(editor)
        {
            @Override
            public void showInterstitial()
            {
                asked[0]++;
            }
        };
        // Fourteen picks would give 7 requests at every second result, but the cap must stop them
        // at 6.
        for (int i = 0; i < 14; i++)
            addOverlay(editor, 0);
        assertEquals(6, asked[0]);
    }
}
