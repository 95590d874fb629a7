/*
 * Shows a list of points on a Baidu map as numbered markers, placing one marker for each entry
 * that has both a "lat" and a "lon" value. onCreate reads a point list, an info map and a time
 * string from the launching intent, then calls init. init builds the top bar, the time label and
 * the map, and calls addMarkers last, because addMarkers needs mBaiduMap to be set. The top bar's
 * right button sends infoList on to WQTraceListActivity and closes this screen. The lifecycle
 * overrides pass pause, resume and destroy on to the MapView.
 */
package com.bribetor.androidnma.activity.wq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WQMapMakersActivity extends BaseActivity {

    /**
     * Points to mark, each a map whose "lat" and "lon" values are decimal strings. The intent's
     * "list" extra replaces this whole list.
     */
    private List<Map<String,String>> mInfoMap = new ArrayList<Map<String,String>>();
    /**
     * First element of the intent's "info" extra. It becomes the only item of the list handed to
     * the trace list screen, and stays null when that extra is absent.
     */
    private Map<String,String> infoList;
    /**
     * Time string from the intent. When it is not blank, init turns it into a Date to get a
     * weekday and shows both in timeTv.
     */
    private String time;
    private TextView timeTv;

    private MapView mMapView;
    /**
     * Map controller taken from mMapView in init. addMarkers adds overlays and moves the camera
     * through it.
     */
    BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up the time view and the map view
        // by id.
        setContentView(R.layout.wq_map);
        activity = this;

        //获取坐标
        if(getIntent().getParcelableArrayListExtra("list") != null){
            ArrayList<Map<String, String>> mList = (ArrayList) getIntent().getParcelableArrayListExtra("list");
            // If the intent has no "list" extra, mInfoMap stays empty and addMarkers places no
            // marker.
            mInfoMap = mList;
        }
        //获取个人信息
        if(getIntent().getParcelableArrayListExtra("info") != null){
            ArrayList pInfo= getIntent().getStringArrayListExtra("info");
            // Only the first element is used and any further elements are ignored. An empty "info"
            // list would make get(0) throw IndexOutOfBoundsException.
            Map<String,String> hashString = (Map<String, String>) pInfo.get(0);
            infoList = hashString;
        }
        //获取轨迹时间
        if(getIntent().getStringExtra("time") != null){
            // Without this extra, time stays null, and init then hides the time label.
            time = getIntent().getStringExtra("time");
        }
        // init runs after all three extras are read, because it reads time and addMarkers reads
        // mInfoMap.
        init();
    }

    private void init(){
        initCommonTopOptBar(new String[]{"外勤地图"}, "切换列表",true,false);
        // The right-hand top-bar text switches to the list form of the same data.
        commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WQMapMakersActivity.this,WQTraceListActivity.class);
                // The list always has exactly one element, infoList, even when that is null.
                ArrayList list = new ArrayList<Map<String, String>>();
                list.add(infoList);
                intent.putStringArrayListExtra("list",list);
                startActivity(intent);
                // Finishing here means going back from the list screen does not return to this
                // map.
                finish();
            }
        });
        timeTv = (TextView) findViewById(R.id.time);
        // The label is made visible first and hidden again below when there is no time to show.
        timeTv.setVisibility(View.VISIBLE);
        if(StringHelper.isNotBlank(time)) {//轨迹时间
            // The text becomes the weekday, two spaces, then the time string exactly as it arrived
            // in the intent.
            Date date = TimeHelper.convertToDate(time);
            String weekDay = TimeHelper.getWeek(date);
            timeTv.setText(weekDay+"  "+time);
        }else{
            timeTv.setVisibility(View.GONE);
        }
        mMapView = (MapView) findViewById(R.id.wq_main_mapview);
        // mBaiduMap has to be assigned before addMarkers runs, since every marker and the camera
        // move go through it.
        mBaiduMap = mMapView.getMap();
        //标卡方法调用
        addMarkers();
    }

    //百度地图标卡
    public void addMarkers() {
        // index counts only markers actually placed, not list positions, so icon numbers stay
        // consecutive when entries are skipped. For example, if entry 0 has no "lon", entry 1 gets
        // icon location1 and also centres the camera.
        int index = 0;
        //外勤列表，循环标卡
        for (int i = 0; i < mInfoMap.size(); i++) {
            // A blank lat or lon skips the entry, and the skipped entry uses up no icon number.
            if (StringHelper.isBlank(mInfoMap.get(i).get("lat"))
                    || StringHelper.isBlank(mInfoMap.get(i).get("lon"))) {
                //标卡无实际坐标则不标卡
                continue;
            } else {
                //标卡图标切换
                int iconId;
                // Marker index n from 0 to 99 selects icon location(n+1). For example, the third
                // placed marker, index 2, gets location3.
                switch (index) {
                    case 0:
                        iconId = R.mipmap.location1;
                        break;
                    case 1:
                        iconId = R.mipmap.location2;
                        break;
                    case 2:
                        iconId = R.mipmap.location3;
                        break;
                    case 3:
                        iconId = R.mipmap.location4;
                        break;
                    case 4:
                        iconId = R.mipmap.location5;
                        break;
                    case 5:
                        iconId = R.mipmap.location6;
                        break;
                    case 6:
                        iconId = R.mipmap.location7;
                        break;
                    case 7:
                        iconId = R.mipmap.location8;
                        break;
                    case 8:
                        iconId = R.mipmap.location9;
                        break;
                    case 9:
                        iconId = R.mipmap.location10;
                        break;
                    case 10:
                        iconId = R.mipmap.location11;
                        break;
                    case 11:
                        iconId = R.mipmap.location12;
                        break;
                    case 12:
                        iconId = R.mipmap.location13;
                        break;
                    case 13:
                        iconId = R.mipmap.location14;
                        break;
                    case 14:
                        iconId = R.mipmap.location15;
                        break;
                    case 15:
                        iconId = R.mipmap.location16;
                        break;
                    case 16:
                        iconId = R.mipmap.location17;
                        break;
                    case 17:
                        iconId = R.mipmap.location18;
                        break;
                    case 18:
                        iconId = R.mipmap.location19;
                        break;
                    case 19:
                        iconId = R.mipmap.location20;
                        break;
                    case 20:
                        iconId = R.mipmap.location21;
                        break;
                    case 21:
                        iconId = R.mipmap.location22;
                        break;
                    case 22:
                        iconId = R.mipmap.location23;
                        break;
                    case 23:
                        iconId = R.mipmap.location24;
                        break;
                    case 24:
                        iconId = R.mipmap.location25;
                        break;
                    case 25:
                        iconId = R.mipmap.location26;
                        break;
                    case 26:
                        iconId = R.mipmap.location27;
                        break;
                    case 27:
                        iconId = R.mipmap.location28;
                        break;
                    case 28:
                        iconId = R.mipmap.location29;
                        break;
                    case 29:
                        iconId = R.mipmap.location30;
                        break;
                    case 30:
                        iconId = R.mipmap.location31;
                        break;
                    case 31:
                        iconId = R.mipmap.location32;
                        break;
                    case 32:
                        iconId = R.mipmap.location33;
                        break;
                    case 33:
                        iconId = R.mipmap.location34;
                        break;
                    case 34:
                        iconId = R.mipmap.location35;
                        break;
                    case 35:
                        iconId = R.mipmap.location36;
                        break;
                    case 36:
                        iconId = R.mipmap.location37;
                        break;
                    case 37:
                        iconId = R.mipmap.location38;
                        break;
                    case 38:
                        iconId = R.mipmap.location39;
                        break;
                    case 39:
                        iconId = R.mipmap.location40;
                        break;
                    case 40:
                        iconId = R.mipmap.location41;
                        break;
                    case 41:
                        iconId = R.mipmap.location42;
                        break;
                    case 42:
                        iconId = R.mipmap.location43;
                        break;
                    case 43:
                        iconId = R.mipmap.location44;
                        break;
                    case 44:
                        iconId = R.mipmap.location45;
                        break;
                    case 45:
                        iconId = R.mipmap.location46;
                        break;
                    case 46:
                        iconId = R.mipmap.location47;
                        break;
                    case 47:
                        iconId = R.mipmap.location48;
                        break;
                    case 48:
                        iconId = R.mipmap.location49;
                        break;
                    case 49:
                        iconId = R.mipmap.location50;
                        break;
                    case 50:
                        iconId = R.mipmap.location51;
                        break;
                    case 51:
                        iconId = R.mipmap.location52;
                        break;
                    case 52:
                        iconId = R.mipmap.location53;
                        break;
                    case 53:
                        iconId = R.mipmap.location54;
                        break;
                    case 54:
                        iconId = R.mipmap.location55;
                        break;
                    case 55:
                        iconId = R.mipmap.location56;
                        break;
                    case 56:
                        iconId = R.mipmap.location57;
                        break;
                    case 57:
                        iconId = R.mipmap.location58;
                        break;
                    case 58:
                        iconId = R.mipmap.location59;
                        break;
                    case 59:
                        iconId = R.mipmap.location60;
                        break;
                    case 60:
                        iconId = R.mipmap.location61;
                        break;
                    case 61:
                        iconId = R.mipmap.location62;
                        break;
                    case 62:
                        iconId = R.mipmap.location63;
                        break;
                    case 63:
                        iconId = R.mipmap.location64;
                        break;
                    case 64:
                        iconId = R.mipmap.location65;
                        break;
                    case 65:
                        iconId = R.mipmap.location66;
                        break;
                    case 66:
                        iconId = R.mipmap.location67;
                        break;
                    case 67:
                        iconId = R.mipmap.location68;
                        break;
                    case 68:
                        iconId = R.mipmap.location69;
                        break;
                    case 69:
                        iconId = R.mipmap.location70;
                        break;
                    case 70:
                        iconId = R.mipmap.location71;
                        break;
                    case 71:
                        iconId = R.mipmap.location72;
                        break;
                    case 72:
                        iconId = R.mipmap.location73;
                        break;
                    case 73:
                        iconId = R.mipmap.location74;
                        break;
                    case 74:
                        iconId = R.mipmap.location75;
                        break;
                    case 75:
                        iconId = R.mipmap.location76;
                        break;
                    case 76:
                        iconId = R.mipmap.location77;
                        break;
                    case 77:
                        iconId = R.mipmap.location78;
                        break;
                    case 78:
                        iconId = R.mipmap.location79;
                        break;
                    case 79:
                        iconId = R.mipmap.location80;
                        break;
                    case 80:
                        iconId = R.mipmap.location81;
                        break;
                    case 81:
                        iconId = R.mipmap.location82;
                        break;
                    case 82:
                        iconId = R.mipmap.location83;
                        break;
                    case 83:
                        iconId = R.mipmap.location84;
                        break;
                    case 84:
                        iconId = R.mipmap.location85;
                        break;
                    case 85:
                        iconId = R.mipmap.location86;
                        break;
                    case 86:
                        iconId = R.mipmap.location87;
                        break;
                    case 87:
                        iconId = R.mipmap.location88;
                        break;
                    case 88:
                        iconId = R.mipmap.location89;
                        break;
                    case 89:
                        iconId = R.mipmap.location90;
                        break;
                    case 90:
                        iconId = R.mipmap.location91;
                        break;
                    case 91:
                        iconId = R.mipmap.location92;
                        break;
                    case 92:
                        iconId = R.mipmap.location93;
                        break;
                    case 93:
                        iconId = R.mipmap.location94;
                        break;
                    case 94:
                        iconId = R.mipmap.location95;
                        break;
                    case 95:
                        iconId = R.mipmap.location96;
                        break;
                    case 96:
                        iconId = R.mipmap.location97;
                        break;
                    case 97:
                        iconId = R.mipmap.location98;
                        break;
                    case 98:
                        iconId = R.mipmap.location99;
                        break;
                    case 99:
                        iconId = R.mipmap.location100;
                        break;
                    // The 101st and every later marker reuse location100, so numbering stops
                    // rising after 100 markers.
                    default:
                        iconId = R.mipmap.location100;
                        break;
                }

               //百度标卡方法
                double lat = Double.parseDouble(mInfoMap.get(i).get("lat"));
                double lon = Double.parseDouble(mInfoMap.get(i).get("lon"));
                // LatLng takes latitude first and longitude second.
                LatLng point = new LatLng(lat,lon);
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconId);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);
                // Each marker is added as its own overlay, and nothing in this class removes
                // overlays.
                mBaiduMap.addOverlay(option);

                // Only the first placed marker moves the camera, centring on it at zoom level 15.
                // Later markers may fall outside the initial view.
                if (index==0) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(point).zoom(15.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                // The counter advances only after a marker is placed, which keeps skipped entries
                // out of the icon numbering.
                index++;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The Baidu MapView must receive the activity's lifecycle calls. Each one is forwarded
        // here before the superclass method runs.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Nothing is forwarded to the map when the activity stops.
        super.onStop();
    }
}
