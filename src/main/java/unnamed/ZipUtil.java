/*
 * Streams each entry of a zip archive into a target folder, creating folders as needed and
 * refusing any entry whose path would land outside that folder. Any I/O failure, a refused entry
 * included, ends the whole unpack with false.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder.
 */
public final class ZipUtil {

    /**
     * False when the file cannot be read or written out.
     */
    public static boolean unzip(String zipPath, String outPath) {
        File outDir = new File(outPath);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                // Both paths are made canonical so that names containing .. are judged where they
                // really resolve. For example, an entry ../x under /out resolves to /x and the
                // unpack stops, while files written before it stay on disk.
                if (!file.getCanonicalFile().toPath().startsWith(outDir.getCanonicalFile().toPath())) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created for file entries too, because an archive need not
                // list a folder entry before its files.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // The same buffer is reused for every entry, and copy reads only the current
                    // entry, up to its end.
                    copy(in, out, buffer);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        // ZipInputStream returns -1 at the end of the current entry, which ends the loop before
        // the next entry begins.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
