/*
 * Wraps one SQLite table, "notes", in the file "notes.db" at schema version 1, with columns id,
 * title, content, date_created, date_modified and fav. Adding, editing and deleting one note show
 * a toast through the stored context. Reads return raw cursors that callers index by column
 * position and must close themselves. fav holds the text "true" or "false", and favourites are
 * found by exact text match.
 */
package com.melneno.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class SQLite_database extends SQLiteOpenHelper {
    private static String DBName = "notes.db";
    private String table_name = "notes";
    private Context context;

    public SQLite_database(Context context) {
        // Version 1: raising it makes onUpgrade drop and recreate the table, which discards every
        // note.
        super(context, DBName, null, 1 );
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String my_query = "create table if not exists " + table_name + " (id INTEGER PRIMARY KEY AUTOINCREMENT ,  title TEXT , content TEXT , date_created TEXT , date_modified TEXT , fav TEXT); ";
        db.execSQL(my_query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String query = "drop table if exists " + table_name + " ";
        db.execSQL(query);
        onCreate(db);
    }

    void add_note(String title , String content , String date_created){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("title", title);
            cv.put("content", content);
            // A new note gets the same string for created and modified and starts with fav set to
            // "false". insert returns -1 on failure, which selects the failure toast.
            cv.put("date_created", date_created.toString());
            cv.put("date_modified", date_created.toString());
            cv.put("fav", "false");
            long res = db.insert(table_name, null, cv);
            if (res == -1) {
                Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.save_successfully, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){}
    }

    void edite_note(String id , String title , String content , String date_modified){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("title", title);
            cv.put("content", content);
            cv.put("date_modified", date_modified.toString());
            // update returns the number of rows changed, so res is 0 when no row has this id.
            long res = db.update(table_name, cv , "id = ?", new String[]{id});
            if (res <= 0) {
                Toast.makeText(context, R.string.edit_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.edit_successfully, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){}
    }

    /**
     * Returns 0 if an exception is thrown, -1 if update returns -1, and 1 otherwise. The row count
     * is not inspected, so an id that matches no row also gives 1.
     */
    int setFav(String id , String fav){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("fav", fav);
            long res = db.update(table_name, cv , "id = ?", new String[]{id});
            if (res == -1) {
                return  -1;
            } else {
                return 1;
            }
        }catch (Exception e){
            return 0;
        }
    }

    void delete_note(String id){
        try {
            long res = getWritableDatabase().delete(table_name, "id = ?", new String[]{id});
            if (res == -1) {
                Toast.makeText(context, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.delete_successfully, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){}
    }

    /**
     * Removes every row with no toast and no try/catch, so an error reaches the caller. The
     * AUTOINCREMENT counter is kept, so new ids continue above the deleted ones.
     */
    void delete_all_data(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + table_name);
    }

    Cursor read_all_data_sort_by_modified(){
        Cursor cursor = null;
        try {
            // ORDER BY on a TEXT column compares strings, so this order follows time only as far
            // as the stored date strings sort that way.
            String sql = "SELECT * from " + table_name + " ORDER by date_modified DESC";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
        }catch (Exception e){

        }
        return cursor;
    }

    Cursor read_all_data_sort_by_created(){
        Cursor cursor = null;
        try {
            String sql = "SELECT * from " + table_name + " ORDER by date_created DESC";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
        }catch (Exception e){

        }
        return cursor;
    }

    Cursor search(String title){
        try {
            String query = "SELECT * from " + table_name + " where title like ? or content like ?";
            // The text is wrapped in % and bound as a parameter, so it matches anywhere in title
            // or content. For example, "mil" becomes "%mil%" and matches "Buy milk". SQLite LIKE
            // ignores ASCII case, so "MIL" matches too, and a % or _ typed by the user acts as a
            // wildcard.
            String pattern = "%" + title + "%";
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(query, new String[]{pattern, pattern});
        }catch (Exception e){
            return null;
        }
    }

    public Cursor read_fav_data() {
        Cursor cursor = null;
        try {
            // Matches only the exact text "true" that setFav stores.
            String sql = "SELECT * from " + table_name + " where fav = 'true' ";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
        }catch (Exception e){

        }
        return cursor;
    }
}
