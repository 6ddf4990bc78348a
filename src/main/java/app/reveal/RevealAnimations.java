package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimations
{
	public static Animator createRevealAnimator(final RevealView revealView, final float x, final float y, final float radius)
	{
		//create an animator that moves the view's reveal info to the target values
		final Animator revealAnimator = ObjectAnimator.ofObject(revealView, RevealView.RevealProperty.REVEAL, RevealView.RevealEvaluator.REVEAL, new RevealView.RevealInfo(x, y, radius));

		//before lollipop only the property animator is used
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			// Circular reveal needs Lollipop, so older versions animate only the reveal info.
			return revealAnimator;
		}

		// The current radius becomes the flood fill's start radius, so it must be set before this
		// call.
		final RevealView.RevealInfo info = revealView.getRevealInfo();

		if (info == null)
		{
			throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
		}

		//create the floodFill on the center of the circle
		final Animator floodFillAnimator = ViewAnimationUtils.createCircularReveal((View) revealView, (int) x, (int) y, info.radius, radius);

		//create an animatorSet to run the two animations together
		final AnimatorSet set = new AnimatorSet();
		// Both animators run together, so the reveal info and the circular clip change over the
		// same time.
		set.playTogether(revealAnimator, floodFillAnimator);

		return set;
	}
}
