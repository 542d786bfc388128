package com.huawei.hwmfoundation.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A downloaded meeting model is unzipped with ZipUtil; an archive cut short fails the unzip with an
 * IOException, so the model manager drops the partial files instead of using them.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {
    @Test(expected = EOFException.class)
    public void archiveCutShortFailsTheUnzip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("model.bin"));
            byte[] model = new byte[100000];
            new Random(1).nextBytes(model);
            zip.write(model);
        }
        byte[] cut = Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2);
        ZipUtil.unZipFile(new ByteArrayInputStream(cut), Files.createTempDirectory("model").toString());
    }
}
