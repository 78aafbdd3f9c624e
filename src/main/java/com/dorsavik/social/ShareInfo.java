/*
 * A plain mutable holder of four strings. FacebookManager copies them into a post's name, link,
 * picture and description parameters, so a field left unset stays null in that post.
 */
package com.dorsavik.social;

/**
 * What a Facebook post shares: a link with its title, a picture and a description.
 */
public class ShareInfo {
    /**
     * Sent as the post's "name" parameter.
     */
    private String linkTitle;
    private String link;
    private String pictureUrl;
    private String description;

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
