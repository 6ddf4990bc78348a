package app.records;

/**
 * Public mutable fields; width and height are 0 until assigned.
 */
public class LabelSize {
    public String name;
    public int width;
    public int height;
}
