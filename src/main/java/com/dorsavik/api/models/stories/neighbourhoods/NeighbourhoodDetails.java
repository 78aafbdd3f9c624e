/*
 * A full neighbourhood page: text fields, hero, hot spots, market, lifestyle, info, quotes, author
 * and a map boundary photo. hasPhotos and getPhotos combine two image sources. The first is the
 * hero's mobile photos. The second is the HeroTypeValue URL list, which is used only when HeroType
 * is "photo". getPhotos lists the hero URLs first.
 */
package com.dorsavik.api.models.stories.neighbourhoods;

import com.dorsavik.api.models.stories.Author;
import com.dorsavik.api.models.stories.FeaturedPhoto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NeighbourhoodDetails implements Serializable {
    private static final long serialVersionUID = -7851713242649656692L;

    private long Id;
    private long PostId;
    private String Title;
    private String SubTitle;
    private String Description;
    private String ModifiedDate;
    private String PublishDate;
    private String DetailsUri;
    private String WordPressUri;
    private String Slug;
    private String Excerpt;
    private String HeroType;
    /**
     * Starts empty, so the size checks in hasHeroTYpePhotos and getPhotos work without testing for
     * null.
     */
    private List<String> HeroTypeValue = new ArrayList<>();
    private Hero Hero;
    private HotSpots HotSpots;
    private String Content;
    private Market Market;
    private Lifestyle Lifestyle;
    private NeighbourhoodInfo Info;
    public Location Location;
    public FeaturedPhoto MapBoundaryPhoto;
    private Author Author;
    private Neighbourhood neighbourhood;
    private Quotes Quotes;

    /**
     * True only when a hero exists and has either a first video or its fallback Video.
     */
    public boolean hasVideo() {
        return Hero != null && Hero.hasVideo();
    }

    public boolean hasPhotos() {
        return hasHeroPhotos() || hasHeroTYpePhotos();
    }

    /**
     * True when the hero's first mobile photo yields a URL; an empty string counts, but null does
     * not.
     */
    private boolean hasHeroPhotos() {
        return Hero != null && Hero.getFeaturedPhotoUrl() != null;
    }

    /**
     * HeroType must equal "photo" exactly, with matching case, and at least one URL must be
     * listed.
     */
    private boolean hasHeroTYpePhotos() {
        return HeroType != null && "photo".equals(HeroType) && HeroTypeValue.size() > 0;
    }

    public List<String> getPhotos() {
        List<String> photos = new ArrayList<>();

        if(hasHeroPhotos()) {
            if(getHero().PhotosMobile.size() > 0) {
                // URLs that come back null are skipped, but an empty string from a photo with no
                // sizes is still added.
                for(FeaturedPhoto photo : getHero().PhotosMobile) {
                    String url = photo.getUrl();
                    if(url != null) {
                        photos.add(url);
                    }
                }
            } else {
                photos.add(getHero().getFeaturedPhotoUrl());
            }
        }

        // Photo-type URLs follow the hero URLs and duplicates are kept, so two hero photos and
        // three HeroTypeValue entries give five URLs in that order.
        if(hasHeroTYpePhotos()) {
            for(String url : HeroTypeValue) {
                photos.add(url);
            }
        }

        return photos;
    }

    public com.dorsavik.api.models.stories.Author getAuthor() {
        return Author;
    }

    public void setAuthor(com.dorsavik.api.models.stories.Author author) {
        Author = author;
    }

    public NeighbourhoodInfo getInfo() {
        return Info;
    }

    public void setInfo(NeighbourhoodInfo info) {
        Info = info;
    }

    public Market getMarket() {
        return Market;
    }

    public Lifestyle getLifestyle() {
        return Lifestyle;
    }

    public com.dorsavik.api.models.stories.neighbourhoods.Quotes getQuotes() {
        return Quotes;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public com.dorsavik.api.models.stories.neighbourhoods.Hero getHero() {
        return Hero;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getDetailsUri() {
        return DetailsUri;
    }

    public com.dorsavik.api.models.stories.neighbourhoods.HotSpots getHotSpots() {
        return HotSpots;
    }

    public Neighbourhood getNeighbourhood() {
        return neighbourhood;
    }

    public void setNeighbourhood(Neighbourhood neighbourhood) {
        this.neighbourhood = neighbourhood;
    }
}
