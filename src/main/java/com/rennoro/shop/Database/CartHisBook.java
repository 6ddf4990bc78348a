/*
 * Sugar ORM record holding a single integer id in the idds column.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

public class CartHisBook extends SugarRecord {
    public int idds;

    public CartHisBook() {
    }

    public CartHisBook(int idds) {
        this.idds = idds;
    }
}
