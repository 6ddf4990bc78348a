/*
 * Sugar ORM record pairing a unique id with a count. The one-argument constructor starts the count
 * at 1.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

import com.orm.dsl.Unique;

public class kartdata extends SugarRecord {
    @Unique
    public int idd;
    public int kount;

    public kartdata() {
    }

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
     * Returns the count as text, such as "1" for a newly constructed record.
     */
    public String getKount() {
        return String.valueOf(kount);
    }
}
