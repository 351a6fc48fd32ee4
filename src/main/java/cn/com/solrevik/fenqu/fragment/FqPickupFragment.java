/*
 * Shows a map with two fixed markers and centers the camera on the first one at zoom 10. Clicking
 * a marker or its info window shows a toast with that marker's title. Lifecycle calls are
 * forwarded to the MapView, which the map needs in order to create, resume, pause, save state and
 * release.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.solrevik.yixian.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

public class FqPickupFragment extends BaseFragment implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {

	private MapView mapView;
	private AMap aMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The MapView needs onCreate with the saved state before getMap is used in init.
		View v = inflater.inflate(R.layout.fq_pickup, container, false);

		mapView = (MapView) v.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

		init();

		return v;
	}

	/**
	 * Reuses an existing map object; setUpMap still runs, adding its listeners and markers again.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		setUpMap();
	}

	/**
	 * With animated set to false, the camera jumps straight to the update; the callback is used
	 * only by the animated branch.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		boolean animated = false;
		if (animated) {
			aMap.animateCamera(update, 1000, callback);
		} else {
			aMap.moveCamera(update);
		}
	}

	private void setUpMap() {
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);

		// Both markers are centered on their coordinates by the 0.5 anchors and can be dragged.
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(39.517614, 116.679906)).title("永兴社区老年人日间照料中心").snippet("安次区永兴小区南区门市甲9-25").draggable(true));
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(39.523754, 116.657559)).title("君兰苑社区老年人日间照料中心").snippet("安次区君兰苑小区门市3-1-1-3").draggable(true));

		// The camera target is the same coordinate as the first marker.
		CameraPosition cp = new CameraPosition(new LatLng(39.517614, 116.679906), 10f, 0, 0);
		changeCamera(CameraUpdateFactory.newCameraPosition(cp), null);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Toast.makeText(getActivity(), "你点击了infoWindow窗口" + marker.getTitle(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returning false leaves the map's default marker click handling in place after the toast.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Toast.makeText(getActivity(), "你点击了marker:" + marker.getTitle(), Toast.LENGTH_SHORT).show();

		return false;
	}

}
