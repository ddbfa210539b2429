/*
 * Shows a list of MusicModel entries as rows inflated from single_item, each showing its name,
 * duration and album. Tapping a row starts BackgroundService with that track's "file" and "name"
 * as extras. MyViewHolder looks up the row's four views once, so each bind only sets text and a
 * click listener.
 */
package com.bravolor.qoshiqlari;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
    private static final String TAG = "Adapter";

    private List<MusicModel> data;
    private Context context;

    public Adapter(List<MusicModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final MusicModel musicModel = data.get(position);
        holder.name.setText(musicModel.getName());
        holder.duration.setText(musicModel.getDuration());
        holder.album.setText(musicModel.getAlbum());

        // The listener is replaced on every bind, so it captures this position's model. A recycled
        // holder therefore always starts the track it currently shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys must match what BackgroundService.onStartCommand reads: "file"
                // through getInt and "name" through getString. Each startService call reaches
                // onStartCommand, which stops the playing track before starting this one.
                Intent intent = new Intent(context, BackgroundService.class);
                intent.putExtra("file", musicModel.getMusic_file());
                intent.putExtra("name", musicModel.getName());
                context.startService(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, album, duration;
        private RelativeLayout layout;

        public MyViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.title);
            album = view.findViewById(R.id.album);
            duration = view.findViewById(R.id.duration);
            layout = view.findViewById(R.id.layout);
        }
    }
}
