/*
 * Robolectric tests for the three note screens, Add, Edite and Display, reusing MainActivityTest's
 * helpers to open them, seed notes and drive their menus. Each test opens a screen with the extras
 * a caller would pass and acts on its views, menus or confirm dialogs. It then checks the stored
 * rows through a fresh SQLite_database, the toast, the started intent, or whether the screen is
 * finishing. answer presses a button on the newest dialog and drains the looper, so the chosen
 * action has run before the next check.
 */
package com.melneno.notes;

import static com.melneno.notes.MainActivityTest.clickButton;
import static com.melneno.notes.MainActivityTest.menu;
import static com.melneno.notes.MainActivityTest.open;
import static com.melneno.notes.MainActivityTest.seed;
import static com.melneno.notes.MainActivityTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NoteScreensTest {

    /** Display opened with note 3 ("c", "buy Milk", not a favourite), as a tapped card opens it. */
    private static Display openNote() {
        seed();
        // The extras fill the screen, while delete and favourite act on id 3 in the seeded table.
        return open(Display.class, new Intent(RuntimeEnvironment.getApplication(), Display.class)
                .putExtra("id", "3").putExtra("title", "c").putExtra("content", "buy Milk").putExtra("fav", "false"));
    }

    private static Add add(String title, String content) {
        // Opens with no extras, as for a new note.
        Add add = open(Add.class, null);
        ((TextView) add.findViewById(R.id.title)).setText(title);
        ((TextView) add.findViewById(R.id.content)).setText(content);
        return add;
    }

    /**
     * Presses one button, such as DialogInterface.BUTTON_POSITIVE, on the newest dialog. That
     * dialog must be an appcompat AlertDialog, or the cast throws ClassCastException.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each stored note as "title|content", by id. */
    private static ArrayList<String> notes() {
        // Relies on an empty search text returning every note in id order. Columns 1 and 2 hold
        // the title and the content.
        Cursor cursor = new SQLite_database(RuntimeEnvironment.getApplication()).search("");
        ArrayList<String> notes = new ArrayList<>();
        while (cursor.moveToNext()) {
            notes.add(cursor.getString(1) + "|" + cursor.getString(2));
        }
        return notes;
    }

    @Test
    public void addSavesTrimmedNoteWithStamp() {
        // Saving trims both fields: "  Shopping " becomes Shopping and " milk  " becomes milk.
        Add add = add("  Shopping ", " milk  ");
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(add.isFinishing());
        assertEquals(add.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
        Cursor cursor = new SQLite_database(add).read_all_data_sort_by_created();
        cursor.moveToFirst();
        assertEquals("Shopping|milk", cursor.getString(1) + "|" + cursor.getString(2));
        // Column 3 of the new row must have the same fourteen-digits-plus-space shape as the
        // seeded stamps.
        assertTrue(cursor.getString(3).matches("\\d{14} "));

        // An empty title is stored as the no_title string; get(1) is this second note by id.
        add("", "untitled").findViewById(R.id.btn_save).performClick();
        assertEquals(add.getString(R.string.no_title) + "|untitled", notes().get(1));
    }

    @Test
    public void addWithBlankContentStoresNothing() {
        // Content made only of spaces trims to empty, so nothing is saved even though a title is
        // present.
        Add add = add("title only", "   ");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals(add.getString(R.string.empty_note), ShadowToast.getTextOfLatestToast());
        assertTrue(notes().isEmpty());
    }

    @Test
    public void backWithContentAsksInAddAndEdite() {
        Add add = add("kept", "text");
        // Back with unsaved text opens a confirm dialog instead of closing the screen.
        add.onBackPressed();
        assertFalse(add.isFinishing());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(add.isFinishing());
        assertEquals("[kept|text]", notes().toString());

        add = add("dropped", "text");
        add.onBackPressed();
        // Negative closes without saving, so the count stays at one.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(add.isFinishing());
        assertEquals(1, notes().size());

        // Id 1 is the note saved above, the first row in this test's empty table.
        Edite edite = open(Edite.class, new Intent().putExtra("id", "1").putExtra("title", "kept").putExtra("content", "text"));
        ((TextView) edite.findViewById(R.id.content)).setText("changed");
        edite.onBackPressed();
        // Back in Edite also asks first; positive stores the changed content under the same id.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edite.isFinishing());
        assertEquals("[kept|changed]", notes().toString());
    }

    @Test
    public void displayShowsNoteAndEditOpensEdite() {
        Display display = openNote();
        assertEquals("c", ((TextView) display.findViewById(R.id.title)).getText().toString());
        assertEquals("buy Milk", ((TextView) display.findViewById(R.id.content)).getText().toString());
        // The edit button passes the shown note on to Edite; opening Edite with that same intent
        // checks what it carries.
        display.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(display).getNextStartedActivity();
        assertEquals(Edite.class.getName(), edit.getComponent().getClassName());

        Edite edite = open(Edite.class, edit);
        assertEquals("c", ((TextView) edite.findViewById(R.id.title)).getText().toString());
        assertEquals("buy Milk", ((TextView) edite.findViewById(R.id.content)).getText().toString());
        assertEquals("3", edit.getStringExtra("id"));
    }

    @Test
    public void editeSavesChanges() {
        seed();
        // Edite takes id, title and content from its extras; saving updates row 2 in place.
        Edite edite = open(Edite.class, new Intent().putExtra("id", "2").putExtra("title", "b").putExtra("content", "second"));
        ((TextView) edite.findViewById(R.id.title)).setText("B");
        ((TextView) edite.findViewById(R.id.content)).setText("2nd");
        edite.findViewById(R.id.btn_edite).performClick();
        assertTrue(edite.isFinishing());
        assertEquals(edite.getString(R.string.edit_successfully), ShadowToast.getTextOfLatestToast());
        // By modified, newest first, the edited row comes first. Its column 4 stamp must sort
        // after the highest seeded stamp; a string compare works because the stamps share a fixed
        // width.
        Cursor cursor = new SQLite_database(edite).read_all_data_sort_by_modified();
        cursor.moveToFirst();
        assertEquals("B|2nd", cursor.getString(1) + "|" + cursor.getString(2));
        assertTrue(cursor.getString(4).compareTo("20260104000000 ") > 0);
    }

    @Test
    public void favouriteTogglesIconFlagAndToast() {
        Display display = openNote();
        SQLite_database db = new SQLite_database(display);
        // Note 3 becomes a favourite, so together with note 1 from seed the count is two; a second
        // tap clears it back to one.
        select(display, R.id.fav);
        assertEquals(R.drawable.ic_favorite, iconOf(display));
        assertEquals(display.getString(R.string.add_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.read_fav_data().getCount());

        select(display, R.id.fav);
        assertEquals(R.drawable.ic_not_favorite, iconOf(display));
        assertEquals(display.getString(R.string.cancel_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.read_fav_data().getCount());
    }

    private static int iconOf(Activity activity) {
        // Compares the resource id that the menu icon was loaded from, which Robolectric's
        // drawable shadow records, rather than comparing pixels.
        return shadowOf(menu(activity).findItem(R.id.fav).getIcon()).getCreatedFromResId();
    }

    @Test
    public void shareSendsTrimmedContent() {
        Display display = openNote();
        ((TextView) display.findViewById(R.id.content)).setText("  buy Milk \n");
        select(display, R.id.share);
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent arrives wrapped in a chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("buy Milk", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAsksThenRemovesOnlyThatNote() {
        Display display = openNote();
        select(display, R.id.delete);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, notes().size());
        // No new dialog opens in between, so this presses positive on the same dialog, which
        // deletes only note 3.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(display.getString(R.string.delete_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("[a|first, b|second]", notes().toString());

        // Only id and fav are passed, because deleting needs the id alone; this time the layout's
        // delete button is used instead of the menu.
        display = open(Display.class, new Intent().putExtra("id", "2").putExtra("fav", "false"));
        clickButton(display, R.string.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[a|first]", notes().toString());

        // Edite also deletes by id from its menu, then closes.
        Edite edite = open(Edite.class, new Intent().putExtra("id", "1"));
        select(edite, R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edite.isFinishing());
        assertTrue(notes().isEmpty());
    }

    @Test
    public void textSizeCarriesToTheNextScreen() {
        Display display = openNote();
        // The defaults are 24 for the title and 18 for the content. s1 gives 18 and 14, s2 gives
        // 24 and 18, and s3 gives 30 and 24. Each choice carries to the next screen opened, of any
        // of the three kinds.
        assertSizes(display, 24, 18);
        select(display, R.id.s1);
        assertSizes(display, 18, 14);
        Edite edite = open(Edite.class, new Intent().putExtra("id", "3"));
        assertSizes(edite, 18, 14);
        select(edite, R.id.s3);
        assertSizes(edite, 30, 24);
        Add add = open(Add.class, null);
        assertSizes(add, 30, 24);
        select(add, R.id.s2);
        // The s2 choice made in Add is checked on a new Display opened with no extras.
        assertSizes(open(Display.class, new Intent()), 24, 18);
    }

    private static void assertSizes(Activity activity, int title, int content) {
        // getTextSize returns pixels, so the expected sizes are scaled by density; the check
        // assumes a font scale of 1. The delta allows for float rounding.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(title * density, ((TextView) activity.findViewById(R.id.title)).getTextSize(), 0.01);
        assertEquals(content * density, ((TextView) activity.findViewById(R.id.content)).getTextSize(), 0.01);
    }
}
