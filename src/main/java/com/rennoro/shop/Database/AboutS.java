package com.rennoro.shop.Database;

import l5.c_2;

public class AboutS extends c_2 {
    public String AboutUS;
    /**
     * The no-arg constructor leaves AboutUS null; the other sets it.
     */
    public AboutS(){

    }

    public AboutS(String about){
        AboutUS = about;
    }

}
