package lanbeTix;

/**
 * Holds one venue record. Every field, including year and capacity, stays the string passed to the
 * constructor, and there are no setters, so values never change after construction.
 */
public class Venue {

	private String venueId;
	private String venueName;
	private String year;
	private String city;
	private String capacity;
	private String hostingTeam;
	
	/**
	 * 
	 * @param venueId		--> The id of the match venue
	 * @param venueName		--> The name of the venue
	 * @param year			--> The year the hosting team has the particular stadium as venue
	 * @param city			--> The city the venue is located
	 * @param capacity		--> Number of people the stadium can support
	 * @param hostingTeam	--> The team name that has as home venue this stadium
	 */
	public Venue (String venueId, String venueName, String year, String city, String capacity, String hostingTeam) {
		this.venueId = venueId;
		this.venueName = venueName;
		this.year = year;
		this.city = city;
		this.capacity = capacity;
		this.hostingTeam = hostingTeam;
	}

	public String getVenueId() {
		return venueId;
	}
	
	public String getVenueName() {
		return venueName;
	}
	
	public String getYear() {
		return year;
	}

	public String getCity() {
		return city;
	}

	/**
	 * Capacity is returned as text; callers must parse it themselves.
	 */
	public String getCapacity() {
		return capacity;
	}

	public String getHostingTeam() {
		return hostingTeam;
	}
	
}
