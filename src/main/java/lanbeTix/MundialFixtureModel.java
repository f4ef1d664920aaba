/*
 * Holds one fixture's data as strings: ids, team names, venue, round, week, date, status, live
 * status and a set of score fields for each side. Every getter returns its field unchanged, so
 * matchdate comes back raw, unlike StandingRoundModel, which formats its date.
 */
package lanbeTix;

public class MundialFixtureModel {
    /**
     * Each side has separate plain, full-time, extra-time and penalty score strings; nothing here
     * checks that these agree.
     */
    String staticId, hometeam, homeId, awayId, awayteam, homescore, awayscore, homeFtscore, awayFtscore, homeEtscore, awayEtscore,
            homePenscore, awayPenscore, venue, venueid, roundType, game_id, status, livestatus, halftimeScore, weeknumber, matchdate;

    public String getRoundType(){
        return roundType;
    }
    public String getWeekNumber(){
        return weeknumber;
    }
    public String getMatchDate(){
        return matchdate;
    }
    public String getStatus(){
        return status;
    }
    public String getVenueId(){
        return venueid;
    }

    public String getVenue(){
        return venue;
    }
    public String getStaticId(){
        return staticId;
    }
    public String getHomeTeam(){
        return hometeam;
    }
    public String getHomeScore(){
        return homescore;
    }
    public String getHomeFtScore(){
        return homeFtscore;
    }
    public String getHomeEtsScore(){
        return homeEtscore;
    }
    public String getHomePenScore(){
        return homePenscore;
    }
    public String getAwayTeam(){
        return awayteam;
    }
    public String getAwayScore(){
        return awayscore;
    }
    public String getAwayFtScore(){
        return awayFtscore;
    }
    public String getAwayEtsScore(){
        return awayEtscore;
    }
    public String getAwayPenScore(){
        return awayPenscore;
    }
    /**
     * One string for both teams, unlike the per-side score getters.
     */
    public String getHalfTimeScore(){
        return halftimeScore;
    }
    public String getLiveStatus(){
        return livestatus;
    }
    public String getGameId(){
        return game_id;
    }

    public String getHomeId() {
        return homeId;
    }
    public String getAwayId() {
        return awayId;
    }
}
