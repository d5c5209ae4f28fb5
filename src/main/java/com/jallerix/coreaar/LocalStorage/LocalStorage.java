package com.jallerix.coreaar.LocalStorage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jallerix.coreaar.Common.CoreUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Reads and writes files under the app's private files directory. Every path is built from a list
 * of subfolder names plus a file name.
 */
public class LocalStorage {

    public static LocalStorage shared;

    private Context context;
    private String documentDirectory;

    /**
     * Must run before any code reads shared. Calling it again replaces the instance.
     */
    public static void initialize(Context context) {
        shared = new LocalStorage(context);
    }

    public LocalStorage(Context context) {
        this.context = context;
        documentDirectory = context.getFilesDir().getAbsolutePath();
    }

    /**
     * Save byte array to file.
     *
     * @param subDirectoryNames Folder path to save
     * @param fileName          File name
     * @param content           Bytes to save
     * @return true if the file was written
     */
    public boolean save(String[] subDirectoryNames, String fileName, byte[] content) {
        // getPath creates the missing parent folders, so saving into a new subfolder needs no
        // separate step. An existing file at the path is overwritten. IO failures return false
        // instead of throwing.
        File file = new File(getPath(subDirectoryNames, fileName));

        try {
            FileOutputStream fos = new FileOutputStream(file);

            fos.write(content);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Save JSON data to file.
     *
     * @param subDirectoryNames Folder path to save
     * @param fileName          File name
     * @param data              JSON object to save
     * @return true if the file was written
     */
    public boolean save(String[] subDirectoryNames, String fileName, JSONObject data) {
        // Stored as the text of toString(), encoded with the platform default charset.
        return save(subDirectoryNames, fileName, data.toString().getBytes());
    }

    /**
     * Joins the parts with "/" under the files directory. For example, {"a","b"} with "c.json"
     * gives <files>/a/b/c.json, and an empty array puts the file directly in the files directory.
     * The folders are created even when the path is only used for reading, and the mkdirs result
     * is not checked.
     */
    public String getPath(String[] subDirectoryNames, String fileName) {
        StringBuilder dirBuilder = new StringBuilder(this.documentDirectory);
        for (String subDirName : subDirectoryNames) {
            dirBuilder.append("/");
            dirBuilder.append(subDirName);
        }

        File dirFile = new File(dirBuilder.toString());
        dirFile.mkdirs();

        dirBuilder.append("/");
        dirBuilder.append(fileName);

        return dirBuilder.toString();
    }

    /**
     * Load data from file.
     *
     * @param subDirectoryNames Folder path to load
     * @param fileName          File name
     * @return Loaded bytes
     */
    public byte[] load(String[] subDirectoryNames, String fileName) throws Exception {
        String path = getPath(subDirectoryNames, fileName);

        File file = new File(path);
        // For a missing file the FileInputStream constructor below throws, so callers get an
        // exception rather than an empty array.
        byte[] content = new byte[(int) file.length()];

        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
        inputStream.read(content, 0, content.length);
        inputStream.close();

        return content;
    }

    /**
     * Load JSON object from file.
     *
     * @param subDirectoryNames Folder path to load
     * @param fileName          File name
     * @return JSON object
     */
    public JSONObject loadJSON(String[] subDirectoryNames, String fileName) throws Exception {
        // Throws if the file is missing or its text does not parse as a JSON object.
        byte[] bytes = load(subDirectoryNames, fileName);

        String bytearray = Arrays.toString(bytes);
        String[] MyBytes = bytearray.substring(1, bytearray.length() - 1).split(",");

        for (int i = 0, len = bytes.length; i < len; i++)
            bytes[i] = Byte.parseByte(MyBytes[i].trim());

        String json = new String(bytes);
        // Only the escaped slashes that toString() writes are undone; every other escape is left
        // for the parser.
        json = json.replace("\\/", "/");

        return new JSONObject(json);
    }

    /**
     * Load file from storage.
     *
     * @param subDirectoryNames Folder path to load
     * @param fileName          File name
     * @return File object
     */
    public File loadFile(String[] subDirectoryNames, String fileName) throws Exception {
        // Reads the stored bytes and writes them back to the same path, so the returned File
        // refers to the stored file itself.
        String path = getPath(subDirectoryNames, fileName);
        File file = new File(path);

        byte[] content = load(subDirectoryNames, fileName);

        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
        os.write(content);
        os.flush();
        os.close();

        return file;
    }

    /**
     * Load drawable from file.
     *
     * @param subDirectoryNames Folder path to load
     * @param fileName          File name
     * @return Drawable object
     */
    public Drawable loadDrawable(String[] subDirectoryNames, String fileName) throws Exception {
        byte[] content = load(subDirectoryNames, fileName);

        // An empty file gives null rather than a drawable.
        if (content.length > 0) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(content, 0, content.length));
        }

        return null;
    }

    /**
     * Load bitmap from file.
     *
     * @param subDirectoryNames Folder path to load
     * @param fileName          File name
     * @param size              Requested width and height for decoding
     * @return Bitmap object
     */
    public Bitmap loadBitmapWithSize(String[] subDirectoryNames, String fileName, int size) throws Exception {
        byte[] content = load(subDirectoryNames, fileName);

        // An empty file gives null. The same size is passed as both the target width and the
        // target height.
        if (content.length > 0) {
            return CoreUtils.decodeSampledBitmapFromResource(content, size, size);
        }

        return null;
    }
}
