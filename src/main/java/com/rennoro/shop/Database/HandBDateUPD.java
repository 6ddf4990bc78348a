/*
 * Sugar ORM record holding a single java.util.Date. toString gives the date's text, or "null" when
 * unset.
 */
package com.rennoro.shop.Database;

import java.util.Date;

import com.orm.SugarRecord;

public class HandBDateUPD extends SugarRecord {
    public Date Datee;

    public HandBDateUPD() {
    }

    public HandBDateUPD(Date date) {
        Datee = date;

    }

    @Override
    public String toString() {
        return String.valueOf(Datee);
    }
}
