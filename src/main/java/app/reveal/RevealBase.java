/*
 * Clips drawing to a circle while a reveal runs. startReveal turns clipping on, setRevealInfo
 * stores each new circle and asks for a redraw, and draw clips to that circle. endReveal turns
 * clipping off and redraws the full content.
 */
package app.reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that, while a reveal runs, draws only the part of its content inside the reveal
 * circle.
 */
public class RevealBase extends FrameLayout implements RevealView {
    /**
     * One Path is reused for every clipped frame and reset before each new circle.
     */
    private final Path clip = new Path();
    private RevealInfo revealInfo;
    private boolean revealing;

    public RevealBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RevealInfo getRevealInfo() {
        return revealInfo;
    }

    @Override
    public void setRevealInfo(RevealInfo info) {
        revealInfo = info;
        invalidate();
    }

    @Override
    public void startReveal() {
        // No redraw is requested here; the next setRevealInfo does that with its circle.
        revealing = true;
    }

    @Override
    public void endReveal() {
        revealing = false;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Outside a reveal, or before any circle is set, the whole content is drawn.
        if (!revealing || revealInfo == null) {
            super.draw(canvas);
            return;
        }
        // save and restore keep the clip from reaching past this draw call.
        canvas.save();
        clip.reset();
        clip.addCircle(revealInfo.centerX, revealInfo.centerY, revealInfo.radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
