/*
 * ORMLite entity for the StateTransition table holding a single integer column, read and written
 * through its getter and setter; no field is marked as an id, so no primary key is declared here.
 */
package com.prirofen.app.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "StateTransition")
public class StateTransition {

    @DatabaseField(useGetSet = true)
    private Integer statetransitionid;

    public StateTransition(){

    }

    public StateTransition(Integer statetransitionid) {
        this.statetransitionid = statetransitionid;
    }

    public Integer getStatetransitionid() {
        return statetransitionid;
    }

    public void setStatetransitionid(Integer statetransitionid) {
        this.statetransitionid = statetransitionid;
    }

}
