/*
 * One image to load: URL, callback key, storage location and size.
 */
package com.jallerix.coreaar.ImageQueue;

import java.io.File;

public interface ImageRequest {

    String getURL();

    String getUUID();

    File getFile() throws Exception;

    String[] getDir();

    String getFileName();

    int getSize();
}
