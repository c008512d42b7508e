package com.velviza.map;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velviza.apptivoapp.R;

/**
 * Map view of the work orders home: shows the user's position and follows the fixes that
 * GPSTracker reports.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

	private MapView mapView;
	private GoogleMap googleMap;
	private GPSTracker gpsTracker;
	private Marker currentMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps_activity);
		setSupportActionBar((Toolbar) findViewById(R.id.tb_toolbar));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		mapView = (MapView) findViewById(R.id.mv_work_orders);
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);
		gpsTracker = new GPSTracker(this, this);
		if (!gpsTracker.canGetLocation()) {
			gpsTracker.showAlertMessage();
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		if (gpsTracker.canGetLocation()) {
			showPosition(new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude()));
		}
	}

	/**
	 * Moves the marker and the camera to a new fix; ignored until the map is ready.
	 */
	public void resetRoute(Location location) {
		if (location != null) {
			showPosition(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	private void showPosition(LatLng position) {
		if (googleMap == null) {
			return;
		}
		if (currentMarker != null) {
			currentMarker.remove();
		}
		currentMarker = googleMap.addMarker(new MarkerOptions().position(position)
				.title(getString(R.string.maps_current_location)));
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 12));
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		gpsTracker.stopusingGPS();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}
}
