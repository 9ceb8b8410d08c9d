/*
 * Click listener that ignores every click.
 */
package app.listeners;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
	}
}
