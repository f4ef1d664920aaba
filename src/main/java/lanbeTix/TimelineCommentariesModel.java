/*
 * Holds one match's detailed timeline: identifiers, status, date and time, both teams with ids and
 * goals, stadium, attendance and tournament, plus per-side lists for goals, yellow and red cards,
 * team stats, lineups, substitutes, substitutions and player stats, and a commentary list. Each
 * list holds string maps, and every per-side list has a local and a visitor twin. Getters return
 * the stored references, so changes made through a returned list show up in this object.
 */
package lanbeTix;

import java.util.List;
import java.util.Map;

public class TimelineCommentariesModel {
    /**
     * id, staticId and tournamentId are distinct fields; matchDate and matchTime are separate
     * strings, unlike StandingRoundModel, which derives both from one millisecond value.
     */
    String id, status, matchDate, matchTime, localTeam, localTeamId, localGoals, visitorTeam, visitorTeamId, visitorGoals,
            stadium, attendance, tournamentName,tournamentId,staticId;


    /**
     * Entries are string maps; each local list has a visitor counterpart with the same element
     * type.
     */
    List<Map<String, String>> localGoalDetails;

    List<Map<String, String>> visitorGoalDetails;

    List<Map<String, String>> localYellowCardsDetails;

    List<Map<String, String>> visitorYellowCardsDetails;

    List<Map<String, String>> localRedCardsDetails;

    List<Map<String, String>> visitorRedCardsDetails;

    List<Map<String, String>> localStats;

    List<Map<String, String>> visitorStats;

    List<Map<String, String>> localLineup;

    List<Map<String, String>> visitorLineup;

    /**
     * Substitutes and substitutions are separate lists with separate getters, so filling one does
     * not fill the other.
     */
    List<Map<String, String>> localSubstitutes;
    List<Map<String, String>> visitorSubstitutes;

    List<Map<String, String>> localSubstitutions;
    List<Map<String, String>> visitorSubstitutions;

    List<Map<String, String>> localPlayerStats;
    List<Map<String, String>> visitorPlayerStats;


    /**
     * The only list not split into local and visitor sides.
     */
    List<Map<String, String>> commentariesList;

    public String getTournamentName(){
        return tournamentName;
    }
    public String getTournamentId(){
        return tournamentId;
    }
    public String getStaticId(){
        return staticId;
    }
    public String getId(){
        return id;
    }
    public String getStatus(){
        return status;
    }
    public String getMatchDate(){
        return matchDate;
    }
    public String getMatchTime(){
        return matchTime;
    }
    public String getLocalTeam(){
        return localTeam;
    }
    public String getLocalTeamId(){
        return localTeamId;
    }

    /**
     * localGoals is its own string and is not recounted from localGoalDetails.
     */
    public String getLocalGoals(){
        return localGoals;
    }
    public String getVisitorTeam(){
        return visitorTeam;
    }

    public String getVisitorTeamId(){
        return visitorTeamId;
    }

    public String getVisitorGoals(){
        return visitorGoals;
    }
    public String getStadium(){
        return stadium;
    }
    public String getAttendance(){
        return attendance;
    }

    /**
     * Like every list getter here, this returns null when the list was never set, so callers check
     * for null before iterating.
     */
    public List<Map<String, String>> getLocalGoalDetails(){
        return localGoalDetails;

    }
    public List<Map<String, String>> getVisitorGoalDetails(){
        return visitorGoalDetails;
    }
    public List<Map<String, String>> getLocalYellowCardsDetails(){
        return localYellowCardsDetails;
    }
    public List<Map<String, String>> getVisitorYellowCardsDetails(){
        return visitorYellowCardsDetails;
    }
    public List<Map<String, String>> getLocalRedCardsDetails(){
        return localRedCardsDetails;
    }

    public List<Map<String, String>> getVisitorRedCardsDetails(){
        return visitorRedCardsDetails;
    }
    public List<Map<String, String>> getLocalStats(){
        return localStats;
    }

    public List<Map<String, String>> getVisitorStats(){
        return visitorStats;
    }
    public List<Map<String, String>> getLocalLineup() {
        return localLineup;
    }
    public List<Map<String, String>> getVisitorLineup(){
        return visitorLineup;
    }
    public List<Map<String, String>> getLocalSubstitutes(){
        return localSubstitutes;
    }
    public List<Map<String, String>> getVisitorSubstitutes(){
        return visitorSubstitutes;
    }

    public List<Map<String, String>> getLocalSubstitutions(){
        return localSubstitutions;
    }

    public List<Map<String, String>> getVisitorSubstitutions(){
        return visitorSubstitutions;
    }
    public List<Map<String, String>> getCommentariesList() {
        return commentariesList;
    }
    public List<Map<String, String>> getLocalPlayerStats(){
        return localPlayerStats;
    }
    public List<Map<String, String>> getVisitorPlayerStats(){
        return visitorPlayerStats;
    }
  }
