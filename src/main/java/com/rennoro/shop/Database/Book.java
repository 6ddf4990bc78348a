/*
 * Sugar ORM record for one catalog product: price, old price, descriptive text, vendor, weight,
 * category, availability flags and image paths. The full constructor parses both prices from
 * strings and copies the image path into both IMG and image. Getters expose these fields, several
 * under more than one name. getImage derives a thumbnail path from the stored image path.
 */
package com.rennoro.shop.Database;

import android.util.Log;

import com.orm.SugarRecord;

import com.orm.dsl.Unique;

public class Book extends SugarRecord {
    /**
     * The product id column is declared unique, so a second saved record with the same idd
     * conflicts in the table.
     */
    @Unique
    public int idd;
    private String Header;
    public String name;
    public double CENA, oldCENA;
    public String description;
    public String url;
    public String salesnotes;
    public String vendor;
    public String weight;
    public int categoryId;
    public Boolean available, store, pickup, delivery;
    public String IMG,image;
    public String imgMass;
    public int back;


    public Book() {
    }

    /**
     * cena must be a numeric string, since Double.parseDouble throws on null or non-numeric text.
     * A null oldCenaStr stores 0 as the old price.
     */
    public Book(int idd, String name, String cena,String oldCenaStr, String description, String url, String salesnotes, String vendor, String weight, int categoryId, Boolean store, Boolean pickup, Boolean delivery, Boolean available, String img,String imgMass) {
        this.idd = idd;
        this.name = name;
        this.CENA = Double.parseDouble(cena);
        if(oldCenaStr != null) this.oldCENA = Double.parseDouble(oldCenaStr);
        else this.oldCENA = 0;
        this.description = description;
        this.url = url;
        this.salesnotes = salesnotes;
        this.vendor = vendor;
        this.weight = weight;
        this.categoryId = categoryId;
        this.store = store;
        this.pickup = pickup;
        this.delivery = delivery;
        this.available = available;
        this.IMG = img;
        this.image = img;
        this.imgMass = imgMass;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeader(String header){
        this.Header = header;
    }

    public void setCol() {
    }


    public int getIDd() {
        return idd;
    }

    public String getName() {
        return name;
    }

    public double getCENA() {
        return CENA;
    }

    /**
     * Returns the primitive old price boxed, so it is 0.0 when the constructor got no old price.
     */
    public Double getOldCENA() {
        return oldCENA;
    }

    public String getDescription() {
        if(idd == 76){
            Log.d("wetgf", String.valueOf(description));
        }
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getsales() {
        return salesnotes;
    }

    public String getVendor() {
        return vendor;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * These getters unbox Boolean fields, so a record whose flag is null throws
     * NullPointerException here.
     */
    public boolean getStore() {
        return store;
    }

    public boolean getPickup() {
        return pickup;
    }

    public boolean getDilav() {
        return delivery;
    }

    public boolean getAvailable() {
        return available;
    }

    public double getPrice() {
        return CENA;
    }

    public String getIMG() {

        return IMG;
    }

    public String getIMM() {
        return imgMass;
    }


    public String GetIddoc() {
        return IMG;
    }


    public String getSales_notes() {
        return salesnotes;
    }

    public String getHeader(){
        return Header;
    }


    public String getImgMass(){
        return imgMass;
    }

    public int getBack(){
        return back;
    }

    public void clearback (){
    }

    /**
     * Replaces every "popup_images" in the path with "thumbnail_images", so /popup_images/a.jpg
     * becomes /thumbnail_images/a.jpg. IMG must be non-null.
     */
    public String getImage() {
        return IMG.replaceAll("popup_images","thumbnail_images");
    }
}
