/*
 * Sugar ORM record for one entry: unique integer id, title, publication date, description, encoded
 * content, link and type. Fields are set once through the constructor and read through getters.
 */
package com.rennoro.shop.Database;

import java.util.Date;

import com.orm.SugarRecord;

import com.orm.dsl.Unique;

public class Handb extends SugarRecord {
    /**
     * Stored as guidd but read back through getGuid. The column is unique, so there is one row per
     * id.
     */
    @Unique
    public int guidd;
    public String title;
    public Date pubDate;
    public String description;
    public String contentencoded;
    public String linked;
    public String type;

    public Handb() {
    }

    /**
     * The link argument is stored in the linked field.
     */
    public Handb(int guid, String title, Date pubDate, String description, String contentencoded, String link, String type) {
        this.guidd = guid;
        this.title = title;
        this.pubDate = pubDate;
        this.description = description;
        this.contentencoded = contentencoded;
        this.linked = link;
        this.type = type;
    }


    public int getGuid() {
        return guidd;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContentencoded() {
        return contentencoded;
    }

    public String getLinked() {
        return linked;
    }

    public String getType() {
        return type;
    }

}
