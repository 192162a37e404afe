/*
 * Shows one stored note whose title, content, id and favourite flag all arrive as intent extras,
 * and loads a banner ad. The edit button hands the shown text and the id to Edite and closes this
 * screen. Delete, from the menu or from delete_note, asks for confirmation before calling
 * SQLite_database.delete_note with the id. The favourite item flips the flag both in the database
 * and in this activity's own intent, which the menu reads when it is built. Text sizes follow the
 * shared "size" preference exactly as on the add and edit screens.
 */
package com.melneno.notes;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class Display extends AppCompatActivity  {
private TextView title,content;
/**
 * Copied from the "id" extra by fill_data and used by the delete dialog; edit and favourite read
 * the extra from the intent again instead.
 */
private String id;
    private SharedPreferences sharedPreferences;
    private FloatingActionButton btn_edit;
    private LinearLayout ll;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        ll=findViewById(R.id.ll);
        title=findViewById(R.id.title);
        content=findViewById(R.id.content);
        btn_edit=findViewById(R.id.btn_edit);
// Runs right after the views are found, since it writes into title and content.
fill_data();
        // The completion callback is empty, and the ad request below is issued immediately without
        // waiting for initialization to finish.
        MobileAds.initialize(this,new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        sharedPreferences=getSharedPreferences("mysp", MODE_PRIVATE);
        // Same mapping as the other note screens: 18 gives 18/14 dp, 30 gives 30/24, and anything
        // else, including the default 0, gives 24/18.
        int size=sharedPreferences.getInt("size",0);
        if(size==18) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }
        else if(size==30){
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
        }
         else
        {title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);}
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit();
            }
        });
    }
    /**
     * Forwards the text currently shown rather than a fresh database read, plus the original id
     * extra; finish() removes this screen so the old text is not shown again after editing.
     */
    public void edit(){
try {
    Intent i = new Intent(this, Edite.class);
    i.putExtra("title", title.getText().toString());
    i.putExtra("content", content.getText().toString());
    i.putExtra("id", getIntent().getStringExtra("id"));
    startActivity(i);
    finish();
}catch(Exception e){}
    }
    void fill_data(){
        try {
            Intent i = getIntent();
            title.setText(i.getStringExtra("title"));
            content.setText(i.getStringExtra("content"));
            id=i.getStringExtra("id");
        }
        catch(Exception e){}
    }
    /**
     * Takes a View so it can act as a click handler, and leads to the same confirmation as the
     * menu's delete item.
     */
    public void delete_note(View v){
        confirmDialog();

    }
    void confirmDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.dialog_del_title)
                    .setMessage(R.string.dialog_del_message)
                    .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // The onClick parameter named id hides the field, so the note id must
                            // be reached as Display.this.id.
                            new SQLite_database(Display.this).delete_note(Display.this.id);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();

            // The buttons are looked up after show(), once the dialog has created them; NO is
            // coloured black and YES, the destructive choice, red.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);

        }catch(Exception e){}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       try{
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.display, menu);
        // A missing "fav" extra makes equals throw a NullPointerException; the catch then returns
        // the already inflated menu with whatever icon the menu layout gives the fav item.
        if(getIntent().getStringExtra("fav").equals("true")) {
            menu.findItem(R.id.fav).setIcon(R.drawable.ic_favorite);
        }
     else menu.findItem(R.id.fav).setIcon(R.drawable.ic_not_favorite);


        return super.onCreateOptionsMenu(menu);}
       catch (Exception e){
           return super.onCreateOptionsMenu(menu);
       }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.s1) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("size", 18);
                editor.commit();
            } else if (item.getItemId() == R.id.s2) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("size", 24);
                editor.commit();
            } else if (item.getItemId() == R.id.s3) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("size", 30);
                editor.commit();
            }
      else if(item.getItemId()==R.id.fav ){
                SQLite_database db = new SQLite_database(this);
        if(getIntent().getStringExtra("fav").equals("true")){
          item.setIcon(R.drawable.ic_not_favorite);
getIntent().putExtra("fav","false");
db.setFav(getIntent().getStringExtra("id"),"false");
    Toast.makeText(this, R.string.cancel_fav, Toast.LENGTH_SHORT).show();
        }
        else{
            item.setIcon(R.drawable.ic_favorite);
            getIntent().putExtra("fav","true");
            db.setFav(getIntent().getStringExtra("id"),"true");
            Toast.makeText(this, R.string.add_fav, Toast.LENGTH_SHORT).show();
        }
        }
        else if (item.getItemId()==R.id.delete){
                confirmDialog();
            }
        else if (item.getItemId()==R.id.share){
                // Sharing is skipped when the content is blank after trimming; otherwise the
                // trimmed text is sent as text/plain through the system chooser.
                if(!TextUtils.isEmpty(content.getText().toString().trim())) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, content.getText().toString().trim());
                    sendIntent.setType("text/plain");
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                }

            }

        // Every branch falls through to the superclass call, which is also what an exception leads
        // to.
        return super.onOptionsItemSelected(item);}
        catch (Exception e){
            return super.onOptionsItemSelected(item);
        }
    }
}
