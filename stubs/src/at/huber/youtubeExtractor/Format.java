package at.huber.youtubeExtractor;

// Stand-in for the YouTube extractor's stream format: file extension and video height.
public class Format {

    private final String ext;
    private final int height;

    public Format(String ext, int height) {
        this.ext = ext;
        this.height = height;
    }

    public String getExt() {
        return ext;
    }

    public int getHeight() {
        return height;
    }
}
