/*
 * Keeps a static, app-wide list of live activities, ordered from the first pushed (bottom) to the
 * last pushed (top), so that screens can be finished in bulk or in ranges. Callers push an
 * activity when it starts and remove it when it ends; top, size and the finish methods then read
 * or change that shared list. The finish methods call finish on each activity that is not already
 * finishing and drop it from the list. The same class also sums and clears the image loader's
 * cache directory and decodes a single cached image from that loader's disk cache.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppActivityStack {
    /**
     * Index 0 is the oldest activity and the last index is the newest; every static method reads
     * or changes this one list.
     */
    public static List<Activity> activityStack = new ArrayList<Activity>();

    public static void push(Activity activity) {
        activityStack.add(activity);
    }

    public static void remove(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Returns the most recently pushed activity, or null when the list is empty.
     */
    public static Activity top() {
        if (null == activityStack || activityStack.size() <= 0) {
            return null;
        }
        Activity activity = activityStack.get(activityStack.size() - 1);
        return activity;

    }

    /**
     * Walks from the bottom of the list and finishes and removes each activity that is not already
     * finishing, stopping right after the first one whose class name matches the given activity's
     * class. For example, with [A, B, C, B] and a B passed in, A and the first B are finished,
     * while C and the second B stay.
     */
    public static void finishSameActivity(Activity activity) {
        boolean hasSame = false;
        Iterator<Activity> iterator = activityStack.iterator();
        for (Activity activity2 : activityStack) {
            if (CommonUtils.isEqual(activity2.getClass().getName(), activity.getClass().getName())) {
                hasSame = true;
            }
        }
        if (hasSame) {
            // The iterator was created before the scan above; the scan only reads the list, so the
            // iterator is still valid here.
            while (iterator.hasNext()&&hasSame) {
                Activity current = iterator.next();
                String tempName = current.getClass().getName();
                // Activities that are already finishing are skipped and left in the list, and they
                // do not end the loop even when their class matches.
                if (!current.isFinishing()) {
                    current.finish();
                    iterator.remove();
                    if (CommonUtils.isEqual(tempName, activity.getClass().getName())) {
                        hasSame = false;
                    }
                }
            }
        }
    }

    public static int size() {
        return activityStack.size();
    }

    /**
     * Every activity still in the list is dropped by clear, including ones that were already
     * finishing and so were not finished again.
     */
    public static void finishAll() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Finishes and removes every activity above the last one whose class name equals name, and
     * keeps that match and everything below it. For example, with [A, B, C, D] and B's class name,
     * end is 1, so C and D are finished. If nothing matches, nothing is finished.
     */
    public static void finishActivitiesByName(String name) {
        boolean hasSame = false;
        int i = 0;
        int end = -1;
        Iterator<Activity> iterator = activityStack.iterator();
        for (Activity activity : activityStack) {
            if (CommonUtils.isEqual(activity.getClass().getName(), name)) {
                hasSame = true;
            }
        }
        end = -1;
        // Ends with end holding the index of the last match, or -1 when there is none.
        while (i < activityStack.size()) {
            if (CommonUtils.isEqual(activityStack.get(i).getClass().getName(), name)) {
                end = i;
                hasSame = true;
            }
            i++;
        }
        if (hasSame) {
            int j = -1;
            while (iterator.hasNext()&&hasSame) {
                Activity activity = iterator.next();
                // j is compared before it is incremented, so the elements at indexes 0 through end
                // are skipped, and only elements after the last match are finished.
                if (j++ < end) {
                    continue;
                }
                String tempName = activity.getClass().getName();
                if (!activity.isFinishing()) {
                    activity.finish();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Adds up the lengths of the files directly inside the image loader's cache directory; the
     * contents of subdirectories are not counted.
     */
    public static String getCacheSize(Context activity) {
        double size = 0;
        File file = getCacheDirectory(activity);
        if (file.isDirectory()) {
            File[] allFiles = file.listFiles();
            for (File f : allFiles) {
                size += f.length();
            }
        }
        return formatSize(size);
    }

    public static void clearCache(Context activity) {
        File file = getCacheDirectory(activity);
        if (file.isDirectory()) {
            File[] allFiles = file.listFiles();
            for (File f : allFiles) {
                f.delete();
            }
        }
    }

    public static File getCacheDirectory(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }

    /**
     * Divides by 1024 once for each unit and formats the first value that stays below 1024 of the
     * next unit, with two decimals and no unit label. For example, 1,572,864 bytes gives 1536 KB,
     * which gives 1.5 MB, which is returned as "1.50". Sizes under one kilobyte return early.
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024.0D;
        if (kiloByte < 1.0D) {
            return "";
        }
        double megaByte = kiloByte / 1024.0D;
        if (megaByte < 1.0D) {
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 1.005 becomes 1.01.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, 4).toPlainString() + "";
        }
        double gigaByte = megaByte / 1024.0D;
        if (gigaByte < 1.0D) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, 4).toPlainString() + "";
        }
        double teraBytes = gigaByte / 1024.0D;
        if (teraBytes < 1.0D) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, 4).toPlainString() + "";
        }
        return new BigDecimal(teraBytes).setScale(2, 4).toPlainString() + "";
    }

    /**
     * Finds the file cached for urlString in the loader's disk cache and decodes it. Any exception
     * thrown while using the lookup result or decoding it is printed, and null is returned.
     */
    public static Bitmap loadCachedBitmap(String urlString,ImageLoader imageLoader){
        Bitmap mDataReport = null;
      DiskCache discache=imageLoader.getDiskCache();
       File file= DiskCacheUtils.findInCache(urlString,discache);
        try {
            mDataReport = BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDataReport;
    }

}
