/*
 * Holds one score line: league and country, ids for the league, fixture, game and both teams,
 * status, timer, date, team names, per-side scores and a half-time score, each returned as stored.
 */
package lanbeTix;

public class ScoreModel {
    /**
     * fixtureId and game_id are separate fields with separate getters, so neither is derived from
     * the other.
     */
    String leagueName, countryName, matchdate, status, hometeam, awayteam, homescore, awayscore, homeId, awayId, game_id,leagueId,htScore,timer,fixtureId;


    public String getFixtureId(){
        return fixtureId;
    }
    public String getLeagueName(){
        return leagueName;
    }
    public String getCountryName(){
        return countryName;
    }

    public String getLeagueId(){
        return leagueId;
    }
    public String getStatus(){
        return status;
    }
    public String getMatchDate(){
        return matchdate;
    }
    public String getTimer(){
        return timer;
    }

    public String getHomeTeam(){
        return hometeam;
    }
    public String getHomeId(){
        return homeId;
    }
    public String getHomeScore(){
        return homescore;
    }
    public String getAwayTeam(){
        return awayteam;
    }
    public String getAwayId(){
        return awayId;
    }
    public String getAwayScore(){
        return awayscore;
    }
    /**
     * htScore is one string covering both teams, while full scores come per side.
     */
    public String getHTScore(){
        return htScore;
    }
    public String getGameId(){
        return game_id;
    }
}
