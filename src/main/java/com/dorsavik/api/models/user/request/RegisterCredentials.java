package com.dorsavik.api.models.user.request;

import com.google.gson.Gson;
import com.dorsavik.api.models.User;
import com.dorsavik.enums.AuthproviderType;

/**
 * The profile of the new user with the password, the auth provider and the external profile id.
 */
public class RegisterCredentials extends User {
	private String password;

	/**
	 * Copies every field of the user as it is; extProfileId is the numeric Facebook or Twitter id,
	 * null for a W2W account.
	 */
	public static RegisterCredentials create(User user, String password, AuthproviderType provider, String extProfileId) {
		Gson gson = new Gson();
		RegisterCredentials result = gson.fromJson(gson.toJson(user), RegisterCredentials.class);
		result.password = password;
		result.setAuthproviderid(provider.getId());
		if (extProfileId != null) {
			result.setExtprofileid(LoginCredentials.create(null, null, null, extProfileId).getExtprofileidIntValue());
		}
		return result;
	}
}
