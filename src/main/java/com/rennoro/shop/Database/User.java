/*
 * Sugar ORM record with a person's full name, phone, mail and address.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

public class User extends SugarRecord {

    public String fullname;
    public String phone;
    public String mail;
    public String adress;

    public User() {
    }

    public User(String fullname,String phone,String email,String adress){
        this.fullname = fullname;
        this.phone = phone;
        this.mail = email;
        this.adress = adress;
    }

    /**
     * Overwrites all four fields in memory only. The stored row changes once the record is saved.
     */
    public void updateall(String name, String Phone, String email, String address) {
        fullname = name;
        phone = Phone;
         mail = email;
         adress = address;
    }
}
