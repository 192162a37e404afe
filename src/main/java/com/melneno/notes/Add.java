/*
 * Lets the user write a new note and stores it as a new row through SQLite_database.add_note,
 * tagged with the current time formatted as yyyyMMddHHmmss. The save button calls save(), which
 * trims the text and refuses blank content. Pressing back with any content opens a dialog whose
 * YES stores the untrimmed text. Text sizes come from the integer "size" in the "mysp" preferences
 * at startup, and the size menu items both resize the two editors and write that value back, so
 * later screens open with the same size.
 */
package com.melneno.notes;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Add extends AppCompatActivity {
    /**
     * Read in onCreate and written by onOptionsItemSelected when a size item is chosen.
     */
    private SharedPreferences sharedPreferences;
private EditText title;
private EditText content;
FloatingActionButton btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        title=findViewById(R.id.title);
        content=findViewById(R.id.content);
        btn_save=findViewById(R.id.btn_save);
        // The "mysp" file and the "size" key must match the other note screens so a size choice
        // carries across them.
        sharedPreferences=getSharedPreferences("mysp", MODE_PRIVATE);

        // prefill the content when text is passed in
        String notecontent=getIntent().getStringExtra("content");
        if(notecontent!=null&&!TextUtils.isEmpty(notecontent)) {
            content.setText(notecontent);
        }
        // Stored 18 gives title 18 dp and content 14 dp, and stored 30 gives 30 and 24; every
        // other value, including the default 0 when nothing is stored and the 24 written by the
        // middle menu item, gives 24 and 18.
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
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only the content length decides: a note with a title but empty content closes without
        // asking or saving, while content of only spaces still counts and brings up the dialog.
        if(content.getText().length()>0)
            confirm_onBack();
        else finish();
    }
    /**
     * Builds the save-or-discard dialog, where YES and NO both finish the activity; the timestamp
     * is taken when the dialog is built, not when YES is pressed.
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

                    SQLite_database db = new SQLite_database(Add.this);
                    // Unlike save(), this path does not trim, so a title of spaces is stored as
                    // typed, and only a truly empty title becomes the literal "No Title".
                    if (title.getText().length() > 0) {
                        db.add_note(title.getText().toString(), content.getText().toString(), date);
                    } else {
                        db.add_note("No Title", content.getText().toString(), date);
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
     * Trims both fields before checking. Blank content after trimming shows the empty_note toast
     * and stores nothing, and finish() runs in both cases, so the screen closes either way.
     * Example: title "  " and content " hi " store the no_title string resource and "hi".
     */
    public void save() {
try {
    SQLite_database db = new SQLite_database(this);
    String pattern = "yyyyMMddHHmmss ";

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

    String date = simpleDateFormat.format(new Date());

    if (!TextUtils.isEmpty(content.getText().toString().trim())) {
        if (!TextUtils.isEmpty(title.getText().toString().trim())) {
            db.add_note(title.getText().toString().trim(), content.getText().toString().trim(), date);
        } else db.add_note(getString(R.string.no_title), content.getText().toString().trim(), date);
    } else Toast.makeText(this, R.string.empty_note, Toast.LENGTH_LONG).show();
    finish();
}
catch(Exception e){

}
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.display, menu);
        // The menu layout is shared with Display; delete and share are hidden here because a note
        // still being written has no row yet.
        menu.findItem(R.id.delete).setVisible(false);
        menu.findItem(R.id.share).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items s1, s2 and s3 set title/content to 18/14, 24/18 and 30/24 dp and store 18, 24 or
        // 30 under "size"; commit() writes synchronously, so the next screen opened reads the new
        // value.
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
        }
        return super.onOptionsItemSelected(item);
    }

}
