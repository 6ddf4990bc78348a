/*
 * Pull-parses an RSS string into Event records appended to entries. The text of the latest text
 * node is kept in text, and an item start opens a new Event. Each closing tag inside an item
 * copies that text into the matching field, and closing the item adds the Event to entries. parse
 * never clears entries, so a second call appends.
 */
package parser;

import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.records.Event;

/**
 * Reads the items of an RSS feed (news, handbook) into Event records: guid, title,
 * pubDate → createdAt, description, content:encoded → body, link → source, type → label.
 */
public class XmlParser {
    public ArrayList<Event> entries;

    /**
     * The argument is the expected number of entries.
     */
    public XmlParser(int expectedEntries) {
        // This sets only the list's initial capacity; more entries can still be added.
        entries = new ArrayList<>(expectedEntries);
    }

    /**
     * Returns false, keeping the entries read so far, when the feed is not well-formed or a guid
     * or pubDate can't be read.
     */
    public boolean parse(String xml) {
        // Locale.US lets the English day and month names of RSS dates parse whatever the device
        // locale is.
        SimpleDateFormat pubDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy H:mm:ss zzz", Locale.US);
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(new StringReader(xml));
            Event current = null;
            String text = "";
            for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    // text is reset at every opening tag, so an element with no text, such as an
                    // empty title, yields an empty string rather than the previous element's text.
                    text = "";
                    if ("item".equalsIgnoreCase(xpp.getName())) {
                        current = new Event();
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    text = xpp.getText();
                } else if (eventType == XmlPullParser.END_TAG && current != null) {
                    // Only closing tags inside an item are used, so the channel's own title and
                    // link are skipped; tag names match in any letter case.
                    String tag = xpp.getName();
                    if ("item".equalsIgnoreCase(tag)) {
                        entries.add(current);
                        current = null;
                    } else if ("guid".equalsIgnoreCase(tag)) {
                        // A guid that is not an integer throws NumberFormatException, caught
                        // below. parse then returns false and the item being read is not added.
                        current.guid = Integer.parseInt(text.trim());
                    } else if ("title".equalsIgnoreCase(tag)) {
                        current.title = text;
                    } else if ("pubDate".equalsIgnoreCase(tag)) {
                        // A pubDate that fails the pattern throws ParseException, with the same
                        // result.
                        current.createdAt = pubDateFormat.parse(text.trim());
                    } else if ("description".equalsIgnoreCase(tag)) {
                        current.description = text;
                    } else if ("content:encoded".equalsIgnoreCase(tag)) {
                        current.body = text;
                    } else if ("link".equalsIgnoreCase(tag)) {
                        current.source = text;
                    } else if ("type".equalsIgnoreCase(tag)) {
                        current.label = text;
                    }
                }
            }
            // This is reached only after the parser hits the end of the document.
            return true;
        } catch (Exception e) {
            Log.e("XmlParser", "parse: " + e.getMessage());
            return false;
        }
    }
}
