/*
 * Robolectric tests for the note list screen: each builds a fresh MainActivity and checks the
 * grid, the placeholder, the menu actions, incoming shares and the dialogs against what
 * SQLite_database holds. NoteScreensTest reuses the static helpers here. open and start build and
 * resume a screen, then drain the main looper. seed writes three known notes. menu, select and
 * clickButton drive the toolbar and the layout. Most tests seed first and then start, because the
 * activity reads the list when it is built. A second start() checks what a new instance sees, such
 * as a remembered sort order.
 */
package com.melneno.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds the activity through create, start and resume with the given intent. It then drains
     * the main looper, so posted work such as the grid's first layout is done before any assertion
     * runs.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity start(Intent intent) {
        return open(MainActivity.class, intent);
    }

    static MainActivity start() {
        // Uses the package's launch intent, so the screen starts as it would from the launcher
        // rather than from a share.
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melneno.notes"));
    }

    /** Clicks the button that shows this label, as its layout wires it. */
    static void clickButton(Activity activity, int label) {
        // FIND_VIEWS_WITH_TEXT matches, ignoring case, any view whose text contains the label, and
        // the first match in tree order is clicked. With no match, get(0) throws
        // IndexOutOfBoundsException.
        ArrayList<View> buttons = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(buttons, activity.getString(label),
                View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    /** The options menu that the activity's action bar holds. */
    static Menu menu(Activity activity) {
        // Works only while the action bar is the appcompat Toolbar with id action_bar; if that
        // view is missing, this line throws a NullPointerException.
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    static void select(Activity activity, int itemId) {
        // Routes the item through the activity's options handling as a tap would, then drains the
        // looper so that any reload or dialog it posts has run.
        menu(activity).performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Notes a (created first, modified last, favourite), b and c (content holds "Milk"). */
    static SQLite_database seed() {
        // Stamps are fourteen digits plus a space, so their string order is their time order. Ids
        // follow insertion order, 1 to 3. Editing note 1 gives it the newest modified stamp, so by
        // modified, newest first, the order is a, c, b; by created it is c, b, a.
        SQLite_database db = new SQLite_database(RuntimeEnvironment.getApplication());
        db.add_note("a", "first", "20260101000000 ");
        db.add_note("b", "second", "20260102000000 ");
        db.add_note("c", "buy Milk", "20260103000000 ");
        db.edite_note("1", "a", "first", "20260104000000 ");
        db.setFav("1", "true");
        return db;
    }

    @Test
    public void startShowsPlaceholderOrOneCardPerNote() {
        MainActivity activity = start();
        // Expects each test to begin with an empty database, so the first start shows only the
        // placeholder.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_no_data).getVisibility());

        seed();
        // A new instance is needed because the list is read when the activity is built, so the
        // first instance never sees the seeded rows.
        activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycle);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_no_data).getVisibility());
        // title is read straight from the activity. The default order is by modified stamp, newest
        // first, which puts the edited note a ahead of c and b.
        assertEquals(Arrays.asList("a", "c", "b"), activity.title);
    }

    @Test
    public void tappingACardOpensDisplayWithThatNote() {
        seed();
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycle);
        // Position 1 in the order a, c, b is note c, id 3, which is why the extras below name it.
        // The holder exists only because open drained the looper after layout.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Display.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("id"));
        assertEquals("c", opened.getStringExtra("title"));
        assertEquals("buy Milk", opened.getStringExtra("content"));
        // The favourite flag travels as the string false, not as a boolean.
        assertEquals("false", opened.getStringExtra("fav"));
    }

    @Test
    public void addButtonOpensAdd() {
        MainActivity activity = start();
        clickButton(activity, R.string.add);
        assertEquals(Add.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharedTextOpensAddWithIt() {
        // A plain-text share hands its text to Add as the content extra; with empty text, no
        // screen is started.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "from elsewhere");
        MainActivity activity = start(share);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Add.class.getName(), opened.getComponent().getClassName());
        assertEquals("from elsewhere", opened.getStringExtra("content"));

        activity = start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sortChoiceReordersAndIsRemembered() {
        seed();
        MainActivity activity = start();
        select(activity, R.id.sort_by_created);
        assertEquals(Arrays.asList("c", "b", "a"), activity.title);
        // A fresh instance shows the same order, so the choice outlives the activity that made it.
        assertEquals(Arrays.asList("c", "b", "a"), start().title);

        select(activity, R.id.sort_by_modified);
        assertEquals(Arrays.asList("a", "c", "b"), activity.title);
        assertEquals(Arrays.asList("a", "c", "b"), start().title);
    }

    @Test
    public void favouritesThenRefresh() {
        seed();
        MainActivity activity = start();
        select(activity, R.id.show_favorite);
        assertEquals(Arrays.asList("a"), activity.title);
        // Refresh drops the favourites filter and returns to every note in modified order.
        select(activity, R.id.refresh);
        assertEquals(Arrays.asList("a", "c", "b"), activity.title);
    }

    @Test
    public void typingInSearchNarrowsTheGrid() {
        seed();
        MainActivity activity = start();
        SearchView search = (SearchView) menu(activity).findItem(R.id.search).getActionView();
        // Passing false does not submit the query, so these checks cover filtering as the text
        // changes. MILK matches the content buy Milk, and A matches only the title a, so the
        // search spans title and content and ignores case.
        search.setQuery("MILK", false);
        assertEquals(Arrays.asList("c"), activity.title);
        search.setQuery("A", false);
        assertEquals(Arrays.asList("a"), activity.title);
        search.setQuery("zzz", false);
        assertTrue(activity.title.isEmpty());
        // An empty result brings the placeholder back, just as an empty table does.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void everyReloadClosesItsCursor() throws Exception {
        seed();
        MainActivity activity = start();
        final ArrayList<Cursor> cursors = new ArrayList<>();
        // Swaps the activity's private db for a subclass that records every cursor its four read
        // methods return. Those methods must stay overridable from this package for the swap to
        // work.
        Field db = MainActivity.class.getDeclaredField("db");
        db.setAccessible(true);
        db.set(activity, new SQLite_database(activity) {
            Cursor keep(Cursor cursor) {
                cursors.add(cursor);
                return cursor;
            }
            @Override Cursor read_all_data_sort_by_modified() { return keep(super.read_all_data_sort_by_modified()); }
            @Override Cursor read_all_data_sort_by_created() { return keep(super.read_all_data_sort_by_created()); }
            @Override Cursor search(String text) { return keep(super.search(text)); }
            @Override public Cursor read_fav_data() { return keep(super.read_fav_data()); }
        });
        select(activity, R.id.refresh);
        select(activity, R.id.sort_by_created);
        select(activity, R.id.show_favorite);
        ((SearchView) menu(activity).findItem(R.id.search).getActionView()).setQuery("milk", false);
        // Four actions must give exactly four queries, one per action, and every cursor must be
        // closed once its rows are shown. The last query, the search, decides the final list.
        assertEquals(4, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
        assertEquals(Arrays.asList("c"), activity.title);
    }

    @Test
    public void deleteAllAsksThenEmptiesTheTable() {
        SQLite_database db = seed();
        MainActivity activity = start();
        select(activity, R.id.delete_all);
        // The cast expects a framework AlertDialog, unlike the note screens, whose dialogs are
        // appcompat ones.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is deleted until the positive button is pressed.
        assertEquals(3, db.read_all_data_sort_by_created().getCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.read_all_data_sort_by_created().getCount());
        assertEquals(activity.getString(R.string.delete_successfully), ShadowToast.getTextOfLatestToast());
        // A new instance over the empty table shows the placeholder again.
        assertEquals(View.VISIBLE, start().findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void deleteAllWithNothingShownOnlyToasts() {
        seed();
        MainActivity activity = start();
        ((SearchView) menu(activity).findItem(R.id.search).getActionView()).setQuery("zzz", false);
        // With the search showing no cards, delete-all opens no dialog and only shows a toast, and
        // the table keeps all three rows. The choice follows what is shown, not what is stored.
        select(activity, R.id.delete_all);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.no_data_to_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(3, new SQLite_database(activity).read_all_data_sort_by_created().getCount());
    }

    @Test
    public void aboutOpensAndCloses() {
        MainActivity activity = start();
        select(activity, R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // btn_cancel sits in the about dialog's own layout and closes the dialog.
        about.findViewById(R.id.btn_cancel).performClick();
        assertFalse(about.isShowing());
    }
}
