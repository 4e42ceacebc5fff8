/*
 * Writes the given files into a single zip archive on the supplied stream in one pass. The archive
 * and the caller's stream are both closed when zip returns, so each object can zip only once, and
 * afterwards the caller's FileOutputStream is no longer usable.
 */
package net.quaravo.vpn.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把若干文件(为null的跳过)压缩到一个zip输出流, 条目名为文件名
 */
public class CompressZip {

    private final String[] files;
    private final FileOutputStream outputStream;

    public CompressZip(String[] files, FileOutputStream outputStream) {
        this.files = files;
        this.outputStream = outputStream;
    }

    public void zip() {
        // Closing the ZipOutputStream writes the archive directory and also closes outputStream,
        // on success and on failure alike.
        try (ZipOutputStream zip = new ZipOutputStream(outputStream)) {
            byte[] buffer = new byte[8192];
            for (String path : files) {
                if (path == null) {
                    continue;
                }
                // Only the base name is kept, so "/a/log.txt" and "/b/log.txt" collide;
                // putNextEntry then throws a ZipException on the second one, which stops the loop.
                zip.putNextEntry(new ZipEntry(new File(path).getName()));
                try (InputStream in = new FileInputStream(path)) {
                    // The file is copied in chunks of up to 8192 bytes; read returns -1 at end of
                    // file.
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        zip.write(buffer, 0, read);
                    }
                }
                zip.closeEntry();
            }
        } catch (IOException e) {
            // A missing file or a write error ends the archive early and is only logged, so the
            // caller cannot learn of the failure from zip itself.
            Log.e("CompressZip", "zip failed", e);
        }
    }
}
