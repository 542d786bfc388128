/*
 * Picks a bitmap's theme color as its most frequent pixel color. getPixelsColor reads at most a
 * 500x500 block from the top-left corner and drops pure white and pure black pixels.
 * pickThemeColor then counts the remaining colors and reports the winner through the callback.
 */
package com.huawei.hwmcommonui.utils.colorpick;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 颜色提取
 */
public class ColorPicker {

    public static final int MAX_SIZE = 500;

    public static final int ERROR_ARG_NULL = 1;

    public static ArrayList<Integer> getPixelsColor(Bitmap bitmap) {
        // Only the top-left block of at most MAX_SIZE by MAX_SIZE pixels is sampled, so an 800x300
        // bitmap yields 500x300 = 150000 pixels.
        int w = Math.min(MAX_SIZE, bitmap.getWidth());
        int h = Math.min(MAX_SIZE, bitmap.getHeight());

        int[] pixels = new int[w * h];

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        ArrayList<Integer> list = new ArrayList<>();

        for (int i = 0; i < pixels.length; i++) {
            int clr = pixels[i];
            int red = (clr & 0x00ff0000) >> 16; // 取高两位
            int green = (clr & 0x0000ff00) >> 8; // 取中两位
            int blue = clr & 0x000000ff; // 取低两位
            // Rebuilding the color with Color.rgb forces alpha to opaque, so a half-transparent
            // white pixel still equals Color.WHITE and is skipped.
            int color = Color.rgb(red, green, blue);
            if (color != Color.WHITE && color != Color.BLACK) {
                list.add(color);
            }
        }

        return list;
    }

    /**
     * 获取主题色
     *
     * @param bitmap 图像
     * @param callback callback
     */
    public static void pickThemeColor(Bitmap bitmap, HwmCallback<Integer> callback) {
        if (bitmap == null) {
            // The callback is told of the null bitmap and no counting happens.
            callback.onFailed(ERROR_ARG_NULL, "传入的参数错误:bitmap 为null");
            return;
        }
        ArrayList<Integer> list = getPixelsColor(bitmap);

        HashMap<Integer, Integer> map = new HashMap<>();
        int base = Integer.MIN_VALUE;
        int result = 0;
        for (Integer colorValue : list) {
            int colorCount = 0;
            if (map.containsKey(colorValue)) {
                colorCount = map.get(colorValue);
            }
            colorCount++;
            // 选出现次数最多的颜色赋值
            map.put(colorValue, colorCount);
            // The strict comparison keeps the earliest color to reach the top count, so on a tie
            // the color seen first wins. If every pixel was white or black the list is empty and 0
            // is reported.
            if (base < colorCount) {
                base = colorCount;
                result = colorValue;
            }
        }
        callback.onSuccess(result);
    }
}
