/*
 * Robolectric tests of the product card FullProduct, its picture gallery Image_look and the search
 * screen SearchAct. card() builds a FullProduct for a product id taken from the stored catalogue,
 * and each test picks how far to take its lifecycle. The card tests check prices, the cart and
 * favourite buttons, breadcrumbs, sharing and the hand-off to the gallery. The search test checks
 * the section header rows and the sort order of the results.
 */
package com.rennoro.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orm.SugarRecord;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.FavoriteData;
import com.rennoro.shop.Database.HisBook;
import com.rennoro.shop.Database.kartdata;
import com.rennoro.shop.Image_2.Image_look;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.adapters.ProductListAdapter;

public class ProductCardTest extends ShopTestSupport {

    /**
     * Returns the controller without creating the activity, so a test can run the full setup or
     * just create.
     */
    private static ActivityController<FullProduct> card(int id) {
        return Robolectric.buildActivity(FullProduct.class,
                new Intent(RuntimeEnvironment.getApplication(), FullProduct.class).putExtra("IDtovar", id));
    }

    @Test
    public void theCardShowsADiscountedProductAndAddsItToTheCart() {
        startApp();
        FullProduct product = card(101).setup().get();
        // The name has the article number appended to it.
        assertEquals("Чай чёрный «Ассам», 100 г Артикул: 101", ((TextView) product.findViewById(R.id.nametovar)).getText().toString());
        TextView oldPrice = product.findViewById(R.id.Cena1Pro);
        // A discounted product shows its old price struck through and the new price, 120.5, beside
        // it.
        assertEquals("150.0 ₽", oldPrice.getText().toString());
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("120.5 ₽", ((TextView) product.findViewById(R.id.Cena2Pro)).getText().toString());
        assertEquals("Хит продаж", ((TextView) product.findViewById(R.id.TextHEATpro)).getText().toString());
        // Opening the card stores one HisBook entry.
        assertEquals(1, SugarRecord.count(HisBook.class));
        RecyclerView related = product.findViewById(R.id.RecListFull);
        // The related list starts with 102, and this product has one picture in its pager.
        assertEquals(102, ((ProductListAdapter) related.getAdapter()).books.get(0).getIDd());
        assertEquals(1, ((ViewPager) product.findViewById(R.id.pagerer)).getAdapter().getCount());

        product.findViewById(R.id.btAddCartFull).performClick();
        // Two clicks raise the quantity of one kartdata row to "2", while the toolbar counter
        // still counts one distinct product.
        product.findViewById(R.id.btAddCartFull).performClick();
        idle();
        assertEquals("В корзине: 2", lastToast());
        assertEquals("2", SugarRecord.first(kartdata.class).getKount());
        assertEquals("1", FullProduct.cartCountView.getText().toString());

        product.findViewById(R.id.btFAVORITEFull).performClick();
        idleFor(500);
        assertEquals(1, SugarRecord.count(FavoriteData.class));
        // Two sounds are checked, one for each of the last two button clicks.
        soundsPlayedAndReleased(2);

        // a product without pictures shows no other product's pictures
        Book noPictures = SugarRecord.find(Book.class, "idd = ?", "107").get(0);
        // With imgMass null, product 107 has no pictures, and its card must hide the picture area.
        noPictures.imgMass = null;
        noPictures.save();
        assertEquals(View.GONE, card(107).setup().get().findViewById(R.id.layouted).getVisibility());
    }

    @Test
    public void theCategoryBreadcrumbReturnsToThatCategory() {
        startApp();
        FullProduct product = card(101).setup().get();
        LinearLayout crumbs = product.findViewById(R.id.linelays);
        // Three breadcrumbs; index 1 is the middle one, the parent category.
        assertEquals(3, crumbs.getChildCount());
        TextView drinks = crumbs.getChildAt(1).findViewById(R.id.BTNcat);
        assertEquals("Напитки", drinks.getText().toString());
        drinks.performClick();
        // The card closes and leaves category 2 pending, which MainActivity takes on its next
        // resume.
        assertTrue(product.isFinishing());
        assertTrue(MainActivity.pendingCategory);
        assertEquals(2, MainActivity.pendingCategoryId);
    }

    @Test
    public void anUnknownProductClosesTheCard() {
        startApp();
        // Only create runs, since an unknown id makes the card finish during creation.
        FullProduct product = card(999).create().get();
        idle();
        assertEquals("Не удалось найти товар", lastToast());
        assertTrue(product.isFinishing());
    }

    @Test
    public void sharingSendsTheProductLinkOrSaysThereIsNone() {
        startApp();
        FullProduct product = card(101).setup().get();
        // The share item starts a chooser that wraps the real send intent in EXTRA_INTENT.
        menu(product).performIdentifierAction(R.id.sharee, 0);
        Intent chooser = shadowOf(product).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link ends with the product id, 101.
        assertEquals("http://127.0.0.1:8765/product/101", share.getStringExtra(Intent.EXTRA_TEXT));

        // Product 108 has no link, so a toast is shown and nothing is sent.
        FullProduct noLink = card(108).setup().get();
        menu(noLink).performIdentifierAction(R.id.sharee, 0);
        idle();
        assertEquals("Не удалось получть ссылку на товар.", lastToast());
    }

    @Test
    public void aTapOnAPictureOpensTheGalleryThere() {
        startApp();
        FullProduct product = card(105).setup().get();
        ViewPager pager = product.findViewById(R.id.pagerer);
        // Product 105 has two pictures, and the tap is made on the second, page 1.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        // instantiateItem hands back the page view for position 1, so the click lands on that
        // picture.
        View picture = (View) pager.getAdapter().instantiateItem(pager, 1);
        picture.performClick();
        Intent gallery = nextScreen(product, Image_look.class);
        // currPage carries the tapped page into the gallery, which opens there.
        assertEquals(1, gallery.getIntExtra("currPage", -1));

        Image_look look = Robolectric.buildActivity(Image_look.class, gallery).setup().get();
        ViewPager photos = look.findViewById(R.id.pagerer);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, photos.getCurrentItem());
        // The home arrow closes the gallery.
        look.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(look.isFinishing());
    }

    @Test
    public void searchFindsByArticleAndByNameInSortedSections() {
        startApp();
        SearchAct search = Robolectric.buildActivity(SearchAct.class).setup().get();
        AutoCompleteTextView text = search.findViewById(R.id.searchText);
        // The suggestions adapter is filled before anything is typed.
        assertTrue(text.getAdapter().getCount() > 0);
        text.setText("101");
        search.findViewById(R.id.searchBTN).performClick();
        idleFor(1000);
        List<String> found = rows(search);
        // The result list opens with a header row for the article section, then product 101.
        assertEquals("MyHeader:Поиск по артикулу", found.get(0));
        assertEquals("101", found.get(1));

        text.setText("Чай");
        search.findViewById(R.id.Imagesort).performClick();
        idleFor(1000);
        ((Spinner) search.findViewById(R.id.spinner2)).setSelection(1);
        idleFor(1000);
        // Both teas match the name, and sort option 1 lists 101 before 102 under the name header.
        assertEquals(List.of("MyHeader:Поиск по названию", "101", "102"), rows(search));
    }

    /** The options menu as the framework builds it for the activity. */
    private static Menu menu(FullProduct product) {
        // MenuBuilder gives a real Menu the activity can fill without a toolbar on screen.
        Menu menu = new androidx.appcompat.view.menu.MenuBuilder(product);
        product.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Header rows are products named "MyHeader" whose description holds the section title, so they
     * are written as "MyHeader:" plus that title.
     */
    private static List<String> rows(SearchAct search) {
        List<String> out = new ArrayList<>();
        for (com.rennoro.shop.Database.Book book : search.adapter.books) {
            // Other rows are written as their product id.
            out.add(book.getName().equals("MyHeader") ? "MyHeader:" + book.getDescription() : String.valueOf(book.getIDd()));
        }
        return out;
    }
}
