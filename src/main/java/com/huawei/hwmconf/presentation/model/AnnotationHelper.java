/*
 * Maps annotation color codes 0 to 3 to drawable resources for a color swatch and a pen icon, and
 * keeps a list of those codes plus a code-to-int table. initColorList must run before getColorList
 * or getColorMap are read, or both are empty; it clears first, so calling it again does not
 * duplicate entries.
 */
package com.huawei.hwmconf.presentation.model;

import android.util.SparseIntArray;

import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class AnnotationHelper {
    public SparseIntArray colorMap = new SparseIntArray();
    public List<Integer> colorList = new ArrayList<>();

    /**
     * Codes 0 to 3 pick the black, red, green and blue swatch drawables; any other code returns 0,
     * which is not a resource ID.
     */
    public int getAnnoColorImg(int annotationColorType) {
        switch (annotationColorType) {
            case 0:
                return R.drawable.hwmconf_float_color_black;
            case 1:
                return R.drawable.hwmconf_float_color_red;
            case 2:
                return R.drawable.hwmconf_float_color_green;
            case 3:
                return R.drawable.hwmconf_float_color_blue;
            default:
                return 0;
        }
    }

    /**
     * Same code mapping as getAnnoColorImg, but for the pen icon, again returning 0 for unknown
     * codes.
     */
    public int getAnnoPenImg(int annotationColorType) {
        switch (annotationColorType) {
            case 0:
                return R.drawable.hwmconf_float_anno_pen_black;
            case 1:
                return R.drawable.hwmconf_float_anno_pen_red;
            case 2:
                return R.drawable.hwmconf_float_anno_pen_green;
            case 3:
                return R.drawable.hwmconf_float_anno_pen_blue;
            default:
                break;
        }
        return 0;
    }

    public List<Integer> getColorList() {
        return colorList;
    }

    public SparseIntArray getColorMap() {
        return colorMap;
    }

    public void initColorList() {
        colorList.clear();
        // The list holds the codes in the order 0, 1, 2, 3, which is the order getColorList
        // returns them.
        colorList.add(0);
        colorList.add(1);
        colorList.add(2);
        colorList.add(3);

        colorMap.clear();
        // Entries are put in a different order than the list; SparseIntArray keys by code, so
        // lookups are unaffected.
        colorMap.put(0, 572662527);
        colorMap.put(3, 227868671);
        colorMap.put(2, 1859026687);
        colorMap.put(1, -213169153);
    }
}
