/*
 * Composes and publishes a notice: it loads the publishable notice types, either from
 * Cache.publishableType or from the typeList request, and lets the user pick a type, a range and
 * any attachments, then validates the form and posts it to the save endpoint. The range is held in
 * noticeRange as "1" (department), "2" (unit) or "3" (custom), and a custom range stores
 * comma-joined recipient ids and names in userId and names. Custom recipients are chosen in
 * ConDeptSelActivity: the local selection maps are passed to copyMapData together with the static
 * Cache maps before that screen opens, and read back when it returns. Uploads through
 * FileUploadActivity share one objectId, so all attachments of a notice belong to one group. A
 * rejection whose message starts with 不具备 clears the cached types and fetches them again.
 */
package com.bribetor.androidnma.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.file.FileUploadActivity;
import com.bribetor.androidnma.client.FileClient;
import com.bribetor.androidnma.client.NoticeClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.androidnma.domain.FileInfo;
import com.bribetor.androidnma.domain.NoticePublicType;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;

/**
 * 公告添加
 */
public class NoticeAddActivity extends BaseActivity {

	/**
	 * Builds the request parameters for both the type-list and the save calls; onCreate replaces
	 * it with a new instance after the views exist.
	 */
	private NoticeClient client = new NoticeClient();

	private EditText title, content;
	private EditText noticeRangeView;
	private RelativeLayout defineView;
	private EditText defineText;
	private Button fileView, backButton, btnOk;
	private CheckBox isSmsCheckBox, isMessageCheckBox;
	private RelativeLayout smsRL;

	private ImageButton noticeRangeBtn, defineBtn;
	private RadioButton smsRadioButton, noSmsRadioButton;

	private Spinner publishTypeSpinner, rangeSpinner;
	private EditText publishTypeEditText;
	private ImageButton publishTypeImageButton;
	private ScrollView scrollView;

	/**
	 * Labels for rangeSpinner. The spinner listener maps them by text, not by index, so reordering
	 * them changes only the positions that setSelection(0) and setSelection(2) pick.
	 */
	private final String[] range_type = { "本单位", "本部门", "自定义" };

	private ArrayAdapter<NoticePublicType> adapter;
	/**
	 * publishTypeId is the id sent on submit and is refreshed on every spinner selection;
	 * publishRelation is compared with "1" to decide whether only the custom range is allowed.
	 */
	private String noticeType, publishTypeId, publishTypeName, publishRelation;

	/**
	 * noticeRange starts at "1" (department) and is rewritten by the range spinner, the range
	 * popup, the type listener and setDefault.
	 */
	private String noticeTitle, noticeContent, noticeRange = "1", issueState, titleName,
			count;

	private RequestParams params = new RequestParams();
	/**
	 * Set once a submit is rejected for missing rights; the finally blocks of submitNotice read it
	 * to trigger getNoticeType.
	 */
	boolean bIfGainPublishRightAgain = false;
	private ResponseObject initParamInfo, subMitInfo;

	private List<FileInfo> fileList = new ArrayList<FileInfo>();
	private LinearLayout filesLayout;
	private LinearLayout mAttachLL;
	/**
	 * These values match the literal case labels 0 and 111 in onActivityResult, so changing a
	 * request code also means changing that switch.
	 */
	private int REQUEST_CODE_FILE = 111, REQUEST_CODE_USER = 0;
	// 编辑时统一使用一个objectId
	private String objectId = "";

	/**
	 * userId and names are parallel comma-joined lists, in the same order, sent as the custom
	 * recipients. pos numbers the children added to filesLayout, and each removal decrements it.
	 */
	private String names = "", userId = "";
	private int pos = 0;

	/**
	 * Selections are keyed by organisation id, and each inner LinkedHashMap keeps contacts in the
	 * order they were added, which is the order of the joined id and name strings.
	 */
	private Map<String, LinkedHashMap<String, Contact>> conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
	private Map<String, LinkedHashMap<String, Contact>> conPerSel = new HashMap<String, LinkedHashMap<String, Contact>>();

	/**
	 * Array backing the type spinner; when it comes from getNoticeType, index 0 is a placeholder
	 * with an empty id.
	 */
	private NoticePublicType[] type;
	// 短信标志位
	private String smsString = "00A";
	/**
	 * Becomes "1" while the in-app message box is checked and "0" otherwise, and is sent as is on
	 * submit.
	 */
	private String isMessgaeSend = "1";
	/**
	 * True while the selected type has relation "1". It adds the multi-unit extras when the picker
	 * opens, and moving to a type without a relation resets the custom range.
	 */
	private boolean bIfRelativeNotice = false;

	/**
	 * Items of the range popup: each holds a display title and an id (unit, dept or self) that
	 * rangListener switches on.
	 */
	private List<Map<String, String>> rangList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> typeList = new ArrayList<Map<String, String>>();

	/**
	 * These point at the most recently built attachment row only and are reassigned on each
	 * loadAttach call.
	 */
	private ImageView fileIconImageView;
	private TextView fileNameTv;
	private ImageView fileDeleteBtn;

	/**
	 * If Cache.hasPublicRight is -1, a toast is shown and the screen closes. Otherwise the types
	 * come from the cache or from a request, and NOTICETYPE, if given, picks which type is
	 * preselected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_add);

		activity = this;

		noticeType = getIntent().getStringExtra("NOTICETYPE");
		titleName = getIntent().getStringExtra("TITLENAME");
		count = getIntent().getStringExtra("COUNT");

		initView();
		client = new NoticeClient();

		// -1 is stored by getNoticeType when no publishable type was found; the "SGF" platform
		// code only changes the wording of the toast.
		if (Cache.hasPublicRight == -1) {
			if (ConfigurationHelper.getPropertyByStr("platform.code").equals(
					"SGF")) {
				showToast(activity, "您没有执行通告发布权限!",
						TOAST_TYPE.INFO, 0);
			} else {
				showToast(activity, "您没有公告发布权限!",
						TOAST_TYPE.INFO, 0);
			}

			this.finish();
		} else {
			// Fetch the types only when none were cached; getNoticeType then calls setDefault
			// itself once the response arrives.
			if (Cache.publishableType == null
					|| Cache.publishableType.length < 1) {
				getNoticeType();
			} else {
				int tmpPos = 0;
				boolean bIfHasPower = false;

				// Finds the requested type in the cache. If it is missing, tmpPos stays 0 and
				// bIfHasPower stays false, which makes setDefault show the no-rights toast when a
				// title name was passed.
				if (noticeType != null) {
					for (int i = 0; i < Cache.publishableType.length; i++) {
						NoticePublicType npt = Cache.publishableType[i];

						if (npt.getId().equals(noticeType)) {
							publishTypeId = noticeType;
							tmpPos = i;
							bIfHasPower = true;
							break;
						}
					}
				}

				// Builds new NoticePublicType objects from each cached entry, so the spinner's
				// array is separate from Cache.publishableType.
				type = new NoticePublicType[Cache.publishableType.length];

				for (int i = 0; i < Cache.publishableType.length; i++) {
					NoticePublicType n = new NoticePublicType(
							Cache.publishableType[i].getId(),
							Cache.publishableType[i].getTypeName(),
							Cache.publishableType[i].getRelation(),
							Cache.publishableType[i].getPowerUpload());
					type[i] = n;
				}

				setDefault(bIfHasPower, tmpPos, type);
			}
		}
		// The attachment button opens the upload menu popup anchored on the type button, and
		// clickListener handles the choice.
		findViewById(R.id.notice_add_txt).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow = new PopupWindows(activity,
								publishTypeImageButton, Constants.UPLOAD_MENU_LIST,
								clickListener);
					}
				});
	}

	// 初始化控件
	private void initView() {
		try {

			// The default title is set first and then replaced for the "SGF" platform, so only one
			// title shows.
			initCommonTopOptBar(new String[] { "", "写公告", "" }, "", false, false);
			
			if (ConfigurationHelper.getPropertyByStr("platform.code").equals(
					"SGF")) {
				initCommonTopOptBar(new String[] { "", "写执行通告", "" }, "",
						false, false);
			}
			
			commonTopOptBackTv.setVisibility(View.VISIBLE);
			commonTopOptBackTv
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// back() returns true when it has shown a confirmation dialog, so the
							// screen finishes here only when there was nothing to lose.
							if (!back()) {
								finish();
							}
						}
					});

			// The id values unit, dept and self must match the cases in rangListener, or a popup
			// choice falls through to the custom branch.
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", "本单位");
			map.put("id", "unit");
			rangList.add(map);

			map = new HashMap<String, String>();
			map.put("title", "本部门");
			map.put("id", "dept");
			rangList.add(map);

			map = new HashMap<String, String>();
			map.put("title", "自定义");
			map.put("id", "self");
			rangList.add(map);

			// UPLOAD_MENU_LIST is a shared static list, and this check stops the file entry from
			// being added again each time the screen opens.
			if (!Constants.UPLOAD_MENU_LIST.contains(Constants.UPLOAD_FILE_MAP)) {
				Constants.UPLOAD_MENU_LIST.add(Constants.UPLOAD_FILE_MAP);
			}

			publishTypeEditText = (EditText) findViewById(R.id.notice_publish_type_ed);
			publishTypeSpinner = (Spinner) findViewById(R.id.notice_publish_type);
			// The text field and the image button both just open the spinner's dropdown; the real
			// handling happens in its selection listener.
			publishTypeEditText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					publishTypeSpinner.performClick();
				}
			});

			publishTypeImageButton = (ImageButton) findViewById(R.id.notice_publish_type_btn);

			publishTypeImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					publishTypeSpinner.performClick();
				}
			});

			publishTypeSpinner
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {

							try {
								// Any exception in this handler, such as a null power or relation
								// field, is printed, and the rest of the update is skipped.
								NoticePublicType npt = (NoticePublicType) publishTypeSpinner
										.getSelectedItem();

								publishTypeId = npt.getId();

								// Attachments are offered only when the type's power flag is "1".
								// The button is made INVISIBLE rather than GONE because the submit
								// handler checks for exactly that state before clearing objectId.
								if (npt.getPowerUpload().equals("1")) {
									fileView.setVisibility(View.VISIBLE);
								} else {
									fileView.setVisibility(View.INVISIBLE);
								}

								// A type with a relation forces the custom range. It drops any
								// earlier recipients from the local maps and the Cache maps, then
								// opens the picker at once with the multi-unit extras.
								if (npt.getRelation().equals("1")) {
									defineView.setVisibility(View.VISIBLE);
									noticeRange = "3";
									noticeRangeView.setText("自定义");
									bIfRelativeNotice = true;
									defineText.setText("");
									userId = "";
									names = "";
									conUnitSel.clear();
									conPerSel.clear();
									copyMapData(conUnitSel, Cache.conUnitSel,
											false);
									copyMapData(conPerSel, Cache.conPersonSel,
											false);
									
									intent = new Intent(activity, ConDeptSelActivity.class);

									if (bIfRelativeNotice) {
										intent.putExtra("bIfChooseMutiUnit",
												true);
										intent.putExtra("bIflocalunit", true);
									}

									activity.startActivityForResult(intent,
											REQUEST_CODE_USER);
								} else {
									// Leaving a relation type discards the forced custom
									// recipients and falls back to the unit range; rangeSpinner
									// position 0 is the unit label.
									if (bIfRelativeNotice) {
										defineText.setText("");
										userId = "";
										names = "";
										conUnitSel.clear();
										conPerSel.clear();
										defineView.setVisibility(View.GONE);
										noticeRange = "2";
										noticeRangeView.setText("本单位");
										rangeSpinner.setSelection(0);
									}

									bIfRelativeNotice = false;
								}

								publishTypeName = npt.getTypeName();
								publishRelation = npt.getRelation();
								publishTypeEditText.setText(npt.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});

			title = (EditText) findViewById(R.id.meeting_apply_proposer);
			defineView = (RelativeLayout) findViewById(R.id.notice_range_defin_view);

			// The recipient field cannot be typed into: input type is TYPE_NULL and the cursor is
			// hidden, so a click only opens the picker.
			defineText = (EditText) findViewById(R.id.notice_range_defin_text);
			defineText.setCursorVisible(false);
			defineText.setInputType(InputType.TYPE_NULL);
			defineText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					{
						// Hands the current local selection to the Cache maps so the picker opens
						// showing what is already chosen.
						copyMapData(conUnitSel, Cache.conUnitSel, false);
						copyMapData(conPerSel, Cache.conPersonSel, false);
					}

					intent = new Intent(activity, ConDeptSelActivity.class);

					if (bIfRelativeNotice) {
						intent.putExtra("bIfChooseMutiUnit", true);
						intent.putExtra("bIflocalunit", true);
					}

					activity.startActivityForResult(intent, REQUEST_CODE_USER);
				}

			});

			smsRL = (RelativeLayout) findViewById(R.id.sms_add_splited_state_ll);

			isSmsCheckBox = (CheckBox) findViewById(R.id.notice_add_send_sms);
			isMessageCheckBox = (CheckBox) findViewById(R.id.notice_add_send_message);

			isSmsCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						smsString = "00A";
					} else {
						smsString = "00B";
					}
				}
			});

			isMessageCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						isMessgaeSend = "1";
					} else {
						isMessgaeSend = "0";
					}
				}
			});

			content = (EditText) findViewById(R.id.meeting_apply_contains);
			fileView = (Button) findViewById(R.id.notice_add_txt);
			noticeRangeView = (EditText) findViewById(R.id.notice_range_view);
			// The range field and its button open the range popup rather than the spinner, and
			// rangListener handles the choice.
			noticeRangeView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopupWindow = new PopupWindows(activity,
							noticeRangeView, rangList, rangListener);
				}
			});

			rangeSpinner = (Spinner) findViewById(R.id.notice_range_spinner);
			noticeRangeBtn = (ImageButton) findViewById(R.id.notice_range_btn);

			noticeRangeBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					noticeRangeView.performClick();
				}
			});

			// 通知范围
			ArrayAdapter<String> rangeAdapter = new ArrayAdapter<String>(this,
					R.layout.common_spinner_item, range_type) {
			};

			rangeSpinner.setAdapter(rangeAdapter);
			
			// Maps the chosen label to a range code; any label other than the department and unit
			// labels is treated as custom.
			rangeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long arg3) {

					String rangType = (String) parent
							.getItemAtPosition(position);
					String s = publishTypeEditText.getText().toString();

					// For the 关联单位公告 type with relation "1", only the custom range is allowed, so
					// the toast is shown and noticeRange is left unchanged.
					if (rangType.equals("本部门")) {
						if (s.equals("关联单位公告")
								&& publishRelation.equals("1")) {
							showToast(activity,
									"关联单位公告只能选择自定义范围!",
									TOAST_TYPE.INFO, 0);
						} else {
							defineView.setVisibility(View.GONE);
							noticeRange = "1";
							noticeRangeView.setText("本部门");
						}
					} else if (rangType.equals("本单位")) {
						if (s.equals("关联单位公告")
								&& publishRelation.equals("1")) {
							showToast(activity,
									"关联单位公告只能选择自定义范围!",
									TOAST_TYPE.INFO, 0);
						} else {
							defineView.setVisibility(View.GONE);
							noticeRange = "2";
							noticeRangeView.setText("本单位");
						}

					} else {
						// Custom range: the recipient row is shown and the picker opens, starting
						// from the current selection.
						defineView.setVisibility(View.VISIBLE);
						noticeRange = "3";
						noticeRangeView.setText("自定义");

						copyMapData(conUnitSel, Cache.conUnitSel, false);
						copyMapData(conPerSel, Cache.conPersonSel, false);
						intent = new Intent(activity, ConDeptSelActivity.class);

						if (bIfRelativeNotice) {
							intent.putExtra("bIfChooseMutiUnit", true);
							intent.putExtra("bIflocalunit", true);
						}

						activity.startActivityForResult(intent,
								REQUEST_CODE_USER);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					// With nothing selected, the range falls back to department, code "1".
					noticeRange = "1";
					noticeRangeView.setText("本部门");
				}
			});

			filesLayout = (LinearLayout) findViewById(R.id.file_contains);
			mAttachLL = (LinearLayout) findViewById(R.id.attach_ll);
			defineBtn = (ImageButton) findViewById(R.id.notice_range_defin_btn);

			defineBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					defineText.performClick();
				}
			});

			// 提交
			btnOk = (Button) findViewById(R.id.notice_submit);
			btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in a fixed order and stop at the first failure: empty title, no
					// type selected, '<' in the title, custom range with no recipients, empty
					// content, '>' in the title. Only when all pass is the notice sent.
					noticeTitle = title.getText().toString();
					noticeContent = content.getText().toString();

					if (noticeTitle.equals("")) {
						content.requestFocus();
						title.requestFocus();
						showCrouton(
								createCrouton(activity, "标题不能为空!",
										Style.ALERT,
										R.id.meeting_apply_proposer_fl), 1000);
					} else if (publishTypeId.equals("")) {

						publishTypeEditText.requestFocus();

						showCrouton(createCrouton(activity, "请选择发布类型",
								Style.ALERT,
								R.id.notice_publish_type_ed_fl), 1000);
					} else if (noticeTitle.indexOf("<") >= 0) {
						content.requestFocus();
						title.requestFocus();
						// Selects the offending character, for example title "a<b" selects the
						// range 1 to 2.
						title.setSelection(noticeTitle.indexOf("<"),
								noticeTitle.indexOf("<") + 1);
						showCrouton(
								createCrouton(activity, "请不要输入特殊字符",
										Style.ALERT,
										R.id.meeting_apply_proposer_fl), 1000);
					} else if (noticeRange.equals("3") && userId.equals("")) {

						defineText.requestFocus();

						showCrouton(createCrouton(activity, "自定义范围不能为空",
								Style.ALERT,
								R.id.notice_range_defin_text_fl), 1000);
					} else if (noticeContent.equals("")) {
						title.requestFocus();
						content.requestFocus();
						showCrouton(
								createCrouton(activity, "内容不能为空",
										Style.ALERT,
										R.id.meeting_apply_contains_fl), 1000);
					} else if (noticeTitle.indexOf(">") >= 0) {
						title.requestFocus();
						content.requestFocus();
						title.setSelection(noticeTitle.indexOf(">"),
								noticeTitle.indexOf(">") + 1);
						showCrouton(
								createCrouton(activity, "请不要输入特殊字符",
										Style.ALERT,
										R.id.meeting_apply_proposer_fl), 1000);
					} else {
						// A hidden attachment button means the type does not take attachments, so
						// the submit sends no attachment group even if files were uploaded under
						// an earlier type.
						if (fileView.getVisibility() == View.INVISIBLE) {
							objectId = "";
						}
						submitNotice();
					}
				}
			});

			scrollView = (ScrollView) findViewById(R.id.notice_add_scroll_view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Installs the type adapter and rebuilds any recipients left in the Cache maps. If there are
	 * any, the form switches to the custom range. Otherwise it selects either tmpPos or, when the
	 * requested type is not publishable, position 0, and shows a warning.
	 */
	private void setDefault(boolean bIfHasPower, int tmpPos,
			NoticePublicType[] data) {
		adapter = new ArrayAdapter<NoticePublicType>(this,
				android.R.layout.simple_spinner_item, data);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		publishTypeSpinner.setAdapter(adapter);
		// For each selected unit, getUserIdAndNameByDeptId is given the organisation id and the
		// dept code before the Cache maps are read.
		if (!Cache.conUnitSel.isEmpty()) {
			for (Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel
					.entrySet()) {
				String orgId = c.getKey();

				for (Entry<String, Contact> cc : c.getValue().entrySet()) {
					getUserIdAndNameByDeptId(orgId, cc.getValue().getDeptCode());
				}
			}
		}

		copyMapData(Cache.conUnitSel, conUnitSel, true);
		copyMapData(Cache.conPersonSel, conPerSel, true);

		// Example: a contact from this organisation with id "12" and name "A", and one from
		// another organisation with id "34" and name "B", give userId "12,ACCOUNTUSER_34" and
		// names "A,【org】B", where org is that organisation's name.
		if (!conPerSel.isEmpty()) {
			userId = "";
			names = "";

			StringBuilder sId = new StringBuilder("");
			StringBuilder sName = new StringBuilder("");

			for (Entry<String, LinkedHashMap<String, Contact>> c : conPerSel
					.entrySet()) {
				String orgId = c.getKey();
				for (Entry<String, Contact> cc : c.getValue().entrySet()) {
					String id = cc.getValue().getDeptId();
					String name = cc.getValue().getDeptName();
					// Ids and names are joined the same way as in onActivityResult, with the
					// prefix and org tag for contacts from other orgs.
					if (!orgId.equals(Cache.ORG_ID)) {
						id = "ACCOUNTUSER_" + id;
						name = "【" + getOrgNameByDeptId(orgId) + "】" + name;
					}
					sId.append(id).append(",");
					sName.append(name).append(",");
				}
			}
			// Removes the trailing comma that the loop leaves after the last entry; the length
			// check covers maps whose inner lists were empty.
			if (sId.length() > 0) {
				sId.setLength(sId.length() - 1);
				sName.setLength(sName.length() - 1);
			}
			userId = sId.toString();
			names = sName.toString();

			defineText.setText(names);
			defineView.setVisibility(View.VISIBLE);
			noticeRange = "3";
			noticeRangeView.setText("自定义");
			// Position 2 is the custom label in range_type.
			rangeSpinner.setSelection(2);
			publishTypeName = ((NoticePublicType) publishTypeSpinner
					.getSelectedItem()).getTypeName();
			publishRelation = ((NoticePublicType) publishTypeSpinner
					.getSelectedItem()).getRelation();
		} else {
			// Position 0 is the placeholder that getNoticeType puts at the head of both the
			// spinner array and the cache, so the user must pick a type again.
			if (titleName != null && bIfHasPower == false) {
				publishTypeSpinner.setSelection(0, true);

				showToast(activity, "您没有发布“" + titleName
								+ "”的权限，请您选择其他发布类型!",
						TOAST_TYPE.INFO, 0);
			} else {
				publishTypeSpinner.setSelection(tmpPos, true);
			}

			// Cleared here; the type spinner's listener fills these in again whenever it reports a
			// selection.
			publishTypeName = "";
			publishRelation = "";
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Case 0 is REQUEST_CODE_USER and case 111 is REQUEST_CODE_FILE; resultCode -1 is the
		// value of RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == -1) {
				// Reads the picker result the same way setDefault does, and the join below matches
				// its format so both paths send the same id and name strings.
				if (!Cache.conUnitSel.isEmpty()) {
					for (Entry<String, LinkedHashMap<String, Contact>> c : Cache.conUnitSel
							.entrySet()) {
						String orgId = c.getKey();

						for (Entry<String, Contact> cc : c.getValue()
								.entrySet()) {
							getUserIdAndNameByDeptId(orgId, cc.getValue()
									.getDeptCode());
						}
					}
				}

				copyMapData(Cache.conUnitSel, conUnitSel, true);
				copyMapData(Cache.conPersonSel, conPerSel, true);

				if (!conPerSel.isEmpty()) {
					StringBuffer ids = new StringBuffer();
					StringBuffer users = new StringBuffer();

					for (Entry<String, LinkedHashMap<String, Contact>> c : conPerSel
							.entrySet()) {
						String orgId = c.getKey();

						for (Entry<String, Contact> cc : c.getValue()
								.entrySet()) {
							if (orgId.equals(Cache.ORG_ID)) {
								ids.append(cc.getValue().getDeptId())
										.append(",");
								users.append(cc.getValue().getDeptName())
										.append(",");
							} else {
								ids.append("ACCOUNTUSER_")
										.append(cc.getValue().getDeptId())
										.append(",");

								users.append(
										"【" + getOrgNameByDeptId(orgId) + "】")
										.append(cc.getValue().getDeptName())
										.append(",");
							}

						}
					}

					userId = ids.toString();
					names = users.toString();
					// Drops the trailing comma left by the join loop; names and userId keep
					// matching positions.
					names = names.substring(0, names.length() - 1);
					userId = userId.substring(0, userId.length() - 1);

					defineText.setText(names);
				} else {
					// An empty selection clears the recipients, so submitting with the custom
					// range is then blocked by the validation.
					names = "";
					defineText.setText("");
					userId = "";
				}
			}
			break;
		case 111:
			if (resultCode == RESULT_OK) {
				// The upload screen returns the group id. clickListener passes it back on later
				// uploads, so every attachment of this notice shares one objectId.
				objectId = data.getStringExtra("objectId");
				FileInfo file = (FileInfo) data
						.getSerializableExtra("fileInfo");
				fileList.add(file);
				loadAttach(file);
			}
			break;
		}
	}

	/**
	 * Puts a separator before every row except the first, so filesLayout children alternate row,
	 * separator, row, which removeAttach relies on. Each added child takes the next pos value as
	 * its tag.
	 */
	private void loadAttach(FileInfo file) {
		try {
			if (filesLayout.getChildCount() > 0) {
				View separator = new View(this);
				// LP_FW_1_H is a shared layout params object, and setting margins here changes it
				// for every later separator that uses it.
				LP_FW_1_H.setMargins(0, 5, 0, 5);
				separator.setTag("" + pos++);

				filesLayout.addView(separator, LP_FW_1_H);
			}

			LinearLayout itemView = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.list_item_file_edit, null);

			fileIconImageView = (ImageView) itemView
					.findViewById(R.id.iv_icon);
			// The icon is chosen by extension, including the dot; for example "plan.pdf" passes
			// ".pdf".
			fileIconImageView.setBackgroundResource(AndroidHelper
					.getTypePic(file.getFileName().substring(
							file.getFileName().lastIndexOf("."))));
			fileNameTv = (TextView) itemView.findViewById(R.id.tv_title);
			fileDeleteBtn = (ImageView) itemView.findViewById(R.id.iv_delete);

			// The name is followed by its size in coloured text, rendered through Html.fromHtml.
			String displayName = file.getFileName()
					+ " <font color='#245ebe'>(" + file.getFileSize()
					+ ")</span>";

			fileNameTv.setText(Html.fromHtml(displayName));
			// The tag carries the FileInfo so confirmDelete and DelClickListener know which file
			// the button belongs to.
			fileDeleteBtn.setTag(file);
			fileDeleteBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete(v);
				}
			});

			itemView.setTag("" + pos++);

			filesLayout.addView(itemView, LP_FW);
			filesLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.attach_ll).setVisibility(View.VISIBLE);

			// Scrolls the form to the new row's on-screen position.
			int[] location = new int[2];
			itemView.getLocationOnScreen(location);

			scrollView.scrollTo(location[0], location[1]);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a confirmation dialog naming the file; only its confirm button, through
	 * DelClickListener, starts the server delete.
	 */
	private void confirmDelete(View v) {
		FileInfo file = (FileInfo) v.getTag();
		mTipDialog = new TipDialog(getApplicationContext(), .8, .35,
				"您确定要删除该文件(" + file.getFileName().toString() + ")吗？", null, null,
				new DelClickListener(file, v)).getInstance();
	}

	/**
	 * Asks the server to delete the attachment and removes its row only on a success code of 0; a
	 * failed request, a bad response or a non-zero code shows a toast and leaves the row.
	 */
	private void deleteAttach(String fileId, FileInfo file, View v) {
		FileClient fileClient = new FileClient();
		try {
			AsyncHttpclient.post(Cache.ATTACHMENT_DELETE_ADDRESS,
					fileClient.deleteFileParams(fileId, "1"),
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							throwable.printStackTrace();
							showToast(activity, "删除附件失败!",
									TOAST_TYPE.INFO, 1);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								// The response may have text before the JSON, so parsing starts at
								// the first {" in the string.
								String responseInfo = responseString
										.substring(responseString.indexOf("{\""));
								resInfo = getResult(responseInfo);

								if (resInfo != null && resInfo.getSuccess() == 0) {
									removeAttach(file, v);
									showToast(activity, "删除附件成功!",
											TOAST_TYPE.INFO, 1);
								} else {
									showToast(activity, resInfo.getMsg(),
											TOAST_TYPE.INFO, 1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast(activity, "删除附件失败!",
										TOAST_TYPE.INFO, 1);
							}
						}
					}, false);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(activity, "删除附件失败!", TOAST_TYPE.INFO,
					1);
		}
	}

	/**
	 * Holds the file and its delete button, so the dialog's confirm click can close the dialog and
	 * delete that file.
	 */
	private class DelClickListener implements OnClickListener {
		private FileInfo file;
		private View view;

		public DelClickListener(FileInfo file, View view) {
			this.file = file;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			if (mTipDialog != null) {
				mTipDialog.dismiss();
			}

			deleteAttach(file.getFileId(), file, view);
		}
	}

	private void removeAttach(FileInfo file, View view) {
		try {
			// Children alternate item, separator, item. An item at index n > 0 also loses the
			// separator at index n-1 before it.
			// The first item (index 0) loses child 1, the separator after it. With a single child,
			// only the item itself is removed.
			if (filesLayout.getChildCount() > 1) {
				int position = filesLayout.indexOfChild((View) view.getParent());
				filesLayout
						.removeView(filesLayout
								.getChildAt(position > 0 ? position - 1 : 1));
				pos--;
			}
			// When the last file goes, objectId is cleared so the next upload starts a new group,
			// and both attachment containers are hidden.
			if (fileList != null && fileList.size() > 0) {
				fileList.remove(file);
			}

			if (fileList != null && fileList.size() == 0) {
				objectId = "";
				filesLayout.setVisibility(View.GONE);
				mAttachLL.setVisibility(View.GONE);
			}
			// The row is the delete button's parent and is removed after its separator; each
			// removed child also decrements pos.
			filesLayout.removeView((View) view.getParent());
			pos--;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true and shows a discard confirmation when a title, content or custom recipients
	 * have been entered. Otherwise it resets Cache.conUnitSel and returns false so the caller can
	 * finish.
	 */
	private boolean back() {
		boolean result;

		if (!title.getText().toString().trim().equals("")
				|| !content.getText().toString().trim().equals("")
				|| (noticeRange.equals("3") && !userId.equals(""))) {

			mTipDialog = new TipDialog(getApplicationContext(), .8, .35,
					"离开后您填写的数据将会丢弃，您确定要离开吗?", null, null,
					backClickListener).getInstance();

			result = true;
		} else {
			Cache.conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
			result = false;
		}

		return result;
	}
	
	@Override
	public void onBackPressed() {
		if (!back()) {
			finish();
		}
	}

	/**
	 * Sends every form value in one save request. On success it broadcasts an unread refresh with
	 * num 1 and the type id, returns the type id as the result, finishes, and broadcasts a general
	 * refresh.
	 */
	public void submitNotice() {

		AsyncHttpclient.post("/resources/ebulletin/save",
				client.getSubmitNoticeParams(noticeTitle, publishTypeId,
						noticeRange, userId, names, smsString, noticeContent,
						objectId, isMessgaeSend), new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog
								.show(activity, "", "正在提交，请稍候...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						Log.i("NMARest", "\n response:\n" + response);
						try {
							resInfo = getResult(response);
							if (resInfo != null && resInfo.getSuccess() == 0) {
								showToast(activity, "发布成功!",
										TOAST_TYPE.INFO, 0);
								
								Intent intent1 = new Intent(
										"com.bribetor.REFRESH_TYPE_UNREAD");
								
								intent1.putExtra("num", 1);
								intent1.putExtra("typeId", publishTypeId);
								sendBroadcast(intent1);
								
								intent = new Intent();
								intent.putExtra("typeId", publishTypeId);
								setResult(RESULT_OK, intent);
								activity.finish();
								
								sendBroadcast(new Intent("com.bribetor.nma.action.NOTIFY_REFRESH"));
							} else {
								String info = resInfo.getMsg();

								// A rejection starting with 不具备 means publishing rights changed:
								// the cached types are dropped, the rights state is set to 0, and
								// the finally block fetches the types again.
								if (info.startsWith("不具备")) {
									Cache.publishableType = null;
									Cache.hasPublicRight = 0;
									info += "将重新获取发布权限!";
									bIfGainPublishRightAgain = true;
								}

								showToast(activity, info, TOAST_TYPE.INFO,
										0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}

							if (bIfGainPublishRightAgain) {
								getNoticeType();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							// msg is a shared field; a default error text is used only when it is
							// blank.
							if (StringHelper.isBlank(msg)) {
								msg = "发布出错!";
							}

							requestFailTips(resInfo, msg);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}

							if (bIfGainPublishRightAgain) {
								getNoticeType();
							}
						}
					}
				}, true);

	}

	// 获取公告类别
	public void getNoticeType() {

		// Fetches the publishable types and flattens them into one spinner array: a placeholder
		// first, then each publishable top-level type followed by its publishable subtypes. The
		// result is cached, rights are marked as 1, and setDefault runs.
		AsyncHttpclient.post("/resources/ebulletin/typeList",
				client.getGetNoticeTypeParams(),
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						progressDialog = CustomProgressDialog.show(activity,
								"", "正在获取类型,请稍候...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						Log.i("NMARest", "\n response:\n" + response);
						try {
							initParamInfo = getResult(response);

							if (initParamInfo != null
									&& initParamInfo.getSuccess() == 0) {
								// TALK_LIST holds the top-level types, and TALK_SUB maps a
								// top-level type id to its subtypes.
								List<Map<String, String>> talkList = initParamInfo
										.getList("TALK_LIST");

								Map<String, List<Map<String, String>>> map = (Map<String, List<Map<String, String>>>) initParamInfo
										.getData().get("TALK_SUB");

								// With an empty or missing TALK_LIST this branch does nothing, and
								// the finally block only dismisses the progress dialog.
								if (talkList != null && talkList.size() > 0) {
									String power, type_id, type_name, is_relation, type_power;
									int num = 0;

									// Sizes the temporary array for every top-level type plus
									// every subtype. Only entries whose NEED_SEND_INFO is "1" are
									// stored, from index 0 upward, so any unused slots are null at
									// the end. Example: 3 top-level types and 2 subtypes give
									// length 5; if 3 are publishable, slots 3 and 4 stay null.
									for (Entry<String, List<Map<String, String>>> entry : map
											.entrySet()) {
										List<Map<String, String>> subList = entry
												.getValue();

										if (subList != null && subList.size() > 0) {
											num += subList.size();
										}
									}

									int tmpIndex = 0;
									NoticePublicType[] tmp = new NoticePublicType[talkList
											.size() + num];

									for (int i = 0; i < talkList.size(); i++) {

										power = talkList.get(i).get(
												"NEED_SEND_INFO");
										is_relation = talkList.get(i).get(
												"IS_RELATION");

										if (power.equals("1")) {

											type_id = talkList.get(i).get(
													"TALK_TYPE_ID");
											type_name = talkList.get(i).get(
													"TALK_TYPE_NAME");
											type_power = talkList.get(i).get(
													"NEED_ATTACH");

											tmp[tmpIndex++] = new NoticePublicType(
													type_id, type_name,
													is_relation, type_power);

										}

										// Subtypes are added right after their parent, even when
										// the parent is not publishable, and take the parent's
										// IS_RELATION value rather than their own.
										if (map.get(talkList.get(i).get(
												"TALK_TYPE_ID")) != null) {

											for (Map<String, String> sub : map.get(talkList
													.get(i).get("TALK_TYPE_ID"))) {

												power = sub.get("NEED_SEND_INFO");

												if (power.equals("1")) {

													type_id = sub.get("TALK_TYPE_ID");
													type_name = sub.get("TALK_TYPE_NAME");
													type_power = sub.get("NEED_ATTACH");
													tmp[tmpIndex++] = new NoticePublicType(
															type_id,
															type_name,
															is_relation,
															type_power);
												}
											}
										}
									}

									if (tmp.length > 0) {
										int count = 0, tmpPos = 0;
										boolean bIfHasPower = false;

										// The non-null entries are contiguous from index 0, so
										// counting them gives the prefix to copy after the
										// placeholder. Example: count 3 gives a type array of
										// length 4.
										for (NoticePublicType type : tmp) {
											if (type != null) {
												count++;
											}
										}

										type = new NoticePublicType[count + 1];

										NoticePublicType npt = new NoticePublicType(
												"", "请选择发布类型", "", "");

										type[0] = npt;

										for (int i = 0; i < count; i++) {
											type[i + 1] = tmp[i];

											// The first type whose id matches NOTICETYPE is
											// preselected; its index is shifted by one for the
											// placeholder.
											if (noticeType != null
													&& bIfHasPower == false
													&& type[i + 1].getId()
															.equals(noticeType)) {
												bIfHasPower = true;
												publishTypeId = type[i + 1]
														.getId();
												tmpPos = i + 1;
											}
										}

										// The cache gets its own copies, including the
										// placeholder, which the cached path in onCreate relies on
										// for position 0.
										Cache.publishableType = new NoticePublicType[type.length];

										for (int i = 0; i < type.length; i++) {
											NoticePublicType n = new NoticePublicType(
													type[i].getId(), type[i]
															.getTypeName(),
													type[i].getRelation(),
													type[i].getPowerUpload());

											Cache.publishableType[i] = n;
										}

										Cache.hasPublicRight = 1;

										setDefault(bIfHasPower, tmpPos, type);
									} else {
										showToast(activity,
												"您没有发布权限!",
												TOAST_TYPE.INFO, 0);
										finish();
										Cache.hasPublicRight = -1;
									}
								}
							} else {
								// A non-zero success code closes the screen after the toast.
								showToast(activity, "获取类型出错",
										TOAST_TYPE.INFO, 0);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						try {
							// A failed request shows the error and closes the screen, since the
							// form cannot be used without types.
							if (StringHelper.isBlank(msg)) {
								msg = "获取类型出错！";
							}

							requestFailTips(resInfo, msg);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}, true);
	}

	/**
	 * Maps the upload menu choice to operType 1 (camera), 2 (photo wall) or 3 (local file); an
	 * unknown id sends 0. A denied permission returns early and leaves the popup open.
	 */
	private OnItemClickListener clickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int ttype = 0;
			switch (Constants.UPLOAD_MENU_LIST.get(position).get("id")) {
			case "ACTION_TAKE_PHOTO":
				if (permissionUtil.cameraPermissions(false)) {
					ttype = 1;
				} else {
					return;
				}
				break;
			case "ACTION_PHOTO_WALL":
				if (permissionUtil.storePermissions(false)) {
					ttype = 2;
				} else {
					return;
				}
				break;
			case "ACTION_LOCAL_FILE":
				if (permissionUtil.storePermissions(false)) {
					ttype = 3;
				} else {
					return;
				}
				break;
			default:
				break;
			}
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			intent = new Intent(activity, FileUploadActivity.class);
			intent.putExtra("operType", ttype);
			// Passing the current objectId lets a new upload join the existing attachment group;
			// it is empty for the first upload.
			intent.putExtra("objectId", objectId);
			intent.putExtra("uploadType", 1);
			intent.putExtra("appCode", "1100");
			startActivityForResult(intent, REQUEST_CODE_FILE);
		}
	};

	/**
	 * Same range rules as the range spinner's listener but driven by the popup. It does not change
	 * rangeSpinner's selection, so the two can show different ranges.
	 */
	private OnItemClickListener rangListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}

			String rangType = "";
			String s = publishTypeEditText.getText().toString().trim();
			switch (rangList.get(position).get("id")) {
			case "unit":
				rangType = "本单位";
				break;
			case "dept":
				rangType = "本部门";
				break;
			case "self":
				rangType = "自定义";
				break;
			}

			if (rangType.equals("本部门")) {
				if (s.equals("关联单位公告") && publishRelation.equals("1")) {
					showToast(activity, "关联单位公告只能选择自定义范围!",
							TOAST_TYPE.INFO, 0);
				} else {
					defineView.setVisibility(View.GONE);
					noticeRange = "1";
					noticeRangeView.setText("本部门");
				}
			} else if (rangType.equals("本单位")) {
				if (s.equals("关联单位公告") && publishRelation.equals("1")) {
					showToast(activity, "关联单位公告只能选择自定义范围!",
							TOAST_TYPE.INFO, 0);
				} else {
					defineView.setVisibility(View.GONE);
					noticeRange = "2";
					noticeRangeView.setText("本单位");
				}

			} else {
				defineView.setVisibility(View.VISIBLE);
				noticeRange = "3";
				noticeRangeView.setText("自定义");

				copyMapData(conUnitSel, Cache.conUnitSel, false);
				copyMapData(conPerSel, Cache.conPersonSel, false);
				intent = new Intent(activity, ConDeptSelActivity.class);

				if (bIfRelativeNotice) {
					intent.putExtra("bIfChooseMutiUnit", true);
					intent.putExtra("bIflocalunit", true);
				}

				activity.startActivityForResult(intent, REQUEST_CODE_USER);
			}
		}
	};

	// 标题栏返回
	private OnClickListener backClickListener = new OnClickListener() {
		// Confirming the discard returns result 0, closes the dialog, resets Cache.conUnitSel and
		// closes the screen.
		@Override
		public void onClick(View v) {
			setResult(0);
			if (mTipDialog != null) {
				mTipDialog.dismiss();
			}
			Cache.conUnitSel = new HashMap<String, LinkedHashMap<String, Contact>>();
			finish();
		}
	};
}
