package app.records;

/**
 * Public mutable fields; id and parentId are 0 until assigned.
 */
public class LabelSize {
    public String name;
    public int id;
    public int parentId;
}
