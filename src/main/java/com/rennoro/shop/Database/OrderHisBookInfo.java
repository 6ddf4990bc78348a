/*
 * Sugar ORM record with one order's header data: id, status, delivery type, contact details, date,
 * comment and total sum.
 */
package com.rennoro.shop.Database;

import java.util.Date;

import com.orm.SugarRecord;

public class OrderHisBookInfo extends SugarRecord {
    public int Offerid;
    public String Status;
    public String deltype;
    public String phone;
    public Date date;
    public String name;
    public String address;
    public String mail;
    public String comment;
    public double fullsumm;

    /**
     * Argument order differs from field order: order goes to Offerid and status to Status. comment
     * comes before deltype and phone.
     */
    public OrderHisBookInfo(String Name, int order, String status, Date date,double fullsumm,String address,String mail
            ,String comment,String deltype, String phone) {
        this.name = Name;
        this.Offerid = order;
        this.Status = status;
        this.date = date;
        this.fullsumm = fullsumm;
        this.address = address;
        this.mail = mail;
        this.deltype = deltype;
        this.phone = phone;
        this.comment = comment;

    }

    public OrderHisBookInfo() {
    }
}
