package com.rennoro.shop.Database;

import l5.c_2;

public class SettingsDB extends c_2 {
    /**
     * gridlayout is a Boolean, so it stays null until assigned.
     */
    public Boolean gridlayout;


    public SettingsDB(){

    }

    public SettingsDB(Boolean grid){
        gridlayout = false;
    }
}
