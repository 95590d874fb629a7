/*
 * Lets a signed-in user change their login password. Submitting runs savePassword, which checks
 * the three input fields in a fixed order and shows an alert on the first one that fails. Only
 * when every check passes does updatePwd post the old and new passwords to the server. The
 * response callbacks share the progress dialog, result and message fields inherited from
 * BaseActivity. A success code of 0 closes the screen, and anything else shows an error and clears
 * the fields.
 */
package com.bribetor.androidnma.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.MineClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.RegexlUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class ChangePasswordActivity extends BaseActivity {
  private String mPreUsername;
  private String mPrePwd;
  private String mOldPwd;
  private String mNewPwd;
  private String mConfirmPwd;

  private EditText mOldPwdET;
  private EditText mNewPwdET;
  private EditText mConfirmPwdET;

  /**
   * Builds the request parameters from the old and new passwords when updatePwd posts.
   */
  private MineClient mineClient = new MineClient();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.mine_change_pwd);
    // Must be set before any click can run, because savePassword and the response callbacks pass
    // it to croutons and toasts.
    activity = this;
    mOldPwdET = (EditText) findViewById(R.id.mine_change_pwd_original_pwd_et);
    mNewPwdET = (EditText) findViewById(R.id.mine_change_pwd_new_pwd_et);
    mConfirmPwdET = (EditText) findViewById(R.id.mine_change_pwd_confirm_pwd_et);
    init();
  }

  private void init() {
    this.initCommonTopOptBar(new String[] { getResources().getString(R.string.mine_change_password) }, null,
        false, false);
    // 获得用户名和密码
    mPrePwd = Cache.USER_PWD;
    // Read from Cache once, when the screen is created, so later changes to Cache are not seen
    // here.
    mPreUsername = Cache.USER_NAME;
    (findViewById(R.id.mine_change_pwd_submit_btn)).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        savePassword();
      }
    });
  }

  /**
   * Clears all three fields and puts focus back on the original-password field.
   */
  public void resetPassword() {
    mOldPwdET.setText("");
    mNewPwdET.setText("");
    mConfirmPwdET.setText("");
    mOldPwdET.requestFocus();
  }

  /**
   * The checks run top to bottom and only the first failure is reported, with an alert anchored to
   * that field's frame. The new and old fields are trimmed before the empty check, but the confirm
   * field is not, so a confirm of "  " gets past its empty check and fails the mismatch check
   * instead.
   */
  public void savePassword() {
    mOldPwd = mOldPwdET.getText().toString();
    mNewPwd = mNewPwdET.getText().toString();
    mConfirmPwd = mConfirmPwdET.getText().toString();
    if (mOldPwd.trim().equals("")) {
      // Each branch moves focus to another field first and then requests focus on the failing
      // field, which ends up focused.
      if (mOldPwdET.isFocusable()) {
    	  mNewPwdET.requestFocus();
      }
      mOldPwdET.requestFocus();
      showCrouton(createCrouton(activity, "原密码不能为空!",Style.ALERT, R.id.mine_change_pwd_original_pwd_fl), 1000);
    } else if (mNewPwd.trim().equals("")) {
      if (mNewPwdET.isFocusable()) {
    	  mOldPwdET.requestFocus();
      }
      mNewPwdET.requestFocus();
      showCrouton(createCrouton(activity, "新密码不能为空!",Style.ALERT, R.id.mine_change_pwd_new_pwd_fl), 1000);
    } else if (!RegexlUtils.isValidPassword(mNewPwd)) {
      if (mNewPwdET.isFocusable()) {
    	  mConfirmPwdET.requestFocus();
      }
      mNewPwdET.requestFocus();
      showCrouton(createCrouton(activity, "密码格式不正确，必须是6-14位数字、字母或特殊字符的组合!",Style.ALERT, R.id.mine_change_pwd_new_pwd_fl), 1000);
    } else if (mConfirmPwd.equals("")) {
      if (mConfirmPwdET.isFocusable()) {
    	  mNewPwdET.requestFocus();
      }
      mConfirmPwdET.requestFocus();
      showCrouton(createCrouton(activity, "确认密码不能为空!",Style.ALERT, R.id.mine_change_pwd_confirm_pwd_fl), 1000);
    } else if (!mConfirmPwd.equals(mNewPwd)) {
      if (mConfirmPwdET.isFocusable()) {
    	  mNewPwdET.requestFocus();
      }
      mConfirmPwdET.requestFocus();
      showCrouton(createCrouton(activity, "新密码和确认密码不一致!",Style.ALERT, R.id.mine_change_pwd_confirm_pwd_fl), 1000);
      // Only the confirm field is cleared. For example, new "abc123" and confirm "abc124" keep
      // "abc123" and empty the confirm box.
      mConfirmPwdET.setText("");
    } else if (mConfirmPwd.equals("easywork888")) {
      showToast(activity, "新密码不能为easywork888", Constants.TOAST_TYPE.INFO, 0);
    } else {
      updatePwd();
    }

  }

  private void updatePwd() {
    try {
      // request
      AsyncHttpclient.post("/resources/sys/updatepwd", mineClient.modifyPasswordParams(mOldPwd, mNewPwd), new TextHttpResponseHandler() {

        @Override
        public void onStart() {
          // Stored in the inherited field so that the failure, success and outer catch paths can
          // all dismiss it.
          progressDialog = CustomProgressDialog.show(ChangePasswordActivity.this, "",
              "正在修改登录密码，请稍候...", true);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
          throwable.printStackTrace();
          showToast(activity, "密码修改失败", Constants.TOAST_TYPE.ALERT, 1);
          if (progressDialog != null) {
            progressDialog.dismiss();
          }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
          try {
            // 解析
            resInfo = getResult(responseString);
            // The server reports success with 0, and a null result is treated as failure.
            if ((resInfo != null) && (resInfo.getSuccess() == 0)) {
              // 提示,清空内容
              mOldPwdET.setText("");
              mNewPwdET.setText("");
              mConfirmPwdET.setText("");
              showToast(activity, "密码修改成功!", Constants.TOAST_TYPE.INFO, 1);
              finish();
            } else {
              // A non-blank server message wins. Otherwise msg keeps any non-blank value it
              // already holds and falls back to the default text only when it is blank.
              if ((resInfo != null) && StringHelper.isNotBlank(resInfo.getMsg())) {
                msg = resInfo.getMsg();
              } else if (StringHelper.isBlank(msg)) {
                msg = "修改密码失败!";
              }
              showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
              mOldPwdET.setText("");
              mNewPwdET.setText("");
              mConfirmPwdET.setText("");
            }
          } catch (Exception e) {
            e.printStackTrace();
            showToast(activity, "密码修改失败", Constants.TOAST_TYPE.ALERT, 1);

          } finally {
            if (progressDialog != null) {
              progressDialog.dismiss();
            }
          }
        }
      }, true);
    } catch (Exception e) {
      e.printStackTrace();
      showToast(activity, "密码修改失败", Constants.TOAST_TYPE.ALERT, 1);
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
    }
  }
}
