/*
 * Supplies color swatch icons to an AdapterView. Each value in colorList is a color index that
 * getImage maps to a drawable, so the stored value, not the position, decides which swatch is
 * drawn.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickAdapter extends BaseAdapter
{
    public List<Integer> colorList = new ArrayList<>();

    public LayoutInflater mInflater;

    public ColorPickAdapter(List<Integer> data, Context context)
    {
        // Copies the given values so later changes to the caller's list do not affect this
        // adapter.
        colorList.clear();
        colorList.addAll(data);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Maps 0 to black, 1 to red, 2 to green and 3 to blue; any other value gives resource id 0,
     * meaning no drawable.
     */
    private int getImage(int position) {
        int drawableId =0;
        switch (position)
        {
            case 0:
                drawableId = R.drawable.hwmconf_float_color_black;
                break;
            case 1:
                drawableId = R.drawable.hwmconf_float_color_red;
                break;
            case 2:
                drawableId = R.drawable.hwmconf_float_color_green;
                break;
            case 3:
                drawableId = R.drawable.hwmconf_float_color_blue;
                break;
            default:
                break;
        }
        return drawableId;
    }

    @Override
    public int getCount()
    {
        return colorList.size();
    }

    /**
     * Returns the position itself rather than the color value stored there.
     */
    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder = null;
        // Standard view recycling: a new row stores its holder in the tag, and a reused row reads
        // it back.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.hwmconf_float_color_pick_item, null);
            holder = new ViewHolder();
            holder.colorImg = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, colorList [2, 0] shows green at position 0 and black at position 1.
        holder.colorImg.setImageResource(getImage(colorList.get(position)));
        return convertView;
    }

    public static class ViewHolder
    {
        public ImageView colorImg;
    }
}
