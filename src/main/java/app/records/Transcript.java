package app.records;

import android.util.Log;

public class Transcript {
    public String title;
    public String subtitle;
    public String text;
    public String firstWord;
    public String summary;
    public String note;
    public String comment;
    public String source;
    public String owner;
    public String tag;
    public int size;
    public int count;
    public String category;
    public Boolean enabled;
    public Boolean visible;
    public Boolean locked;
    public Boolean hidden;

    // Keeps the first chunk received in text and appends every chunk to firstWord.
    public void appendText(String text){
        Log.d("qweqweq",text);
        // A null chunk throws; an all-space chunk splits to nothing, leaving text unset.
        String [] words= text.split(" ");
        for (String word : words) {
            if(this.text==null){
                this.text = text;
            }
        }
        // Chunks "a" then "b" give "a b".
        this.firstWord = this.firstWord!=null ? this.firstWord + " " + text:text;
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        return title + " - " + subtitle;
    }
}
