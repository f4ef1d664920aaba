/*
 * User profile with credits, medal counts and a list of premium-service maps. Both service methods
 * scan that list and compare each map value against the given name; a null list throws
 * NullPointerException.
 */
package userModels;

import android.util.Log;

import java.util.List;
import java.util.Map;

public class UserGTB {

	String username;
	String email;
	private int credits;
	String facebookUsername;
	String facebookEmail;
	String titles;
	String appstorelink;
	String medalsGold;
	String medalsSilver;
	String medalsBronze;
	String arbitrageCost;
	String predictionCost;
	String versionId;
	String worldCupVersion;
	List<Map<String, String>>  userPremiumServicesList;
	
	public String getUsername() {
		return username;
	}

	public String getEmail() {
		return email;
	}

	public int getCredits() {
		return credits;
	}




	public String getFacebookUsername() {
		return facebookUsername;
	}
	
	/**
	 * Returns true at the first map holding the name as a value under any key, logging each entry
	 * it checks before the match.
	 */
	public boolean getPremiumService(String serviceName)
	{
		boolean retVal = false;
		
		for(int i = 0; i< userPremiumServicesList.size(); i++)
		{
			Map<String, String> m = userPremiumServicesList.get(i); 
			
			for (Map.Entry<String, String> entry : m.entrySet()) {
				Log.d("UserGTBClass", "key : " + entry.getKey() + "  value : " + entry.getValue());
				
				if(entry.getValue().equals(serviceName))
				{					
					retVal = true;
					return retVal;
				}
			}
		}; // eo for
			
		return retVal;
	} //eom

	/**
	 * There is no early return, so when several maps match, the last match sets the result; with
	 * no match it stays 0.
	 */
	public long getDateDifferenceForService(String serviceTitle)
	{
		long retVal = 0;

		for(int i = 0; i< userPremiumServicesList.size(); i++)
		{
			Map<String, String> m = userPremiumServicesList.get(i); 
			
			for (Map.Entry<String, String> entry : m.entrySet()) {

				if(entry.getValue().equals(serviceTitle))
				{								
					// Reads "expireDate" from the matched map as epoch milliseconds; a missing or
					// non-numeric value throws.
					Long expDate = Long.parseLong(userPremiumServicesList.get(i).get("expireDate"));
					Long currentDate = System.currentTimeMillis();

					Long dif = expDate - currentDate;

					// Integer division truncates toward zero: 129,600,000 ms left (1.5 days) gives
					// 1, and -43,200,000 ms (expired half a day ago) gives 0, the same as no
					// match.
					long diffDays = (dif / (1000l * 60 * 60 * 24));

					retVal = diffDays;

					Log.d("UserGTBClass", "--difference  : " + diffDays);
				}
			}
		}; // eo for
			
		return retVal;
	} //eom
}
