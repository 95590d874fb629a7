/*
 * Shows a dialog-sized screen where the user types one or more phone numbers separated by commas.
 * Each number is checked against a mobile pattern, and also a landline pattern when not in
 * message-invite mode, and against the caller's existing-number string. Accepted numbers go back
 * to the caller. onCreate reads the intent extras and finishes without calling init if a required
 * one is missing; forClick validates on save and returns RESULT_OK with the array, or
 * RESULT_CANCELED on cancel.
 */
package com.bribetor.androidnma.activity.ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;

/**
 * 输入会议人员号码Activity
 */
public class ECPApplyInputPersonActivity extends BaseActivity {

    private EditText numberEditText; //手机号码
    private String existingNumbers; //当前已经存在的手机号码
    private boolean bIfMessage; //是从短信邀请进来的
    private int size; //当前已经有几个参会人员
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_ecp_apply_input_person);
        activity = this;
        // -1 marks a missing "size" extra; that or a null "str" makes onCreate toast and finish
        // without calling init, so forClick never works on a null existingNumbers.
        this.size = getIntent().getIntExtra("size", -1);
        this.existingNumbers = getIntent().getStringExtra("str");
        this.bIfMessage = getIntent().getBooleanExtra("ifMessage",false);
        if(size == -1 || this.existingNumbers == null) {
            showToast(activity,"参数传递错误!", Constants.TOAST_TYPE.INFO,1);
            finish();
        } else {
            init();
        }
    }

    /**
     * 初始化页面显示内容
     */
    private void init() {
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // A 1080x1920 display gives a window 972 wide by 1344 high; the int cast drops any
        // fraction.
        p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕0.9
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.CENTER); // 设置内容居中
        this.numberEditText = (EditText) findViewById(R.id.ecp_apply_input_person_et_sign);
        // Only in message-invite mode is the title replaced, telling the user to enter mobile
        // numbers separated by commas.
        if(bIfMessage) {
            this.titleTextView = (TextView) findViewById(R.id.ecp_apply_input_person_title);
            this.titleTextView.setText("请输入手机号码，多个号码中间以英文逗号分隔。");
        }
    }


    /**
     * 单击事件选择 验证输入的号码格式 是否重复输入
     */
    @Override
    public void forClick(View view) {
        switch (view.getId()) {
            case R.id.ecp_apply_input_person_btn_save:
                String str = this.numberEditText.getText().toString();
                if(str.equals("")) {
                    if(bIfMessage)
                        showToast(activity,"请输入手机号码!", Constants.TOAST_TYPE.INFO,1);
                    else
                        showToast(activity,"请输入与会人员号码!", Constants.TOAST_TYPE.INFO,1);
                } else {
                    // Full-width commas are turned into plain commas before splitting, so
                    // "13800000000，13900000000" yields two entries. Spaces are not trimmed, so "
                    // 13900000000" fails the whole-string matches below.
                    String[] arr = str.replaceAll("，",",").split(",");
                    //验证输入号码是否正确格式,与已经输入的号码是否重复
                    boolean bIfExit = false;
                    String regex1,regex2;
                    for(String s : arr) {
                        // regex1 takes 11 digits starting 13, 17, 18, or 15 followed by any digit
                        // but 4. regex2 takes 0, then either 10 or 2 plus a digit other than 6
                        // with 8 more digits, or 3-9 with 9 or 10 more digits, e.g. "01012345678".
                        regex1="((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}"; //匹配手机号
                        regex2="0(((10|2[0-57-9])\\d{8})|([3-9]\\d{9,10}))"; //匹配座机号
                        if(!s.matches(regex1)){
                            // In message mode a non-mobile entry is rejected at once; the landline
                            // pattern is never tried.
                            if(bIfMessage){
                                showToast(activity,"请输入正确的手机号码!",Constants.TOAST_TYPE.INFO,1);
                                bIfExit = true;
                                break;
                            }
                            if(!s.matches(regex2)){
                                showToast(activity,"请输入正确的手机或固话号码，"+
                                    " 固话号码需要加区号!",Constants.TOAST_TYPE.INFO,1);
                                bIfExit = true;
                                break;
                            }
                        }
                        // indexOf is a substring search, so an entry counts as existing if it
                        // appears anywhere inside the caller's string.
                        if(this.existingNumbers.indexOf(s) > -1) {
                            showToast(activity,"电话号码："+s+"已经存在！",Constants.TOAST_TYPE.INFO,1);
                            bIfExit = true;
                            break;
                        }
                    }
                    // The first failing entry sets bIfExit and breaks the loop, so one toast
                    // shows, nothing is returned and the dialog stays open for correction.
                    if(!bIfExit) {
                        if(!bIfMessage) {
                        }
                        this.intent = new Intent();
                        // The split array itself, not a joined string, is returned under "result".
                        this.intent.putExtra("result", arr);
                        this.setResult(RESULT_OK,this.intent);
                        this.finish();
                    }

                }
                break;
            case  R.id.ecp_apply_input_person_btn_cancel:
                this.setResult(RESULT_CANCELED);
                this.finish();
                break;
        }
    }
}
