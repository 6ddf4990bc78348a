package com.rennoro.shop.Database;

import com.orm.SugarRecord;

public class HisBook extends SugarRecord {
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
