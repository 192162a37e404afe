/*
 * Binds the activity's six parallel lists to grid cards. Each position shows its title and
 * content, and a tap opens Display with all six values of that row as string extras. The adapter
 * keeps the caller's list references, not copies, so the activity adds rows to those same lists
 * and then calls notifyDataSetChanged. The item count follows the id list.
 */
package com.melneno.notes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class data_adapter extends RecyclerView.Adapter<data_adapter.MyViewHolder> {

    private Context context;
    private ArrayList id;
    private ArrayList title;
    private ArrayList content;
    private ArrayList date_created;
    private ArrayList date_modified;
    private ArrayList fav;
    private Animation animation;
    private CheckBox checkBox;

    public data_adapter(Context context,  ArrayList id , ArrayList title , ArrayList content , ArrayList date_created , ArrayList date_modified , ArrayList fav) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.content = content;
        this.date_created = date_created;
        this.date_modified = date_modified;
        this.fav = fav;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root means the layout parameters on my_raw's root view are not
        // applied inside the grid cell.
        View view = inflater.inflate(R.layout.my_raw,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        try {
            // getItemCount uses id, so these checks skip the text when title or content is shorter
            // than id.
            if(position < title.size()) {
                holder.title.setText(String.valueOf(this.title.get(position)));
            }

            if(position < content.size()) {
                holder.content.setText(String.valueOf(this.content.get(position)));
            }

            // A new listener is set on every bind, replacing the one left from the holder's
            // previous position. It reads the lists only when tapped, using the position captured
            // at bind time.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Display.class);
                    // Every value passes through String.valueOf, so a null column reaches Display
                    // as the string "null".
                    intent.putExtra("id",String.valueOf(id.get(position)));
                    intent.putExtra("title", String.valueOf(title.get(position)));
                    intent.putExtra("content", String.valueOf(content.get(position)));
                    intent.putExtra("date_created", String.valueOf(date_created.get(position)));
                    intent.putExtra("date_modified", String.valueOf(date_modified.get(position)));
                    intent.putExtra("fav", String.valueOf(fav.get(position)));
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){}

    }

    @Override
    public int getItemCount() {
        return id.size();
    }

    public ArrayList getId() {
        return id;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;
        private View view;
        private CardView cardView;
        private LinearLayout main_layout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            try {
                view = itemView;
                cardView = itemView.findViewById(R.id.card);
                title = itemView.findViewById(R.id.title);
                content = itemView.findViewById(R.id.content);
                main_layout = itemView.findViewById(R.id.lay);
                // Each new holder reloads my_anim into the adapter's shared animation field, so
                // that field refers to the latest holder's animation. The animation is attached to
                // the row's "lay" layout.
                animation = AnimationUtils.loadAnimation(context, R.anim.my_anim);
                main_layout.setAnimation(animation);
            }catch (Exception e){}
        }
    }
}
