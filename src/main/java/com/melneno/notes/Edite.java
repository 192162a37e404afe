/*
 * Edits an existing note: title, content and id arrive as intent extras, and changes are written
 * through SQLite_database.edite_note under that id. The save button writes the text unchanged with
 * a timestamp taken when the screen opened. Pressing back with content asks whether to save, using
 * a timestamp taken when the dialog is built. The menu's delete item asks for confirmation and
 * then deletes the row by id, and the size items share the "size" preference with the other note
 * screens.
 */
package com.melneno.notes;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Edite extends AppCompatActivity {
    /**
     * Created in onCreate and used only by the save button's listener; the dialogs open their own
     * SQLite_database instances.
     */
    private SQLite_database db;
    private SharedPreferences sharedPreferences;
    private String id;
private EditText title,content;
private FloatingActionButton btn_edit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_edite);
            title = findViewById(R.id.title);
            content = findViewById(R.id.content);
            btn_edit = findViewById(R.id.btn_edite);
            // Must run after the views are found, because it writes into title and content and
            // sets id, which every save and delete needs.
            fill_data();
            db = new SQLite_database(this);
            String pattern = "yyyyMMddHHmmss ";

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

            // Formatted once here, so the save button stores the time the screen was opened, not
            // the time it was tapped; opening at 10:00 and saving at 10:05 stores the 10:00 value.
            final String date = simpleDateFormat.format(new Date());
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No trimming or empty check here: a blank title or blank content is written
                    // exactly as typed.
                    db.edite_note(id, title.getText().toString(), content.getText().toString(), date);
                    finish();
                }
            });
            sharedPreferences = getSharedPreferences("mysp", MODE_PRIVATE);
            // 18 gives title 18 dp and content 14 dp, 30 gives 30 and 24, and any other value,
            // including the default 0, gives 24 and 18.
            int size = sharedPreferences.getInt("size", 0);
            if (size == 18) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else if (size == 30) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            } else {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
        }catch (Exception e){}
    }
    void fill_data(){try {
        Intent i = getIntent();
        title.setText(i.getStringExtra("title"));
        content.setText(i.getStringExtra("content"));
        id = i.getStringExtra("id");
    }
    catch (Exception e){}
    }
    @Override
    public void onBackPressed() {
        // Only content decides: empty content closes without writing, while any content, even
        // spaces, asks first.
        if(content.getText().length()>0)
            confirm_onBack();
        else finish();
    }
    /**
     * YES and NO both finish the activity; YES overwrites the note with the current untrimmed text
     * and a timestamp taken when the dialog was built.
     */
    void confirm_onBack(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            String pattern = "yyyyMMddHHmmss ";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            String date = simpleDateFormat.format(new Date());

            builder.setTitle(R.string.back_sure)
                    .setMessage(R.string.back_sure_save)
                    .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            SQLite_database db = new SQLite_database(Edite.this);
                            if (title.getText().length() > 0) {
                                // The onClick parameter id hides the field, so the note id is
                                // taken as Edite.this.id; an empty title is stored as the literal
                                // "No Title".
                                db.edite_note(Edite.this.id, title.getText().toString(), content.getText().toString(), date);
                            } else {
                                db.edite_note(Edite.this.id, "No Title", content.getText().toString(), date);
                            }
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        catch (Exception e){}
    }
    /**
     * All items of the shared menu stay visible, so delete is offered here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.display, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // s1, s2 and s3 resize to 18/14, 24/18 and 30/24 dp and commit 18, 24 or 30 under "size",
        // which every note screen reads in its next onCreate.
        if (item.getItemId() == R.id.s1) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putInt("size",18);
                editor.commit();
        } else if (item.getItemId() == R.id.s2) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putInt("size",24);
            editor.commit();
        } else if (item.getItemId() == R.id.s3) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putInt("size",30);
            editor.commit();
        } else if (item.getItemId() == R.id.delete) {
            confirmDialog();
        }

        return super.onOptionsItemSelected(item);

    }
    /**
     * YES deletes the row for the id and closes the editor; NO only closes the dialog and leaves
     * the edits in place.
     */
    void confirmDialog(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.dialog_del_title)
                    .setMessage(R.string.dialog_del_message)
                    .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            new SQLite_database(Edite.this).delete_note(Edite.this.id);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();        }
        catch (Exception e){}
    }


}
