package com.rennoro.shop.Database;

import java.util.Date;

import l5.c_2;

public class NewsDateUPD extends c_2 {
    public Date Datee;

    public NewsDateUPD() {
    }

    public NewsDateUPD(Date date) {
        Datee = date;

    }

    /**
     * Gives "null" when Datee is unset, otherwise the Date's own text.
     */
    @Override
    public String toString() {
        return String.valueOf(Datee);
    }
}
