/*
 * Three location modes, each carrying a display label; fromString matches that label, not the
 * constant name, ignoring case, and returns null for null or unmatched text, so "any location"
 * gives Any_Location while "Any_Location" gives null.
 */
package com.prirofen.app.database.entities;

public enum Statelocation {
    Known_Location("Known Loaction"),
    Any_Location("Any Location"),
    No_Location("No Location");

    private String name;

    Statelocation(String name){
        this.name = name;
    }

    public  String getName(){
        return name;
    }

    /**
     * Changes the label on the shared constant, so every later fromString call matches the new
     * text instead.
     */
    public void setName(String name){
        this.name = name;
    }

    public static Statelocation fromString(String text) {
        if (text != null) {
            for (Statelocation statelocation : Statelocation.values()) {
                if (text.equalsIgnoreCase(statelocation.getName())) {
                    return statelocation;
                }
            }
        }
        return null;
    }

}
