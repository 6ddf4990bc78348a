package com.rennoro.shop.Database;

import l5.c_2;

public class CartHisBook extends c_2 {
    public int idds;

    /**
     * The no-arg constructor leaves idds at 0.
     */
    public CartHisBook() {
    }

    public CartHisBook(int idds) {
        this.idds = idds;
    }
}
