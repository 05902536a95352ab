/*
 * Shared constants: result codes, HTTP status values, server address parts, query-string
 * fragments, and the service ids and method names sent to the server.
 */
package com.norratec.conf;

public interface SysConf {

    // 正常
    int RC_OK = 1;

    // 错误
    int RC_FAIL = 0;

    int HTTP_OK = 200;

    int HTTP_ERROR = 404;

    // APP类型
    String APP_TYPE = "10";

    // APP环境
    String APP_ENV = "jxds2015fxapp";

    /**
     * Fragments that begin with "&" follow an earlier parameter, while S_ID ("sid=") has none and
     * so can open a query string.
     */
    String APP_TYPE_NAME = "&appType=";

    String APP_ENV_NAME = "&appEnv=";

    String BASE_URL = "http://www.tax-office.example/appServer/";

    String MOBILE_SUB_PATH = "server/";

    String WEB_SUB_PATH = "wbServer/doServer?";

    // 检查新版本
    String CHECK_UPDATE = "getVersion";
    // 测试网络连通性
    String TEST_PING = "testPing";

    String S_ID = "sid=";

    String SYS_GUID = "&sysGuid=";

    String APP_VER = "&appVer=";

    String PARAMS = "params=";

    /**
     * Kept as a single character for joining or splitting URL values.
     */
    String URL_SEPERATOR = "!";



    // 登出
    String LOGOUT = "5999";
    // 有没有新版本
    String HAS_NEW_VERSION = "hasNewVersion";
    //设置登出
    String SET_LOGOUT = "setLogout";


    // 登录名
    String USER_ID = "userId";
    //税收数据
    String  LEVY_INFO= "getLevyDate";
    //地图数据
    String  TAX_AREA_INFO= "getMapDataList";

    //获取消息条数
    String GET_MSG_COUNT_SID="8020";
    // 连接超时参数
    int MAX_CONNECTION_TIMEOUT = 15 * 1000;

    String APP_ERROR_LABEL = "Ssb error: ";
}
