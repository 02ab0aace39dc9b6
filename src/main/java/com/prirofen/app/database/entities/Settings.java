/*
 * Maps one row of the settings table through ORMLite, holding three string columns under a
 * database-generated key: general settings, a map settings string, and a map view settings string.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "settings")
public class Settings {

    @DatabaseField(generatedId=true, useGetSet=true)
    private int settingsid;

    @DatabaseField(useGetSet=true)
    private String settings;

    @DatabaseField(useGetSet=true)
    private String settingsMap;

    @DatabaseField(useGetSet=true)
    private String settingsViewMap;

    public Settings() {}

    /**
     * Fills only the key and the general settings string; settingsMap and settingsViewMap stay
     * null until their setters run.
     */
    public Settings(int settingsid, String settings) {
        this.settingsid = settingsid;
        this.settings = settings;
    }

    public int getSettingsid() { return settingsid; }
    public void setSettingsid(int settingsid) { this.settingsid = settingsid; }
    public String getSettings() { return settings; }
    public void setSettings(String settings) { this.settings = settings; }
    public String getSettingsMap() { return settingsMap; }
    public void setSettingsMap(String mapsettings) { this.settingsMap = mapsettings; }
    public String getSettingsViewMap() { return settingsViewMap; }
    public void setSettingsViewMap(String settingsViewMap) { this.settingsViewMap = settingsViewMap; }
}
