/*
 * Static helpers for copying and deleting files, parsing extensions and names out of path strings,
 * turning byte counts into rounded unit sizes, and naming new media files. deleteAsync runs the
 * same deleteFile/deleteDir logic on the RxJava io scheduler and ignores the result on the main
 * thread. The media-file methods share the static mediaDirPath. It is empty until initMediaDir
 * resolves it from a Context, so initMediaDir must run before newAccFile, newJpgFile, newMp4File,
 * newPhotoFile or getFileInMediaDir.
 */
package app.util;

import android.content.Context;

import com.zalvodex.guorentong.myapplication.bean.User;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileUtils {
    public static final String TAG = "FileUtils";

    /**
     * Unit selectors for formatFileSize; any other value makes it return 0.
     */
    public static final int UNIT_BYTE = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    /**
     * Written only by initMediaDir and read by every media-file builder below.
     */
    public static String mediaDirPath = "";
    public static boolean ready = false;

    public static String MEDIA_DIR_NAME = "Media";

    /**
     * 拷贝文件
     *
     * @param sourcePath 例如:mnt/sdcard/aaa.txt
     * @param targetPath mnt/sdcard/demo/udh.txt
     */
    public static boolean copyFile(File sourcePath, File targetPath) {
        // Both streams stay null until opened so the finally block can tell which ones need
        // closing.
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            if (!sourcePath.exists()) {
                //文件不存在，即失败返回false
                return false;
            } else {
                // getParentFile() is null for a target with no parent; the resulting
                // NullPointerException is caught and the method returns false.
                if (!targetPath.getParentFile().exists()) {
                    targetPath.getParentFile().mkdirs();
                }
                if (!targetPath.exists()) {
                    targetPath.createNewFile();
                }
                fi = new FileInputStream(sourcePath);
                // FileOutputStream truncates an existing target, so a longer old file never leaves
                // trailing bytes after the copy.
                fo = new FileOutputStream(targetPath);
                // Copies in 2 KB chunks and writes only the count actually read, so the last
                // partial chunk adds no stale bytes.
                byte[] b = new byte[2 * 1024];
                int count = 0;
                while ((count = fi.read(b)) != -1) {
                    fo.write(b, 0, count);
                }
                fo.flush();
                return true;
            }
        } catch (Exception e) {

        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                }
            }
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when an exception was swallowed above, so any I/O failure is reported as
        // false.
        return false;
    }

    /**
     * Deletes a file or a whole directory tree off the caller's thread and discards the boolean
     * result. When a CompositeDisposable is given, the subscription is added to it, so disposing
     * the composite cancels a pending delete.
     */
    public static void deleteAsync(CompositeDisposable compositeDisposable, String path) {

        Observable observable = Observable.just(path)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Boolean>>() {

                    @Override
                    public ObservableSource<Boolean> apply(String s) throws Exception {
                        // just(path) emits path, so s and the captured path hold the same value
                        // here.
                        File file = new File(path);
                        if (!file.exists()) {
                            Logger2.e(TAG, "删除文件失败:" + path + "不存在！");
                            return Observable.just(false);
                        } else {
                            // 判断是文件还是目录
                            if (file.isFile()) {
                                // 为文件时调用删除文件方法
                                return Observable.just(deleteFile(path));
                            } else {
                                // 为目录时调用删除目录方法
                                return Observable.just(deleteDir(path));
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
        if (compositeDisposable != null) {
            observable
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            compositeDisposable.add(disposable);
                        }
                    })
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            observable
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param dir 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDir(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            // The trailing separator makes the existence and directory checks apply to the
            // directory itself.
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Logger2.e(TAG, "删除目录失败：" + dir + "不存在！");
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Depth-first: each subdirectory is emptied and removed by a recursive call before this
        // directory's own delete, which would fail on a non-empty directory.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                // The loop stops at the first failure, so entries after it stay in place and the
                // directory is kept.
                if (!flag)
                    break;
            } // 删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDir(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            Logger2.e(TAG, "删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            Logger2.e(TAG, "删除目录" + dir + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Directories fail this check and return false; use deleteDir for them.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Logger2.e(TAG, "删除单个文件" + filePath + "成功！");
                System.out.println("删除单个文件" + filePath + "成功！");
                return true;
            } else {
                Logger2.e(TAG, "删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            Logger2.e(TAG, "删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    /**
     * 批量删除文件
     *
     * @param files 被删除文件的集合
     */
    public static void deleteFiles(List<File> files) {
        // 判断文件不为null或文件目录存在
        if (files != null && !files.isEmpty()) {
            // Results are ignored, so one failed delete does not stop the rest of the list.
            for (int i = 0; i < files.size(); i++) {
                deleteFile(files.get(i).getAbsolutePath());
            }
        }
    }


    /**
     * 获取父级文件路径，如果获取失败 则返回null ，获取为根目录 则返回 ""
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        // Only '/' counts as a separator. For "a/b/c.txt" this gives "a/b"; "/x" gives ""
        // (substring 0..0); a bare "name" also gives "".
        int start = path.lastIndexOf("/");
        if (start == -1) {
            return "";
        }
        String parentPath = path.substring(0, path.lastIndexOf("/"));
        return parentPath;
    }

    /**
     * 判断文件路径是否存在
     */
    public static boolean isPathExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * 根据文件路径，获取文件类型 如果获取失败 则返回null ，文件无类型 则返回 ""
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return null;
        }
        int start = path.lastIndexOf(".");
        // A dot before the last slash belongs to a directory name. For "dir.v2/file", 3 < 6, so
        // the result is "". "a/b.tar.gz" gives "gz", and "a/b." gives "".
        if (start == -1 || start < path.lastIndexOf("/")) {
            return "";
        }
        String fileExtension = path.substring(path.lastIndexOf(".") + 1);
        return fileExtension;
    }

    /**
     * 根据文件路径，获取文件名称 如果获取失败 则返回null ，文件无名称 则返回 ""
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int start = path.lastIndexOf("/");
        // Without a '/', even "file.txt" yields "" here. A path ending in '/' also yields "".
        if (start == -1) {
            return "";
        }
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        return fileName;
    }

    /**
     * 根据文件路径，获取文件名称(不带文件类型)
     */
    public static String getFileNameWithoutExtension(String path) {
        if (path == null) {
            return null;
        }
        int start = path.lastIndexOf("/");
        // With no '/', lastIndexOf returns -1 and substring(0) keeps the whole path as the name.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        start = path.lastIndexOf(".");
        if (start == -1) {
            return fileName;
        }
        // The suffix is taken from the last dot of the whole path and every occurrence is removed
        // from the name. "a/b.c.d" gives ".d" and so "b.c". For "dir.v2/file" the suffix
        // ".v2/file" is not in "file", so the name stays "file".
        String fileEx = path.substring(path.lastIndexOf("."));
        if (!CommonUtils.isEmpty(fileEx)) {
            fileName = fileName.replace(fileEx, "");
        }
        return fileName;
    }

    /**
     * 根据文件路径，获取文件大小。单位：byte 如果获取失败 返回 -1 （比如文件不存在）
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        // Directories and missing paths both give -1, so 0 means an existing empty file.
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return -1;
    }

    /**
     * 获取文件扩展名。带 .  ，路径为null 返回 null ，如果该文件没有扩展名 则返回 ""
     */
    public static String getFileExtensionWithDot(String path) {
        if (path == null) {
            return null;
        }
        int start = path.lastIndexOf(".");
        // Same dot-after-last-slash rule as getFileExtension, but the dot is kept: "a/b.tar.gz"
        // gives ".gz".
        if (start == -1 || start < path.lastIndexOf("/")) {
            return "";
        }
        String fileExtension = path.substring(path.lastIndexOf("."));
        return fileExtension;
    }

    /**
     * 通过文件名寻找路径，需要传入文件夹路径名，以及含有扩展名的文件名称
     */
    public static List<File> findFilesByName(String path, String fileName) {
        // Matches by substring, not equality, across all subdirectories. With fileName "log", both
        // "app.log" and "logcat.txt" are collected. Returns null when path is not an existing
        // directory; null results from subdirectories are skipped.
        List<File> filesTraversed = new ArrayList<>();
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Logger2.e(TAG, path + "不存在！");
            return null;
        } else {
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    if (files[i].getName().contains(fileName)) {
                        filesTraversed.add(files[i]);
                    }
                } // 查找子目录
                else if (files[i].isDirectory()) {
                    List<File> subFiles = findFilesByName(files[i].getAbsolutePath(), fileName);
                    if (subFiles != null) {
                        filesTraversed.addAll(subFiles);
                    }
                }
            }
        }
        return filesTraversed;
    }

    /**
     * @param fileSize 文件单位 B
     */
    public static double formatFileSize(long fileSize, int unit) {
        //DecimalFormat:设置需要的小数点，类型是String类型
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeLong = 0;
        switch (unit) {
            case UNIT_BYTE:
                fileSizeLong = Double.parseDouble(df.format((double) fileSize)); // 转换为B
                break;
            case UNIT_KB:
                // Example: 1536 bytes gives 1.5, formatted as "1.50" and parsed back to 1.5.
                // Rounding to two places happens in the text step.
                fileSizeLong = Double.parseDouble(df.format((double) fileSize / 1024)); // 转换为KB
                break;
            case UNIT_MB:
                fileSizeLong = Double.parseDouble(df.format((double) fileSize / 1048576)); // 转换为MB
                break;
            case UNIT_GB:
                fileSizeLong = Double.parseDouble(df.format(fileSize / 1073741824.0)); //转换为GB
                break;
        }
        return fileSizeLong;
    }


    public static void initMediaDir(Context context) {
        // getExternalFilesDir can return null when external storage is unavailable; the internal
        // cache dir is then used instead.
        File fileDir = context.getExternalFilesDir(null);
        if (fileDir == null) {
            fileDir = context.getCacheDir();
        }
        File file = new File(fileDir, MEDIA_DIR_NAME);
        mediaDirPath = file.getAbsolutePath();
        file = new File(mediaDirPath);
        // Fails loudly with a RuntimeException, because every media-file builder depends on this
        // directory.
        if (!file.exists()) {
            boolean boo = file.mkdirs();
            if (!boo) {
                throw new RuntimeException("Failed to create directory: " + file.getPath());
            }
        }
    }

    public static File newAccFile(Context context) {
        // Names are user id plus a timestamp at one-second resolution. Two calls for the same user
        // within the same second produce the same File.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        String audioFileUUID = User.getInstance().getId(context) + sf.format(new Date());
        return new File(mediaDirPath, "acc_" + audioFileUUID + ".acc");
    }

    public static File getFileInMediaDir(String name) {
        // Only builds the path under the media directory; the file's existence is not checked.
        return new File(mediaDirPath, name);
    }

    /**
     * Same naming as newAccFile with a "jpg_" prefix; the file itself is not created.
     */
    public static File newJpgFile(Context context) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        String JpgFileUUID = User.getInstance().getId(context) + sf.format(new Date());
        File file = new File(mediaDirPath, "jpg_" + JpgFileUUID + ".jpg");
        Logger2.e("FileUtil", "newJpgFile: ---------" + file.getAbsolutePath());
        return file;
    }

    public static File newMp4File(Context context) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        String mp4FileUUID = User.getInstance().getId(context) + sf.format(new Date());
        File file = new File(mediaDirPath, "mp4_" + mp4FileUUID + ".mp4");
        Logger2.e("FileUtil", "newMp4File: ---------" + file.getAbsolutePath());
        return file;
    }

    /**
     * The "photo_" prefix keeps these .jpg names apart from newJpgFile's "jpg_" names taken in the
     * same second.
     */
    public static File newPhotoFile(Context context) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        String photoFileUUID = User.getInstance().getId(context) + sf.format(new Date());
        File file = new File(mediaDirPath, "photo_" + photoFileUUID + ".jpg");
        Logger2.e("FileUtil", "newPhotoFile: ---------" + file.getAbsolutePath());
        return file;
    }

}
