/*
 * Sugar ORM record with the same fields as Handb, except the id column is named guid. Unlike Handb
 * it also has setters, so a loaded row can be changed in place and saved again.
 */
package com.rennoro.shop.Database;

import java.util.Date;

import com.orm.SugarRecord;

import com.orm.dsl.Unique;

public class News extends SugarRecord {
    /**
     * Unique column, so two News rows cannot share a guid.
     */
    @Unique
    public int guid;
    public String title;
    public Date pubDate;
    public String description;
    public String contentencoded;
    public String linked;
    public String type;

    public News() {
    }

    /**
     * Every field comes from the arguments, and link is stored as linked. pubDate keeps the
     * caller's Date object, so changing that object later also changes this record's value.
     */
    public News(int guid, String title, Date pubDate, String description, String contentencoded, String link, String type) {
        this.guid = guid;
        this.title = title;
        this.pubDate = pubDate;
        this.description = description;
        this.contentencoded = contentencoded;
        this.linked = link;
        this.type = type;
    }

    public void setGuid(int guid) {
        this.guid = guid;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContentencoded(String contentencoded) {
        this.contentencoded = contentencoded;
    }

    /**
     * Sets the same linked field that the constructor fills from link.
     */
    public void setLinked(String linked1) {
        this.linked = linked1;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGuid() {
        return guid;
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
