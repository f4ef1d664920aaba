/*
 * Holds one round fixture as strings: team names and ids, per-side scores, venue, round, week and
 * status. Unlike the other getters, getMatchDate and getMatchTime treat MATCHDATE as epoch
 * milliseconds and format it, building a fresh Calendar and SimpleDateFormat on each call, both in
 * the JVM default time zone.
 */
package lanbeTix;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StandingRoundModel {

    private String hometeamId;

    public String getCompetition() {
        return competition;
    }

    private String competition;

    public String getHomeTeamId() {
        return hometeamId;
    }

    /**
     * Returns game_id; the doubled prefix is part of the name callers use.
     */
    public String getgetGameId() {
        return game_id;
    }

    /**
     * MATCHDATE holds milliseconds as text and is only formatted on read; the other upper-case
     * fields are returned as stored.
     */
    private String STATIC_ID, HOMETEAM, AWAYTEAM,MATCHDATE, awayId,game_id;
    private String HOMESCORE, HOME_FTSCORE, HOME_ETSCORE,HOME_PENSCORE;
    private String AWAYSCORE,AWAY_FTSCORE, AWAY_ETSCORE, AWAY_PENSCORE, HALFTIME_SCORE;
    private String VENUEID, ROUND_TYPE,WEEKNUMBER, VENUE, STATUS, LIVESTATUS;

    public String getRoundType(){
        return ROUND_TYPE;
    }
    public String getWeekNumber(){
        return WEEKNUMBER;
    }
    public String getMatchDate(){
        // The formatter is created inside the call, so no instance is shared between calls; the
        // pattern pads day and month to two digits, so the fifth of March shows as 05/03 followed
        // by the four-digit year.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // MATCHDATE must be a decimal long; null or any other text makes parseLong throw
        // NumberFormatException, which reaches the caller.
        long milliSeconds = Long.parseLong(MATCHDATE);
        // The calendar uses the default zone, so the same MATCHDATE can give a different day or
        // hour on machines with different zone settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
    public String getMatchTime(){
        long milliSeconds = Long.parseLong(MATCHDATE);

        // HH is the 24-hour clock: 3600000 ms in a UTC default zone gives 01:00, and an afternoon
        // time shows as 15:00, not 03:00.
        DateFormat formatter = new SimpleDateFormat("HH:mm");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
    public String getStatus(){
        return STATUS;
    }
    public String getVenueId(){
        return VENUEID;
    }

    public String getVenue(){
        return VENUE;
    }
    public String getStaticId(){
        return STATIC_ID;
    }
    public String getHomeTeam(){
        return HOMETEAM;
    }
    public String getHomeScore(){
        return HOMESCORE;
    }
    public String getHomeFtScore(){
        return HOME_FTSCORE;
    }
    public String getHomeEtScore(){
        return HOME_ETSCORE;
    }
    public String getHomePenScore(){
        return HOME_PENSCORE;
    }
    public String getAwayTeamId(){
        return awayId;
    }
    public String getAwayTeam(){
        return AWAYTEAM;
    }
    public String getAwayScore(){
        return AWAYSCORE;
    }
    public String getAwayFtScore(){
        return AWAY_FTSCORE;
    }
    public String getAwayEtScore(){
        return AWAY_ETSCORE;
    }
    public String getAwayPenScore(){
        return AWAY_PENSCORE;
    }
    public String getHalfTimeScore(){
        return HALFTIME_SCORE;
    }
    public String getLiveStatus(){
        return LIVESTATUS;
    }
}
