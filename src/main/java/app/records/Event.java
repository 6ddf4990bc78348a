package app.records;

import java.util.Date;

/**
 * Plain data holder; reference fields stay null until assigned.
 */
public class Event {
    public int priority;
    public String title;
    public String author;
    public String body;
    public String source;
    public String label;
    public Date createdAt;
}
