package com.rennoro.shop;

import static org.junit.Assert.assertEquals;

import com.orm.SugarRecord;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.Categories;

import org.junit.Test;

public class StartAndSyncTest extends ShopTestSupport {

    @Test
    public void freshStartStoresTheCatalogueAndOpensTheMainScreen() {
        MainActivity main = startApp();
        idle();
        assertEquals(8, SugarRecord.count(Book.class));
        assertEquals(6, SugarRecord.count(Categories.class));
        assertEquals("Список товаров обновлён!", lastToast());
    }
}
