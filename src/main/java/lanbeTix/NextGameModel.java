/*
 * Describes one game by country, league id, round, team names and ids, date, status and game_id,
 * all strings returned unchanged.
 */
package lanbeTix;

public class NextGameModel {
    /**
     * leagueName has no getter, so only code in the lanbeTix package can read it.
     */
    String countryName,hometeam,awayteam,leagueId,leagueName,round,homeId,awayId,matchdate,status,game_id;

    public String getCountryName(){
        return countryName;
    }

    public String getHomeTeam(){
        return hometeam;
    }
    public String getAwayTeam(){
        return awayteam;
    }

    public String getLeagueId(){
        return leagueId;
    }
    public String getRound(){
        return round;
    }

    public String getHomeId(){
        return homeId;
    }
    public String getAwayId(){
        return awayId;
    }

    public String getMatchDate(){
        return matchdate;
    }
    public String getStatus(){
        return status;
    }

    public String getGameId(){
        return game_id;
    }
}
