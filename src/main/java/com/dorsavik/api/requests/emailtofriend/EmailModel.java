/*
 * Payload for emailing an ad to a friend, serialized by Gson under these field names; Language is
 * "en" unless LocaleHelper reports a France locale, then "fr".
 */
package com.dorsavik.api.requests.emailtofriend;

import com.dorsavik.helpers.LocaleHelper;

public class EmailModel {

	public String CompanyID;
	public String AdID;
	public String Email;
	public String FriendsEmail;
	public String Name;
	public String EmailSubject;
	public String Comments;
	public String AdUrl;
    public String Language = "en";

	public EmailModel() {
        if (LocaleHelper.isFranceLocale()) {
            Language = "fr";
        }
	}
}
