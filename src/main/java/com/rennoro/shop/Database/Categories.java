/*
 * Sugar ORM record for a category node, linked to its parent through parentid. Getters return the
 * name and parent id as strings.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

import com.orm.dsl.Unique;

public class Categories extends SugarRecord {
    @Unique
    public int idd;
    public int parentid;
    public String name;




        public Categories(){
        }

        public Categories(String NAME,int IDDL,int parentid){
            name = NAME;
            idd = IDDL;
            this.parentid = parentid;
        }
        /**
         * String.valueOf turns a null name into the text "null" rather than returning null.
         */
        public String getName() {
            return String.valueOf(name);
        }
        public String getParentid() {
            return String.valueOf(parentid);
        }
        public void setParentId(int parent){ parentid = parent;}
        public void setidd(int idd){this.idd = idd;}


    public int getidd() {
        return idd;
    }
}
