package com.rennoro.shop.Database;

import com.orm.SugarRecord;

/**
 * One banner of the home slider: name is the picture's address, link and dop_1 come with it.
 */
public class ImagesMain extends SugarRecord {
    public String name;
    public String link;
    public String dop_1;

    public ImagesMain() {
    }

    public ImagesMain(String name, String link, String dop_1) {
        this.name = name;
        this.link = link;
        this.dop_1 = dop_1;
    }
}
