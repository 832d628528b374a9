/*
 * Holds the zip extraction helper, which writes each entry of an archive relative to the folder
 * that contains the zip.
 */
package com.prilanor.fancykey.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Storage {

    public static class Unzipper {
        /** Unzips a zip file into the folder that holds it. */
        public static void unzip(String zipPath) throws IOException {
            File zip = new File(zipPath);
            File into = zip.getParentFile();
            // Entries are read one after another from a single stream. FileUtils.copy stops at the
            // end of the current entry and leaves the stream open for the next getNextEntry.
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File target = new File(into, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        // The parent folder is made even for entries whose folder has no directory
                        // entry of its own.
                        target.getParentFile().mkdirs();
                        FileUtils.copy(in, target);
                    }
                }
            }
        }
    }
}
