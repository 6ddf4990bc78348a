/*
 * Sugar ORM record pairing a category id with a product id, one row per link.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

public class CategoriesProduct extends SugarRecord {
    public int idcat;
    public int idprod;

    public CategoriesProduct(){}


    public CategoriesProduct(int idcat,int idprod){
        this.idcat = idcat;
        this.idprod = idprod;
    }


}
