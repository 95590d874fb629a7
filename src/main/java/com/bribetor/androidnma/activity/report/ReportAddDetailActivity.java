/*
 * Edits the detail and target text of one SubReport received through the launching Intent together
 * with an llId, and hands both back to the caller as the activity result. onCreate checks the
 * extras and only then calls init, which fills the two fields from the SubReport and wires the
 * buttons. Save trims the text into the SubReport, marks it complete via isFull and returns
 * RESULT_OK. Cancel and back both go through exist, which may ask for confirmation before
 * returning RESULT_CANCELED. Each returned Intent carries subReport and llId under the same keys
 * they were read from, so the caller can match the result to its row.
 */
package com.bribetor.androidnma.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.domain.SubReport;
import com.bribetor.components.AlertDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

public class ReportAddDetailActivity extends BaseActivity{

	private EditText reportAddDetail;
	private EditText reportTarget;
	private Button btnSave;
	private Button btnCancel;
	private SubReport subReport;
	private int llId;
	private String detail;
	private String target;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report_add_report_detail);
		activity = this;
		// -1 marks a missing llId; if either extra is missing the activity ends before init
		// touches any view, so the later methods rely on both being set.
		subReport = (SubReport) getIntent().getSerializableExtra("subReport");
		llId = getIntent().getIntExtra("llId", -1);
		if(subReport == null || llId == -1){
			showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT, 0);
			finish();
		}else{
			init();
		}
		
	}
	
	private void init(){
		initCommonTopBar("汇报明细");
		commonTopBackTV.setVisibility(View.GONE);
		commonTopBackTV.setVisibility(View.GONE);
		reportAddDetail = (EditText) findViewById(R.id.report_add_detail);
		reportTarget = (EditText) findViewById(R.id.report_target);
		btnSave = (Button) findViewById(R.id.report_add_detail_btn_ok);
		btnCancel = (Button) findViewById(R.id.report_add_detail_btn_cancel);
		// The original values are kept in detail and target so that exist can tell whether the
		// user altered them.
		detail = subReport.getReportDetail();
		target = subReport.getReportTarget();
		reportAddDetail.setText(detail);
		reportTarget.setText(target);
		
		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields blank after trimming counts as nothing entered; whitespace-only
				// input such as "  " takes this branch, and nothing is written to the SubReport.
				if(reportAddDetail.getText().toString().trim().equals("") && reportTarget.getText().toString().trim().equals("")){
					final AlertDialog dialog = new AlertDialog(activity);
					dialog.setTitle("提示").setIcon(R.drawable.common_tips)
							.setMsg("你还没有输入汇报明细！").setLeftBtnText("确定")
							.setRightBtnText("取消")
							.setLeftBtnListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									finish();
								}
							}).setRightBtnListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}else{
					subReport.setReportDetail(reportAddDetail.getText().toString().trim());
					subReport.setReportTarget(reportTarget.getText().toString().trim());
					// Completeness is recomputed from the trimmed values just stored, so a detail
					// with an empty target is still saved but flagged false.
					subReport.setbIfProperty(isFull(subReport));
					intent = new Intent();
					bundle = new Bundle();
					bundle.putSerializable("subReport", subReport);
					bundle.putInt("llId", llId);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				exist();
			}
		});
	}

	@Override
	public void onBackPressed() {
		exist();
	}
	
	private void exist(){
		boolean bIfChanged = false;
		// An llId of -100 is treated as a new entry, where any non-blank text counts as a change.
		// For other entries a field counts as changed only when its original value was non-blank
		// and the trimmed text differs: an original detail "abc" edited to "abcd" asks for
		// confirmation, while an originally blank target that was filled in does not.
		if(llId == -100){
			if(!reportAddDetail.getText().toString().trim().equals("")){
				bIfChanged = true;
			}else if(!reportTarget.getText().toString().trim().equals("")){
				bIfChanged = true;
			}
		}else{
			if(StringHelper.isNotBlank(detail) && !detail.equals(reportAddDetail.getText().toString().trim())){
				bIfChanged = true;
			}else if(StringHelper.isNotBlank(target) && !target.equals(reportTarget.getText().toString().trim())){
				bIfChanged = true;
			}
		}
		if(bIfChanged){
			final AlertDialog dialog = new AlertDialog(activity);
			dialog.setTitle("提示").setIcon(R.drawable.common_tips).setMsg("离开后您填写的数据将会丢弃，您确定要离开吗?").setLeftBtnText("确定").setRightBtnText("取消")
			.setLeftBtnListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					intent = new Intent();
		            bundle = new Bundle();
					bundle.putSerializable("subReport", subReport);
					bundle.putInt("llId", llId);
					intent.putExtras(bundle);
					// The SubReport is only modified on the save path, so cancel returns it as
					// received, along with llId, letting the caller identify the row.
					setResult(RESULT_CANCELED, intent);
					activity.finish();
				}
			}).setRightBtnListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				   dialog.dismiss();	
				}
			});
		}else{
			intent = new Intent();
            bundle = new Bundle();
			bundle.putSerializable("subReport", subReport);
			bundle.putInt("llId", llId);
			intent.putExtras(bundle);
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	}
	
	/**
	 * Returns true only when both detail and target are non-blank by StringHelper.isBlank; for
	 * example, detail "x" with a null target gives false.
	 */
	public static boolean isFull(SubReport subReport){
		if(!StringHelper.isBlank(subReport.getReportDetail()) && !StringHelper.isBlank(subReport.getReportTarget())){
			return true;
		}else{
			return false;
		}
	}
}
