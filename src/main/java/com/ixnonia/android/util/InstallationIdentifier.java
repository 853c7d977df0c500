package com.ixnonia.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * TLC-specific unique installation identifier generator.
 */
public final class InstallationIdentifier {

    /** Holds the installation identifier. **/
    private static String installationId = null;

    /**
     * Returns an arbitrary, unique identifier for the current installation, stored in a file.
     *
     * @param context Context
     *
     * @return String the installation identifier
     */
    public static synchronized String getInstallationId(Context context) {
        // The identifier is cached after the first read, so the file is read at most once per
        // process. Because the method is synchronized, two callers never both create the file.
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");

            // Any I/O failure is rethrown unchecked, and installationId stays null, so the next
            // call tries again.
            try {
                /* if the file doesn't exist, write a new UUID to it */
                if (!installation.exists()) {
                    FileOutputStream out = new FileOutputStream(installation);
                    out.write(UUID.randomUUID().toString().getBytes());
                    out.close();
                }

                /* read the identifier from the file into memory */
                RandomAccessFile reader = new RandomAccessFile(installation, "r");
                // The whole file becomes the identifier. It is decoded with the platform default
                // charset.
                byte[] bytes = new byte[(int) reader.length()];
                reader.readFully(bytes);
                reader.close();

                installationId = new String(bytes);
            } catch (Exception exception) {
                /* the identifier can't be read or saved */
                throw new RuntimeException(exception);
            }
        }

        return installationId;
    }

}
