/*
 * Supplies the rows of a navigation list, each a fresh navigation_view layout showing one
 * NavModel's title and icon resource; the row count follows the list passed in.
 */
package com.valbetor.livefootballtvfreestreaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valbetor.livefootballtvfreestreaming.model.NavModel;

import java.util.List;

public class DrawerListAdapter extends BaseAdapter {

    List<NavModel> navModelList;
    /**
     * This adapter's inflater, from the activity that created it.
     */
    private LayoutInflater inflater = null;

    AppCompatActivity activity;

    public DrawerListAdapter(AppCompatActivity context, List<NavModel> list) {
        super();
        activity = context;
        this.navModelList = list;

        // Taken from the activity once so every getView can inflate without a parent.
        inflater = (LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return navModelList.size();
    }

    /**
     * Returns the position itself rather than the NavModel, so callers get back the int they
     * passed.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates a new row on every call without reusing the passed view, then fills the title and
     * icon from the NavModel at position i.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.navigation_view, null);

        holder.tv_title = rowView.findViewById(R.id.tv_title);
        holder.im_icon = rowView.findViewById(R.id.im_icon);

        holder.tv_title.setText(navModelList.get(i).getTitle());
        holder.im_icon.setImageResource(navModelList.get(i).getDrawable());

        return rowView;
    }

    /**
     * Plain pair of views filled once per row; it is not stored on the row view.
     */
    public class Holder {
        TextView tv_title;
        ImageView im_icon;
    }
}
