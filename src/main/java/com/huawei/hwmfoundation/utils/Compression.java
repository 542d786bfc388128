/*
 * Writes one ZIP archive to a path resolved once in the constructor, from either a single file or
 * folder or a list of them. Both public entry points open the same stream chain (file, then
 * CRC32-checked, then ZIP) and then recurse through compress, which sends folders to
 * compressDirectory and regular files to compressFile. Folder names build up as entry-name
 * prefixes along the way. Any I/O failure is rethrown as IllegalArgumentException, and closing the
 * streams in try-with-resources finishes the archive.
 */
package com.huawei.hwmfoundation.utils;

import com.huawei.hwmlogger.HCLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// zip 压缩
public class Compression {

    public static final String TAG = Compression.class.getSimpleName();

    /**
     * One mebibyte read buffer, allocated anew for each file that is copied into the archive.
     */
    public static final int BUFFER = 1024 * 1024;

    /**
     * Target archive; stays null if FileUtil.getSavePath returns null, and then both compress and
     * compressList throw before opening any stream.
     */
    public File zipFile;

    public Compression(String zipFilePath) {
        String savePath = FileUtil.getSavePath(zipFilePath);
        if (savePath != null) {
            zipFile = new File(savePath);
        }
    }

    /**
     * 压缩文件
     *
     * @param resFileName 要压缩的文件或文件夹的路径
     */
    public void compress(String resFileName) {
        File resFile = new File(resFileName);
        if (!resFile.exists()) {
            throw new IllegalArgumentException(resFileName + "not exists ！");
        }
        if (zipFile == null) {
            throw new IllegalArgumentException("zipFile is null ！");
        }

        // Resources close in reverse order, so the ZipOutputStream is closed first and finishes
        // the archive before the underlying file stream is closed.
        try (FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
             CheckedOutputStream checkedOutputStream = new CheckedOutputStream(fileOutputStream, new CRC32());
             ZipOutputStream zipOutputStream = new ZipOutputStream(checkedOutputStream)) {

            compress(resFile, zipOutputStream, "");
        } catch (Exception exception) {
            throw new IllegalArgumentException(exception);
        }
    }

    /**
     * pathName is the entry prefix built so far: empty at the top level, or ending in "/" inside
     * folders.
     */
    private void compress(File resFile, ZipOutputStream zipOutputStream, String pathName) {
        if (resFile.isDirectory()) {
            //压缩文件夹中的所有文件和文件夹
            compressDirectory(resFile, zipOutputStream, pathName);
        } else {
            compressFile(resFile, zipOutputStream, pathName);
        }
    }

    private void compressFile(File resFile, ZipOutputStream zipOutputStream, String pathName) {
        if (!resFile.exists()) {
            return;
        }
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(resFile))) {
            // Entry name is prefix plus file name; for example, file x.txt inside folder logs
            // becomes "logs/x.txt".
            ZipEntry zipEntry = new ZipEntry(pathName + resFile.getName());

            zipOutputStream.putNextEntry(zipEntry);
            int count;
            // Bytes are copied in chunks of up to BUFFER until read returns -1, so files of any
            // size stream through without being loaded whole.
            byte[] data = new byte[BUFFER];
            while ((count = bufferedInputStream.read(data, 0, BUFFER)) != -1) {
                zipOutputStream.write(data, 0, count);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Only files produce entries, so an empty folder adds nothing to the archive.
     */
    private void compressDirectory(File resFile, ZipOutputStream zipOutputStream, String pathName) {
        if (!resFile.exists()) {
            return;
        }
        // listFiles returns null on an I/O error or when the path is not a folder; that case is
        // skipped silently.
        File[] files = resFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // The folder's own name is appended to the prefix, so the archive keeps the folder
                // as its top-level directory rather than flattening its contents.
                compress(files[i], zipOutputStream, pathName + resFile.getName() + "/");
            }
        }
    }

    /**
     * 压缩多个文件
     *
     * @param srcFiles 源文件列表
     */
    public void compressList(List<String> srcFiles) {
        // Rejects a null or empty list before the archive file is created or truncated.
        if (srcFiles == null || srcFiles.size() <= 0) {
            throw new IllegalArgumentException("ZipCompressor compressList: list is null ！");
        }
        if (zipFile == null) {
            throw new IllegalArgumentException("zipFile is null ！");
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
             CheckedOutputStream checkedOutputStream = new CheckedOutputStream(fileOutputStream, new CRC32());
             ZipOutputStream zipOutputStream = new ZipOutputStream(checkedOutputStream)) {
            for (int i = 0; i < srcFiles.size(); i++) {
                String resFilePath = srcFiles.get(i);
                File resFile = new File(resFilePath);
                // Missing entries are logged and skipped, so the remaining paths are still
                // archived.
                if (resFile.exists()) {
                    // Each source starts with an empty prefix, so two sources with the same base
                    // name collide; ZipOutputStream rejects the duplicate entry, and that failure
                    // surfaces as IllegalArgumentException.
                    compress(resFile, zipOutputStream, "");
                } else {
                    HCLog.e(TAG, "ZipCompressor compressList: file " + resFilePath + " not exists ！");
                }
            }

        } catch (Exception exception) {
            throw new IllegalArgumentException(exception);
        }
    }

    /**
     * Returns an empty string rather than null when no save path was resolved.
     */
    public String getSavedPath() {
        if (zipFile != null) {
            return zipFile.getPath();
        }
        return "";
    }
}
