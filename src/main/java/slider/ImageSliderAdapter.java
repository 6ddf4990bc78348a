package slider;

import android.content.Context;

import com.rennoro.shop.Database.ImagesMain;

import java.util.ArrayList;

import gallery.ImagePagerAdapter;

/**
 * The home banner slider: one page per banner picture (ImagesMain.name).
 */
public class ImageSliderAdapter extends ImagePagerAdapter {

    public ImageSliderAdapter(Context context, ArrayList<ImagesMain> banners) {
        super(context, new ArrayList<String>());
        for (ImagesMain banner : banners) {
            images.add(banner.name);
        }
    }
}
