/*
 * Binds a list of SharePopItemVo to grid cells, each cell showing the item's name and icon
 * resource. Recycled cells are reused through a holder stored in the view's tag.
 */
package com.quatetra.module_base.view.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatetra.module_base.R;

import java.util.List;

public class SharePopGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<SharePopItemVo> list;

    public SharePopGridAdapter(Context mContext, List<SharePopItemVo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid stays empty and never reads the list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position; for example, the third cell has id 2.
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PopGridHolder holder;
        // A new cell is inflated and its two child views are looked up once; a recycled cell gets
        // its holder back from the tag, so findViewById is not repeated.
        if (view == null) {
            holder = new PopGridHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_share_pop_grid,null);
            holder.item_share_pop_txt = view.findViewById(R.id.item_share_pop_txt);
            holder.item_share_pop_img = view.findViewById(R.id.item_share_pop_img);
            view.setTag(holder);
        }else {
            holder = (PopGridHolder) view.getTag();
        }
        // Text and icon are rebound on every call because a recycled cell may still show another
        // item's data.
        holder.item_share_pop_txt.setText(list.get(i).name);
        holder.item_share_pop_img.setImageResource(list.get(i).imgSourceId);
        return view;
    }


    private class PopGridHolder{
        public TextView item_share_pop_txt;
        public ImageView item_share_pop_img;
    }
}
