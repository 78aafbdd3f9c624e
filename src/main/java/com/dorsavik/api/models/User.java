/*
 * Account profile holding personal details, location, auth provider ids, email subscriptions and
 * saved searches. The String getters pass values through prepare, so callers get "" instead of
 * null, and the date of birth also goes through FormatHelper. The public create builds a user from
 * an email and attaches a subscriptions record with opt-in set for the current target's
 * subscription id. The search lookups all read through getSearches, which never returns null.
 */
package com.dorsavik.api.models;

import com.google.gson.annotations.Expose;
import com.dorsavik.api.Api;
import com.dorsavik.api.models.searches.Search;
import com.dorsavik.api.models.subscriptions.Subscription;
import com.dorsavik.api.models.subscriptions.Subscriptions;
import com.dorsavik.helpers.FormatHelper;

import java.util.ArrayList;
import java.util.List;

public class User {

    @Expose
    private long personid;

    @Expose
    private String firstname;

    @Expose
    private String lastname;

    @Expose
    private String email;

    @Expose
    private String dateofbirth;

    @Expose
    private String address;

    @Expose
    private String phone;

    @Expose
    private String city;

    @Expose
    private String province;

    @Expose
    private String gender;

    @Expose
    private double latitude;

    @Expose
    private double longitude;

    @Expose
    private int authproviderid;

    @Expose
    private long extprofileid;

    private boolean ISActive;

    private Subscriptions subscriptions;

    /**
     * The list starts empty, but setSearches can store null. getSearches replaces a null with a
     * new empty list.
     */
    private List<Search> searches = new ArrayList<Search>();

    public String getAddress() {
        return prepare(address);
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public String getCity() {
        return prepare(city);
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getDateofbirth() {
        // prepare runs first, so hackServerDateString receives "" rather than null when no date
        // was set.
        return FormatHelper.hackServerDateString(prepare(dateofbirth));
    }

    public void setDateofbirth(final String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public String getEmail() {
        return prepare(email);
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getFirstname() {
        return prepare(firstname);
    }

    public void setFirstname(final String firstname) {
        this.firstname = firstname;
    }

    public String getGender() {
       return prepare(gender);
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public String getLastname() {
        return prepare(lastname);
    }

    public void setLastname(final String lastname) {
        this.lastname = lastname;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getPersonid() {
        return personid;
    }

    public String getPhone() {
       return prepare(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
       return prepare(province);
    }

    public void setProvince(final String province) {
        this.province = province;
    }

    /**
     * isactive is the user's choice to subscribe to the current target's mailings; it becomes the
     * user's subscriptions.
     */
    public static User create(final String email, boolean isactive){
        // Order matters: the empty subscription list is set before findCurrent looks up the
        // configured subscription id, and the opt-in flag is set on the result of that lookup.
        User user = User.create(email);
        Subscriptions subscriptions = new Subscriptions();
        subscriptions.setEmail(email);
        subscriptions.setSubscriptions(new ArrayList<Subscription>());
        subscriptions.findCurrent(Api.getTarget().getConfiguration().getConstants().getSubscriptionId()).setOptin(isactive);
        user.setSubscriptions(subscriptions);
        return user;
    }


    /**
     * Sets only the email. The public overload adds the subscriptions.
     */
    private static  User create(final String email){
        User user = new User();
        user.setEmail(email);

        return user;
    }

    @Override
    public String toString() {
        // Reads the raw fields rather than the getters, so an unset first name prints as null here
        // instead of "".
        return "User [firstname: " + firstname + "," + "email: " + email + "]";
    }

    public int getAuthproviderid() {
        return authproviderid;
    }

    public void setAuthproviderid(int authproviderid) {
        this.authproviderid = authproviderid;
    }

    public long getExtprofileid() {
        return extprofileid;
    }

    public void setExtprofileid(long extprofileid) {
        this.extprofileid = extprofileid;
    }

    /**
     * Maps null to "" and returns any other value unchanged; an unset city, for example, reads as
     * "".
     */
    private String prepare(String s){
        return s == null ? "" : s;
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(Subscriptions subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<Search> getSearches() {
        // A null list is replaced by a new empty list and kept, so findById, findByName and
        // getSearchesForCurrentVertical always have a list to loop over.
        if(searches == null) searches = new ArrayList<Search>();
        return searches;
    }

    public void setSearches(List<Search> searches) {
        this.searches = searches;
    }

    public Search findById(int id) {
        // Linear scan that returns the first search with a matching saved id, or null when none
        // matches.
        for (Search s : getSearches()) {
            if (s.getSavedSearchID() == id) return s;
        }

        return null;
    }

    public Search findByName(String name) {
        // When names repeat, the first match in list order is returned; null when no name matches.
        for (Search s : getSearches()) {
            if (s.getSavedSearchName().equals(name)) return s;
        }

        return null;
    }

    public List<Search> getSearchesForCurrentVertical(){
        List<Search> searchList = new ArrayList<>();
        for(Search s : getSearches()){
            // A search belongs to the current vertical when its API URL starts with
            // Api.getCurrentVerticalAPiUrl(). Matches go into a new list, so changing the result
            // does not change the stored searches.
            if(s.getSearchApiUrl().startsWith(Api.getCurrentVerticalAPiUrl())){
                searchList.add(s);
            }
        }
        return searchList;
    }

}
