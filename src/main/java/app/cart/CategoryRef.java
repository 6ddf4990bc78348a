/*
 * Pairs a category's id with its name; getCategoryPath returns a list of these from a category up
 * through its parents.
 */
package app.cart;

public class CategoryRef {
    public int categoryId;
    public String categoryName;

    public CategoryRef(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
}
