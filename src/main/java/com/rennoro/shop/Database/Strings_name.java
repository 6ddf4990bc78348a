package com.rennoro.shop.Database;

import l5.c_2;

public class Strings_name extends c_2 {

    public String Name;

    public Strings_name() {
    }

    public Strings_name(String name) {
        Name = name;
    }

    /**
     * setDate and getDate write and read Name.
     */
    public void setDate(String date) {
        Name = date;
    }

    public String getDate() {
        return Name;
    }
}
