package com.rennoro.shop.Database;

import l5.c_2;

public class HisBook extends c_2 {
    public int idds;

    /**
     * The no-arg constructor leaves idds at 0.
     */
    public HisBook() {
    }

    public HisBook(int idds) {
        this.idds = idds;
    }
}
