/*
 * Callback contract for reporting a changed result Bundle under its request key.
 */
package app.callback;

import android.os.Bundle;

public interface ResultCallback
{
	void onResultChanged(String requestKey, Bundle result);
}
