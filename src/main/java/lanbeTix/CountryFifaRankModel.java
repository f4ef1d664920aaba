/*
 * Holds a country's FIFA rank and points as strings, each returned unchanged.
 */
package lanbeTix;

public class CountryFifaRankModel {
    String rank, country, points;

    public String getRank(){
        return rank;
    }
    public String getCountry(){
        return country;
    }
    public String getPoints(){
        return points;
    }
}
