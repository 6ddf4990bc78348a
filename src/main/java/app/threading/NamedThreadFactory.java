/*
 * Creates threads through the default executor factory. Each thread runs its task at default
 * Android priority via PriorityRunnable and gets the same fixed name.
 */
package app.threading;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import androidx.core.util.Preconditions;

public class NamedThreadFactory implements ThreadFactory
{
	@NonNull
	public final String name;

	@NonNull
	public final ThreadFactory defaultFactory;

	public NamedThreadFactory(@NonNull final String name)
	{
		this.defaultFactory = Executors.defaultThreadFactory();

		Preconditions.checkNotNull(name, "Name must not be null");
		this.name = name;
	}

	@Override
	public Thread newThread(@NonNull Runnable r)
	{
		final Thread thread = defaultFactory.newThread(new PriorityRunnable(r, Process.THREAD_PRIORITY_DEFAULT));
		// This replaces the numbered name from the default factory, so every thread shares one
		// name.
		thread.setName(name);
		return thread;
	}
}
