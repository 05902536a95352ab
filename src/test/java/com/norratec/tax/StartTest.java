/*
 * Drives the app's entry screens under Robolectric: the welcome pager, the main TabHost with its
 * bottom menu, and the grid screens. Each grid cell either opens a native screen or a WebActivity
 * whose url extra carries a module code. Each test builds fresh activities with
 * Robolectric.setupActivity and reads what they launched from the shadow's started-activity queue,
 * where each read consumes one intent. The helpers chain together: tap finds a cell by title,
 * clicks it and returns the started intent, and sid checks that the intent targets WebActivity and
 * pulls the module code out of its url through Host.params. setUp writes one setting on the Host
 * application before every test.
 */
package com.norratec.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norratec.tax.activitys.BsfwActivity;
import com.norratec.tax.activitys.Bsfw_WdxxActivity;
import com.norratec.tax.activitys.Bsfw_WdzsActivity;
import com.norratec.tax.activitys.GzfwActivity;
import com.norratec.tax.activitys.Gzfw_FpcxActivity;
import com.norratec.tax.activitys.Gzfw_ZqrlActivity;
import com.norratec.tax.activitys.MainActivity;
import com.norratec.tax.activitys.NewFeatureActivity;
import com.norratec.tax.activitys.SwzsActivity;
import com.norratec.tax.activitys.WebActivity;
import com.norratec.tax.activitys.maps.AreaMapActivity;
import com.norratec.tax.constant.Constant;
import com.norratec.tax.model.GridViewItem;
import com.norratec.tax.views.PageControlView;
import com.norratec.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the main screen's tabs, and the grids with their routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen built later finds checkUpdateLastTime already set
        // to the moment the test began.
        Host.deviceWithServer().putSysSetting("checkUpdateLastTime", System.currentTimeMillis());
    }

    @Test
    public void welcomePagesLeadToMainScreen() {
        NewFeatureActivity activity = Robolectric.setupActivity(NewFeatureActivity.class);
        ViewPager pager = activity.findViewById(R.id.new_feature_vp);
        PageControlView dots = activity.findViewById(R.id.new_feature_pageControl);
        // The welcome pager must hold exactly three pages, so index 2 is the last one.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Selecting the last page moves the highlight: the third dot must show dot_blue and the
        // first dot_white. Each is compared by the resource id its drawable was created from.
        assertEquals(R.drawable.dot_blue, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot_white, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Takes the pager's last child view as the page now shown and its first child as the start
        // view.
        View start = ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).getChildAt(0);
        start.performClick();
        // Clicking start must launch MainActivity and leave the welcome screen finishing.
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bottomMenusSwitchTabsAndShowWhichIsOn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabHost tabHost = activity.getTabHost();
        // TAB_TITLES and TAB_CLASSES are parallel arrays: the tab tagged TAB_TITLES[i] must carry
        // an intent for TAB_CLASSES[i], so reordering one array without the other fails here.
        for (int i = 0; i < Constant.TAB_TITLES.length; i++) {
            Intent tab = shadowOf(shadowOf(tabHost).getSpecByTag(Constant.TAB_TITLES[i])).getContentAsIntent();
            assertEquals(Constant.TAB_CLASSES[i].getName(), tab.getComponent().getClassName());
        }
        // After each menu click the current tab tag changes. The chosen menu must show its _on
        // icon, white text and main_bottom_bg_on background, while a menu not chosen shows its off
        // state.
        activity.findViewById(R.id.menu_swzs).performClick();
        assertEquals("税务知识", tabHost.getCurrentTabTag());
        assertMenu(activity, R.id.img_swzs, R.drawable.main_bottom_menu_swzs_on, R.id.tx_swzs, R.color.white, R.id.menu_swzs, R.color.main_bottom_bg_on);
        assertMenu(activity, R.id.img_bsfw, R.drawable.main_bottom_menu_bsfw_off, R.id.tx_bsfw, R.color.main_bottom_text_off, R.id.menu_bsfw, R.color.main_bottom_bg_off);
        activity.findViewById(R.id.menu_bsfw).performClick();
        assertEquals("办税服务", tabHost.getCurrentTabTag());
        assertMenu(activity, R.id.img_bsfw, R.drawable.main_bottom_menu_bsfw_on, R.id.tx_bsfw, R.color.white, R.id.menu_bsfw, R.color.main_bottom_bg_on);
        assertMenu(activity, R.id.img_gzfw, R.drawable.main_bottom_menu_gzfw_off, R.id.tx_gzfw, R.color.main_bottom_text_off, R.id.menu_gzfw, R.color.main_bottom_bg_off);
        activity.findViewById(R.id.menu_gzfw).performClick();
        assertEquals("公众服务", tabHost.getCurrentTabTag());
        // The menu clicked first has gone back to its off state now that another one is chosen.
        assertMenu(activity, R.id.img_swzs, R.drawable.main_bottom_menu_swzs_off, R.id.tx_swzs, R.color.main_bottom_text_off, R.id.menu_swzs, R.color.main_bottom_bg_off);
    }

    /**
     * Checks one bottom menu in three parts: the icon by source resource id, the label colour
     * against the resolved colour resource, and the background, which must be a ColorDrawable or
     * the cast throws.
     */
    private static void assertMenu(Activity activity, int img, int drawable, int text, int color, int menu, int background) {
        assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(img)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getColor(color), ((TextView) activity.findViewById(text)).getCurrentTextColor());
        assertEquals(activity.getColor(background), ((ColorDrawable) activity.findViewById(menu).getBackground()).getColor());
    }

    @Test
    public void gridsShowTheirTitlesAndIcons() {
        // Each call builds a new screen and compares its header with the given text and its grid
        // with the matching title and icon arrays from Constant.
        assertGrid(GzfwActivity.class, "公众服务", Constant.GZFW_TITLES, Constant.GZFW_IMGS);
        assertGrid(SwzsActivity.class, "税务知识", Constant.SWZS_TITLES, Constant.SWZS_IMGS);
        assertGrid(BsfwActivity.class, "办税服务", Constant.BSFW_TITLES, Constant.BSFW_IMGS);
        assertGrid(Gzfw_FpcxActivity.class, "发票查询", Constant.FPCX_TITLES, Constant.FPCX_IMGS);
        assertGrid(Bsfw_WdzsActivity.class, "我的助手", Constant.WDZS_TITLES, Constant.WDZS_IMGS);
    }

    private static void assertGrid(Class<? extends Activity> screen, String title, String[] titles, int[] icons) {
        Activity activity = Robolectric.setupActivity(screen);
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        GridView grid = activity.findViewById(R.id.ggfw_gridv);
        assertEquals(titles.length, grid.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // A null convertView makes the adapter inflate every cell afresh. The titles and icons
            // arrays must line up, with index i of both describing cell i.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(titles[i], ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) cell.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void gridTapsRouteByModuleCodeDialMapOrPinyin() {
        // The same title can map to different module codes on different screens: 信用等级 gives 1013
        // from GzfwActivity but 2026 from BsfwActivity, and 个税证明 gives 1020 and 2051.
        assertEquals("1001", sid(tap(GzfwActivity.class, "我的要闻")));
        assertEquals("1013", sid(tap(GzfwActivity.class, "信用等级")));
        assertEquals("2026", sid(tap(BsfwActivity.class, "信用等级")));
        assertEquals("1020", sid(tap(GzfwActivity.class, "个税证明")));
        assertEquals("2051", sid(tap(BsfwActivity.class, "个税证明")));
        assertEquals("1005", sid(tap(Gzfw_FpcxActivity.class, "发票流向查询")));
        assertEquals("2052", sid(tap(Bsfw_WdzsActivity.class, "个税证明设置")));
        // These cells open native screens instead of a WebActivity, so the started component is
        // compared directly rather than through sid.
        assertEquals(AreaMapActivity.class.getName(), tap(GzfwActivity.class, "办税导航").getComponent().getClassName());
        assertEquals(Gzfw_FpcxActivity.class.getName(), tap(GzfwActivity.class, "发票查询").getComponent().getClassName());
        assertEquals(Gzfw_ZqrlActivity.class.getName(), tap(GzfwActivity.class, "征期日历").getComponent().getClassName());
        assertEquals(Bsfw_WdxxActivity.class.getName(), tap(BsfwActivity.class, "我的消息").getComponent().getClassName());
        assertEquals(Bsfw_WdzsActivity.class.getName(), tap(BsfwActivity.class, "我的助手").getComponent().getClassName());
        // converterToFirstSpell keeps one initial per character and lists the alternatives,
        // comma-separated, for a character with more than one reading. 查 yields both c and z,
        // which gives fpcx,fpzx, and digits pass through unchanged, as in b12366.
        assertEquals("fpcx,fpzx", StringUtil.converterToFirstSpell("发票查询"));
        assertEquals("b12366", StringUtil.converterToFirstSpell("拨12366"));

        // Cell 2 of SwzsActivity places a phone call only after confirmation. Clicking it with no
        // view, position 2 and id 2 starts nothing and shows a dialog instead.
        SwzsActivity swzs = Robolectric.setupActivity(SwzsActivity.class);
        ((GridView) swzs.findViewById(R.id.ggfw_gridv)).performItemClick(null, 2, 2);
        assertNull(shadowOf(swzs).getNextStartedActivity());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定拨打电话12366？", shadowOf(ask).getMessage().toString());
        // The negative-slot button is the one that goes ahead with the call. Its handler runs only
        // once the main looper is idled, and only then does ACTION_CALL to tel:12366 appear.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(swzs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:12366"), call.getData());
    }

    /**
     * Builds a new instance of the screen, finds the first item whose GridViewItem title equals
     * the text, clicks it and returns the next started activity. That result is null if the click
     * started none, and an AssertionError naming the title is thrown when no item matches.
     */
    private static Intent tap(Class<? extends Activity> screen, String title) {
        Activity activity = Robolectric.setupActivity(screen);
        GridView grid = activity.findViewById(R.id.ggfw_gridv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GridViewItem) grid.getAdapter().getItem(i)).getTitle().equals(title)) {
                grid.performItemClick(null, i, i);
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError(title);
    }

    /** The module code that a WebActivity intent's encrypted URL carries. */
    static String sid(Intent web) {
        // Host.params splits the url extra. Element 1 must be Host.DEVICE_ID, and element 0 is the
        // module code returned, for example 1001 for 我的要闻 on GzfwActivity.
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String[] parts = Host.params(web.getStringExtra("url"));
        assertEquals(Host.DEVICE_ID, parts[1]);
        return parts[0];
    }

    /**
     * Reads and removes the next started activity from the shadow's queue; if nothing was started,
     * the call on null throws.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
