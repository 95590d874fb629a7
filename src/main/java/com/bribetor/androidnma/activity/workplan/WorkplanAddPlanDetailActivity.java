/*
 * Shows a centred, dialog-sized screen for editing the detail and target text of one SubWorkplan,
 * which arrives in the Intent with an llId and a bIfAdd flag. onCreate sizes the window and checks
 * the extras, and init fills both fields from the SubWorkplan and wires the save button and the
 * cancel image. Saving writes the trimmed texts back into the SubWorkplan and sets its bIfProperty
 * flag from isFull. It then returns the SubWorkplan with llId under RESULT_OK. Cancel and back
 * both go through exist, which compares the fields with the values loaded at start and either asks
 * before leaving or returns RESULT_CANCELED with the SubWorkplan and llId.
 */
package com.bribetor.androidnma.activity.workplan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.domain.SubWorkplan;
import com.bribetor.components.AlertDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

public class WorkplanAddPlanDetailActivity extends BaseActivity {
    
    private EditText workplanAddDetail;
    private Button btnSave;
    private SubWorkplan subWorkplan;
    /**
     * Echoed back in every result. -1 means the extra was absent, and -100 switches exist to the
     * stricter unsaved-change check.
     */
    private int llId;
    /**
     * Detail and target as loaded in init, kept so exist can tell whether the user edited the
     * fields.
     */
    private String detail, target;
    private boolean bIfAdd;
    private EditText workplanTarget;
    private ImageView mCancelImg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.workplan_add_plan_detail);
        this.activity = this;
        
        // The window width is 90% of the display, so a 1080-pixel-wide display gives a 972-pixel
        // window. Height wraps the content and the window is centred.
        Display display = getWindowManager().getDefaultDisplay();
    	WindowManager.LayoutParams attr = this.getWindow().getAttributes();
    	attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
    	attr.width = (int)(display.getWidth()*0.9);
    	this.getWindow().setAttributes(attr);
    	this.getWindow().setGravity(Gravity.CENTER);
        
        this.subWorkplan = (SubWorkplan) this.getIntent().getSerializableExtra("subWorkplan");
        this.llId = this.getIntent().getIntExtra("llId", -1);
        this.bIfAdd = this.getIntent().getBooleanExtra("bIfAdd", false);
        // Both extras are required. Finishing here without setResult gives the caller
        // RESULT_CANCELED with no data.
        if (null == this.subWorkplan || -1 == this.llId) {
            this.showToast(this.activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 0);
            this.finish();
        } else {
            this.init();
        }
    }
    
    private void init() {
        this.workplanAddDetail = (EditText) this.findViewById(R.id.workplan_add_detail);
        this.workplanTarget = (EditText) this.findViewById(R.id.workplan_target);
        this.btnSave = (Button) this.findViewById(R.id.workplan_add_detail_btn_ok);
        this.mCancelImg = (ImageView)this.findViewById(R.id.tablet_cancel);
        this.detail = this.subWorkplan.getWorkplanDetail();
        this.target = this.subWorkplan.getWorkplanTarget();
        
        this.workplanAddDetail.setText(this.detail);
        this.workplanTarget.setText(this.target);
        
        this.btnSave.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Save is refused only when both fields are blank after trimming. One filled field
                // is enough to save, and isFull then marks the entry as incomplete.
                if(workplanAddDetail.getText().toString().trim().equals("")
                        && workplanTarget.getText().toString().trim().equals("")){
                    final AlertDialog dialog = new AlertDialog(activity);
                    dialog.setTitle("提示").setIcon(R.drawable.common_tips)
                    .setMsg("您还没有输入计划明细！").setLeftBtnText("确定")
                    .setLeftBtnListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
                else {
                    subWorkplan.setWorkplanDetail(workplanAddDetail.getText().toString().trim());
                    subWorkplan.setWorkplanTarget(workplanTarget.getText().toString().trim());
                    // Computed after the two setters, so the flag reflects the text just entered.
                    subWorkplan.setbIfProperty(WorkplanAddPlanDetailActivity.isFull(subWorkplan));
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putSerializable("subWorkplan", subWorkplan);
                    bundle.putInt("llId", llId);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    WorkplanAddPlanDetailActivity.this.finish();
                }
            }
        });
        
        this.mCancelImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                exist();
            }
        });
    }
    
    /**
     * Back does not finish directly; it runs the same change check as the cancel image.
     */
    @Override
    public void onBackPressed() {
    	
    	exist();
    }
    
    
    /**
     * With llId -100, any non-blank field counts as a change. Otherwise a field counts only if its
     * loaded value was non-blank and differs from the trimmed current text, so typing into a field
     * that was blank at load leaves without asking. Example: loaded detail "A" and current "A "
     * trims to "A", so there is no prompt; current "B" prompts.
     */
    private void exist(){
    	boolean flag = false;
    	if(this.llId == -100){
    		if(!workplanAddDetail.getText().toString().trim().equals("")){
    			flag = true;
    		}else if(!workplanTarget.getText().toString().trim().equals("")){
    			flag = true;
    		}
    	}else{
    		if (StringHelper.isNotBlank(this.detail) && !this.detail.equals(workplanAddDetail.getText().toString().trim())) {
    			flag = true;
            }
    		else if (StringHelper.isNotBlank(this.target) && !this.target.equals(workplanTarget.getText().toString().trim())) {
    			flag = true;
            }
    	}
    	
    	if(flag){
	        //询问是否需要退出
	    	 new android.app.AlertDialog.Builder(activity)  
	         .setTitle("提示")
	         .setMessage("离开后您填写的数据将会丢弃，您确定要离开吗?")  
	         .setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The SubWorkplan is returned as received, because the field texts are copied
					// into it only on save.
					intent = new Intent();
	                bundle = new Bundle();
	                bundle.putSerializable("subWorkplan", subWorkplan);
	                bundle.putInt("llId", llId);
	                intent.putExtras(bundle);

					setResult(RESULT_CANCELED, intent);
	                activity.finish();
				}
	         })
	         .setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
	         })
	         .show();
    	}else{
    		// When nothing changed, the same RESULT_CANCELED payload is returned at once, with no
    		// dialog.
    		intent = new Intent();
            bundle = new Bundle();
            bundle.putSerializable("subWorkplan", subWorkplan);
            bundle.putInt("llId", llId);
            intent.putExtras(bundle);

			setResult(RESULT_CANCELED, intent);
            this.finish();
    	}
    }
    
    /**
     * Returns true only when both detail and target are non-blank according to StringHelper. Save
     * uses it to set bIfProperty.
     */
    public static boolean isFull(SubWorkplan childWorkplan) {
        if(StringHelper.isBlank(childWorkplan.getWorkplanDetail())
                || StringHelper.isBlank(childWorkplan.getWorkplanTarget()))
            return false;
        return true;
    }
}
