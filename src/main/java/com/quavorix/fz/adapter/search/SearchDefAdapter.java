/*
 * BaseAdapter for a grid. Each cell inflates item_search_def and sets its search_def_title from
 * the "title" value of the map at that position. The maps themselves are the items, and the
 * position serves as the item id.
 */
package com.quavorix.fz.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavorix.fz.R;

import java.util.List;
import java.util.Map;

/**
 * The directory grid of a search hit: one cell per entry, showing the entry's "title".
 */
public class SearchDefAdapter extends BaseAdapter {
    private Context context;
    private List<Map> dirMaps;

    public SearchDefAdapter(Context context, List<Map> dirMaps) {
        this.context = context;
        this.dirMaps = dirMaps;
    }

    @Override
    public int getCount() {
        return dirMaps.size();
    }

    @Override
    public Object getItem(int position) {
        return dirMaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view offered for reuse is kept, and inflation happens only when none is offered.
            // The title is reset on every call so no earlier text remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_def, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.search_def_title);
        // The "title" value must be a String or null, because any other type throws on the cast.
        title.setText((String) dirMaps.get(position).get("title"));
        return convertView;
    }
}
