/*
 * Read-only holder for a temporary token and a signup status, both without setters.
 */
package userModels;

public class UserJustSignedup {

	private String TempToken;
	private String SIGNUP_STATUS;

	public String getTempToken() {
		return TempToken;
	}

	public String getSignupStatus() {
		return SIGNUP_STATUS;
	}

	public UserJustSignedup() {
		super();
	}

}
