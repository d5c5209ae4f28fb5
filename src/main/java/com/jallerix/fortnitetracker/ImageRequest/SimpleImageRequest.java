/*
 * Describes one image download for the image queue: the source URL, the local directories and file
 * name where the file is stored, and a size value passed through unchanged.
 */
package com.jallerix.fortnitetracker.ImageRequest;

import com.jallerix.coreaar.ImageQueue.ImageRequest;
import com.jallerix.coreaar.LocalStorage.LocalStorage;

import java.io.File;

public class SimpleImageRequest implements ImageRequest{

    String URL;
    String fileName;
    String[] directories;
    int size;

    public SimpleImageRequest(String URL, String[] dir, String fileName, int size){
        this.URL = URL;
        this.directories = dir;
        this.fileName = fileName;
        this.size = size;
    }

    @Override
    public String getURL() {
        return URL;
    }

    @Override
    public String getUUID() {
        // The URL doubles as the request id, so two requests for the same URL report the same id
        // even when their file names differ.
        return URL;
    }

    @Override
    public File getFile() throws Exception {
        // Resolves the local file through the shared LocalStorage instance, using the stored
        // directories and file name.
        return LocalStorage.shared.loadFile(directories, getFileName());
    }

    @Override
    public String[] getDir() {
        return directories;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public int getSize() {
        return size;
    }
}
