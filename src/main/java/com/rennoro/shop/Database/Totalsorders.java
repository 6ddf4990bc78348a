/*
 * Sugar ORM record for one titled text line belonging to an order, with a sortorder number for its
 * position.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

public class Totalsorders extends SugarRecord {

    public int ordersid;
    public String title;
    public String text;
    public int sortorder;

    public Totalsorders(){

    }

    /**
     * ordersid is the last argument.
     */
    public Totalsorders(String title,
                        String text,
                        int sortorder,
                        int ordersid){
        this.title = title;
        this.text = text;
        this.sortorder = sortorder;
        this.ordersid = ordersid;


    }

}
