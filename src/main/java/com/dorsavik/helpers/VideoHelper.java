/*
 * Normalizes video links to absolute URLs, extracts YouTube video ids, and builds autoplaying
 * embed URLs from them. createEmbedYoutubeUrl depends on getYoutubeVideoId and returns null
 * whenever no id can be found.
 */
package com.dorsavik.helpers;

import android.net.Uri;
import android.text.TextUtils;

import com.dorsavik.api.models.search.Video;

import java.util.Locale;

/**
 * @Description This class contains methods to work with YouTube videos.
 */
public class VideoHelper {
    private static final String EMBED_PREFIX = "www.youtube.com/embed";
    private static final String SHORT_DOMEN = "youtu.be";
    public static final String EMBED_YOUTUBE_VIDEO_URL = "https://" + EMBED_PREFIX + "/%s?autoplay=1&vq=medium&fs=1";

    public static String prepareVideoUrl(String url) {
        String reuqireVideoUrl = url;
        if (url.startsWith("//")) {
            reuqireVideoUrl = "https:" + url;
        }
        if (!reuqireVideoUrl.startsWith("http://") && !reuqireVideoUrl.startsWith("https://")) {
            reuqireVideoUrl = "https://" + url;
        }
        return reuqireVideoUrl;
    }

    public static String getYoutubeVideoId(String youtubeUrl) {
        String video_id = null;
        Uri uri = Uri.parse(youtubeUrl);
        // Short and embed links carry the id as the last path segment; other links carry it in the
        // "v" query parameter, giving null when it is absent.
        if (youtubeUrl.contains(SHORT_DOMEN) || youtubeUrl.contains(EMBED_PREFIX)) {
            video_id = uri.getLastPathSegment();
        } else {
            video_id = uri.getQueryParameter("v");
        }
        return video_id;
    }

    public static String createEmbedYoutubeUrl(String youtubeUrl){
        String videoId = getYoutubeVideoId(youtubeUrl);
        String createdUrl = null;
        if(videoId != null){
            createdUrl = String.format(Locale.US, EMBED_YOUTUBE_VIDEO_URL,videoId);
        }
        return createdUrl;
    }

    public static boolean isYoutubeVideo(Video video){
        String url = video.getContentUrl();
        // Matches by substring only, so an empty or null content URL is never treated as YouTube.
        return !TextUtils.isEmpty(url)&&(url.contains("youtube.com")||url.contains("youtu.be"));
    }

}
