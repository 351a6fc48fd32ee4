/*
 * Shows a map of pickup locations and lets the user choose one, saving its name as the address.
 * After injection, the REST client gets the auth interceptor. Once the views exist, init centres
 * the map and starts loadDataBackground, which fetches the locations off the UI thread and passes
 * them to updateUi to place the markers. Marker and info-window clicks copy the marker title into
 * currentAddress, and the pickup button stores it before going back. Each lifecycle override
 * forwards its event to the MapView.
 */
package cn.com.solrevik.fenqu.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKPickupLocation;
import cn.com.solrevik.fenqu.model.RKPickupLocationList;
import cn.com.solrevik.yixian.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

@EFragment(R.layout.fq_pickup)
public class FqPickupMapFragment extends BaseFragment implements AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener{
    private AMap aMap;
    MapView mapView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // init reads mapView through getMap, so it depends on this assignment having run first;
        // onCreate receives the state that onSaveInstanceState later writes.
        mapView = (MapView) view.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
    }

    @Bean
    MyAuthInterceptor authInterceptor;
    @RestService
    RestAPIClient client;

    /**
     * Runs once the bean and the rest client are injected, so both are non-null here; the
     * template's interceptor list is replaced by one holding only the auth interceptor, so every
     * later client call passes through it.
     */
    @AfterInject
    void initAuth() {
        isShowCart = true;
        RestTemplate restTemplate = client.getRestTemplate();
        List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
        //为rest访问添加验证方式
        interceptors.add(authInterceptor);
        restTemplate.setInterceptors(interceptors);
    }

    @ViewById(R.id.mark_listenter_text)
    TextView currentAddressText;
    private String currentAddress;
    private RKPickupLocationList locationlist;

    /**
     * Runs on a background thread because the network call blocks; the list is kept in
     * locationlist and handed to updateUi on the UI thread, while any exception from the fetch
     * ends in the failure path.
     */
    @Background
    public void loadDataBackground() {
        try {
            locationlist = client.doPickupLocationList();
            updateUi(locationlist);
        } catch (Exception e) {
            toastUi("网络故障！");
        }
    }

    @UiThread
    public void toastUi(String msg) {

    }

    /**
     * Adds one centre-anchored, draggable marker per location, titled with its name; that title is
     * what the click handlers copy into currentAddress, so duplicate names give separate markers
     * with the same title.
     */
    @UiThread
    public void updateUi(RKPickupLocationList list) {
        Iterator<RKPickupLocation> iter = list.getPickup_locations().iterator();
        while (iter.hasNext()) {
            RKPickupLocation pickup = iter.next();
            String name = pickup.getName();
            Double lat = new Double(pickup.getLat()), lng = new Double(pickup.getLng());
            MarkerOptions option = new MarkerOptions();
            aMap.addMarker(option.anchor(0.5f, 0.5f).position(new LatLng(lat, lng)).title(name).draggable(true));
        }
    }

    @AfterViews
    void init() {

        MainActivity.setTitle("选择自提点");

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        if (currentAddress == null) {
            currentAddressText.setText("当前选择：");
        }

        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);


        // Starts the camera at a fixed centre with zoom 13 and no tilt or bearing, before any
        // markers exist.
        LatLng centreLatLng = new LatLng(39.517614, 116.679906);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(centreLatLng, 13, 0, 0));
        changeCamera(cameraUpdate, null);

        // 加载数据
        loadDataBackground();
    }

    /**
     * The callback is passed only on the animated path, which runs for 1000 ms.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        boolean anim = false;
        if (anim) {
            aMap.animateCamera(update, 1000, callback);
        } else {
            aMap.moveCamera(update);
        }

    }

    /**
     * With no marker chosen, nothing is written and any earlier stored address stays; either way
     * the fragment returns to the previous one.
     */
    @Click(R.id.pickup_button)
    public void onPickupDone() {
        if (currentAddress != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("fenqu", Context.MODE_PRIVATE); //私有数据
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("address", currentAddress).commit();//以键值对保存
        }
        MainActivity.previousFragment(getActivity());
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

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        currentAddress = marker.getTitle();
        currentAddressText.setText("当前选择：" + currentAddress);
        // Returning false lets the map still run its default marker handling after the selection
        // is recorded.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        currentAddress = marker.getTitle();
        currentAddressText.setText("当前选择：" + currentAddress);
    }
}
