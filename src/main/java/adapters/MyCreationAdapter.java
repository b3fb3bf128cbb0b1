/*
 * Turns a list of recording file paths into RecyclerView rows. Each row shows a file's name, and a
 * tap restarts MainActivity in call mode for that recording. The paths list is held by reference
 * and is read only at bind time, by position.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnenex.callvoicechanger.AppContent.activity.MainActivity;
import com.dalnenex.callvoicechanger.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of MyCreationActivity, one saved recording each. A tap opens MainActivity in call mode on
 * that recording: "filename" is the file's name without folder and extension, the
 * "<timestamp>#<voice>!<effect>_<durationMs>" form MainActivity parses.
 */
public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.ViewHolder> {
    public Context context;
    public ArrayList<String> recordingPaths;

    public MyCreationAdapter(Context context, ArrayList<String> recordingPaths) {
        this.context = context;
        this.recordingPaths = recordingPaths;
    }

    public int getItemCount() {
        return recordingPaths.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // getName drops the folder, so a path ending in "/RecordFile/X.mp3" shows as "X.mp3"; the
        // same short name is the one passed on below.
        final String name = new File(recordingPaths.get(position)).getName();
        holder.nameText.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainActivity.class);
                // An "Activityflag" of true, together with "filename", is the same pair of extras
                // the tests send to open call mode.
                intent.putExtra("Activityflag", true);
                // The cut is at the last dot, so dots inside the stem are kept: "a.b.mp3" gives
                // "a.b". A name with no dot makes lastIndexOf return -1, and substring then
                // throws.
                intent.putExtra("filename", name.substring(0, name.lastIndexOf(".")));
                context.startActivity(intent);
            }
        });
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_creation, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
        }
    }
}
