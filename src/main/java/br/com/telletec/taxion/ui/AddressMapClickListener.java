/*
 * Switches the address screen into map mode, hides the title and uses the origin as base address.
 * With an origin, its text fills the input, the camera zooms to 19 on it and the panel opens.
 * Without one, the panel opens with its second flag true.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

public final class AddressMapClickListener implements View.OnClickListener {

    public final ActAddress activity;

    public AddressMapClickListener(ActAddress c) {
        this.activity = c;
    }

    @Override
    public void onClick(View view) {
        activity.screenMode = ActAddress.ScreenMode.MAP;
        activity.findViewById(R.id.txtTit).setVisibility(View.GONE);
        activity.baseAddress = activity.origin;
        if (activity.origin != null) {
            activity.addressInput.setText(activity.origin.getDisplayAddress(true));
            activity.map.animateCamera(maps.CameraUpdateFactory.newLatLngZoom(activity.origin.location, 19.0F));
            activity.switchPanel(true, false);
        } else {
            activity.switchPanel(true, true);
        }
    }
}
