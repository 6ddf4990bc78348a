/*
 * Sugar ORM record holding one id in a unique column, so each id appears at most once in its
 * table.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

import com.orm.dsl.Unique;

public class FavoriteData  extends SugarRecord {
    @Unique
    public int idd;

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
