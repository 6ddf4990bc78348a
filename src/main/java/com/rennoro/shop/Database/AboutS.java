/*
 * Sugar ORM record holding one block of text in the AboutUS column.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

public class AboutS extends SugarRecord {
    public String AboutUS;
    public AboutS(){

    }

    public AboutS(String about){
        AboutUS = about;
    }

}
