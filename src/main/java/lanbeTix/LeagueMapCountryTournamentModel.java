/*
 * Pairs a country with a tournament name as two private strings exposed read-only.
 */
package lanbeTix;

public class LeagueMapCountryTournamentModel {
    private String country,tournament;

    public String getCountry(){
        return this.country;
    }

    public String getTournament() {
        return tournament;
    }
}
