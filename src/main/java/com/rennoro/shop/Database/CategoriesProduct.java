package com.rennoro.shop.Database;

import l5.c_2;

public class CategoriesProduct extends c_2 {
    public int idcat;
    public int idprod;

    public CategoriesProduct(){}


    /**
     * Pairs a category id with a product id; the no-arg constructor leaves both 0.
     */
    public CategoriesProduct(int idcat,int idprod){
        this.idcat = idcat;
        this.idprod = idprod;
    }


}
