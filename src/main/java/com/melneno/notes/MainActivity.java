/*
 * Shows the saved notes as a two-column grid by reading rows from the SQLite helper into six
 * parallel lists that the adapter draws. Every reload (sort, search or favourites) first replaces
 * the six lists and the adapter with fresh ones. One reader method then walks a cursor and appends
 * each row's columns at the same index in every list. The chosen sort order is kept in the "mysp"
 * preferences under "sort" and reapplied on each resume. A plain-text share is forwarded to Add,
 * and delete-all goes through a confirmation dialog that empties the table and recreates the
 * activity.
 */
package com.melneno.notes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Span count for every GridLayoutManager built in this class, so each reload keeps the same
     * two-column grid.
     */
    private int columns=2;
    RecyclerView recyclerView;
    data_adapter adapter;

    private SQLite_database db;

    private TextView no_data;
    private ImageView img_no_data;

    /**
     * Parallel lists where index i of each holds one column of the same row. They are replaced
     * rather than cleared on each reload, so the adapter must be rebuilt with the new references
     * or it would keep drawing the old lists.
     */
    ArrayList id ;
    ArrayList title;
    ArrayList content;
    ArrayList date_created;
    ArrayList date_modified;
    ArrayList fav;

    private SearchView searchView;

    private SharedPreferences sharedPreferences;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {

            // Only an ACTION_SEND of type text/plain with a non-empty EXTRA_TEXT opens Add, with
            // the text passed as "content". The list below is still set up, so the notes are there
            // when the user comes back from Add.
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (sharedText != null) {
                        if(!TextUtils.isEmpty(sharedText)) {
                            Intent intent2 = new Intent(this, Add.class);
                            intent2.putExtra("content", sharedText);
                            startActivity(intent2);
                        }
                    }
                }
            }

            // The completion listener ignores the status, and the banner request goes out straight
            // after without waiting for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            no_data = findViewById(R.id.no_data);
            img_no_data = findViewById(R.id.img_no_data);

            db = new SQLite_database(MainActivity.this);

            id = new ArrayList<>();
            title = new ArrayList<>();
            content = new ArrayList<>();
            date_created = new ArrayList<>();
            date_modified = new ArrayList<>();
            fav = new ArrayList<>();

            recyclerView = findViewById(R.id.recycle);

            adapter = new data_adapter(MainActivity.this, id, title, content, date_created, date_modified,fav);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, columns));

            // A missing "sort" key reads as the literal "null" and maps to modification order, as
            // does "by_modified". Any other stored value matches no branch here, and loading is
            // left to onResume's refresh.
            sharedPreferences = getSharedPreferences("mysp", MODE_PRIVATE);
            String sort = sharedPreferences.getString("sort", "null");
            if(sort.equals("null")){
                refresh_sort(2);
            }else if(sort.equals("by_created")){
                refresh_sort(1);
            }else if(sort.equals("by_modified")){
                refresh_sort(2);
            }
        }catch (Exception e){

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity returns to the foreground, so the grid rereads the database
        // after other screens change it.
        refresh();
    }

    void refresh(){
        sharedPreferences = getSharedPreferences("mysp", MODE_PRIVATE);
        // Unlike onCreate, every value other than "by_created" ends in modification order, so an
        // unknown stored string still lists the notes.
        String sort = sharedPreferences.contains("sort") ? sharedPreferences.getString("sort", "null") : "null" ;
        if(sort.equals("null")){
            refresh_sort(2);
        }else if(sort.equals("by_created")){
            refresh_sort(1);
        }else{
            refresh_sort(2);
        }
    }

    // sortBy: 1 = by creation date, anything else = by modification date
    void refresh_sort(int sortBy){
        try {
            // Fresh lists and a fresh adapter on each call keep rows from an earlier search or
            // favourites view from mixing in. The reader method then fills these same lists in
            // place.
            id = new ArrayList<>();
            title = new ArrayList<>();
            content = new ArrayList<>();
            date_created = new ArrayList<>();
            date_modified = new ArrayList<>();
            fav = new ArrayList<>();

            adapter = new data_adapter(MainActivity.this, id, title, content, date_created, date_modified,fav);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, columns));

            if(sortBy == 1){
                read_data_with_sort_by_created();
            }else{
                read_data_with_sort_by_modified();
            }
        }catch (Exception e){}
    }

    /**
     * Called on every keystroke and on submit. An empty query becomes the pattern "%%" in the
     * helper, which matches every row with a non-null title or content.
     */
    void refresh_search(String text){
        try {
            id = new ArrayList<>();
            title = new ArrayList<>();
            content = new ArrayList<>();
            date_created = new ArrayList<>();
            date_modified = new ArrayList<>();
            fav = new ArrayList<>();

            adapter = new data_adapter(MainActivity.this, id, title, content, date_created, date_modified,fav);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, columns));

            search(text);
        }catch (Exception e){}
    }

    /**
     * The favourites view is not stored anywhere. The next refresh, which onResume runs, replaces
     * it with the full sorted list.
     */
    void refresh_fav(){
        try {
            id = new ArrayList<>();
            title = new ArrayList<>();
            content = new ArrayList<>();
            date_created = new ArrayList<>();
            date_modified = new ArrayList<>();
            fav = new ArrayList<>();

            adapter = new data_adapter(MainActivity.this, id, title, content, date_created, date_modified,fav);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, columns));
            read_data_fav();
        }catch (Exception e){}
    }

    void read_data_fav(){
        try {
            // A count of zero shows the empty-state text and image and leaves the lists empty.
            // Otherwise it hides them and walks the cursor from the first row. Columns 0 to 5 are
            // read by position, which relies on SELECT * returning id, title, content,
            // date_created, date_modified and fav in that order.
            Cursor cursor = db.read_fav_data();
            if (cursor.getCount() <= 0) {
                no_data.setVisibility(View.VISIBLE);
                img_no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
                img_no_data.setVisibility(View.GONE);
                cursor.moveToFirst();
                do {
                    // A row whose id string is already listed is skipped, so the six lists stay
                    // the same length and hold no duplicate ids.
                    if(!id.contains(cursor.getString(0))){
                        this.id.add(cursor.getString(0));
                        this.title.add(cursor.getString(1));
                        this.content.add(cursor.getString(2));
                        this.date_created.add(cursor.getString(3));
                        this.date_modified.add(cursor.getString(4));
                        this.fav.add(cursor.getString(5));
                    }

                } while (cursor.moveToNext());

                // A single notify after the loop redraws the grid once for the whole batch.
                adapter.notifyDataSetChanged();
            }
            cursor.close();
        }catch (Exception e){

        }
    }


    void read_data_with_sort_by_modified(){
        try {
            // Same fill as read_data_fav, over every row with the newest date_modified first.
            Cursor cursor = db.read_all_data_sort_by_modified();
            if (cursor.getCount() <= 0) {
                no_data.setVisibility(View.VISIBLE);
                img_no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
                img_no_data.setVisibility(View.GONE);
                cursor.moveToFirst();
                do {
                    if(!id.contains(cursor.getString(0))){
                        this.id.add(cursor.getString(0));
                        this.title.add(cursor.getString(1));
                        this.content.add(cursor.getString(2));
                        this.date_created.add(cursor.getString(3));
                        this.date_modified.add(cursor.getString(4));
                        this.fav.add(cursor.getString(5));
                    }

                } while (cursor.moveToNext());

                adapter.notifyDataSetChanged();
            }
            cursor.close();
        }catch (Exception e){

        }
    }

    void read_data_with_sort_by_created(){
        try {
            // Same fill again, with rows ordered by date_created, newest first.
            Cursor cursor = db.read_all_data_sort_by_created();
            if (cursor.getCount() <= 0) {
                no_data.setVisibility(View.VISIBLE);
                img_no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
                img_no_data.setVisibility(View.GONE);
                cursor.moveToFirst();
                do {
                    if(!id.contains(cursor.getString(0))){
                        this.id.add(cursor.getString(0));
                        this.title.add(cursor.getString(1));
                        this.content.add(cursor.getString(2));
                        this.date_created.add(cursor.getString(3));
                        this.date_modified.add(cursor.getString(4));
                        this.fav.add(cursor.getString(5));
                    }

                } while (cursor.moveToNext());

                adapter.notifyDataSetChanged();
            }
            cursor.close();
        }catch (Exception e){

        }
    }

    void search(String text){
        try {
            // The search query has no ORDER BY, so matches come back in table order. If the helper
            // returns a null cursor, getCount throws here and is caught, which leaves the lists
            // empty and the empty-state views as they were.
            Cursor cursor = db.search(text);
            if (cursor.getCount() <= 0) {
                no_data.setVisibility(View.VISIBLE);
                img_no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
                img_no_data.setVisibility(View.GONE);
                cursor.moveToFirst();
                do {
                    if(!id.contains(cursor.getString(0))){
                        this.id.add(cursor.getString(0));
                        this.title.add(cursor.getString(1));
                        this.content.add(cursor.getString(2));
                        this.date_created.add(cursor.getString(3));
                        this.date_modified.add(cursor.getString(4));
                        this.fav.add(cursor.getString(5));
                    }
                } while (cursor.moveToNext());
                adapter.notifyDataSetChanged();
            }
            cursor.close();
        }catch (Exception e){}
    }


    public void add(View v){
        // Opens Add without a "content" extra, unlike the share path in onCreate.
        startActivity(new Intent(MainActivity.this , Add.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.my_menu, menu);
            SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.search);
            searchView = (SearchView) searchItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Submit and every text change both rerun the search from scratch. Returning false
            // lets the SearchView go on with its default handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    refresh_search(s);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    refresh_search(s);
                    return false;
                }
            });
        }catch (Exception e){}
        // Returns true even if the setup above threw, so the menu is still shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.delete_all) {
                // id.size() counts only the rows currently listed. In a search or favourites view
                // with no matches, the toast appears even if other notes exist.
                if (id.size() > 0) {
                    confirmDialog();
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.no_data_to_delete), Toast.LENGTH_SHORT).show();
                }
            } else if (item.getItemId()==R.id.sort_by_created) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("sort", "by_created");
                // commit() writes synchronously, so the new value is stored before any later
                // refresh() reads it.
                editor.commit();
                refresh_sort(1);
            } else if (item.getItemId()==R.id.sort_by_modified) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("sort", "by_modified");
                editor.commit();
                refresh_sort(2);
            } else if(item.getItemId()==R.id.show_favorite){
                refresh_fav();
            } else if(item.getItemId()==R.id.refresh) {
                refresh();
            } else if(item.getItemId()==R.id.about){
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.about);
                ImageView btn_cancel = dialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
            // Every branch falls through to the superclass call, and its result is returned.
            return super.onOptionsItemSelected(item);
        }catch (Exception e){
            return super.onOptionsItemSelected(item);
        }
    }


    void confirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.delete_all);
        builder.setMessage(R.string.sure);
        builder.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses a fresh helper instead of the db field. recreate() then rebuilds the
                // activity, which reloads the now-empty table and shows the empty state.
                new SQLite_database(MainActivity.this).delete_all_data();
                Toast.makeText(MainActivity.this,R.string.delete_successfully,Toast.LENGTH_LONG).show();
                recreate();
            }
        });
        builder.setNegativeButton(getString(R.string.NO), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });

        AlertDialog alert = builder.create();
        alert.show();
        // Button colours are set after show(), because AlertDialog only provides its buttons once
        // the dialog has been shown.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
    }

}
