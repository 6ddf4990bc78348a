package app.records;

import android.util.Log;

public class Transcript {
    public String title;
    public String price;
    public String picture;
    public String pictures;
    public String summary;
    public String oldPrice;
    public String url;
    public String weight;
    public String categoryIds;
    public String salesNotes;
    public int categoryId;
    public int id;
    public String vendor;
    public Boolean store;
    public Boolean pickup;
    public Boolean delivery;
    public Boolean available;

    // Keeps the first chunk received in picture and appends every chunk to pictures.
    public void appendText(String text){
        Log.d("qweqweq",text);
        // A null chunk throws; an all-space chunk splits to nothing, leaving picture unset.
        String [] words= text.split(" ");
        for (String word : words) {
            if(this.picture==null){
                this.picture = text;
            }
        }
        // Chunks "a" then "b" give "a b".
        this.pictures = this.pictures!=null ? this.pictures + " " + text:text;
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        return title + " - " + price;
    }
}
