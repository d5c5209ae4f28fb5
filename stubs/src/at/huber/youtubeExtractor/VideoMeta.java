package at.huber.youtubeExtractor;

// Stand-in for the YouTube extractor's video details: id and title.
public class VideoMeta {

    private final String videoId;
    private final String title;

    public VideoMeta(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }
}
