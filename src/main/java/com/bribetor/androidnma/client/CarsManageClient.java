/*
 * Builds endpoint URLs and request parameters for a vehicle-dispatch service: application forms,
 * their audit steps, driver and vehicle selection, and upkeep of vehicle and driver records. Each
 * screen action has a pair of methods. One returns the full URL from a configured base, and the
 * other returns loopj RequestParams, seeded by commonParams(), for the caller to send. Nearly
 * every parameter builder attaches COMMON_USER_TOKEN from one class-wide static token that only
 * authParams sets, so the other builders send a null token until authParams has run. Nothing here
 * performs a request.
 */
package com.bribetor.androidnma.client;

import com.bribetor.util.ConfigurationHelper;
import com.loopj.android.http.RequestParams;

public class CarsManageClient extends BaseClient {
	/**
	 * Derived from the same "cars.url" property as SERVER_URL, so the upload endpoint always sits
	 * directly under that base.
	 */
	public static final String SERVER_UPLOAD_URL = ConfigurationHelper.getPropertyByStr("cars.url") + "/upload";
	private static final String SERVER_URL = ConfigurationHelper.getPropertyByStr("cars.url");

	/**
	 * Token creation is the one endpoint built on "server.url" instead of "cars.url", so the two
	 * properties may point at different hosts.
	 */
	private static final String SERVER_TOKEN_URL = ConfigurationHelper.getPropertyByStr("server.url");
	/**
	 * Static, so one value is shared by every instance and every builder in the class. It stays
	 * null until authParams is called and is replaced on each later call.
	 */
	private static String token;

	// 获取申请单列表
		public String applyInfoListUrl() {
			return SERVER_URL + "/resources/apply/list";
		}

		/**
		 * pageNo comes from the caller, while PAGE_SIZE is the inherited pageSize, so every page
		 * of the list has the same size.
		 */
		public RequestParams applyInfoListParams(String pageNo, String type) {
			RequestParams params = commonParams();
			params.add("PAGE_NO", pageNo);
			params.add("PAGE_SIZE", pageSize);
			params.add("type", type);
			params.add("COMMON_USER_TOKEN", token);
			return params;
		}
	
		/**
		 * 申请单界面--获取token
		 */
		public String getToken() {
			return SERVER_TOKEN_URL + "/resources/commons/createToken";
		}

		/**
		 * Unlike every other builder in this class, this one adds no COMMON_USER_TOKEN, only a
		 * fixed appCode. It pairs with the token-creation URL on SERVER_TOKEN_URL.
		 */
		public RequestParams getToken(String userId) {
			RequestParams params = commonParams();
			params.add("appCode", "6700");
			return params;
		}
		// 4个用户选择列表界面--保存
		public String applaySave() {
			return SERVER_URL + "/resources/apply/save";
		}

		/**
		 * The three approver arguments go out under plural keys: userId as auditUserIds, userName
		 * as auditUserNames and userPhone as auditUserPhones. All values pass through unchanged.
		 */
		public RequestParams applaySaveParams(String applyReason, String beginTime, String endTime, String personNum, String mileAge,
				String desTinaTion, String applyInfoId, String userId, String userPhone, String userName) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("applyReason", applyReason);
			params.add("beginTime", beginTime);
			params.add("endTime", endTime);
			params.add("personNum", personNum);
			params.add("mileAge", mileAge);
			params.add("desTinaTion", desTinaTion);
			params.add("applyInfoId", applyInfoId);
			params.add("auditUserIds", userId);
			params.add("auditUserNames", userName);
			params.add("auditUserPhones", userPhone);
			return params;
		}
		
		// 申请单查看--修改-- 创建   1 2 3 4
		public String applyView() {
			return SERVER_URL + "/resources/apply/view";
		}

		/**
		 * applyType is sent under the key uType without any check. The server, not this method,
		 * decides which of the numbered cases applies.
		 */
		public RequestParams applyViewParams(String applyInfoId, String applyType) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("uType", applyType);
			params.add("applyInfoId", applyInfoId);
			return params;
		}

		// 申请单审核/终止申请--不通过
		public String auditNoPass() {
			return SERVER_URL + "/resources/apply/auditNoPass";
		}

		/**
		 * auditNoPassParams and auditPassParams build identical parameters, so only the URL the
		 * caller pairs them with decides between rejecting and approving.
		 */
		public RequestParams auditNoPassParams(String applyInfoId, String auditOpnino) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("applyInfoId", applyInfoId);
			params.add("auditOpnino", auditOpnino);
			return params;
		}

		// 申请单审核--审核通过
		public String auditPass() {
			return SERVER_URL + "/resources/apply/auditPass";
		}

		public RequestParams auditPassParams(String applyInfoId, String auditOpnino) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("applyInfoId", applyInfoId);
			params.add("auditOpnino", auditOpnino);
			return params;
		}
		
		// 终止申请
		public String auditNoPass1() {
			return SERVER_URL + "/resources/apply/auditNoPass1";
		}

		/**
		 * Terminating needs only the application id and the token, with no opinion text, unlike
		 * auditNoPassParams.
		 */
		public RequestParams auditNoPass1Params(String applyInfoId) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("applyInfoId", applyInfoId);
			return params;
		}

		// 当前受理人--确认结束
		public String confirm() {
			return SERVER_URL + "/resources/apply/confirmEnd";
		}

		public RequestParams confirmParams(String applyInfoId) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("applyInfoId", applyInfoId);
			return params;
		}

		// 5 --选择司机
		public String driverSelectList() {
			return SERVER_URL + "/resources/driver/getUsableList";
		}

		/**
		 * The available-driver list is filtered by the beginTime/endTime window sent here.
		 */
		public RequestParams driverSelectListParams(String beginTime, String endTime) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("beginTime", beginTime);
			params.add("endTime", endTime);
			return params;
		}
		// 5 --选择车辆
		public String carSelectList() {
			return SERVER_URL + "/resources/vehicles/getUsableList";
		}

		/**
		 * Takes the same time window as driverSelectListParams and adds vehiclesType to narrow the
		 * vehicle list.
		 */
		public RequestParams carSelectListParams(String beginTime, String endTime, String vehiclesType) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("beginTime", beginTime);
			params.add("endTime", endTime);
			params.add("vehiclesType", vehiclesType);
			return params;
		}

		public String vehiclesTypeListUrl() {
			return SERVER_URL + "/resources/vehicles/typeList";
		}

		/**
		 * Needs nothing but the token, so it can be built as soon as authParams has run.
		 */
		public RequestParams vehiclesTypeListParams() {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			return params;
		}

		// 5 --确认提交
		public String submitVeh() {
			return SERVER_URL + "/resources/apply/auditPass1";
		}

		/**
		 * Confirmation posts to the auditPass1 endpoint. Driver and vehicle ids and names travel
		 * as four separate strings, passed through as given.
		 */
		public RequestParams submitVehParams(String applyInfoId, String driverIds, String driverNames, String vehiclesIds,
				String vehiclesNames, String auditOpnino) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("applyInfoId", applyInfoId);
			params.add("driverIds", driverIds);
			params.add("driverNames", driverNames);
			params.add("vehiclesIds", vehiclesIds);
			params.add("vehiclesNames", vehiclesNames);
			params.add("auditOpnino", auditOpnino);
			return params;
		}

		// 6 --车辆列表
		public String carManageList() {
			return SERVER_URL + "/resources/vehicles/list";
		}

		/**
		 * Shares its name with the no-argument URL method, so the two overloads are told apart
		 * only by their parameters.
		 */
		public RequestParams carManageList(String vehiclesType) {
			RequestParams params = commonParams();
			params.add("vehiclesType", vehiclesType);
			params.add("COMMON_USER_TOKEN", token);
			return params;
		}

		// 6 --车辆管理--保存
		public String carManageSave() {
			return SERVER_URL + "/resources/vehicles/save";
		}

		/**
		 * Like driverManageSave, this overload shares its name with its URL method and adds every
		 * argument, including vehiclesId and objectId, without any check.
		 */
		public RequestParams carManageSave(String vehiclesName, String vehiclesType, String engineNo, String mileAge,
				String vehiclesAge, String state, String plateNumber, String seatNum, String vehiclesPrice, String remark,
				String purchaseDate, String vehiclesColour, String vehiclesIcon, String vehiclesId, String objectId) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("vehiclesName", vehiclesName);
			params.add("vehiclesType", vehiclesType);
			params.add("engineNo", engineNo);
			params.add("mileAge", mileAge);
			params.add("vehiclesAge", vehiclesAge);
			params.add("state", state);
			params.add("plateNumber", plateNumber);
			params.add("seatNum", seatNum);
			params.add("vehiclesPrice", vehiclesPrice);
			params.add("remark", remark);
			params.add("purchaseDate", purchaseDate);
			params.add("vehiclesColour", vehiclesColour);
			params.add("vehiclesIcon", vehiclesIcon);
			params.add("vehiclesId", vehiclesId);
			params.add("objectId", objectId);
			return params;
		}

		// 6 --车辆修改--查看
		public String carManageView() {
			return SERVER_URL + "/resources/vehicles/view";
		}

		public RequestParams carManageViewParams(String vehiclesId) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("vehiclesId", vehiclesId);
			return params;
		}

		// 7 --司机列表
		public String driverManageList() {
			return SERVER_URL + "/resources/driver/list";
		}

		public RequestParams driverManageListParams() {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			return params;
		}
		// 7 --司机 --保存
		public String driverManageSave() {
			return SERVER_URL + "/resources/driver/save";
		}
		
		public RequestParams driverManageSave(String driverName, String driverSex, String drivingLicenseType, String drivingYears,
				String phoneNum, String driverAge, String state, String userId, String driverId, String driverIcon, String objectId) {
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			params.add("driverName", driverName);
			params.add("driverSex", driverSex);
			params.add("drivingLicenseType", drivingLicenseType);
			params.add("drivingYears", drivingYears);
			params.add("phoneNum", phoneNum);
			params.add("driverAge", driverAge);
			params.add("state", state);
			params.add("userId", userId);
			params.add("driverId", driverId);
			params.add("driverIcon", driverIcon);
			params.add("objectId", objectId);
			return params;
		}
		// 7 --司机 --查看
		public String driverManageView() {
			return SERVER_URL + "/resources/driver/view";
		}
		public RequestParams driverManageViewParams(String driverId) {
			RequestParams params = commonParams();
			params.add("driverId", driverId);
			params.add("COMMON_USER_TOKEN", token);
			return params;
		}
		// 获取后台token
		public String authUrl() {
			return SERVER_URL + "/resources/vehicles/auth";
		}

		// 保存token，供后续请求使用
		public RequestParams authParams(String newToken) {
			// The assignment comes first so that the params returned here already carry newToken,
			// as does every builder called afterwards.
			token = newToken;
			RequestParams params = commonParams();
			params.add("COMMON_USER_TOKEN", token);
			return params;
		}
}
