/*
 * Shared string constants in two kinds: lookup keys such as user_ID, PFNAME, IS_CLINTID and
 * CITY_NAME, and server method names such as carLogin or getHelp. The names are meant to be joined
 * to a base address by a request helper. geitui_panduan and upload_clientid hold the same method
 * name, so either one reaches the same endpoint.
 */
package com.driver.utils;

public class Const {

	/**
	 * Passed as the lookup key to Util.getStrmessage in the push receiver to decide whether a user
	 * is stored.
	 */
	public static String user_ID = "user_ID";

	public static String getui = "getui";

	public static final String url = "";
	public static final String urls = "";

	/**
	 * 手机验证码
	 */
	public static final String yanzhengma_huoqu = "getPhoneCode";

	/**
	 * 注册
	 */
	public static final String zhuce_submit = "carRegister";

	/**
	 * 找回密码
	 */
	public static final String zhaohui_password = "forgetCarPassword";

	/**
	 * 登陆账号
	 */
	public static final String denglu_zhanghao = "carLogin";

	/**
	 * 个推GETUID上传
	 */
	public static final String geitui_panduan = "addOrUpdateInstallationVO";

	/**
	 * 获取司机信息
	 */
	public static final String sijixinxi_huoqu = "getCarInfoByUid";

	/**
	 * 修改密码
	 */
	public static final String xiugai_password = "updateCarPassword";

	/**
	 * 获取订单数量
	 */
	public static final String shouye_numer = "getCanAcceptDeliveryOrderVOForCarCount";

	/**
	 * 获取首页接单列表
	 */
	public static final String shouye_dingdan = "getCanAcceptDeliveryOrderVOForCarList";

	/**
	 * 删除我的订单
	 */
	public static final String delete_order = "carDeleteOrderById";

	/**
	 * 接单订单
	 */
	public static final String wode_dingdan = "getDeliveryOrderVOForCarByUid";

	/**
	 * 更改订单状态
	 */
	public static final String dingdan_zhuangtai = "setOrderStatus";

	/**
	 * 用户图片上传
	 */
	public static final String upload_userimage = "loadUserImage";

	/**
	 * 上传clientID
	 */
	public static final String upload_clientid = "addOrUpdateInstallationVO";

	/**
	 * 关于我们
	 */
	public static String about_us = "getAbout";

	/**
	 * 获取帮助
	 */
	public static String get_help = "getHelp";

	/**
	 * 城市名
	 */
	public static final String CITY_NAME = "city_name";

	/**
	 * 添加提现记录
	 */
	public static final String add_withdrawals = "addWithdrawals";

	/**
	 * 查询提现限额
	 */
	public static final String get_withdrawalsvlimit = "getWithdrawalsVOLimit";

	/**
	 * 上传图片
	 */
	public static final String shang_image = "uploadImage";

	/**
	 * 上传司机图片
	 */
	public static final String uploadCarUserImage = "uploadCarUserImage";

	/**
	 * Unlike most fields here, this field and theday, update_location, get_apk_new, about_us,
	 * get_help, user_ID and getui are not final, so code can reassign them at runtime.
	 */
	public static String hisetory = "0";

	public static final String PFNAME = "config";
	/**** 判断是否上传clinntid *****/

	public static final String IS_CLINTID = "is_clintid";

	/*** 历史订单上传间距 ****/
	public static String theday = "0";
	/*** 上传当前经纬度 ****/
	public static String update_location = "addOrUpdateCommonLocation";
	
	/*** 获取新版本 ****/
	public static String get_apk_new = "getApkNew";
	
}
