package com.rennoro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.orm.SugarRecord;
import com.rennoro.shop.Database.AboutS;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.Categories;
import com.rennoro.shop.Database.DateUPD;
import com.rennoro.shop.Database.Handb;
import com.rennoro.shop.Database.ImagesMain;
import com.rennoro.shop.Database.News;
import com.rennoro.stub.ShopServer;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.records.Event;
import parser.XmlParser;

public class StartAndSyncTest extends ShopTestSupport {

    @Test
    public void freshStartStoresEveryFeedAndOpensTheMainScreen() {
        // An empty store is filled by the first run, so the toast reports an update.
        startApp();
        assertEquals("Список товаров обновлён!", lastToast());
        assertEquals(8, SugarRecord.count(Book.class));
        // the feed's last category (6) is stored too
        assertEquals(6, SugarRecord.count(Categories.class));
        // Sugar's where-clause form: "idd = ?" is bound to the string "6", and exactly one row
        // must match.
        assertEquals(1, SugarRecord.find(Categories.class, "idd = ?", "6").size());
        assertEquals(3, SugarRecord.count(ImagesMain.class));
        assertTrue(SugarRecord.listAll(AboutS.class).get(0).AboutUS.contains("Садовая"));
        assertEquals(2, SugarRecord.count(Handb.class));
        assertEquals(3, SugarRecord.count(News.class));
        assertEquals(1, SugarRecord.count(DateUPD.class));
        // an offer with two pictures: one thumbnail for lists, both pictures for the card's pager
        Book twoPictures = SugarRecord.find(Book.class, "idd = ?", "105").get(0);
        assertTrue(twoPictures.getImage().endsWith("thumbnail_images/p105.png"));
        // The image list is stored as one space-separated string, so two pictures split into two
        // parts.
        assertEquals(2, twoPictures.getImgMass().split(" ").length);
    }

    @Test
    public void freshDataNeedsNoUpdate() {
        startApp();
        // These rows act as a probe: a fetch would bring them back, so a count of 0 after the
        // second start proves that nothing was fetched.
        SugarRecord.deleteAll(Handb.class);
        splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
        Robolectric.buildActivity(MainActivity.class, nextScreen(splash, MainActivity.class)).setup();
        assertEquals("Обновление списка не требуется", lastToast());
        assertEquals(0, SugarRecord.count(Handb.class));
    }

    @Test
    public void updateModeFetchesAgain() {
        startApp();
        SugarRecord.deleteAll(Handb.class);
        // The "upd" extra forces a fetch even though the stored data is fresh, so the deleted
        // handbook rows come back (2).
        splashscreen splash = Robolectric.buildActivity(splashscreen.class,
                new Intent(RuntimeEnvironment.getApplication(), splashscreen.class).putExtra("upd", true)).setup().get();
        Robolectric.buildActivity(MainActivity.class, nextScreen(splash, MainActivity.class)).setup();
        assertEquals("Список товаров обновлён!", lastToast());
        assertEquals(2, SugarRecord.count(Handb.class));
        // news and categories are replaced, not added again
        assertEquals(3, SugarRecord.count(News.class));
        assertEquals(6, SugarRecord.count(Categories.class));
    }

    @Test
    public void anUnreadableHandbookOrAnOfferWithoutCategoriesStillUpdatesTheRest() throws IOException {
        // The title element is never closed, so the handbook cannot be parsed. The catalogue copy
        // drops one offer's categories element, and that offer must still be stored.
        serve("handbook.xml", "<rss><channel><item><guid>7</guid><title>Открытие</item>");
        serve("catalog.xml", Files.readString(Path.of("stubs/server/data/catalog.xml")).replaceFirst("<categorysId>3,2,1</categorysId>", ""));
        startApp();
        assertEquals("Список товаров обновлён!", lastToast());
        assertEquals(0, SugarRecord.count(Handb.class));
        assertEquals(3, SugarRecord.count(News.class));
        assertEquals(8, SugarRecord.count(Book.class));
    }

    @Test
    public void aCatalogueThatFailsOrCannotBeReadOpensOneMainScreenWithAnError() throws IOException {
        startApp();
        for (String catalogue : new String[]{null, "<yml_catalog><shop><offers><offer id=\"x\">"}) {
            serve("catalog.xml", catalogue);
            splashscreen splash = Robolectric.buildActivity(splashscreen.class,
                    new Intent(RuntimeEnvironment.getApplication(), splashscreen.class).putExtra("upd", true)).setup().get();
            Intent main = nextScreen(splash, MainActivity.class);
            // For one more second nothing else may start from this splash, so exactly one main
            // screen opens on these errors.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                idle();
                assertNull(shadowOf(splash).getNextStartedActivity());
            }
            Robolectric.buildActivity(MainActivity.class, main).setup();
            assertEquals("Не удалось обновить данные.", lastToast());
            // The failed update keeps the catalogue stored by the first start.
            assertEquals(8, SugarRecord.count(Book.class));
        }
    }

    @Test
    public void withoutConnectionAnEmptyCatalogueShowsTheNoConnectionScreen() {
        // No earlier start in this test, so no products are stored when the connection is missing.
        disconnect();
        splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
        nextScreen(splash, NothaveConnect.class);
    }

    @Test
    public void withoutConnectionStoredProductsAreShownWithAnError() {
        startApp();
        disconnect();
        splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
        Robolectric.buildActivity(MainActivity.class, nextScreen(splash, MainActivity.class)).setup();
        assertEquals("Не удалось обновить данные. Проверьте интернет подключение!", lastToast());
    }

    @Test
    public void aFailedFetchKeepsTheStoredProducts() {
        startApp();
        // The server is started once per class, so a stopped server must be restarted in finally
        // or every later test would fail to connect.
        ShopServer.stop();
        try {
            splashscreen splash = Robolectric.buildActivity(splashscreen.class,
                    new Intent(RuntimeEnvironment.getApplication(), splashscreen.class).putExtra("upd", true)).setup().get();
            Robolectric.buildActivity(MainActivity.class, nextScreen(splash, MainActivity.class)).setup();
        } finally {
            ShopServer.start(8765);
        }
        assertEquals("Не удалось обновить данные.", lastToast());
        assertEquals(8, SugarRecord.count(Book.class));
    }

    @Test
    public void aFailedFetchWithAnEmptyCatalogueShowsTheNoConnectionScreen() {
        ShopServer.stop();
        try {
            splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
            nextScreen(splash, NothaveConnect.class);
        } finally {
            ShopServer.start(8765);
        }
    }

    @Test
    public void updateOnTheNoConnectionScreenReopensTheSplashInUpdateMode() {
        NothaveConnect screen = Robolectric.buildActivity(NothaveConnect.class).setup().get();
        // The Update button reopens the splash with "upd" set and finishes this screen.
        screen.findViewById(R.id.Update).performClick();
        Intent splash = nextScreen(screen, splashscreen.class);
        assertTrue(splash.getBooleanExtra("upd", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedItemsBecomeEvents() {
        XmlParser parser = new XmlParser(22);
        assertTrue(parser.parse("<rss xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>Shop</title>"
                + "<item><guid>7</guid><title>Открытие</title><pubDate>Mon, 14 Dec 2026 9:30:00 GMT</pubDate>"
                + "<description>Кратко</description><content:encoded><![CDATA[<p>Полный <b>текст</b></p>]]></content:encoded>"
                + "<link>http://127.0.0.1:8765/news/7</link><type>news</type></item></channel></rss>"));
        assertEquals(1, parser.entries.size());
        Event event = parser.entries.get(0);
        assertEquals(7, event.guid);
        assertEquals("Открытие", event.title);
        // The pubDate is read as GMT with a one-digit hour and compared in epoch milliseconds.
        assertEquals(1797240600000L, event.createdAt.getTime());
        assertEquals("Кратко", event.description);
        // The CDATA inside content:encoded is kept as raw HTML, with tags intact.
        assertEquals("<p>Полный <b>текст</b></p>", event.body);
        assertEquals("http://127.0.0.1:8765/news/7", event.source);
        assertEquals("news", event.label);
    }

    @Test
    public void aBrokenFeedIsRefused() {
        // An unclosed element fails parsing, and so does a guid that is not a whole number.
        assertFalse(new XmlParser(22).parse("<rss><channel><item><guid>7</guid><title>Открытие</item>"));
        assertFalse(new XmlParser(22).parse("<rss><channel><item><guid>seven</guid></item></channel></rss>"));
    }

    /** Points the stand-in at a copy of its data with this file replaced (null: removed). */
    private static void serve(String file, String content) throws IOException {
        // The default "" is not absolute, so the first call in a test copies the data. Later calls
        // in the same test reuse the folder named in the property.
        Path dir = Path.of(System.getProperty("shop.stub.data", ""));
        if (!dir.isAbsolute()) {
            dir = Files.createTempDirectory("shop-data");
            // Only entries whose names contain a dot match the "*.*" pattern.
            try (DirectoryStream<Path> files = Files.newDirectoryStream(Path.of("stubs/server/data"), "*.*")) {
                for (Path f : files) {
                    Files.copy(f, dir.resolve(f.getFileName()));
                }
            }
            System.setProperty("shop.stub.data", dir.toString());
        }
        if (content == null) {
            Files.delete(dir.resolve(file));
        } else {
            Files.writeString(dir.resolve(file), content);
        }
    }

    @After
    public void originalData() {
        // Without this, the next test would keep reading this test's altered copy.
        System.clearProperty("shop.stub.data");
    }

    private static void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
