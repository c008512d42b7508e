/*
 * Callback giving a result code with a resolved coordinate and address.
 */
package com.velviza.interfaces;

import com.google.android.gms.maps.model.LatLng;

public interface OnGetAddressLatLng {
	void getAddressLatLng(int resultCode, LatLng latLng, String address);
}
