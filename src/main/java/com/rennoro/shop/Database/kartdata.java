package com.rennoro.shop.Database;

import l5.c_2;

import m5.f_2;

public class kartdata extends c_2 {
    @f_2
    public int idd;
    public int kount;

    public kartdata() {
    }

    /**
     * A new entry always starts with kount 1.
     */
    public kartdata(int INTT) {

        idd = INTT;
        kount = 1;

    }

    public void setidd(int idd){this.idd = idd;}

    public void setKount(int kount){this.kount = kount;}

    public int getidd() {
        return idd;
    }

    /**
     * Returns kount as decimal text, not as a number.
     */
    public String getKount() {
        return String.valueOf(kount);
    }
}
