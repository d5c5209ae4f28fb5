package at.huber.youtubeExtractor;

// Stand-in for the YouTube extractor's video details; the app reads none of them.
public class VideoMeta {
}
