/*
 * PostListing holds a draft rental listing as an address part, a features part, a list of
 * amenities and a list of photo URLs. It is filled either from an existing AdDetails through the
 * second constructor or step by step through its setters. buildAdDetails turns the current draft
 * back into an AdDetails, and getPostModel flattens it into a PostModel of plain fields and int or
 * String arrays. getAdDetails returns the stored adDetails when one was given and otherwise builds
 * a new one from the draft. The class is Serializable, so every part it holds must be serializable
 * too.
 */
package com.dorsavik.models.postlisting;

import com.dorsavik.api.models.Amenity;
import com.dorsavik.api.models.search.Ad;
import com.dorsavik.api.models.search.AdDetails;
import com.dorsavik.api.models.search.AdFeatures;
import com.dorsavik.api.models.search.Address;
import com.dorsavik.api.models.search.Company;
import com.dorsavik.api.models.search.Contact;
import com.dorsavik.api.models.search.Photo;
import com.dorsavik.core.Container;
import com.dorsavik.enums.ExtraAmenity;
import com.dorsavik.enums.searchfilter.PetsAllowed;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.helpers.FormatHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * container object created for views in Post a Listing feature
 */
public class PostListing implements Serializable {
    private static final long serialVersionUID = 1005641698884681015L;

    private PostListingAddress postListingAddress = new PostListingAddress();
    private PostListingFeatured postListingFeatured = new PostListingFeatured();
    private List<Amenity> amenities = new ArrayList<>();
    private List<String> postListingPhotos = new ArrayList<>();
    /**
     * Null for a draft built from scratch; in that case getAdDetails builds a fresh object on each
     * call and never stores it here.
     */
    private AdDetails adDetails = null;


    public PostListing() {

    }

    /**
     * The address and features parts are derived from the same adDetails, and the stored reference
     * is later returned by getAdDetails instead of a rebuilt object.
     */
    public PostListing(AdDetails adDetails) {
        this();
        this.adDetails = adDetails;
        setPostListingAddress(new PostListingAddress(adDetails.getAddress()));
        setPostListingFeatured(new PostListingFeatured(adDetails));

        // Amenities are resolved by id from adFeatures when that list is non-empty, otherwise by
        // name from the plain features strings. If both lists are filled, only the ids are used.
        if (adDetails.getAdFeatures() != null && adDetails.getAdFeatures().size() > 0) {
            for(AdFeatures adFeatures: adDetails.getAdFeatures()) {
                amenities.add(Container.get().getAmenitiesProvider().getAmenityByID(adFeatures.getID()));
            }
        }
        else if (adDetails.getFeatures() != null && adDetails.getFeatures().size() > 0) {
            for(String feature: adDetails.getFeatures()) {
                amenities.add(Container.get().getAmenitiesProvider().getAmenityByName(feature));
            }
        }

        // Only the medium URL of each photo is kept, and buildAdDetails later wraps each URL back
        // into a Photo. getPhotos must not return null here, or the loop throws
        // NullPointerException.
        for(Photo photo: adDetails.getPhotos()){
            postListingPhotos.add(photo.getMedium());
        }

    }

    public PostListingAddress getPostListingAddress() {
        return postListingAddress;
    }

    public void setPostListingAddress(PostListingAddress postListingAddress) {
        this.postListingAddress = postListingAddress;
    }

    public PostListingFeatured getPostListingFeatured() {
        return postListingFeatured;
    }

    public void setPostListingFeatured(PostListingFeatured postListingFeatured) {
        this.postListingFeatured = postListingFeatured;
    }

    public List<Amenity> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<Amenity> amenities) {
        this.amenities = amenities;
    }

    public List<String> getPostListingPhotos() {
        return postListingPhotos;
    }

    public void setPostListingPhotos(List<String> postListingPhotos) {
        this.postListingPhotos = postListingPhotos;
    }

    public AdDetails getAdDetails() {
        // A freshly built AdDetails is not cached, so changes made to it are lost on the next call
        // while adDetails stays null.
        return adDetails == null ? buildAdDetails() : adDetails;
    }

    public void setAdDetails(AdDetails adDetails) {
        this.adDetails = adDetails;
    }

    /**
     * Building Ad object
     */
    public AdDetails buildAdDetails() {
        // This local shadows the field, so the result is built only from postListingFeatured,
        // postListingAddress, amenities and postListingPhotos.
        AdDetails adDetails = new AdDetails();

        Ad ad = new Ad();
        ad.setFurnished(postListingFeatured.isFurnished());
        adDetails.setAd(ad);

        adDetails.setPetsAllowed(PetsAllowed.toValue(postListingFeatured.getPetsAllowed()));

        List<Photo> photos = new ArrayList<>();
        for(String photoUrl: postListingPhotos){
            photos.add(new Photo(photoUrl));
        }

        adDetails.setPhotos(photos);

        adDetails.setPriceMin(postListingFeatured.getPrice());

        adDetails.setPricePer(postListingFeatured.getPricePer());

        // Amenities are reduced to their names, which matches the by-name lookup the constructor
        // falls back to.
        List<String> features = new ArrayList<>();
        for(Amenity amenity : amenities){
            features.add(amenity.getName());
        }
        adDetails.setFeatures(features);

        adDetails.setDescription((postListingFeatured.getDescription()));

        // Home type is optional here, and the property type fields stay unset when it is null.
        if(postListingFeatured.getHomeType() != null){
            adDetails.setPropertyType(postListingFeatured.getHomeType().getProperty());
            adDetails.setPropertyTypeID(postListingFeatured.getHomeType().getId());
        }

        // The square footage is stored as text, so an unset size of 0 becomes "0".
        adDetails.setSqFt(String.valueOf(postListingFeatured.getSqrFt()));

        adDetails.setBathsMin(AdHelper.getBathsCount(postListingFeatured.getBath()));
        adDetails.setBedsMin(AdHelper.getBedsCount(postListingFeatured.getBedroom()));

        // toAddress dereferences the address location, so the location must be set before this
        // call.
        adDetails.setAddress(postListingAddress.toAddress());


        // The listing gets exactly one company with exactly one contact, whose name is the first
        // and last names joined by a single space.
        Company company = new Company();
        Contact contact = new Contact();
        contact.setName(postListingFeatured.getFirstName() + " " + postListingFeatured.getLastName());
        contact.setPhone(postListingFeatured.getPhone());
        List<Contact> contacts = new ArrayList<>();
        contacts.add(contact);
        company.setContacts(contacts);
        List<Company> companies = new ArrayList<>();
        companies.add(company);
        adDetails.setCompanies(companies);

        adDetails.setPostListing(this);
        // The availability date is formatted only when it is set; FormatHelper.getDateFromString
        // in PostListingFeatured reads it back.
        if (getPostListingFeatured().getAvailableOn() != null)
            adDetails.setAvailabilityDate(FormatHelper.DATE_FORMAT.format(getPostListingFeatured().getAvailableOn()));
        adDetails.setDisplayphone(postListingFeatured.isDisplayPhone());

        return adDetails;

    }

    /**
     * Fills a PostModel from the listing data
     */
    public PostModel getPostModel(){
        PostModel postModel = new PostModel();

        // The address is converted once and reused for the address line, city, postal code and
        // province.
        Address address = postListingAddress.toAddress();

        postModel.setAddress(address.getAddressLine());
        postModel.setAdfeatures(getfeatures());
        // This uses the stored adDetails when present; otherwise it uses the Ad created in
        // buildAdDetails, which never assigns an ID.
        postModel.setAdid(getAdDetails().getAd().getID());
        postModel.setAdtitle("Private Ad");
        postModel.setAdtypeid(6);
        postModel.setAvailablitydate(postListingFeatured.getAvailableOn());
        postModel.setBaths(AdHelper.getBathsCount(postListingFeatured.getBath()));
        postModel.setBeds(AdHelper.getBedsCount(postListingFeatured.getBedroom()));
        postModel.setCity(address.getCity());
        postModel.setDescription((postListingFeatured.getDescription()));
        postModel.setDisplayphone(postListingFeatured.isDisplayPhone());
        postModel.setEmail(postListingFeatured.getEmail());
        postModel.setFirstname(postListingFeatured.getFirstName());
        postModel.setLastname(postListingFeatured.getLastName());

        // The PetsAllowed enum is passed as is, whereas buildAdDetails converts it with
        // PetsAllowed.toValue.
        postModel.setPetfriendly(postListingFeatured.getPetsAllowed());

        postModel.setPhone(postListingFeatured.getPhone());
        String[] photos = new String[postListingPhotos.size()];
        for(int i=0; i< postListingPhotos.size(); i++){
            photos[i] = postListingPhotos.get(i);
        }
        postModel.setPhotourls(photos);
        postModel.setPostalcode(address.getPostalCode());

        postModel.setPrice(postListingFeatured.getPrice());
        postModel.setPriceper(postListingFeatured.getPricePer());
        // Unlike buildAdDetails, this does not null-check the home type, so it must be set before
        // getPostModel is called.
        postModel.setPropertyid(postListingFeatured.getHomeType().getId());
        postModel.setProvince(address.getProvince());
        postModel.setSqft(postListingFeatured.getSqrFt());
        postModel.setUnitnumber(postListingAddress.getUnit());
        postModel.setPriceIncludes(getPriceIncludes());
        return postModel;
    }

    /**
     * This collects the amenity ids that ExtraAmenity.findById does not recognise, because
     * recognised ones go out through getPriceIncludes instead. For example, amenities with ids 3
     * and an ExtraAmenity id yield the array holding only 3.
     */
    private int[] getfeatures(){
        List<Integer> ids = new ArrayList<>();
        for(Amenity amenity:amenities){
            if(ExtraAmenity.findById(amenity.getId()) == null){
                ids.add(amenity.getId());
            }
        }
        int[] array = new int[ids.size()];
        for(int i=0; i<ids.size(); i++){
            array[i] = ids.get(i);
        }
        return array;
    }

    /**
     * @return array of price special includes
     */
    private int[] getPriceIncludes(){
        List<Integer> ids = new ArrayList<>();
        for(ExtraAmenity extraAmenity:postListingFeatured.getPriceIncludes()){
            ids.add(extraAmenity.getId());
        }
        int[] array = new int[ids.size()];
        for(int i=0; i<ids.size(); i++){
            array[i] = ids.get(i);
        }
        return array;
    }



}
