/*
 * Application-wide constants for the three-tab tax app: the tab titles and their activity classes,
 * the grid titles and icons for each module, the settings entries, and the preference keys and
 * interval for background and logout handling. Each titles array is paired with an icons (and, for
 * settings, a tags) array of the same length, matched by index. Nothing here runs; classes
 * implement the interface to use these names unqualified, as TaxFragment and the grid listener do
 * through SysConf and Constant.
 */
package com.norratec.tax.constant;

import com.norratec.tax.R;
import com.norratec.tax.activitys.BsfwActivity;
import com.norratec.tax.activitys.GzfwActivity;
import com.norratec.tax.activitys.SwzsActivity;

/**
 * Every parallel array is index-aligned. GZFW has 12 titles and 12 icons, SWZS 4 and 4, BSFW 19
 * and 19, FPCX 3 and 3, WDZS 1 and 1, and SETTING 7 titles, 7 tags and 7 icons. Adding or
 * reordering an entry in one array needs the same change in its partners. The titles 信用等级 and 个税证明
 * appear in both the GZFW and BSFW lists. The grid listener tells them apart by the activity
 * hosting the grid, so a title change there must also be made in that listener's literal checks.
 */
public interface Constant {
	/** 是否进入后台 **/
	public static final String IS_COMING_BG = "isGoingBG";
	/** 是否退出应用 **/
	public static final String IS_LOGOUT = "isLogout";
	/** 进入后台时间 **/
	public static final String GOING_BG_TIME = "goingBgTime";
	/** 是否需要重新加载网页 */
	public static final String IS_RELOADED_WEB = "isReloadWeb";
	/** 标签页标题 */
	public static final String[] TAB_TITLES = { "公众服务", "税务知识", "办税服务" };
	/** 界面Class标签页界面对应的界面类 */
	public static final Class[] TAB_CLASSES = { GzfwActivity.class, SwzsActivity.class, BsfwActivity.class };
	/** 公众服务模块名称 **/
	public static final String[] GZFW_TITLES = { "我的要闻", "税务公告", "税收优惠", "权利清单", "办税导航", "发票查询", "个税证明", "法定税率", "信用等级", "征期日历", "算滞纳金", "个税计算" };
	/** 公众服务模块图片 **/
	public static final int[] GZFW_IMGS = { R.drawable.gzfw_swyw, R.drawable.gzfw_swgg, R.drawable.gzfw_ssyh, R.drawable.gzfw_qlqd, R.drawable.gzfw_bstdh, R.drawable.gzfw_fpcx,
			R.drawable.gszm, R.drawable.gzfw_fdsl, R.drawable.gzfw_xydj, R.drawable.gzfw_zqrl, R.drawable.gzfw_sznj, R.drawable.gzfw_gsjs };
	// ====================================================================================================================
	/** 税务知识模块名称 **/
	public static final String[] SWZS_TITLES = { "办税流程", "法律法规", "拨12366", "常见问题" };
	/** 税务知识模块图片 **/
	public static final int[] SWZS_IMGS = { R.drawable.swzs_bslc, R.drawable.swzs_flfg, R.drawable.swzs_zb, R.drawable.swzs_cjwt };
	// ====================================================================================================================
	/** 办税服务模块名称 */
	public static final String[] BSFW_TITLES = { "登记信息", "应纳税种", "申报信息", "缴款信息", "欠税查询", "信用等级", "电子税票", "个税证明", "登记变更", "停业申请", "复业申请", "零申报", "个体申报",
			"申报作废", "风险提醒", "问题咨询", "我的申请", "我的消息", "我的助手" };
	/** 办税服务模块图片 */
	public static final int[] BSFW_IMGS = { R.drawable.bsfw_djxx, R.drawable.bsfw_ynsz, R.drawable.bsfw_sbxx, R.drawable.bsfw_jkxx, R.drawable.bsfw_qscx, R.drawable.bsfw_xydj,
			R.drawable.bsfw_dzsp, R.drawable.gszm, R.drawable.bsfw_djbg, R.drawable.bsfw_tysq, R.drawable.bsfw_fysq, R.drawable.bsfw_lsb, R.drawable.bsfw_gtsbjk, R.drawable.bsfw_sbzf,
			R.drawable.bsfw_fxtx, R.drawable.bsfw_wtzx, R.drawable.bsfw_wdsq, R.drawable.bsfw_wdxx, R.drawable.bsfw_wdzs };
	/** 发票查询 模块名称 */
	public static final String[] FPCX_TITLES = {"发票流向查询","使用情况查询","丢失被盗查询"};
	/** 发票查询 模块图片 */
	public static final int[] FPCX_IMGS ={R.drawable.gzfw_fplx,R.drawable.gzfw_fpsyqk,R.drawable.gzfw_dsbdfp};
	// ====================================================================================================================
	/** 我的助手 */
	public static final String[] WDZS_TITLES = { "个税证明设置"};
	/** 我的助手 模块图片 */
	public static final int[] WDZS_IMGS ={R.drawable.gszmsz};
	
	// ====================================================================================================================
	/** 设置标题 */
	public static final String[] SETTING_TITLES = { "用户信息", "检查更新", "清除缓存", "欢迎页", "关于", "帮助", "注销" };
	/** 设置action */
	public static final int USER_INFO_TAG = 1, CHECK_UPDATE_TAG = 2, CLEAR_CACHE_TAG = 3, WELCOME_TAG = 4, ABOUT_TAG = 5,
			HELP_TAG = 6, LOGOUT_TAG = 7;
	/**
	 * Tags run 1 to 7 in the same order as SETTING_TITLES, so the entry at index i carries tag
	 * i+1. For example, index 6 (注销) maps to LOGOUT_TAG = 7.
	 */
	public static final int[] SETTING_TAGS = { USER_INFO_TAG, CHECK_UPDATE_TAG, CLEAR_CACHE_TAG, WELCOME_TAG, ABOUT_TAG,
			HELP_TAG, LOGOUT_TAG };
	/** 设置icons */
	public static final int[] SETTING_ICONS = { R.drawable.setting_userinfo, R.drawable.setting_update, R.drawable.setting_cache,
			R.drawable.setting_welcome, R.drawable.setting_about, R.drawable.setting_help, R.drawable.setting_logout };

	/** 进入后台切换到前台如果超过一定时间重新登录 */
	public static final long GOING_BG_2_LOGOUT_INTERVAL_VALUE = 300;
}
