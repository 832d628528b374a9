/*
 * Copies assets and folder trees into storage, and prepares, deletes and lists folders, all
 * through java.io.File. copy is the shared byte loop behind the other copy methods and Storage's
 * unzipper. Errors come out as IOException, except in listVisibleFiles, which returns an empty
 * list instead.
 */
package com.prilanor.fancykey.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /** Copies an asset of the app to a file, replacing the file. */
    public static void copyAsset(Context context, String assetName, String toPath) throws IOException {
        File to = new File(toPath);
        // The mkdirs result is ignored here. If the parent still does not exist, opening the
        // output stream in copy throws.
        to.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName)) {
            copy(in, to);
        }
    }

    /**
     * Streams in to the file in 8 KB chunks until end of stream. It never closes in, so the caller
     * owns that stream, which lets the unzipper copy one entry at a time from a shared stream.
     */
    static void copy(InputStream in, File to) throws IOException {
        // FileOutputStream truncates an existing file, so the copy replaces its whole content.
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Copies a folder's tree into another, which is made where missing. Files already there are
     * replaced only with overwrite. A missing source folder is an error.
     */
    public static void copyDirectory(File from, File to, boolean overwrite) throws IOException {
        if (!from.isDirectory()) {
            throw new IOException("no folder " + from);
        }
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("can not make " + to);
        }
        // listFiles returns null on an I/O error, and that is reported rather than treated as an
        // empty folder.
        File[] children = from.listFiles();
        if (children == null) {
            throw new IOException("can not list " + from);
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, target, overwrite);
            } else if (overwrite || !target.exists()) {
                try (InputStream in = new FileInputStream(child)) {
                    copy(in, target);
                }
            }
        }
    }

    /**
     * Makes the folder if needed and marks it with ".nomedia", so the gallery leaves the theme's
     * images out.
     */
    public static void prepareDirectory(String path) throws IOException {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can not make " + dir);
        }
        File noMedia = new File(dir, ".nomedia");
        // createNewFile returns false when the file already exists by then, and that case also
        // throws here.
        if (!noMedia.exists() && !noMedia.createNewFile()) {
            throw new IOException("can not make " + noMedia);
        }
    }

    /** Deletes a file or a whole folder; one that is already absent is no error. */
    public static void deleteRecursively(File file) throws IOException {
        // A plain file or a missing path lists as null, so only folders recurse. Children go first
        // because a folder has to be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("can not delete " + file);
        }
    }

    /** The files of a folder by name, without hidden ones such as ".nomedia"; none if it is missing. */
    public static List<File> listVisibleFiles(String path) {
        List<File> files = new ArrayList<>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            // File sorts by path string, so on Android the files come back in case-sensitive name
            // order.
            Arrays.sort(children);
            for (File child : children) {
                // On a Unix file system, isHidden means the name starts with a dot.
                if (!child.isHidden()) {
                    files.add(child);
                }
            }
        }
        return files;
    }
}
