/*
 * Animates a view's layout height: on each frame, height = baseHeight + heightDelta × interpolated
 * time, then layout is requested. For example, base 100 and delta 200 give 200 at time 0.5.
 * Callers set both public fields and a duration before starting the animation.
 */
package app.cart;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    public View view;
    public int baseHeight;
    public int heightDelta;
    public HeightAnimation(View view) {
        this.view = view;
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) (baseHeight + (heightDelta * interpolatedTime));
        view.requestLayout();
    }
}
