/*
 * Holds one country's id, names, flag name, importance rank and region as strings, each returned
 * unchanged by its getter.
 */
package lanbeTix;

public class CountryModel {
    String country_id,name,flagname,activeName,importanceRank,region;

    /**
     * Reads country_id, so the field name differs from the getter name.
     */
    public String getId(){
        return country_id;
    }

    public String getName(){
        return name;
    }
    public String getFlagName(){
        return flagname;
    }
    public String getActiveName(){
        return activeName;
    }

    public String getImportanceRank(){
        return importanceRank;
    }
    public String getRegion(){
        return region;
    }
}
