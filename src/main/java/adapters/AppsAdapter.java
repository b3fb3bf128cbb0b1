/*
 * Binds a list of AppItem records to a RecyclerView whose rows are single TextViews.
 * onCreateViewHolder inflates s_item_app, onBindViewHolder sets each row's name and a click
 * listener, and getItemCount reports the list's size. The adapter keeps the caller's list itself
 * rather than a copy, so a caller that changes the list must notify the adapter itself.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnenex.callvoicechanger.R;

import java.util.ArrayList;

import models.AppItem;

/**
 * Lists promoted apps (the first splash's grid, the hub's row, the exit screen's grid): each item
 * shows the app's name, and a tap opens its link.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {

    public Context context;
    public ArrayList<AppItem> apps;

    public AppsAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated s_item_app must itself be a TextView, or this cast throws
            // ClassCastException.
            name = (TextView) itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.s_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppItem app = apps.get(position);
        holder.name.setText(app.name);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with the parsed link lets the system pick the app that handles it.
                // When no app matches, startActivity throws ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
