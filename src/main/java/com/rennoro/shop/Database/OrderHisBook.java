/*
 * Sugar ORM record for one line of an order: item id, count, order id, price and name.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

public class OrderHisBook extends SugarRecord {

    public int idd;
    public int count;
    public int OrderID;
    public Double cena;
    public String name;

    public OrderHisBook() {
    }

    /**
     * kount fills count and Name fills name.
     */
    public OrderHisBook(int idd, int kount,int OrderID, Double cena, String Name) {
        this.idd = idd;
        this.count = kount;
        this.OrderID = OrderID;
        this.cena = cena;
        this.name = Name;
    }
}
