/*
 * Holds one fixture's odds data as plain strings: country, league, both teams and their ids, date
 * and fixture id, then a bookmaker and odd for each of home, draw and away and for under and over
 * 2.5, plus the revenue-factor and arbitrage-count values. Every getter returns its field
 * unchanged, so numeric values keep their stored text form and callers parse them.
 */
package lanbeTix;

public class ArbitrageModel {
    /**
     * Fields are package-private and the class has no constructor or setters; any field left unset
     * reads back as null through its getter.
     */
    String countryName,leagueName,hometeam,awayteam,matchdate,oddtype,homebookmaker,homeodd, drawbookmaker,drawodd,awaybookmaker,
            awayodd, under25bookmaker,under25odd,over25bookmaker,over25odd, avgRevFactor, avgRevFactorDouble, awayteamId, hometeamId,
            fixture_id,numberOfArbitrages;

    public String getCountryName() {
        return countryName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getHomeTeam() {
        return hometeam;
    }

    public String getAwayTeam() {
        return awayteam;
    }

    public String getMatchDate() {
        return matchdate;
    }

    public String getOddType() {
        return oddtype;
    }

    public String getHomeBookMaker() {
        return homebookmaker;
    }

    public String gethomeOdd() {
        return homeodd;
    }

    public String getDrawBookMaker() {
        return drawbookmaker;
    }

    public String getDrawOdd() {
        return drawodd;
    }

    public String getAwayBookMaker() {
        return awaybookmaker;
    }

    public String getAwayOdd() {
        return awayodd;
    }

    public String getUnder25BookMaker() {
        return under25bookmaker;
    }

    public String getUnder25Odd() {
        return under25odd;
    }

    public String getOver25BookMaker() {
        return over25bookmaker;
    }

    public String getOver25Odd() {
        return over25odd;
    }

    public String getAverageRevevenueFactor() {
        return avgRevFactor;
    }

    /**
     * Despite the name, this returns the stored string, not a double, so a caller needing
     * arithmetic converts it itself.
     */
    public String getAverageRevenueFactorDouble() {
        return avgRevFactorDouble;
    }

    public String getAwayTeamId() {
        return awayteamId;
    }

    public String getHomeTeamId() {
        return hometeamId;
    }

    public String getNumberOfArbitrages() {
        return numberOfArbitrages;
    }

    public String getFixtureId() {
        return fixture_id;
    }
}
