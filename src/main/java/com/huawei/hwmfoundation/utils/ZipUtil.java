/*
 * Extracts a zip stream into a directory. Before writing each entry it checks that the entry's
 * canonical path stays under that directory, and it caps both the number of entries and the total
 * uncompressed bytes. unZipFile drives the loop: it calls verifyEntryPath on each entry, passes
 * each path through pathManipulation before creating files, and closes every stream through
 * closeCloseable. getCanonicalPath is a separate helper that swallows IOException.
 */
package com.huawei.hwmfoundation.utils;

import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.annotations.NonNull;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
    public static final String TAG = "ZipUtil";

    /**
     * 最多1024个文件
     */
    public static final int TOOMANY = 1024;

    /**
     * 最大100M
     */
    public static final int TOOBIG = 0x6400000;

    /**
     * 解壓文件，讀寫出錯時拋出 IOException，調用方據此清理已解出的文件
     */
    public static void unZipFile(InputStream zipName, String destDir) throws IOException {
        // If the destination directory cannot be created, the method returns without reading the
        // stream or closing zipName.
        File destDirFile = new File(destDir);
        if (!destDirFile.exists()) {
            if (!destDirFile.mkdirs()) {
                return;
            }
        }
        // Declared outside the try so the finally block can close whichever streams were opened,
        // including an output file left open by a failed write.
        ZipInputStream is = null;
        FileOutputStream fout = null;
        try {
            is = new ZipInputStream(zipName);
            ZipEntry entry = is.getNextEntry();
            // A single 1 MiB buffer is reused for every entry.
            byte[] buffer = new byte[1024 * 1024];
            String dir = destDir + File.separator;
            // entryIndex counts all entries, directories included. countSize totals the bytes
            // written across all entries, not per file.
            int entryIndex = 0;
            int countSize = 0;
            while (entry != null) {
                String path = dir + entry.getName();
                //加强校验
                boolean verify = verifyEntryPath(entry.getName(), destDir);
                // An entry that resolves outside destDir ends extraction quietly: entries already
                // written stay, and no exception is raised.
                if (!verify) {
                    HCLog.e(TAG, "zipPath illegal");
                    break;
                }
                entryIndex++;
                if (!entry.isDirectory()) {
                    File file = new File(pathManipulation(path));
                    String fileName = file.getName();
                    // Strips the file name from the end of path to get its parent, so
                    // "dest/a/b.txt" gives "dest/a/".
                    String dirPath = path.substring(0, (path.length() - fileName.length()));
                    File dirFile = new File(pathManipulation(dirPath));
                    if (!dirFile.exists()) {
                        if (!dirFile.mkdirs()) {
                            break;
                        }
                    }
                    // createNewFile returns false when the file already exists. FileOutputStream
                    // below truncates it either way.
                    boolean isDel = file.createNewFile();
                    HCLog.i(TAG, "==isDel==" + isDel);
                    fout = new FileOutputStream(file);
                    int size;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((size = is.read(buffer)) > 0) {
                        countSize += size;
                        // TOOBIG is 0x6400000, which is 104857600 bytes. The check runs before the
                        // write, so the chunk that crosses the limit is not written.
                        // IllegalStateException is not an IOException, so it passes the catch
                        // below and only the finally block runs.
                        if (countSize > TOOBIG) {
                            throw new IllegalStateException("File being unzipped is huge.");
                        }
                        fout.write(buffer, 0, size);
                    }
                    closeCloseable(fout);
                } else {
                    File dirFile = new File(pathManipulation(path));
                    if (!dirFile.exists() && !dirFile.mkdirs()) {
                        break;
                    }
                }
                // Checked after the entry is written, so the 1025th entry is extracted before the
                // exception.
                if (entryIndex > TOOMANY) {
                    throw new IllegalStateException("File being unzipped is too many");
                }
                entry = is.getNextEntry();
            }
        } catch (IOException e) {
            HCLog.e(TAG, "close...Exception->e");
            throw e;
        } finally {
            closeCloseable(fout);
            closeCloseable(is);
            closeCloseable(zipName);
        }
    }

    //加强校验  压缩文件路径不可超过解压目录  防止../../这种操作   否则文件便可能存到其他位置
    public static boolean verifyEntryPath(String entryName, String destinationDir) throws IOException {
        // getCanonicalPath resolves ".." and symbolic links, so with destination "/d", entry
        // "../x" becomes "/x" and fails. Appending the separator stops a sibling such as "/dd/x"
        // from counting as inside "/d".
        File destRootDir = new File(destinationDir);
        File vulFile = new File(destRootDir, entryName);
        String canonicalPath = vulFile.getCanonicalPath();
        String dCanonicalPath = destRootDir.getCanonicalPath();
        return canonicalPath.equals(dCanonicalPath) || canonicalPath.startsWith(dCanonicalPath + File.separator);
    }

    /**
     * A null argument is ignored, and an IOException from close is logged and dropped.
     */
    public static void closeCloseable(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            HCLog.e(TAG, "IOException");
        }
    }

    /**
     * File.getCanonicalPath()替代类，出错时返回空字符串
     */
    public static String getCanonicalPath(File file) {
        // A null file gives "", and so does a failing getCanonicalPath call.
        if (file == null) {
            return "";
        }
        String canonicalPath = "";
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            HCLog.e(TAG, "IOException");
        }
        return canonicalPath;
    }

    /*
     * 用于创建文件和文件夹目录前处理路径，原样返回传入的路径
     */
    public static String pathManipulation(@NonNull String dirPath) {
        String result = dirPath;
        return result;
    }
}
