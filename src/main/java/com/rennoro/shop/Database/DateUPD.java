/*
 * Sugar ORM record storing an integer date value together with a version string. toString prints
 * only the integer.
 */
package com.rennoro.shop.Database;

import com.orm.SugarRecord;

public class DateUPD extends SugarRecord {

        public int Datee;
        public String vers;

        public DateUPD() {
        }

        public DateUPD(int date,String version) {
            Datee = date;
            vers = version;

        }

        public int getDate() {
            return Datee;
        }

        public void setDate(int date) {
            Datee = date;
        }

        /**
         * vers is left out of this text form.
         */
        @Override
        public String toString() {
            return String.valueOf(Datee);
        }
}
