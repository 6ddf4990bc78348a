/*
 * Plain mutable record of an event's text fields and creation time.
 */
package app.records;

import java.util.Date;

public class Event {
    public int guid;
    public String title;
    public String description;
    public String body;
    public String source;
    public String label;
    public Date createdAt;
}
