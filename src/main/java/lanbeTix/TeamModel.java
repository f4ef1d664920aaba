/*
 * Holds one team's league-table record as strings: overall wins, draws, loses, goals and points,
 * with in and out variants of each, plus position, status, description, league, country and latest
 * results. Each getter returns its field unchanged.
 */
package lanbeTix;

public class TeamModel {
    /**
     * Fields ending in in or out are the split variants read by the matching In, Out, SinA, SinF,
     * OutA and OutF getters; goalsa and goalsf are the overall pair.
     */
    String team_id, country, description,status,position,draws,drawsin,drawsout,gamesplayed,goaldifference,league,
            loses,losesin,losesout,latestresults,points,goalsa,goalsf,goalsina,goalsinf,goalsouta,goalsoutf,wins, winsin, winsout, teamname;

    public String getTeamId(){
        return team_id;
    }
    public String getCountry(){
        return country;
    }
    public String getDescription(){
        return description;
    }
    public String getStatus(){
        return status;
    }
    public String getPosition(){
        return position;
    }
    public String getDraws(){
        return draws;
    }
    public String getDrawsIn(){
        return drawsin;
    }
    public String getDrawsOut(){
        return drawsout;
    }
    public String getGamesPlayed(){
        return gamesplayed;
    }
    /**
     * goaldifference is stored on its own and is not computed from goalsf and goalsa here.
     */
    public String getGoalDifference(){
        return goaldifference;
    }
    public String getLeague(){
        return league;
    }
    public String getTeamName(){
        return teamname;
    }
    public String getGoalsA(){
        return goalsa;
    }
    public String getGoalsF(){
        return goalsf;
    }
    /**
     * getGoalsSinA reads goalsina and getGoalsSinF reads goalsinf.
     */
    public String getGoalsSinA(){
        return goalsina;
    }
    public String getGoalsSinF(){
        return goalsinf;
    }
    public String getGoalsOutA(){
        return goalsouta;
    }
    public String getGoalsOutF(){
        return goalsoutf;
    }
    public String getLatestResults(){
        return latestresults;
    }
    public String getLoses(){
        return loses;
    }
    public String getLosesIn(){
        return losesin;
    }
    public String getLosesOut(){
        return losesout;
    }
    public String getPoints(){
        return points;
    }
    public String getWins(){
        return wins;
    }
    public String getWinsIn(){
        return winsin;
    }
    public String getWinsOut(){
        return winsout;
    }
}
