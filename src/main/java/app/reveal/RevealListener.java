/*
 * Brackets an animation for a RevealView: startReveal runs when the animator starts, and endReveal
 * runs when it ends.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RevealListener extends AnimatorListenerAdapter
{
	public final RevealView view;

	public RevealListener(final RevealView view)
	{
		this.view = view;
	}

	@Override
	public void onAnimationStart(final Animator animation)
	{
		view.startReveal();
	}

	@Override
	public void onAnimationEnd(final Animator animation)
	{
		view.endReveal();
	}
}
