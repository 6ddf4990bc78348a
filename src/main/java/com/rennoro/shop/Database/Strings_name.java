/*
 * Sugar ORM record holding one string in Name. setDate and getDate write and read that same field.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

public class Strings_name extends SugarRecord {

    public String Name;

    public Strings_name() {
    }

    public Strings_name(String name) {
        Name = name;
    }

    public void setDate(String date) {
        Name = date;
    }

    public String getDate() {
        return Name;
    }
}
