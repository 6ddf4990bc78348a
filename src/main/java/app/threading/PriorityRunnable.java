/*
 * Runs a wrapped task after setting the running thread's Android priority.
 */
package app.threading;

import android.os.Process;

import androidx.annotation.NonNull;

public final class PriorityRunnable implements Runnable
{
	@NonNull
	public final Runnable delegate;
	public final int priority;

	public PriorityRunnable(@NonNull final Runnable delegate, final int priority)
	{
		this.delegate = delegate;
		this.priority = priority;
	}

	@Override
	public final void run()
	{
		// setThreadPriority acts on the calling thread, and the priority stays set after the
		// delegate returns.
		Process.setThreadPriority(priority);
		delegate.run();
	}
}
