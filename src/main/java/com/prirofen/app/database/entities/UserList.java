package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "userList")
public class UserList {

    @DatabaseField(id = true, useGetSet = true)
    private Integer userId;

    @DatabaseField(useGetSet = true)
    private String username;

    @DatabaseField(useGetSet = true)
    private String assetname;

    @DatabaseField(useGetSet = true)
    private String userjson;

    @DatabaseField(dataType = DataType.DATE_LONG, useGetSet = true)
    private Date datetime = new Date();

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAssetname() {
        return assetname;
    }

    public void setAssetname(String assetname) {
        this.assetname = assetname;
    }

    public String getUserjson() {
        return userjson;
    }

    public void setUserjson(String userjson) {
        this.userjson = userjson;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }
}
