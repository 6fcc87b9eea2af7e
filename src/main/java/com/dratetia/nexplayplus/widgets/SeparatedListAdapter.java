package com.dratetia.nexplayplus.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.dratetia.nexplayplus.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adapter that joins other adapters into sections, each with a header
 */
public class SeparatedListAdapter extends BaseAdapter {

    /**
     * Headers always use type 0. Section item types are offset to start at 1.
     */
    public static final int TYPE_SECTION_HEADER = 0;

    /**
     * Insertion order defines the flat position order, and values must be Adapters. A section name
     * is the key, so reusing one replaces that section's adapter in place.
     */
    public final Map mSections = new LinkedHashMap();

    public final ArrayAdapter mHeaders;

    /**
     * @param context The {@link Context} to use
     */
    public SeparatedListAdapter(Context context) {
        mHeaders = new ArrayAdapter(context, R.layout.separated_list_header);
    }

    public void addSection(String section, Adapter adapter) {
        mHeaders.add(section);
        mSections.put(section, adapter);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        // Total together all sections, plus one for each section header
        int total = 0;
        for (Object o : mSections.values()) {
            Adapter adapt = ((Adapter)o);
            // Each section takes count + 1 rows. Sections of 3 and 2 items give 7 rows.
            total += adapt.getCount() + 1;
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        // With section sizes 4 and 3 (headers included), position 4 is the second header and
        // position 5 is that section's item 0. Positions past the end give null.
        for (Object section : mSections.keySet()) {
            Adapter adapter = (Adapter)mSections.get(section);
            int size = adapter.getCount() + 1;

            // Their is only one header
            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);

            // otherwise jump into next section
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Object section : this.mSections.keySet()) {
            Adapter adapter = (Adapter)mSections.get(section);
            int size = adapter.getCount() + 1;

            // Check if position inside this section
            if (position == 0) return TYPE_SECTION_HEADER;
            // A section's types are shifted past those of earlier sections. If the first adapter
            // has 2 types, the second adapter's type 0 becomes 3. Positions past the end give -1.
            if (position < size) return type + adapter.getItemViewType(position - 1);

            // otherwise jump into next section
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.mSections.keySet()) {
            Adapter adapter = (Adapter)mSections.get(section);
            int size = adapter.getCount() + 1;

            // Check if position inside this section
            if (position == 0) return mHeaders.getView(sectionnum, convertView, parent);
            if (position < size) return adapter.getView(position - 1, convertView, parent);

            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Assume that headers count as one, then total all sections
        int total = 1;
        for (Object o : mSections.values()) {
            Adapter adapt = ((Adapter)o);
            total += adapt.getViewTypeCount();
        }
        return total;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows can't be clicked or selected.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

}
