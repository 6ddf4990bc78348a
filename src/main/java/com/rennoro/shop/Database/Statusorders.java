/*
 * Sugar ORM record for one status history entry of an order. It holds its history id, order id,
 * date added, a Boolean flag, comments and status name.
 */
package com.rennoro.shop.Database;

import java.util.Date;

import com.orm.SugarRecord;

public class Statusorders extends SugarRecord {
    public int ordersid;
    public int ordersstatushistoryid;
    public Date dateadded;
    public Boolean custnot;
    public String comments;
    public String name;

    public Statusorders(){

    }

    /**
     * The history id comes first and the order id second, the reverse of the field declarations.
     */
    public Statusorders(int ordersstatushistoryid,int ordersid,
                      Date dateadded,
                      Boolean custnot,
                      String comments,
                      String name){
        this.ordersstatushistoryid = ordersstatushistoryid;
        this.ordersid = ordersid;
        this.dateadded = dateadded;
        this.custnot = custnot;
        this.comments = comments;
        this.name = name;


    }

}
