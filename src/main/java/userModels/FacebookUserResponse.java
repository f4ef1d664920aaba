/*
 * Read-only holder for a temporary token plus Facebook email, name, id, username and a status
 * string. It has no setters, so the fields stay null unless something outside its own methods
 * assigns them.
 */
package userModels;

public class FacebookUserResponse {

	private String TempToken;
	private String USERFACEBOOKEMAIL;
	private String USERFACEBOOKNAME;
	private String USERNAME;
	private String USERFACEBOOKID;
	private String STATUS;

	public String getTempToken() {
		return TempToken;
	}

	public String getUSERFACEBOOKEMAIL() {
		return USERFACEBOOKEMAIL;
	}



	public String getUSERFACEBOOKNAME() {
		return USERFACEBOOKNAME;
	}



	public String getUSERNAME() {
		return USERNAME;
	}



	public String getUSERFACEBOOKID() {
		return USERFACEBOOKID;
	}



	public String getSTATUS() {
		return STATUS;
	}



	public FacebookUserResponse() {
		super();
	}

}
