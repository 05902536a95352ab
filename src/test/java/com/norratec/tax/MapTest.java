/*
 * Checks the office map flow against the local test server. Tapping an area label on
 * AreaMapActivity opens AreaMapInfoListActivity, which fills its list from the server, and each
 * office's navigation button opens RoutePlanActivity. Robolectric only records started intents, so
 * tapArea replays the recorded intent into a real activity. The route test then registers a
 * made-up map app with the package manager to see the intent handed on.
 */
package com.norratec.tax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norratec.tax.activitys.maps.AreaMapActivity;
import com.norratec.tax.activitys.maps.AreaMapInfoListActivity;
import com.norratec.tax.activitys.maps.RoutePlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The office map, the area's office list from the server, and the route. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void setUp() {
        Host.deviceWithServer();
    }

    /**
     * Taps one area label and builds the list activity from the intent it started, after asserting
     * the target class.
     */
    private static AreaMapInfoListActivity tapArea(int label) {
        AreaMapActivity map = Robolectric.setupActivity(AreaMapActivity.class);
        map.findViewById(label).performClick();
        Intent list = shadowOf(map).getNextStartedActivity();
        assertEquals(AreaMapInfoListActivity.class.getName(), list.getComponent().getClassName());
        return Robolectric.buildActivity(AreaMapInfoListActivity.class, list).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void areaLabelOpensItsOfficesFromTheServer() {
        // The list screen's title is expected to be the tapped area's name.
        AreaMapInfoListActivity list = tapArea(R.id.area_map_txtv_ganZhou);
        assertEquals("赣州", text(list.getWindow().getDecorView(), R.id.tv_title));
        ListView offices = list.findViewById(R.id.area_map_info_list_lv);
        // The offices arrive from the server after setup, so the test waits until the adapter
        // holds all three.
        Host.waitFor(() -> offices.getAdapter() != null && offices.getAdapter().getCount() == 3);
        // Position 1 is the second of the three offices.
        View office = offices.getAdapter().getView(1, null, offices);
        assertEquals("赣州市办税服务厅", text(office, R.id.tax_area_info_item_tv_name));
        assertEquals("赣州市章江路66号", text(office, R.id.tax_area_info_item_tv_address));
        assertEquals("0797-1234501", text(office, R.id.tax_area_info_item_tv_consultTel));

        // The route intent carries the listed name, a different real place name and the area as
        // the end city.
        office.findViewById(R.id.tax_area_info_item_navi_imgbtn).performClick();
        Intent route = shadowOf(list).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("赣州市办税服务厅", route.getStringExtra("MAP_NAME"));
        assertEquals("章江税务大厦", route.getStringExtra("REAL_MAP_NAME"));
        assertEquals("赣州", route.getStringExtra("END_CITY_NAME"));
        // The third office checks that each row passes on its own real place name.
        office = offices.getAdapter().getView(2, null, offices);
        office.findViewById(R.id.tax_area_info_item_navi_imgbtn).performClick();
        assertEquals("赣州市南康办税服务厅", shadowOf(list).getNextStartedActivity().getStringExtra("REAL_MAP_NAME"));
    }

    @Test
    public void areaWithoutOfficesShowsTheServersMessage() {
        // An area with no offices gets no list; the test waits for the server's message to show as
        // a toast.
        AreaMapInfoListActivity list = tapArea(R.id.area_map_txtv_xinYu);
        assertEquals("新余", text(list.getWindow().getDecorView(), R.id.tv_title));
        Host.waitFor(() -> "该地区暂无办税厅信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void routeGoesToTheMapApp() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("MAP_NAME", "南昌市第一办税服务厅")
                .putExtra("REAL_MAP_NAME", "红谷滩税务大楼").putExtra("END_CITY_NAME", "南昌");
        RoutePlanActivity route = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup().get();
        // The end field joins the city and the real map name, here 南昌 followed by 红谷滩税务大楼.
        assertEquals("南昌红谷滩税务大楼", text(route.getWindow().getDecorView(), R.id.end));
        // No app can handle a geo: intent yet, so driving only shows a toast.
        route.findViewById(R.id.drive).performClick();
        assertEquals("没有可用的地图应用", ShadowToast.getTextOfLatestToast());

        // Registers a made-up activity for ACTION_VIEW on geo: with the default category, so the
        // route's intent now resolves.
        ComponentName mapApp = new ComponentName("maps", "maps.Route");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(route.getPackageManager()).addActivityIfNotPresent(mapApp);
        shadowOf(route.getPackageManager()).addIntentFilterForActivity(mapApp, geo);
        route.findViewById(R.id.transit).performClick();
        Intent started = shadowOf(route).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The query is the encoded end text, with the chosen mode appended after it.
        assertEquals("geo:0,0?q=" + Uri.encode("南昌红谷滩税务大楼") + "&mode=transit", started.getDataString());
    }
}
