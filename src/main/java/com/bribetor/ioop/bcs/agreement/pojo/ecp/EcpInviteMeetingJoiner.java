/*
 * Holds the service path and map keys for inviting participants into a meeting. The Request names
 * the meeting, the participants and an ECP_PHONE value, and the Response echoes the meeting
 * identifier.
 */
package com.bribetor.ioop.bcs.agreement.pojo.ecp;

import com.bribetor.ioop.bcs.agreement.pojo.IRequestObject;
import com.bribetor.ioop.bcs.agreement.pojo.IResponseObject;

/**
 * @work invite_meeting_to_user邀请人员进入会议
 */
public interface EcpInviteMeetingJoiner extends Ecp {
	
	final static String SERVICE = "/resources/ecp/ecp_invite";

	/**
	 * 请求必传与可选参数
	 */
	public interface Request extends IRequestObject {
		/**
		 * Request and Response each declare this key with the same text, so it must be reached
		 * through one of them, and a value read back matches what was sent.
		 */
		final static String CONFERENCE_IDENTIFIER = "ConferenceIdentifier";
		final static String PARTICIPANTS = "Participants";
		final static String ECP_PHONE = "ECP_PHONE";
	}
	
	/**
	 * 请求响应参数
	 */
	public interface Response extends IResponseObject {
		 final static String CONFERENCE_IDENTIFIER = "ConferenceIdentifier";
	 }
}
