package com.rennoro.shop.Database;

import l5.c_2;

import m5.f_2;

public class FavoriteData  extends c_2 {
    @f_2
    public int idd;

    /**
     * The no-arg constructor leaves idd at 0.
     */
    public FavoriteData(){
    }

    public FavoriteData(int ID){
        idd = ID;
    }

    public void setidd(int idd){this.idd = idd;}

    public int getidd() {
        return idd;
    }
}
