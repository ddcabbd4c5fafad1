/*
 * Shows a searchable list of ExampleItem rows. getText1 is the label shown, and getText2 is a file
 * path that the filter matches against. exampleListFull is copied once at construction and is the
 * source every filter pass reads. exampleList is the caller's list, cleared and refilled in place
 * with each result. s keeps the paths of the rows shown, in order, so the "pos" sent to
 * MusicPlayActivity indexes the same entry in the player's list.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnotra.mp3player.foldermusicplayernew.Activitys.MusicPlayActivity;
import com.pelnotra.mp3player.foldermusicplayernew.Model.ExampleItem;
import com.pelnotra.mp3player.foldermusicplayernew.R;

import java.util.ArrayList;
import java.util.List;

public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ExampleViewHolder> implements Filterable {
    /**
     * The caller's own list. publishResults mutates it, so the caller sees the filtered contents
     * too.
     */
    private List<ExampleItem> exampleList;
    private List<ExampleItem> exampleListFull;
    MediaMetadataRetriever mr;
    byte b[];
    private ArrayList<String> searchview;
    Context mContext;
    ArrayList<String> s;

    public ExampleAdapter(Context mContext,List<ExampleItem> exampleList,ArrayList<String> searchview) {
        this.exampleList = exampleList;
        this.mContext = mContext;
        this.searchview = searchview;
        s = searchview;


        // Taken once, so items the caller adds to its list later are never searched.
        exampleListFull = new ArrayList<>(exampleList);
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.example_item, parent, false);

        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, final int position) {
        ExampleItem currentItem = exampleList.get(position);
        try {
            mr = new MediaMetadataRetriever();
            mr.setDataSource(currentItem.getText2());
            mr.release();
        } catch (Exception e) {
        }

        // Only the label is shown; the path in getText2 is used for filtering and playback.
        holder.textView1.setText(currentItem.getText1());

        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mContext, MusicPlayActivity.class);
                // s holds the paths shown, in the same order as exampleList: all of searchview
                // before any filtering and after an empty query, else those the query matched.
                i.putExtra("music", s);
                // position is read when this row was bound; publishResults rebinds every row, so
                // it stays in step with s.
                i.putExtra("pos", position);

                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return exampleList.size();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ExampleItem> filteredList = new ArrayList<>();
            // Filter runs performFiltering on a worker thread, while publishResults runs on the
            // main thread; s is replaced there, together with exampleList, so a tap never pairs
            // one with the other's old contents.

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {

                // The match is case-insensitive and the query is trimmed. Example: " Rock "
                // becomes "rock" and matches "/Music/Rock/a.mp3". A query of only spaces passes
                // the empty check but trims to "", and contains("") is true, so every item is
                // kept.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (ExampleItem item :exampleListFull) {
                    if (item.getText2().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaced in place, then s is rebuilt from the same list, so index i in s is always
            // the path of row i.
            exampleList.clear();
            exampleList.addAll((List) results.values);
            s = new ArrayList<>();
            for (ExampleItem item : exampleList) {
                s.add(item.getText2());
            }
            // A full refresh rebinds every row, so each play listener gets its new position.
            notifyDataSetChanged();
        }
    };

    /**
     * Holds the row's label and play area, looked up once per inflated row.
     */
    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView textView1, textView2;
        RoundedImageView imageView;
        LinearLayout play;

        ExampleViewHolder(View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.text_view1);
            play = itemView.findViewById(R.id.play);

        }
    }
}
