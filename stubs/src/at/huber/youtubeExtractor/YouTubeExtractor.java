package at.huber.youtubeExtractor;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Stand-in for the YouTube stream extractor: fetches the watch URL on a background thread and
// reads its streams from a JSON answer {"streams":[{"itag","ext","height","url"}]}.
public abstract class YouTubeExtractor {

    public YouTubeExtractor(Context con) {
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta);

    /**
     * Both flags are ignored in this stub, unlike the library, which uses them to choose which
     * streams it returns.
     */
    public void extract(final String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SparseArray<YtFile> files = null;
                VideoMeta meta = null;
                try {
                    JSONObject json = new JSONObject(fetch(youtubeLink));
                    JSONArray streams = json.getJSONArray("streams");
                    SparseArray<YtFile> found = new SparseArray<>();
                    for (int i = 0; i < streams.length(); i++) {
                        JSONObject s = streams.getJSONObject(i);
                        found.put(s.getInt("itag"), new YtFile(new Format(s.getString("ext"), s.getInt("height")), s.getString("url")));
                    }
                    meta = new VideoMeta();
                    files = found;
                } catch (Exception e) {
                    Log.e("YouTubeExtractor", youtubeLink + ": " + e);
                }
                // The callback runs on this background thread in this stub, unlike the library,
                // which delivers it on the main thread.
                onExtractionComplete(files, meta);
            }
        }).start();
    }

    private static String fetch(String link) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
