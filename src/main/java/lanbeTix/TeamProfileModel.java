/*
 * Holds a team profile: id, name, national-team flag, founding year, leagues, venue name and
 * capacity, and coach as strings, plus squad and statistics as lists of string maps.
 */
package lanbeTix;

import java.util.List;
import java.util.Map;

public class TeamProfileModel {
    /**
     * isNationalteam and founded are text, so callers compare or parse them rather than reading a
     * boolean or number.
     */
    String teamId, isNationalteam, teamname, founded, leagues, venueName, venueCapacity, coach;
    List <Map<String, String >> squad;
    List<Map<String, String >> statistics;

    public String getTeamId(){
        return teamId;
    }

    public String getIsNationalTeam(){
        return isNationalteam;
    }
    public String getTeamName(){
        return teamname;
    }
    public String getFoundedYear(){
        return founded;
    }
    public String getLeagues(){
        return leagues;
    }
    public String getVenueName(){
        return venueName;
    }
    public String getVenueCapacity(){
        return venueCapacity;
    }
    public String getCoach(){
        return coach;
    }

    /**
     * Returns the stored list itself, so edits through it change this profile.
     */
    public List<Map<String, String>> getSquad(){
        return squad;
    }

    public List<Map<String, String>> getStatistics(){
        return statistics;
    }
}
