/*
 * Static file helpers on java.io.File: recursive delete, replace-by-rename, a check that a folder
 * is not empty, and a byte write. rename relies on delete to clear the target first, so a folder
 * at the target path is removed together with its contents.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers: delete (folders with their contents), rename, and check a folder.
 */
public final class FileUtil2 {

    /**
     * Deletes the file or folder with what it holds; true when it is gone.
     */
    public static boolean delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder. Failures of
        // the child deletes are ignored, and only the last line reports the outcome.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // A path that did not exist counts as deleted, so a missing file also returns true.
        return file.delete() || !file.exists();
    }

    public static void deleteFile(File file) {
        delete(file);
    }

    /**
     * Moves the file or folder to the new path, replacing what was there.
     */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        if (target.exists()) {
            delete(target);
        }
        // The result of renameTo is returned as it is. The old target has already been deleted
        // even when the rename fails.
        return new File(from).renameTo(target);
    }

    /**
     * True when the path is a folder holding something.
     */
    public static boolean checkDir(String path) {
        // File.list returns null for a missing path or a plain file, and both cases give false.
        String[] children = new File(path).list();
        return children != null && children.length > 0;
    }

    /**
     * Writes the bytes to the path, making its folder; true when written.
     */
    public static boolean writeFile(byte[] bytes, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream even when the write fails, and any IOException
        // gives false. An existing file is overwritten, not appended to.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
