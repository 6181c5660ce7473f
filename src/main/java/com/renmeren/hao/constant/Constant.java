/*
 * Holds shared constants: request codes, message codes, broadcast action strings, Bundle keys and
 * values, server URLs built from one host string, and regular expressions for checking mail
 * addresses, phone numbers and mixed letter-digit text. Each message code is the previous one plus
 * one, so together they form a run starting at 999. The URL strings are assembled once, when the
 * class is first loaded.
 */
package com.renmeren.hao.constant;

// 系统常量类
public class Constant {

	// 请求码
	public static final int REQUEST_CODE_ORDER_CONFIRM = 2000;
	/**
	 * Equals 2001; request codes count upward from 2000, well apart from the message codes below.
	 */
	public static final int REQUEST_CODE_CLEAR_CART = REQUEST_CODE_ORDER_CONFIRM + 1;

	// 消息码
	public static final int MESSAGE_ID_REFRESH_UI = 999;
	/**
	 * Each message code adds one to the code above it, so LOAD_FIRST_INSTALL_PAGES is 1000, LOGIN
	 * is 1001 and the chain ends with TIMER at 1016; inserting a line mid-chain shifts every value
	 * after it.
	 */
	public static final int MESSAGE_ID_LOAD_FIRST_INSTALL_PAGES = MESSAGE_ID_REFRESH_UI + 1;
	public static final int MESSAGE_ID_LOGIN = MESSAGE_ID_LOAD_FIRST_INSTALL_PAGES + 1;
	public static final int MESSAGE_ID_REGISTER = MESSAGE_ID_LOGIN + 1;
	public static final int MESSAGE_ID_FLAG_OF_NEW_MESSAGE = MESSAGE_ID_REGISTER + 1;
	public static final int MESSAGE_ID_DELETE_ADDRESS = MESSAGE_ID_FLAG_OF_NEW_MESSAGE + 1;
	public static final int MESSAGE_ID_SET_DEFAULT_ADDRESS = MESSAGE_ID_DELETE_ADDRESS + 1;
	public static final int MESSAGE_ID_GO_TO_BUY = MESSAGE_ID_SET_DEFAULT_ADDRESS + 1;
	public static final int MESSAGE_ID_SUBMIT_ORDER = MESSAGE_ID_GO_TO_BUY + 1;
	public static final int MESSAGE_ID_INSERT_ADDRESS = MESSAGE_ID_SUBMIT_ORDER + 1;
	public static final int MESSAGE_ID_UPDATE_ADDRESS = MESSAGE_ID_INSERT_ADDRESS + 1;
	public static final int MESSAGE_ID_SET_DEFAULT = MESSAGE_ID_UPDATE_ADDRESS + 1;
	public static final int MESSAGE_ID_CANCEL_ORDER = MESSAGE_ID_SET_DEFAULT + 1;
	public static final int MESSAGE_ID_GET_COMMODIYCLASSFICATION = MESSAGE_ID_CANCEL_ORDER + 1;
	public static final int MESSAGE_ID_GET_COMMODIYCLASSFICATION_INFO = MESSAGE_ID_GET_COMMODIYCLASSFICATION + 1;
	public static final int MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY = MESSAGE_ID_GET_COMMODIYCLASSFICATION_INFO + 1;
	public static final int MESSAGE_ID_GET_COLLECT_COMMODITY_LIST = MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY + 1;
	public static final int MESSAGE_ID_TIMER = MESSAGE_ID_GET_COLLECT_COMMODITY_LIST + 1;

	// 广播
	public static final String INTENT_FILTER_STRING_LOGIN_SUCCESS = "intent_filter_string_login_success";
	/**
	 * Action strings are matched by exact equality, so each must stay distinct or one broadcast
	 * would reach the receivers of another.
	 */
	public static final String INTENT_FILTER_STRING_EXIT_ACTIVITY = "intent_filter_string_exit_activity";
	public static final String INTENT_FILTER_STRING_CLEAR_CART = "intent_filter_string_clear_cart";
	public static final String INTENT_FILTER_STRING_COLLECT_COMMODITY = "intent_filter_string_collect_commodity";
	public static final String INTENT_FILTER_STRING_UN_COLLECT_COMMODITY = "intent_filter_string_un_collect_commodity";

	// Keys for key-value pairs in Bundle objects
	public static final String INTENT_BUNDLE_KEY_GROUP_ID = "group_id";
	public static final String INTENT_BUNDLE_KEY_NEW_ADDRESS = "is_new_address";
	public static final String INTENT_BUNDLE_KEY_CHECKED_ADDRESS = "checked_address_info";
	public static final String INTENT_BUNDLE_KEY_ORDER_SUBMIT_ID_INFO = "order_submit_id_info";
	public static final String INTENT_BUNDLE_KEY_CLOSE_ORDER_INFO = "close_order";
	public static final String INTENT_BUNDLE_KEY_RETURN_MONEY_ORDER_INFO = "return_money";
	public static final String INTENT_BUNDLE_KEY_RETURN_GOODS_ORDER_INFO = "return_goods";
	public static final String INTENT_BUNDLE_KEY_COMMON_WEB_VIEW_TITLE = "intent_bundle_key_common_web_view_title";
	public static final String INTENT_BUNDLE_KEY_COMMON_WEB_VIEW_URL = "intent_bundle_key_common_web_view_url";
	public static final String INTENT_BUNDLE_KEY_ORDER_COMPLETED = "order_completed";
	public static final String INTENT_BUNDLE_KEY_DEAIL_ORDER_INFO = "deal_order";
	public static final String INTENT_BUNDLE_KEY_ADDRESS_INFO = "address_text_info";
	public static final String INTENT_BUNDLE_KEY_ORDER_INFO = "order_text_info";
	/**
	 * Stored as from_who, which differs from the constant's name; code reading the Bundle sees
	 * only that string.
	 */
	public static final String INTENT_BUNDLE_KEY_BALANCE_POINT_INFO = "from_who";

	public static final String BUNDLE_VALUE_BALANCE_INFO = "balance";
	public static final String BUNDLE_VALUE_POINT_INFO = "point";

	/**
	 * Not final, yet NEW_URL, system_notice_url and upgradeUrl copy it when the class initializes,
	 * so reassigning it later leaves those three unchanged; it must stay declared above them for
	 * them to see its value.
	 */
	public static String HOST_URL = "http://admin.shop.example";
	// new url
	public static String NEW_URL = HOST_URL + "/service/mainservice.asmx/";
	
	
	
	//加载数据
	public static final int loadDataSize = 2000;

	public static String NETWORK_IS_NOT_ENOUGH = "网络出错啦";

	/**
	 * Concatenated once at class load; the result is the same as HOST_URL plus the path.
	 */
	public static String system_notice_url = new StringBuilder(Constant.HOST_URL)
			.append("/service/aspx/notice.aspx").toString();

	public static String upgradeUrl = new StringBuilder(Constant.HOST_URL)
			.append("/json.txt").toString();

	public final static String mailbox = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
	/**
	 * An eleven-digit mobile number: 1, then one of 3, 4, 5, 7 or 8, then nine digits.
	 */
	public static final String phone = "^1[34578]\\d{9}$";

	/**
	 * The two lookaheads reject all-digit and all-letter input, so the 1 to 32 letters and digits
	 * must mix both kinds: abc123 passes, while 123456 and abcdef fail.
	 */
	public final static String textNum = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{1,32}$";
	public static final int CYCLE_TIME = 1;
}
