/*
 * Pages a list of picture addresses, one ImageView per page, each loaded with Picasso behind a
 * placeholder. The view made in instantiateItem is both the page and its key object. That is why
 * isViewFromObject compares identity and destroyItem removes that same view.
 */
package gallery;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.rennoro.shop.FullProduct;
import com.rennoro.shop.Image_2.Image_look;
import com.rennoro.shop.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page per picture address. On the product card a tap opens the full-screen gallery at the
 * tapped picture.
 */
public class ImagePagerAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList<String> images;

    public ImagePagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The size is read on every call, so pictures added to images after construction, as
        // ImageSliderAdapter does, are counted.
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.get().load(images.get(position)).placeholder(R.drawable.ic_placeholder).into(imageView);
        // Only on FullProduct does a tap open Image_look, passing the whole list and the tapped
        // position so the gallery starts at that picture. Elsewhere the pages do not react to
        // taps.
        if (context instanceof FullProduct) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, Image_look.class)
                            .putExtra("Imgs", images).putExtra("currPage", position));
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
