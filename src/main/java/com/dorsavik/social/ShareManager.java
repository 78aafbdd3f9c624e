package com.dorsavik.social;

import android.content.Context;
import android.text.Html;

import com.dorsavik.api.Api;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.FloorPlan;
import com.dorsavik.api.models.stories.neighbourhoods.NeighbourhoodDetails;
import com.dorsavik.core.Container;
import com.dorsavik.core.services.AuthorizationService;
import com.dorsavik.enums.Link;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.targets.abs.AbsSharingConfig;
import com.twitter.TweetLengthCounter;

/**
 * Share texts for an ad (or one of its floor plans) and for a neighbourhood, per the current
 * target's SharingConfig.
 */
public class ShareManager {

    private static final int MAX_TWEET_LENGTH = 140;
    private static final String ELLIPSIS = "...";

    private final AdDetails adDetails;
    private final FloorPlan floorPlan;
    private final Context context = RenterApplication.getContext();
    private final AbsSharingConfig sharingConfig = Api.getTarget().getConfiguration().getSharingConfig();
    private final TweetLengthCounter tweetLengthCounter = new TweetLengthCounter();

    public ShareManager(AdDetails adDetails, FloorPlan floorPlan) {
        this.adDetails = adDetails;
        this.floorPlan = floorPlan;
    }

    /**
     * The target's short link followed by the id of the floor plan, or of the ad. Built locally,
     * so it may be called on the main thread.
     */
    public String getBitlyLink() {
        long id = floorPlan != null ? floorPlan.getID() : adDetails.getID();
        return sharingConfig.getBitLyLink().getUrl() + id;
    }

    /**
     * May be null: the Condo target has no title.
     */
    public String getFacebookTitle() {
        return sharingConfig.getFacebookShareTitle(context, adDetails);
    }

    public String getFacebookMessage() {
        return sharingConfig.getFacebookMessage(context, adDetails);
    }

    public String getSMSContent() {
        return getFacebookMessage() + " " + getBitlyLink();
    }

    /**
     * The message, cut so that it fits in one tweet together with " " and the link.
     */
    public String getTwitterBody() {
        return fitTweet(getFacebookMessage(), " " + getBitlyLink());
    }

    /**
     * The neighbourhood's title and link, short enough to tweet.
     */
    public String getNeighbourhoodMessage(NeighbourhoodDetails details) {
        String link = getNeighbourhoodLink(details);
        return fitTweet(details.getTitle(), " " + link) + " " + link;
    }

    /**
     * HTML: the title in bold, the description, then the link.
     */
    public String getNeighbourhoodEmailMessage(NeighbourhoodDetails details) {
        String link = getNeighbourhoodLink(details);
        StringBuilder sb = new StringBuilder();
        sb.append("<b>").append(Html.escapeHtml(details.getTitle())).append("</b><br/>");
        if (details.getDescription() != null) {
            sb.append(Html.escapeHtml(details.getDescription())).append("<br/>");
        }
        sb.append("<a href=\"").append(link).append("\">").append(link).append("</a>");
        return sb.toString();
    }

    public AuthorizationService getAuthorizationService() {
        return Container.get().getAuthorizationService();
    }

    private String getNeighbourhoodLink(NeighbourhoodDetails details) {
        return Link.NeibourhoodSharing.getUrl() + details.getDetailsUri();
    }

    /**
     * Shortens text (adding "...") until text + suffix weighs at most MAX_TWEET_LENGTH.
     */
    private String fitTweet(String text, String suffix) {
        if (text == null) {
            text = "";
        }
        if (tweetLengthCounter.weightedLength(text + suffix) <= MAX_TWEET_LENGTH) {
            return text;
        }
        int end = text.length();
        String result;
        do {
            end--;
            result = text.substring(0, end).trim() + ELLIPSIS;
        } while (end > 0 && tweetLengthCounter.weightedLength(result + suffix) > MAX_TWEET_LENGTH);
        return result;
    }
}
