package com.huawei.hwmfoundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The zip that a conference report sends: the attachments and folders given are packed into a
 * zip made in a folder that need not exist yet; a file that is gone is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressionTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void packsExistingFilesAndFoldersIntoANewFolder() throws IOException {
        File shot = write("shot.png", "image");
        File logs = temp.newFolder("logs");
        write("logs/a.log", "first");
        String zipPath = new File(temp.getRoot(), "out/report.zip").getPath();

        Compression compression = new Compression(zipPath);
        compression.compressList(Arrays.asList(shot.getPath(), new File(temp.getRoot(), "gone.txt").getPath(),
            logs.getPath()));

        assertEquals(zipPath, compression.getSavedPath());
        Map<String, String> entries = new TreeMap<>();
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                entries.put(entry.getName(), new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(2, entries.size());
        assertEquals("image", entries.get("shot.png"));
        assertEquals("first", entries.get("logs/a.log"));
        assertTrue(new File(zipPath).isFile());
    }

    private File write(String name, String text) throws IOException {
        File file = new File(temp.getRoot(), name);
        try (Writer writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }
}
