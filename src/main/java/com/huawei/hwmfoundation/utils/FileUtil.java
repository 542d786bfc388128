/*
 * Gathers static file helpers: the app's storage folder paths, making folders and files, recursive
 * deletion, and copying from a path, a content URI or the assets through one private stream
 * copier. Each copy method logs an IOException and returns false instead of throwing, and the
 * private copy makes the destination's parent folder before overwriting the file. deleteDirOrFile,
 * deleteAllFiles and deleteFiles call one another depth first, so every folder is emptied before
 * its own delete. It also hashes bytes to SHA-256 hex and takes file names from URLs.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;

import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类: paths of the app's folders, copying from assets and content URIs, deleting and
 * sizing files.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * Chunk size of the read/write loop in copy, 8 KiB; any positive size gives the same output.
     */
    private static final int BUFFER_SIZE = 8192;

    private FileUtil() {
    }

    public static String getFileDirPath(Context context) {
        return context.getFilesDir().getPath();
    }

    /**
     * The app's external files folder with a trailing separator, or the internal one when no
     * external storage is mounted.
     */
    public static String getExternalFilesDir(Context context) {
        // getExternalFilesDir(null) returns null when shared storage is not available, hence the
        // fallback to internal storage.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getPath() + File.separator;
    }

    public static String getFileStorage() {
        // Builds "<external storage root>/DCIM/" only; no folder is created here.
        return Environment.getExternalStorageDirectory().getPath() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator;
    }

    public static File newFile(String path) {
        return new File(path);
    }

    public static FileOutputStream newFileOutputStream(String path) throws IOException {
        return new FileOutputStream(path);
    }

    public static boolean isFileExist(String path) {
        // A null path gives false instead of the NullPointerException the File constructor would
        // throw.
        return path != null && new File(path).exists();
    }

    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // A folder or a missing path gives 0, since only a regular file's length is used.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * The path a file may be saved under: the path itself once its folder exists (made when
     * missing), or null when there is no path or its folder can't be made.
     */
    public static String getSavePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        // Taking the absolute file first gives a bare name like "a.txt" a parent (the working
        // directory) instead of null.
        File parent = new File(filePath).getAbsoluteFile().getParentFile();
        return parent != null && (parent.isDirectory() || parent.mkdirs()) ? filePath : null;
    }

    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        // A plain file already at dirPath makes this false; it is not replaced by a folder.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean createOrExistsDirByName(Context context, String name, String dirPath) {
        return createOrExistsDir(dirPath);
    }

    public static boolean createPath(String path, boolean isDir) {
        File file = new File(path);
        if (isDir) {
            return createOrExistsDir(path);
        }
        // The parent's result is ignored; if it could not be made, createNewFile throws
        // IOException, which is logged and gives false.
        File parent = file.getParentFile();
        if (parent != null) {
            createOrExistsDir(parent.getPath());
        }
        try {
            // A file that already exists counts as success.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            HCLog.e(TAG, "createPath failed");
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted; a folder path returns false and is left alone.
        return file.isFile() && file.delete();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteDirOrFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        deleteAllFiles(file);
        // Success is judged by the path being gone afterwards, so a path that never existed also
        // gives true.
        return !file.exists();
    }

    /**
     * Deletes the folder's content and the folder itself.
     */
    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a folder that is not empty.
        deleteFiles(file);
        if (!file.delete()) {
            HCLog.w(TAG, "deleteAllFiles: not deleted " + file.getName());
        }
    }

    /**
     * Deletes what a folder holds, keeping the folder.
     */
    public static void deleteFiles(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so nothing is done here
        // and deleteAllFiles then deletes the file itself.
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteAllFiles(child);
        }
    }

    public static boolean fileRename(File file, String newPath) {
        // renameTo returns false instead of throwing, for example when the target is on another
        // file system.
        return file != null && newPath != null && file.renameTo(new File(newPath));
    }

    public static boolean writeStringToFile(String dirPath, String fileName, String content) {
        if (!createOrExistsDir(dirPath)) {
            return false;
        }
        // An existing file is truncated; null content leaves an empty file.
        try (OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            HCLog.e(TAG, "writeStringToFile failed");
            return false;
        }
    }

    public static boolean copyFile(String srcPath, String destPath) {
        // A missing source throws FileNotFoundException, an IOException, so it is logged and gives
        // false.
        try (InputStream in = new java.io.FileInputStream(srcPath)) {
            return copy(in, destPath);
        } catch (IOException e) {
            HCLog.e(TAG, "copyFile failed");
            return false;
        }
    }

    public static boolean copyFile(Context context, Uri uri, String destPath) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A content provider may return a null stream; that counts as failure.
            return in != null && copy(in, destPath);
        } catch (IOException e) {
            HCLog.e(TAG, "copyFile from uri failed");
            return false;
        }
    }

    public static boolean copyAssetsFile(Context context, String assetName, String dirPath) {
        createOrExistsDir(dirPath);
        try (InputStream in = context.getAssets().open(assetName)) {
            // An assetName with folders, such as "certs/a.pem", lands at dirPath/certs/a.pem,
            // because copy makes that parent.
            return copy(in, dirPath + File.separator + assetName);
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetsFile failed: " + assetName);
            return false;
        }
    }

    /**
     * Copies the .pem certificates at the root of the assets into dirPath; cover overwrites
     * files already there.
     */
    public static void copyAssetsPemFile(Context context, String dirPath, boolean cover) {
        try {
            // Lists the entries at the assets root, folders included; only names ending in ".pem"
            // are copied.
            String[] names = context.getAssets().list("");
            if (names == null) {
                return;
            }
            createOrExistsDir(dirPath);
            for (String name : names) {
                // With cover false an existing file is kept: "ca.pem" already in dirPath is
                // skipped.
                if (name.endsWith(".pem") && (cover || !isFileExist(dirPath + File.separator + name))) {
                    copyAssetsFile(context, name, dirPath);
                }
            }
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetsPemFile failed");
        }
    }

    /**
     * Copies an assets folder into destPath/folder; cover overwrites files already there.
     */
    public static boolean copyAssetFolder(Context context, String folder, String destPath, boolean cover) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(folder);
            if (names == null) {
                return false;
            }
            // The folder name is kept under destPath: folder "fonts" and destPath "/data/x" give
            // "/data/x/fonts".
            String target = destPath + File.separator + folder;
            createOrExistsDir(target);
            for (String name : names) {
                String assetPath = folder + File.separator + name;
                // AssetManager.list returns an empty array for a file, so children mean a
                // subfolder.
                String[] children = assets.list(assetPath);
                if (children != null && children.length > 0) {
                    // The full asset path is passed as the folder, so a subfolder lands at
                    // destPath/folder/name; an IOException inside is caught by the inner call,
                    // which then returns false.
                    copyAssetFolder(context, assetPath, destPath, cover);
                } else if (cover || !isFileExist(target + File.separator + name)) {
                    try (InputStream in = assets.open(assetPath)) {
                        // An IOException here reaches the outer catch, ending the loop with false
                        // while files already copied stay.
                        copy(in, target + File.separator + name);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetFolder failed: " + folder);
            return false;
        }
    }

    public static String extractFileNameFromURL(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // The query is cut first, then everything after the last slash is kept: "/files/a.png?v=2"
        // gives "a.png"; a URL ending in "/" gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String encryptSHA256(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Formatter prints a byte's unsigned value, so each of the 32 digest bytes becomes
                // two hex digits, 64 in all.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            HCLog.e(TAG, "encryptSHA256 failed");
            // Every Java platform must provide SHA-256, so this empty result is a fallback only.
            return "";
        }
    }

    /**
     * Logs where the account's data lives, for a debug report.
     */
    public static void debugInfoPrint(Context context, String name, String account) {
        // Name and account are masked by StringUtil before they reach the log.
        HCLog.i(TAG, "debugInfo name: " + StringUtil.formatName(name) + ", account: "
                + StringUtil.formatString(account) + ", files: " + getFileDirPath(context));
    }

    private static boolean copy(InputStream in, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null) {
            createOrExistsDir(parent.getPath());
        }
        // The output stream is closed here; the input stream belongs to the caller, who closes it.
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        // Always true when reached; any failure comes out as IOException.
        return true;
    }

    /** Between a file's name and its extension. */
    public static final String DOT = ".";
}
