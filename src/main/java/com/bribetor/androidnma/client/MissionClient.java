/*
 * Prepares task requests in two styles. Most methods only build a RequestParams from the inherited
 * commonParams() and return it for the caller to send. The two comment methods instead build a
 * name-value list from createReqParam(), post it with HttpClient.post and return getResult's
 * ResponseObject. Those two methods write the raw reply into the inherited resultJSON field before
 * parsing it, so calls on one instance share that field.
 */
package com.bribetor.androidnma.client;

import com.bribetor.http.HttpClient;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MissionClient extends BaseClient {

	/**
	 * 任务详情参数
	 * 
	 * @param missionId
	 * @param subMission
	 * @param isEdit
	 * @param type
	 * @throws Exception
	 */
	public RequestParams getMissionViewParams(String missionId,
			String subMission, String isEdit, String type)
			throws Exception {
		RequestParams params = commonParams();
		params.add("TASK_ID", missionId);
		return params;
	}

	/**
	 * 任务进度列表参数
	 * 
	 * @param missionId
	 * @param pageNum
	 * @throws Exception
	 */
	public RequestParams getInEvidenceViewParams(String missionId,
			String pageNum) throws Exception {
		RequestParams params = commonParams();
		// The progress list sends the task id under MISSION_ID, while the detail, delete and
		// sub-task requests use TASK_ID or TASK_IDS. The page size is the inherited pageSize.
		params.add("MISSION_ID", missionId);
		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", pageNum);
		return params;
	}

	/**
	 * 任务列表参数
	 * 
	 * @param type
	 * @param search
	 * @param pageNum
	 * @throws Exception
	 */
	public RequestParams getMissionListParams(String type, String search,
			String pageNum) throws Exception {
		RequestParams params = commonParams();
		// LIST_TYPE and the search text in MISSION_TITLE travel with the paging keys, so a
		// filtered list and a plain list use the same request.
		params.add("LIST_TYPE", type);
		params.add("PAGE_SIZE", pageSize);
		params.add("PAGE_NO", pageNum);
		params.add("MISSION_TITLE", search);
		return params;
	}

	/**
	 * 删除任务
	 * 
	 * @param taskId
	 * @return
	 * @throws Exception
	 */
	public RequestParams delMissionParams(String taskId) throws Exception {
		RequestParams params = commonParams();
		// The given string is sent as it is under the plural key TASK_IDS.
		params.add("TASK_IDS", taskId);
		return params;
	}

	/**
	 * 获取子任务
	 * 
	 * @param taskId
	 * @return
	 * @throws Exception
	 */
	public RequestParams getMissionSubListParams(String taskId)
			throws Exception {
		RequestParams params = commonParams();
		params.add("TASK_ID", taskId);
		return params;
	}
	/**
	 * Posts a task comment and waits for the reply. Any failure while posting or parsing
	 * propagates as an Exception.
	 */
	public ResponseObject addMissionComment(String taskId,String content)
			throws Exception {

		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("TASK_ID", taskId));
		params.add(new BasicNameValuePair("COMMENT_CONTENT", content));
		// Overwrites resultJSON on every call, then parses that text into the returned
		// ResponseObject.
		resultJSON = HttpClient.post("/nma/esb/task_comment", params);
		return getResult(resultJSON);
	}
	public ResponseObject getMissionComment(String taskId,String pageNum)
			throws Exception {

		List<BasicNameValuePair> params = createReqParam();
		params.add(new BasicNameValuePair("TASK_ID", taskId));
		params.add(new BasicNameValuePair("PAGE_NO", pageNum));
		// Paging here uses the caller's pageNum and the inherited pageSize, as the RequestParams
		// list builders do.
		params.add(new BasicNameValuePair("PAGE_SIZE", pageSize));
		resultJSON = HttpClient.post("/nma/esb/task_comment_list", params);
		return getResult(resultJSON);
	}
	/**
	 * 提交任务进度
	 * 
	 * @param taskId
	 * @return
	 * @throws Exception
	 */
	public RequestParams submitProgressParams(String taskId,
			int changedPercent, String progressDes, String location,
			String locationView) throws Exception {
		RequestParams params = commonParams();
		params.add("MISSION_ID", taskId);
		// Turns the int percentage into its decimal text, e.g. 75 becomes "75".
		params.add("PERCENTAGE", changedPercent + "");
		params.add("DESCRIBE", progressDes);
		params.add("LOCATION_NAME", location);
		params.add("LOCATION_COOR", locationView);
		return params;
	}

	/**
	 * 审核任务
	 * 
	 * @param taskId
	 * @return
	 * @throws Exception
	 */
	public RequestParams checkingPassParams(String taskId, String operateState)
			throws Exception {
		RequestParams params = commonParams();
		params.add("TASK_ID", taskId);
		params.add("OPERATE_STATE", operateState);
		return params;
	}

	/**
	 * 取消任务
	 * 
	 * @param taskId
	 * @return
	 * @throws Exception
	 */
	public RequestParams cancleMissionParams(String taskId,
			String cancelReason, String cancleState, String checkState)
			throws Exception {
		RequestParams params = commonParams();
		params.add("TASK_ID", taskId);
		// OPERATE_STATE is always this fixed value, whatever arguments are passed. The cancel
		// reason goes to CANCEL_CAUSE and checkState is sent as SMS_FLAG.
		params.add("OPERATE_STATE", "00F");
		params.add("CANCEL_CAUSE", cancelReason);
		params.add("SMS_FLAG", checkState);
		return params;
	}

	/**
	 * 编辑或者指派
	 * 
	 * @param taskId
	 * @param taskTitle
	 * @param taskContent
	 * @param zhixingIds
	 * @param zhixingNames
	 * @param fuzeIds
	 * @param fuzeNames
	 * @param jiancheIds
	 * @param jiancheNames
	 * @param fenxiangIds
	 * @param fenxiangNames
	 * @param taskStartTime
	 * @param taskEndTime
	 * @param priority
	 * @param optType
	 * @param fenxiangFlag
	 * @param isFile
	 * @param parentId
	 * @param smsFlag
	 * @param allowAttach
	 * @return
	 * @throws Exception
	 */
	public RequestParams assignOrSaveDraftParams(String taskId,
			String taskTitle, String taskContent, String zhixingIds,
			String zhixingNames, String fuzeIds, String fuzeNames,
			String jiancheIds, String jiancheNames, String fenxiangIds,
			String fenxiangNames, String taskStartTime, String taskEndTime,
			String priority, String optType, String fenxiangFlag,
			String isFile, String parentId, String smsFlag, String allowAttach)
			throws Exception {
		// Every argument is sent unchanged under its own key, with no blank handling. Editing and
		// assigning share this builder and differ only in the values passed, such as optType.
		RequestParams params = commonParams();
		params.add("TASK_ID", taskId); // 任务ID
		params.add("TASK_TITLE", taskTitle); // 任务标题
		params.add("TASK_CONTENT", taskContent); // 任务内容
		params.add("EXECUTE_USER_IDS", zhixingIds); // 执行人IDs
		params.add("EXECUTE_USER_NAMES", zhixingNames); // 执行人姓名
		params.add("HEAD_USER_ID", fuzeIds); // 负责人IDs
		params.add("HEAD_USER_NAME", fuzeNames); // 负责人姓名
		params.add("CHECK_USER_ID", jiancheIds); // 检查人IDs
		params.add("CHECK_USER_NAME", jiancheNames); // 检查人姓名
		params.add("SHARE_USERS_IDS", fenxiangIds); // 任务分享人IDs
		params.add("SHARE_USER_NAMES", fenxiangNames); // 任务分享人姓名
		params.add("START_TIME", taskStartTime); // 开始时间
		params.add("END_TIME", taskEndTime); // 结束时间
		params.add("PRIORITY", priority); // 优先级
		params.add("OPT_TYPE", optType); // 操作类型
		params.add("IS_SHARE", fenxiangFlag); // 是否分享
		params.add("IS_ATTACHS", isFile); // 是否含有附件
		params.add("PARENT_ID", parentId); // 父任务ID
		params.add("SMS_FLAG", smsFlag); // 发送短信标志
		params.add("IS_ALLOW", allowAttach); // 是否允许
		return params;
	}

}
