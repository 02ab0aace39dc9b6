/*
 * Three state kinds whose labels equal their constant names; fromString compares
 * case-insensitively, so "start" yields Start, while null or unknown text yields null.
 */
package com.prirofen.app.database.entities;

public enum Statetype {

    Start("Start"),
    End("End"),
    Node("Node");

    private String name;

    Statetype(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static Statetype fromString(String text) {
        if (text != null) {
            for (Statetype statetype : Statetype.values()) {
                if (text.equalsIgnoreCase(statetype.getName())) {
                    return statetype;
                }
            }
        }
        return null;
    }


}
