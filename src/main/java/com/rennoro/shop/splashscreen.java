/*
 * Splash activity that decides where the app opens and, when online, refreshes the local Sugar ORM
 * tables from remote XML feeds before moving on. Offline, it opens the main screen if products are
 * already stored and the no-connection screen otherwise. Online, it fires a Volley request handled
 * by separate listeners. It also runs three AsyncTasks in a fixed chain when the stored refresh
 * stamp is missing, old or from another app version, or when the launching intent asks for it:
 * handbook XML, then news XML, then the product catalogue, each started from the previous task's
 * onPostExecute. The last task, or launchNextScreen after a download failure, picks the next
 * screen and finishes this one, while the static startMode records which path was taken.
 */
package com.rennoro.shop;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.orm.SugarRecord;
import com.victor.loading.rotate.RotateLoading;
import com.rennoro.shop.Database.Book;
import com.rennoro.shop.Database.Categories;
import com.rennoro.shop.Database.CategoriesProduct;
import com.rennoro.shop.Database.DateUPD;
import com.rennoro.shop.Database.Handb;
import com.rennoro.shop.Database.News;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.shop.listeners.SplashDataListener;
import app.shop.listeners.SplashErrorListener;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import parser.XmlParser;

import app.records.Event;
import app.records.LabelSize;
import app.records.Transcript;

/**
 * Each path here that opens another screen also calls finish(), so Back from that screen does not
 * return to the splash.
 */
public class splashscreen extends AppCompatActivity {


    /**
     * Started in onCreate and stopped only after a product feed has parsed and is about to be
     * saved; other exits leave it spinning until the activity finishes.
     */
    public RotateLoading loadingView;

    /**
     * Static, so it can be read without an instance and outlives this activity. Values set here: 1
     * when a fresh cache is opened directly, 2 once the online path is taken, 3 when offline with
     * stored products or after an IOException in any download, and 4 when launchNextScreen finds
     * stored products or the product XML fails to parse.
     */
    public static int startMode;

    /**
     * Chooses between the offline shortcut and the online refresh. Because isConnectedOrConnecting
     * is used, a network that is still connecting counts as online.
     */
    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); /** Called when the activity is first created. */
        setContentView(R.layout.activity_splashscreen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        loadingView = (RotateLoading) findViewById(R.id.rotateloading);
        loadingView.start();

        try {
            // Only logs the installed versionName; the same value is read again below to compare
            // with the stored stamp.
            Log.d("version", getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (
                PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // Offline, no download is attempted; the choice rests only on whether an earlier run
        // stored a catalogue as Book rows.
        if (!isConnected) {
            Intent i;
            List<Book> books = SugarRecord.listAll(Book.class);
            if (books.size() == 0) {
                i = new Intent(splashscreen.this, NothaveConnect.class);
            } else {
                startMode = 3;

                i = new Intent(splashscreen.this, MainActivity.class);

            }
            startActivity(i);
            finish();
        } else {
            // The Volley request runs alongside the XML chain below; SplashDataListener and
            // SplashErrorListener receive this activity and handle its result, and nothing here
            // waits for it.
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            try {

                // Initialize a new JsonObjectRequest instance

                JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                        Request.Method.GET, getString(R.string.splashData),
                        null, new SplashDataListener(this), new SplashErrorListener(this));

                queue.add(jsonObjectRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pattern packs year, month, day and hour into one ten-digit int in the device's
            // default time zone, so a later hour always compares greater.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");
            Date date = new Date();


            // Subtracting two such stamps gives hours only within the same day: last four digits
            // 1409 and 1414 differ by 5 and count as fresh, but 1423 and 1500 (the next day)
            // differ by 77, so a refresh across midnight counts as stale.
            int currday = Integer.parseInt(dateFormat.format(date));
            // Only the first DateUPD row is consulted; an empty table means no refresh has been
            // recorded, so the full chain starts.
            List<DateUPD> l = SugarRecord.listAll(DateUPD.class);
            // Set before branching, so paths that start a download keep 2 unless a later failure
            // changes it; the missing-extra path below overrides it with 1.
            startMode = 2;
            if (l.size() == 0) {

                new HandbookDownloadTask().execute(getResources().getString(R.string.ParserHandBookXML));

            } else {

                try {

                    Log.d("Hello!!!", String.valueOf(l.get(0).getDate()));
                    Log.d("Hello!!!", String.valueOf(currday));
                    int dateUpdversion1 = l.get(0).getDate();
                    String vers = l.get(0).vers;
                    Log.d("currday" , dateUpdversion1+"    "+ currday);
                    // Both conditions must hold to skip the refresh: a stamp difference below six
                    // and a stored version equal to the installed versionName. A null vers throws
                    // here and lands in the outer catch, which downloads.
                    if ((currday - dateUpdversion1) < 6
                            && vers.equals(getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName)) {
                        try {

                            // getExtras() is null when the intent has no extras, and a missing
                            // "upd" key gives null that fails the unboxing to boolean; either
                            // case, or a value of another type, goes to the catch below, which
                            // opens MainActivity with startMode 1 without downloading. Only a true
                            // "upd" runs the chain on a fresh cache.
                            boolean r = (Boolean) getIntent().getExtras().get("upd");

                            if (r) {
                                new HandbookDownloadTask().execute(
                                        getResources().getString(R.string.ParserHandBookXML));


                            }
                        } catch (Exception e) {
                            startMode = 1;
                            Intent mainIntent1 = new Intent(splashscreen.this, MainActivity.class);
                            startActivity(mainIntent1);
                            finish();

                        }
                    } else {
                        Log.d("currday" , dateUpdversion1+"    "+ currday);
                        Log.d("Hello!!!", "я внутри");

                        try {
                            new HandbookDownloadTask().execute(getResources().getString(R.string.ParserHandBookXML));

                        } catch (Exception e) {


                        }

                    }
                } catch (
                        Exception e) {

                    // Any failure while reading the stamp, including the package lookup, falls
                    // back to a full download.
                    new HandbookDownloadTask().execute(getResources().getString(R.string.ParserHandBookXML));


                }

                Log.d("Hello!!!", "Запись");

                Log.d("тавкпвупвур", "я тут");
            }

        }

    }


    /*
        Task download XML to Handbook
     */

    public class HandbookDownloadTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on the worker thread. downloadXML returns null on the failures it handles, so an
         * IOException caught here can only come from closing the reader; it is logged and also
         * yields null.
         */
        @Override
        public String doInBackground(String... params) {

            String xmfeed = null;
            try {
                xmfeed = downloadXML(params[0]);
            } catch (IOException e) {
                Log.e("DownloadData", "downloadXML: IO Exception reading data: " + e.getMessage());
            }
            return xmfeed;
        }


        /**
         * Runs on the main thread. The else pairs with the inner if, so a null document starts
         * nothing more (the failure branches of downloadXML call launchNextScreen), while a
         * document that fails to parse skips the table update but still moves on to news.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("DownloadData", "xml document: " + s);
            // parse(s) must return true before entries is read.
            XmlParser parseApplication = new XmlParser(22);
            Log.d("XML", "куку");
            if (s != null) if (parseApplication.parse(s)) {

                Log.d("XML", "куку");
                // Replace-all update: every stored Handb row is deleted in one transaction and the
                // parsed entries are saved in another, so afterwards the table holds only the
                // latest feed; the fetched list is cleared and reused as the buffer for the new
                // rows.
                List<Handb> handbs = SugarRecord.listAll(Handb.class);


                SugarRecord.deleteInTx(handbs);
                handbs.clear();

                for (Event entry : parseApplication.entries) {
                    handbs.add(new Handb(entry.guid,
                            entry.title, entry.createdAt,
                            entry.description, entry.body, entry.source, entry.label));

                    Log.d("gjktgjggj", String.valueOf(entry.description));
                }
                SugarRecord.saveInTx(handbs);

                Log.d("gjktgjggj", "helloi!");

                Log.d("gjktgjggj", String.valueOf(handbs.size()));

                List<Handb> handbs1 = SugarRecord.listAll(Handb.class);

                for (int in = 0; in < handbs1.size(); in++) {
                    Log.d("gjktgjggj", String.valueOf(handbs1.get(in).getGuid()));
                }

                NewsDownloadTask newsDownloadTask = new NewsDownloadTask();
                newsDownloadTask.execute(getResources().getString(R.string.parsNEWSxml));

            } else {
                new NewsDownloadTask().execute(getResources().getString(R.string.parsNEWSxml));
            }
        }


        /**
         * Reads the response line by line and appends the lines without their breaks, so "<a>" and
         * "</a>" on two lines become "<a></a>" and multi-line text loses its line breaks. Bytes
         * are decoded with the platform default charset, UTF-8 on Android. An HTTP error status
         * makes getInputStream throw an IOException, which takes that branch. Each caught failure
         * calls launchNextScreen and ends with a null return; only an IOException from close() in
         * finally escapes through the throws clause.
         */
        public final String downloadXML(String urlPath) throws IOException {
            StringBuilder xmfeed = new StringBuilder();
            BufferedReader reader = null;

            try {
                URL url = new URL(urlPath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String line;

                try {
                    while ((line = reader.readLine()) != null) {
                        xmfeed.append(line);
                    }
                    return xmfeed.toString();
                } catch (Exception e) {
                    // a failed read yields no document
                    launchNextScreen(splashscreen.this);
                }
            } catch (MalformedURLException e) {
                Log.e("DownloadData", "downloadXML: Invalid URL " + e.getMessage());
                launchNextScreen(splashscreen.this);
            } catch (IOException e) {
                Log.e("DownloadData", "downloadXML: IO Exception reading data: " + e.getMessage());
                // launchNextScreen overwrites this with 4 when products are stored, so 3 survives
                // only on the way to the no-connection screen.
                startMode = 3;
                launchNextScreen(splashscreen.this);
            } catch (SecurityException e) {
                Log.e("DownloadData", "downloadXML: Security Exception.  Needs permisson? " + e.getMessage());
                //TODO: нет прав на интернет
                launchNextScreen(splashscreen.this);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            return null;
        }
    }


    /*
        Task download XML to News
     */

    public class NewsDownloadTask extends AsyncTask<String, Void, String> {

        /**
         * launchNextScreen is reached here only when closing the reader throws. onPostExecute then
         * still starts the product task, whose final isFinishing check keeps it from opening a
         * second screen.
         */
        @Override
        public String doInBackground(String... params) {

            String xmfeed = null;
            try {
                xmfeed = downloadXML(params[0]);
            } catch (IOException e) {
                Log.e("DownloadData", "downloadXML: IO Exception reading data: " + e.getMessage());
                launchNextScreen(splashscreen.this);
            }
            return xmfeed;
        }


        /**
         * Same replace-all update as the handbook, for News rows. Here the product task is started
         * outside both ifs, so it also runs after a null or unparsable news document.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("DownloadData", "xml document: " + s);
            XmlParser parseApplication = new XmlParser(22);
            Log.d("XML", "куку");
            if (s != null) if (parseApplication.parse(s)) {

                Log.d("XML", "куку");
                List<News> news = SugarRecord.listAll(News.class);
                SugarRecord.deleteInTx(news);
                news.clear();

                for (Event entry : parseApplication.entries) {
                    news.add(new News(entry.guid,
                            entry.title, entry.createdAt,
                            entry.description, entry.body, entry.source,
                            entry.label));

                    Log.d("gjktgjggj", String.valueOf(entry.description));
                }
                SugarRecord.saveInTx(news);

                Log.d("gjktgjggj", "helloi!");

                Log.d("gjktgjggj", String.valueOf(news.size()));

                List<News> savedNews = SugarRecord.listAll(News.class);

                for (int in = 0; in < savedNews.size(); in++) {
                    Log.d("gjktgjggj", String.valueOf(savedNews.get(in).getGuid()));
                }
            }
            new ProductDownloadTask().execute(getResources().getString(R.string.tovarXMLpars));
        }


        /**
         * Unlike the other two tasks, this version never calls launchNextScreen: failures only log
         * and return null, so a failed news feed never ends the chain.
         */
        public final String downloadXML(String urlPath) throws IOException {
            StringBuilder xmfeed = new StringBuilder();
            BufferedReader reader = null;
            try {
                URL url = new URL(urlPath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String line;

                try {
                    while ((line = reader.readLine()) != null) {
                        xmfeed.append(line);
                    }
                    return xmfeed.toString();
                } catch (Exception e) {
                    // a failed read yields no document
                }
            } catch (MalformedURLException e) {
                Log.e("DownloadData", "downloadXML: Invalid URL " + e.getMessage());

            } catch (IOException e) {
                Log.e("DownloadData", "downloadXML: IO Exception reading data: " + e.getMessage());
                startMode = 3;
            } catch (SecurityException e) {
                Log.e("DownloadData", "downloadXML: Security Exception.  Needs permisson? " + e.getMessage());
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            return null;
        }
    }

    /*
     * Task download XML to Offers
     */

    public class ProductDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... params) {

            String xmfeed = null;
            try {
                xmfeed = downloadXML(params[0]);
            } catch (IOException e) {
                Log.e("DownloadData", "downloadXML: IO Exception reading data: " + e.getMessage());
            }
            return xmfeed;
        }


        /**
         * Pull-parses the catalogue into in-memory LabelSize categories and Transcript offers. The
         * Book, CategoriesProduct and Categories tables are replaced only if the whole document
         * parses; any exception in the loop discards everything parsed so far, sets startMode 4
         * and keeps the old rows. It then opens the next screen unless one is already open.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("DownloadData", "xml document: " + s);


            ArrayList<Transcript> products = new ArrayList<>();
            ArrayList<LabelSize> categoriesarr =new ArrayList<>();
            Log.d("XML", "куку");
            boolean status;
            if (s != null) {

                try {

                    // These flags mark whether the parser is between the start and end tag of a
                    // category or an offer; child elements are only read while insideItemOffers is
                    // true.
                    boolean insideItemCategories = false;
                    boolean insideItemOffers = false;

                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(s));

                    int eventType = xpp.getEventType();
                    String currentTag;
                    // Holds the most recent TEXT event, including whitespace between tags, which
                    // the parser reports as text; an element with no text of its own, such as
                    // <name/>, therefore takes whatever text came before it.
                    String currentText = "";
                    Transcript currentProdukt = null;
                    LabelSize currentcategories = null;


                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        ContentValues val = new ContentValues();

                        currentTag = xpp.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG :
                                if ("category".equalsIgnoreCase(currentTag)) {
                                    insideItemCategories = true;
                                    Log.d("wefsfsgfsgs",currentText);
                                    // The id attribute is required: a missing or non-numeric id
                                    // makes parseInt throw, already in this log call, and aborts
                                    // the whole catalogue.
                                    Log.d("wefsfsgfsgs",String.valueOf(Integer.parseInt(xpp.getAttributeValue(null, "id"))));


                                    currentcategories = new LabelSize();

                                    currentcategories.id = Integer.parseInt(xpp.getAttributeValue(null, "id"));
                                    try {

                                        // parentId is optional; when it is absent parseInt(null)
                                        // throws and the category gets parentId 0.
                                        currentcategories.parentId = Integer.parseInt(xpp.getAttributeValue(null, "parentId"));

                                    } catch (Exception e) {
                                        currentcategories.parentId = 0;
                                    }

                                } else {

                                    if ("offer".equalsIgnoreCase(currentTag)) {
                                        insideItemOffers = true;
                                        currentProdukt = new Transcript();

                                        Log.d("Ryr",xpp.getAttributeValue(null, "id"));

                                        // An offer needs a numeric id attribute. available is true
                                        // only for the text "true" in any letter case, so a
                                        // missing attribute gives false.
                                        currentProdukt.id = Integer.parseInt(xpp.getAttributeValue(null, "id"));
                                        currentProdukt.available = Boolean.parseBoolean(xpp.getAttributeValue(null, "available"));



                                    }
                                }

                                break;


                            case XmlPullParser.TEXT:
                                currentText = xpp.getText();

                                break;


                            case XmlPullParser.END_TAG:
                                if (insideItemCategories) {
                                    if ("category".equalsIgnoreCase(currentTag)) {

                                        // The name is the text just before the closing tag, so
                                        // <category id="5" parentId="2">Shoes</category> yields id
                                        // 5, parentId 2 and name Shoes.
                                        currentcategories.name = currentText;
                                        categoriesarr.add(currentcategories);

                                        val.put("category", currentText);

                                        insideItemCategories = false;

                                    }
                                }

                                // Child tags are matched by local name, ignoring case, and copied
                                // from currentText, and unknown children are ignored. categoryId
                                // must be numeric or the whole parse fails, while store, pickup
                                // and delivery become false for anything but "true".
                                if (insideItemOffers) {
                                    if ("offer".equalsIgnoreCase(currentTag)) {
                                        products.add(currentProdukt);
                                        insideItemOffers = false;
                                    } else if ("name".equalsIgnoreCase(currentTag)) {
                                        currentProdukt.title = currentText;

                                        val.put("name", currentText);

                                    } else if ("price".equalsIgnoreCase(currentTag)) {
                                        currentProdukt.price = currentText;

                                        val.put("price", currentText);

                                    } else if ("description".equalsIgnoreCase(currentTag)) {
                                        Log.d("oldprice", currentText);
                                        currentProdukt.summary = currentText;

                                    } else if ("oldprice".equalsIgnoreCase(currentTag)) {
                                        Log.d("oldprice", currentText);
                                        currentProdukt.oldPrice = currentText;

                                    } else if ("sales_notes".equalsIgnoreCase(currentTag)) {
                                        Log.d("oldprice", currentText);
                                        currentProdukt.salesNotes = currentText;

                                    } else if ("url".equalsIgnoreCase(currentTag)) {
                                        Log.d("", currentText);
                                        currentProdukt.url = currentText;

                                    } else if ("vendor".equalsIgnoreCase(currentTag)) {
                                        Log.d("", currentText);
                                        currentProdukt.vendor = currentText;

                                    } else if ("weight".equalsIgnoreCase(currentTag)) {
                                        Log.d("", currentText);
                                        currentProdukt.weight = currentText;

                                    } else if ("categoryId".equalsIgnoreCase(currentTag)) {
                                        Log.d("", currentText);
                                        currentProdukt.categoryId = Integer.parseInt(currentText);

                                    } else if ("categorysId".equalsIgnoreCase(currentTag)) {
                                        Log.d("", currentText);
                                        currentProdukt.categoryIds = currentText;

                                    } else if ("store".equalsIgnoreCase(currentTag)) {
                                        Log.d("", currentText);
                                        currentProdukt.store = Boolean.parseBoolean(currentText);

                                    } else if ("pickup".equalsIgnoreCase(currentTag)) {
                                        Log.d("", currentText);
                                        currentProdukt.pickup = Boolean.parseBoolean(currentText);

                                    } else if ("delivery".equalsIgnoreCase(currentTag)) {
                                        Log.d("", currentText);
                                        currentProdukt.delivery = Boolean.parseBoolean(currentText);

                                    } else if ("picture".equalsIgnoreCase(currentTag)) {
                                        Log.d("dghdhdfhfdh", currentText);
                                        // An offer may have several picture elements; each one is
                                        // passed to appendText in document order.
                                        currentProdukt.appendText(currentText);

                                        val.put("picture", currentText);

                                    }

                                }


                                break;

                            default:
                                break;
                        }
                        eventType = xpp.next();
                    }
                    // True only when the loop reached END_DOCUMENT without any exception.
                    status=true;
                } catch (Exception e) {
                    e.printStackTrace();
                    startMode = 4;
                    status = false;
                }
                if (status) {
                    Log.d("XML", "куку");
                    // The three tables are emptied before rebuilding, so products, links and
                    // categories dropped from the feed also disappear locally; until the saves
                    // below run, the tables stay empty.
                    SugarRecord.deleteAll(Book.class);
                    SugarRecord.deleteAll(CategoriesProduct.class);
                    SugarRecord.deleteAll(Categories.class);



                    SugarRecord.saveInTx();
                    // Read right after the deletes, these lists serve as buffers for the new rows,
                    // which are all saved together at the end.
                    List<Book> books1 = SugarRecord.listAll(Book.class);
                    List<CategoriesProduct> category = SugarRecord.listAll(CategoriesProduct.class);

                    for (int i = 0; i < products.size(); i++) {

                        try {
                            Log.d("ddd", String.valueOf(books1.get(1).getName()));
                        } catch (Exception e) {

                        }
                        Transcript tr = products.get(i);

                        books1.add(new Book(
                                tr.id,
                                tr.title,
                                tr.price,
                                tr.oldPrice,
                                tr.summary,
                                tr.url,
                                tr.salesNotes,
                                tr.vendor,
                                tr.weight,
                                tr.categoryId,
                                tr.store.booleanValue(),
                                tr.pickup.booleanValue(),
                                tr.delivery.booleanValue(),
                                tr.available.booleanValue(),
                                tr.picture,
                                tr.pictures));

                        // categoryIds is a comma-separated list for one offer, and each piece
                        // becomes a CategoriesProduct row linking that category to the offer id:
                        // "3,17" on offer 40 gives (3, 40) and (17, 40). A null list adds no
                        // links, and a piece that is not a plain integer, such as " 17" with a
                        // space, makes parseInt throw.
                        String[] str = tr.categoryIds == null ? new String[0] : tr.categoryIds.split(",");
                        for (int j = 0; j < str.length; j++) {
                            category.add(new CategoriesProduct(Integer.parseInt(str[j]), tr.id));


                        }


                    }
                    List<Categories> cat = SugarRecord.listAll(Categories.class);
                    for (int i = 0; i < categoriesarr.size(); i++) {

                        // Each category row is built in its own try, so a bad entry is skipped
                        // without losing the others.
                        try {
                            LabelSize currentcategories = categoriesarr.get(i);
                            Log.d("ewgfeggre", String.valueOf(currentcategories.name));
                            Log.d("ewgfeggre", String.valueOf(currentcategories.id));
                            Log.d("ewgfeggre", String.valueOf(currentcategories.parentId));
                            cat.add(new Categories(currentcategories.name,currentcategories.id,currentcategories.parentId));
                        }catch (Exception e) {

                        }
                    }
                    // The spinner stops only on this success path, just before the rows are
                    // written.
                    loadingView.stop();
                    // Categories, products and link rows are saved in three separate transactions,
                    // in that order.
                    SugarRecord.saveInTx(cat);
                    SugarRecord.saveInTx(books1);
                    SugarRecord.saveInTx(category);



                }
            }

            if (isFinishing()) return; // a failed download has already opened the next screen
            Intent next;
            // The choice depends on whether any Book rows exist now, not on whether this download
            // succeeded, so a failed catalogue still opens MainActivity when older products were
            // kept.
            if (SugarRecord.listAll(Book.class).size() == 0) {
                next = new Intent(splashscreen.this, NothaveConnect.class);
            } else {
                next = new Intent(splashscreen.this, MainActivity.class);
            }
            startActivity(next);
            finish();
        }


        public final String downloadXML(String urlPath) throws IOException {
            StringBuilder xmfeed = new StringBuilder();
            BufferedReader reader = null;
            try {
                URL url = new URL(urlPath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String line;

                try {
                    while ((line = reader.readLine()) != null) {
                        xmfeed.append(line);
                    }
                    return xmfeed.toString();
                } catch (Exception e) {
                    launchNextScreen(splashscreen.this);

                }
            } catch (MalformedURLException e) {
                Log.e("DownloadData", "downloadXML: Invalid URL " + e.getMessage());
                launchNextScreen(splashscreen.this);
            } catch (IOException e) {
                Log.e("DownloadData", "downloadXML: IO Exception reading data: " + e.getMessage());
                startMode = 3;
                launchNextScreen(splashscreen.this);
            } catch (SecurityException e) {
                Log.e("DownloadData", "downloadXML: Security Exception.  Needs permisson? " + e.getMessage());
                launchNextScreen(splashscreen.this);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            return null;
        }
    }

    /**
     * Shared exit after download failures. With no stored products it opens the no-connection
     * screen and leaves startMode unchanged; otherwise it sets startMode 4 and opens MainActivity.
     * In both cases it finishes the splash.
     */
    public static void launchNextScreen(splashscreen context) {
        Intent i;
        List<Book> books = SugarRecord.listAll(Book.class);
        if (books.size() == 0) {
            i = new Intent(context, NothaveConnect.class);
        } else {
            startMode = 4;
            i = new Intent(context, MainActivity.class);
        }
        context.startActivity(i);
        context.finish();
    }

}
