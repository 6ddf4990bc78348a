package app.reveal;

import android.animation.TypeEvaluator;
import android.util.Property;

/**
 * A view whose content is revealed by a growing circle. RevealAnimations animates its RevealInfo
 * and RevealListener tells it when the reveal starts and ends.
 */
public interface RevealView {

    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo info);

    void startReveal();

    void endReveal();

    /**
     * The circle's centre and radius in the view's coordinates.
     */
    final class RevealInfo {
        public final float centerX;
        public final float centerY;
        public final float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    final class RevealProperty extends Property<RevealView, RevealInfo> {
        public static final RevealProperty REVEAL = new RevealProperty();

        private RevealProperty() {
            super(RevealInfo.class, "reveal");
        }

        @Override
        public RevealInfo get(RevealView view) {
            return view.getRevealInfo();
        }

        @Override
        public void set(RevealView view, RevealInfo info) {
            view.setRevealInfo(info);
        }
    }

    /**
     * Moves centre and radius linearly from the start circle to the end circle.
     */
    final class RevealEvaluator implements TypeEvaluator<RevealInfo> {
        public static final RevealEvaluator REVEAL = new RevealEvaluator();

        @Override
        public RevealInfo evaluate(float fraction, RevealInfo start, RevealInfo end) {
            return new RevealInfo(start.centerX + (end.centerX - start.centerX) * fraction,
                    start.centerY + (end.centerY - start.centerY) * fraction,
                    start.radius + (end.radius - start.radius) * fraction);
        }
    }
}
