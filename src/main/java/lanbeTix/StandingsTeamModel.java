/*
 * Holds one team's standings row as strings with overall, home and away counts; only team id and
 * name, games played, goals for and against, goal difference and points have getters.
 */
package lanbeTix;

public class StandingsTeamModel {
    String teamId,teamName,away_draws,away_goalsa,away_goalsf,away_gamesplayed,away_loses,away_wins,description,
            draws,goalsa,goalsf,gamesplayed,goalDiff,home_draws,home_goalsa,home_goalsf,home_gamesplayed,home_loses,
            home_wins,loses,points,position,recent_form,status,wins;

    public String getTeamId(){
        return teamId;
    }
    public String getTeamName(){
        return teamName;
    }
    /**
     * getGP and getGamesPlayed both return gamesplayed, so the two always agree.
     */
    public String getGP(){
        return gamesplayed;
    }
    public String getGoalsAgainst(){
        return goalsa;
    }
    public String getGD(){
        return goalDiff;
    }

    public String getPT(){ return points; }
    public String getGamesPlayed(){
        return gamesplayed;
    }
    public String getGoalsFor(){
        return goalsf;
    }
}
