/*
 * Sugar ORM record holding one Boolean setting, gridlayout, which may also be null.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

public class SettingsDB extends SugarRecord {
    public Boolean gridlayout;


    public SettingsDB(){

    }

    public SettingsDB(Boolean grid){
        gridlayout = grid;
    }
}
