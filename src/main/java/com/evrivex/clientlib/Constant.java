/*
 * Holds the client library's shared constants. They cover the server port, integer result and
 * operation codes, integer labels for choosing how data is parsed, and the message delimiter. They
 * also cover request parameter key names and slash-separated label strings that name server
 * operations by resource and action. Every member is static, so each value is read through the
 * class name, and a change here reaches every place that compares against it.
 */
package com.evrivex.clientlib;

public class Constant {
    /**
     * 35908 lies inside the 16-bit port range of 0 to 65535, so it fits any API that takes a port
     * number.
     */
    public static final int SERVER_PORT = 35908;
    /*int  数据返回数值*/
    public final static int INT_FAIL = 0;
    /**
     * The result flags are 0 and 1, while the operation codes below start at 91, so a result flag
     * and an operation code never share a value.
     */
    public final static int INT_SUCCESS = 1;
    /**
     * The operation codes run one apart from 91 for add to 96 for statistics. A new code at 97
     * keeps the run unbroken and stays clear of both the result flags and the 21 to 28 label
     * range.
     */
    public final static int INT_ADD = 91;
    public final static int INT_DELETE = 92;
    public final static int INT_QUERY = 93;
    public final static int INT_MODIFY = 94;
    public final static int INT_SORT = 95;
    public final static int INT_STATISTICS = 96;

    /*根据类型匹配解析数据*/
    public final static int LABEL_GOODS = 21;
    /**
     * The parsing labels run 21 through 28 in steps of one, from goods to download. Each value is
     * distinct, so all eight can be used together as switch case keys without a clash.
     */
    public final static int LABEL_CATEGORY = 22;
    public final static int LABEL_TAG = 23;
    public final static int LABEL_ATTR = 24;
    public final static int LABEL_FILE = 25;
    public final static int LABEL_ORDER = 26;
    public final static int LABEL_UPLOAD = 27;
    public final static int LABEL_DOWNLOAD = 28;

    /**
     * The delimiter is three characters long. Because '$' is a regular-expression anchor,
     * splitting on it with String.split needs Pattern.quote, while String.indexOf and
     * String.contains take it literally.
     */
    public final static String MSG_DELIMITER = "$-&";//消息分隔符

    /*---------------------------------------相关公共参数--------------------------------------*/
    public final static String TOKEN = "token";
    /**
     * LABEL and PARAM_LABEL are different keys, "label" and "label_keep", so a request's label and
     * the label passed along with it can sit side by side under separate names.
     */
    public final static String LABEL = "label";
    public final static String PARAM_DATA = "data";//数据
    public final static String PARAM_FILE = "file";
    public final static String PARAM_LABEL = "label_keep";//传递标签
    public final static String PARAM_IS_KEEP = "isKeep";//标签状态 0更新 1保持
    public final static String PARAM_TYPE = "type";//查询类型
    public final static String PARAM_ID = "id";//商品 id
    /**
     * The keys "id", "app_id" and "uid" are distinct strings, so a goods id and its app id can
     * travel in one request under separate names.
     */
    public final static String PARAM_APP_ID = "app_id";//商品 app_id
    public final static String PARAM_SHOP_ID = "shop_id";//店铺 id
    public final static String PARAM_SHOP_NAME = "shop_name";//店铺 名称
    public final static String PARAM_UID = "uid";//uid
    public final static String PARAM_STATUS = "status";//状态
    public final static String PARAM_NUM = "num";//个数
    /**
     * The key is snake_case like shop_id and app_id, while the value of LABEL_QUERY_TABLE_ORDER
     * spells the same idea as tableId.
     */
    public final static String PARAM_TABLE_ID = "table_id";
    public final static String PARAM_START_TIME = "start_time";//开启时间
    public final static String PARAM_END_TIME = "end_time";//结束时间
    public final static String PARAM_MSN = "msn";//机器码
    public final static String PARAM_SN = "sn";//订单 SN
    public final static String PARAM_REMARK = "remark";//订单 备注
    public final static String PARAM_CASH = "cash";//现付
    public final static String PARAM_ALL = "all";//查询所有
    public final static String PARAM_MONEY = "money";//充值金额
    public final static String PARAM_KEY_LIST= "key_list";//支付成功key列表
    public final static String PARAM_MENU_TYPE= "menu_type";//目录种类

    /*---------------------------------------与服务前端的相关标签--------------------------------------*/
    public static String AES_KEY = "0123456789abcdef";
    /*检验当前用户*/
    public final static String LABEL_CHECK_USER = "shop/check/user";
    public final static String LABEL_CHECK_SERVER = "check/server";

    /*获取相关支付类型设备列表*/
    public final static String LABEL_SHOP_GET_DEVICE_LIST = "shop/get/deviceList";
    /*获取语言列表*/
    public final static String LABEL_SHOP_GET_LANGUAGE_SETTINGS = "shop/get/languageSettings";
    /*获取当前语言信息*/
    public final static String LABEL_SHOP_GET_LANGUAGE_DETAILS = "shop/get/languageDetails";

    /*查询相关分类 列表*/
    public final static String LABEL_QUERY_CATEGORY = "category/query";
    /*查询类型 menu=null 全部菜单  menu=0 内部菜单  1 外部菜单*/
    public final static String LABEL_QUERY_TOP_MENU = "category/query/topMenu";
    /**
     * Category labels share the category/ prefix and add an action, then an optional qualifier.
     * Both category/query/all and category/query/id extend category/query, so a prefix test on
     * "category/query" would match all four query labels.
     */
    public final static String LABEL_QUERY_CATEGORY_ALL = "category/query/all";
    public final static String LABEL_QUERY_CATEGORY_ID = "category/query/id";
    public final static String LABEL_CREATE_CATEGORY = "category/create";
    public final static String LABEL_DELETE_CATEGORY = "category/delete";
    /*分类 重命名*/
    public final static String LABEL_MODIFY_CATEGORY_NAME = "category/modify/name";
    /*分类重新排序*/
    public final static String LABEL_SORT_CATEGORY = "category/sort";
    /*生成订单*/
    public static final String LABEL_CREATE_ORDER = "order/create";
    /**
     * Create, modify and delete share the order/ prefix. The query labels below add a third
     * segment that names the lookup key: id, time or tableId.
     */
    public static final String LABEL_MODIFY_ORDER = "order/modify";
    public static final String LABEL_DELETE_ORDER = "order/delete";
    /*查询订单 按 id */
    public static final String LABEL_QUERY_ORDER_ID = "order/query/id";
    /*按时间查询*/
    public static final String LABEL_QUERY_ORDER_TIME = "order/query/time";
    /*根据tableId 查询 对应的桌位订单信息*/
    public static final String LABEL_QUERY_TABLE_ORDER = "order/query/tableId";
    //     * 获取支付预览列表
    public final static String LABEL_SHOP_GET_SPEND_FREE_LIST = "shop/get/spendFreeList";

    //     * 商品相关

    /*查询相关商品 列表*/
    public final static String LABEL_QUERY_GOODS = "goods/query";
    /**
     * The goods labels follow the same resource/action shape. goods/modify/status extends
     * goods/modify, so only an exact comparison tells the two apart.
     */
    public final static String LABEL_CREATE_GOODS = "goods/create";
    public final static String LABEL_DELETE_GOODS = "goods/delete";
    public final static String LABEL_MODIFY_GOODS = "goods/modify";
    public final static String LABEL_MODIFY_GOODS_STATUS = "goods/modify/status";
    public final static String LABEL_SORT_GOODS = "goods/sort";
    /*查询商品  统计*/
    public final static String LABEL_STATISTICS_GOODS = "goods/statistics";
    /*查询商品  根据时间*/
    public final static String LABEL_STATISTICS_GOODS_TIME = "goods/statistics/time";

    //     * 标签 管理

    /*查询相关标签 列表*/
    public final static String LABEL_QUERY_TAG = "tag/query";
    /**
     * The tag labels mirror the category set, with create, delete, modify/name and sort under the
     * tag/ prefix.
     */
    public final static String LABEL_CREATE_TAG = "tag/create";
    public final static String LABEL_DELETE_TAG = "tag/delete";
    /*查询修改 重命名*/
    public final static String LABEL_MODIFY_TAG_NAME = "tag/modify/name";

    /*标签排序*/
    public final static String LABEL_SORT_TAG = "tag/sort";

    /*属性*/
    public final static String LABEL_CREATE_ATTR = "attr/create";
    /**
     * Attributes have only the create and delete actions here, and no query or modify label.
     */
    public final static String LABEL_DELETE_ATTR = "attr/delete";

    /*---------------------------------------统计--------------------------------------*/
    /*订单总统计*/
    public static final String LABEL_STATISTICS_ORDER_ALL = "order/statistics/all";
    /*支付方式统计*/
    public static final String LABEL_STATISTICS_ORDER_PAY = "order/statistics/pay";


    /*---------------------------------------文件传输--------------------------------------*/
    /*文件下载*/
    public static final String LABEL_DOWNLOAD_GOODS = "goods/download/img";
    /**
     * Upload and download use the same goods/…/img shape and differ only in the action segment.
     */
    public static final String LABEL_UPLOAD_GOODS = "goods/upload/img";
    /*其他机器做的请求响应*/
    public static final String LABEL_CROSS_REQUEST = "crossDevice/request";
    /**
     * Request and response share the camelCase prefix crossDevice/ and differ only in the last
     * segment.
     */
    public static final String LABEL_CROSS_RESPONSE = "crossDevice/response";

    //    -----------------------------------桌位 相关-----------------------------------=

    /**
     * 创建桌位
     */
    public static final String LABEL_CREATE_DINNER_TABLE = "dinner/create/table";
    /**
     * 删除桌位
     */
    public static final String LABEL_DELETE_DINNER_TABLE = "dinner/delete/table";
    /**
     * 查询当前桌位
     */
    public static final String LABEL_QUERY_DINNER_TABLE = "dinner/query/area";
    /**
     * 根据id查询桌位
     */
    public static final String LABEL_QUERY_TABLE_BY_ID = "dinner/query/table/id";
    /**
     * 修改 桌位
     */
    public static final String LABEL_MODIFY_DINNER_TABLE = "dinner/modify/table";
    /**
     * 调整桌位排序
     */
    public static final String LABEL_MODIFY_DINNER_TABLE_SORT = "dinner/modify/table/sort";
    /**
     * 调整桌位状态
     */
    public static final String LABEL_MODIFY_DINNER_TABLE_STATUS = "dinner/modify/table/status";

    /**
     * 调整桌位区域
     */
    public static final String LABEL_MODIFY_DINNER_TABLE_AREA = "dinner/modify/table/area";

    //    -----------------------------------区域 相关-----------------------------------=


    /**
     * 创建区域
     */
    public static final String LABEL_CREATE_DINNER_AREA = "dinner/create/area";

    /**
     * 删除区域
     */
    public static final String LABEL_DELETE_DINNER_AREA = "dinner/delete/area";
    /**
     * 查询区域
     */
    public static final String LABEL_QUERY_DINNER_AREA = "dinner/query/area";
    /**
     * This is the same string as LABEL_QUERY_DINNER_AREA, so either name yields an equal label
     * under equals().
     */
    public static final String LABEL_QUERY_AREA = "dinner/query/area";
    /**
     * 修改 区域
     */
    public static final String LABEL_MODIFY_DINNER_AREA = "dinner/modify/area";
    /**
     * 调整区域排序
     */
    public static final String LABEL_MODIFY_DINNER_AREA_SORT = "dinner/delete/area/sort";

    /**
     * 活动列表
     */
    public static final String LABEL_SHOP_GET_HAPPY_HOUR_LIST ="shop/get/happyHourList";
    /**
     * 查询自助餐 配置
     */
    public static final String LABEL_SHOP_GET_AYCE_CONFIG = "shop/ayce/config/get";
    /**
     * 添加打印机项目相关
     */
    public static final String PRINTER_CASE_CREATE = "print/case/create";
    /**
     * The printer labels use the PRINTER_CASE_ name prefix rather than LABEL_, and their values
     * share print/case.
     */
    public static final String PRINTER_CASE_QUERY = "print/case/query";
    /**
     * 切换授权设备
     */
    public static final String LABEL_SHOP_UPDATE_PAYMENT_DEVICE = "shop/update/paymentDevice";
    /**
     * 查询客位
     */
    public static final String LABEL_SHOP_CHECK_ORDER_HOLDER = "shop/check/orderHolder";
    /**
     * This is the update counterpart of the order-holder check above; the two differ only in the
     * check or update segment.
     */
    public static final String LABEL_SHOP_UPDATE_ORDER_HOLDER = "shop/update/orderHolder";
    /**
     * This value puts the action before the resource, unlike the resource-first shape of the other
     * labels.
     */
    public static final String LABEL_UPDATE_SHOP = "update/shop";

    /*----------------------------------查询相关工作情况tips----------------------------------*/
    public static final String LABEL_QUERY_TIP = "shop/query/tip";

    /*----------------------------------统计相关----------------------------------*/
    /**
     * 工作统计
     **/
    public static final String LABEL_STATISTICS_JOB ="job/statistics";

    /**
     * The job labels group under job/: statistics, query/status, query/history, create/on and
     * create/off.
     */
    public static final String LABEL_QUERY_JOB_STATUS ="job/query/status";
    /**
     * 工作记录
     **/
    public static final String  LABEL_QUERY_JOB_HISTORY="job/query/history";
    /**
     * 上班
     **/
    public static final String LABEL_CREATE_JOB_ON ="job/create/on";

    /**
     * 下班
     **/
    public static final String LABEL_CREATE_JOB_OFF ="job/create/off";

    /**
     * This label nests sale/statistics/time under goods and differs from
     * LABEL_STATISTICS_GOODS_TIME by the extra sale segment.
     */
    public static final String LABEL_STATISTICS_GOODS_SALE_TIME ="goods/sale/statistics/time";
}
