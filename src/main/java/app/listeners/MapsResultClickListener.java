/*
 * Ends the map screen with RESULT_OK and returns its distance under the "dis" extra.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.telletec.taxion.ui.ActViewMaps;

public final class MapsResultClickListener implements View.OnClickListener {
	public final ActViewMaps maps;

	public MapsResultClickListener(ActViewMaps maps) {
		this.maps = maps;
	}

	@Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
		final ActViewMaps instance = maps;
		// The distance is stored with putSerializable, so its type must be Serializable.
		extras.putSerializable("dis", instance.distance);
		intent.putExtras(extras);
        instance.setResult(Activity.RESULT_OK, intent);
		instance.finish();
	}
}
