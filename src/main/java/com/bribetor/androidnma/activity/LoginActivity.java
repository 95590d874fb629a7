/*
 * Runs the app's entry screen. It picks a layout by platform code, waits for a data-migration
 * screen and the phone-state and storage permissions, then shows a splash, a start-page image or a
 * swipe guide before the account form. Login can start from a saved auto-login account, a
 * forwarded "sid" extra, a 3DES-encrypted NMA_TOKEN extra or the form, and every path ends in
 * userAuth. userAuth posts to the server, copies the reply into the static Cache fields and the
 * NMA_SETTING preferences, then opens the initial-password, update or main screen. The flag
 * mIfBackgroundLogin decides whether dialogs and splash timers run, and onActivityResult picks the
 * next step by result code.
 */
package com.bribetor.androidnma.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetor.androidnma.activity.file.AppUpdateActivity;
import com.bribetor.androidnma.activity.sys.CustomServiceOnlineActivity;
import com.bribetor.androidnma.activity.sys.FindPasswordActivity;
import com.bribetor.androidnma.activity.sys.UpdateInitPwdActivity;
import com.bribetor.androidnma.adapter.LoginInfoAdapter;
import com.bribetor.androidnma.client.SysClient;
import com.bribetor.androidnma.db.LoginInfoDBHelper;
import com.bribetor.androidnma.service.NmaService;
import com.bribetor.components.AlertDialog;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.crouton.Style;
import com.bribetor.ioop.bcs.agreement.pojo.ResponseObject;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.AsyncImageLoader;
import com.bribetor.util.Cache;
import com.bribetor.util.ConfigurationHelper;
import com.bribetor.util.Constants;
import com.bribetor.util.FileHelper;
import com.bribetor.util.JsonHelper;
import com.bribetor.util.MD5Utils;
import com.bribetor.util.NetworkHelper;
import com.bribetor.util.RegexlUtils;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.util.ThreeDES;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 系统启动界面
 */
public class LoginActivity extends BaseActivity implements
        GestureDetector.OnGestureListener {
    /**
     * 欢迎页面延时时间
     */
    private static final long SPLASH_DELAY_MILLIS = 2000;
    /**
     * 欢迎页面延时时间
     */
    private static final long FESTAVAL_DELAY_MILLIS = 3000;

    /**
     * 3DES 密钥
     */
    private static final String ENKEY = "REPLACE_WITH_24BYTE_KEY!";

    /**
     * These serve as result codes, not request codes. onActivityResult switches on resultCode, so
     * a screen started from here must finish with one of these values for its step to run.
     * DATA_MIGRATION is one of them.
     */
    public static final int UPDATE_CANNEL = 1000;
    public static final int UPDATE_SUCCESS = 1001;
    public static final int UPDATE_ERROR = 1002;
    public static final int UPDATE_PWD = 1003;
    public static final int DATA_MIGRATION = 1004;

    /**
     * Public and static, and set true in onCreate, so other code can read it without holding this
     * screen.
     */
    public static boolean mIfRunning = false;
    /**
     * Three guide pages. mGuidePicCurrent indexes this array, so it stays between 0 and 2, and the
     * skip button appears at index 2.
     */
    private static final int GUIDE_RES[] = {R.mipmap.guide01,
            R.mipmap.guide02, R.mipmap.guide03};

    /**
     * 启动页面布局
     */
    private ImageView mStartIV;
    private LinearLayout mStartLl;
    private TextView mOrgName1Tv;
    private View mSeperateView;
    private TextView mOrgName2Tv;
    private ImageView mLoginLogoIV, mFestivalIV;
    private LinearLayout mFormLL, mAccountLL, mPasswordLL, mDelAccountLL,
            mMoreAccountLL, mDelPwdLL;
    private EditText mAccountET, mPasswordET;
    private Button mLoginBtn, mDelAccountBtn, mMoreAccountBtn, mDelPwdBtn;
    private CheckBox mRememberPwdCB, mAutoLoginCB;
    private LoginInfoDBHelper mLoginDBHelper;
    private WindowManager windowManager;
    private ImageView imgView;// 引导图片

    /**
     * Client for the login request. The dynamic-password thread builds its own SysClient instead
     * of sharing this one.
     */
    private SysClient mClient = new SysClient();
    /**
     * Filled by cacheInitParams from the login reply and passed unchanged to AppUpdateActivity as
     * extras.
     */
    private String mUpdVer, mUpdMsg, mUpdUrl, mUpdSize;
    /**
     * Set when the reply's IS_ENFORCE is zero. While set, an UPDATE_CANNEL or UPDATE_PWD result
     * quits instead of opening the main screen.
     */
    private boolean mIsForceUpd = false;
    /**
     * Read from the "ifSwitch" extra in afterCheckPerm. When true, the splash and guide are
     * skipped, the form shows at once and the sid and token start paths are ignored.
     */
    private boolean mIfSwitch = false;
    /**
     * mAccount and mPassword are snapshots of the form fields used by userAuth, the database write
     * and the Cache. They are refreshed on focus change, on login click, when saved values are
     * filled in and when an SMS code arrives.
     */
    private String mAccount = "";
    private String mPassword = "";
    /**
     * Saved accounts from LoginInfoDBHelper. Row 0 prefills the form, and the popup adapter and
     * the delete handler index into this list by position.
     */
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
    private LoginInfoAdapter mLoginAdapter;
    private String mOrgBgUrl, mOrgLogoUrl;
    /**
     * Created at the end of initLayout, which runs only after permissions pass. It stays null
     * otherwise, which is why onDestroy checks it before unregistering.
     */
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter;

    /**
     * 获取动态密码
     */
    private Button mDynamicPwd;
    /**
     * Built in getDynamicPassword as a 120 000 ms countdown ticking every 1000 ms, and started
     * only after a code request succeeds.
     */
    private TimeCount time;

    /**
     * 获取动态密码返回信息
     */
    ResponseObject dynamicResInfo = null;

    /**
     * 微信群发劝返类请求参数
     **/
    private String userIdWeiPai;
    /**
     * 单点登陆请求参数
     **/
    private String mNmaToken;

    /**
     * 验证码正则匹配六位数字
     **/
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    /**
     * Starts true and is cleared when there is no saved account, auto-login is off, the network is
     * down or a login fails. While true, userAuth shows no progress dialog, doUserAuth shows no
     * network prompt and initLgic runs no splash timer, so a saved auto-login runs without the
     * user.
     */
    private boolean mIfBackgroundLogin = true;
    /**
     * Set when the version guide interrupts an auto-login, so that the guide's skip button starts
     * the login itself and then clears this flag.
     */
    private boolean mIsLogin = false; // 引导页结束后是否自动登录
    /**
     * Non-null only while the guide shows. onTouchEvent and onFling both check it, so nulling it
     * in the skip handler ends swipe handling.
     */
    private GestureDetector mGestureDetector;
    private ImageButton skipImageButton;
    private int mGuidePicCurrent = 0;
    private Bitmap mGuideBitmap;
    private ImageView mGuideIV;
    /**
     * A third of the account row's left offset. initPop sets it, and it drives both the popup
     * width and the popup's horizontal offset.
     */
    private int mLinePadding;
    private ObjectMapper mapper = new ObjectMapper();
    private int screenWidth = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is the context handed to the toasts, dialogs and helpers throughout this
        // screen.
        activity = this;
        mIfRunning = true;
        // Order matters. loadDifLayout fills Cache.COMMON_PROVINCE_CODE, which setLogo and every
        // later platform check call equals on. The rest of setup waits until DataMigrationActivity
        // returns with result code DATA_MIGRATION.
        loadDifLayout();
        getThirdParams();
        registerSMSservice();
        setLogo();
        dataMigration();
    }

    private void dataMigration() {
        // Started for a result. Only a DATA_MIGRATION result code continues startup. A screen
        // closed without setting a result arrives as RESULT_CANCELED, which quits.
        Intent intent = new Intent(this, DataMigrationActivity.class);
        startActivityForResult(intent, DATA_MIGRATION);
    }

    private void afterDataMigration() {
        checkAppPermission();
    }

    private void checkAppPermission() {
        // If both permissions are already granted, setup goes straight on. Otherwise both are
        // requested together under request code 1008, and onRequestPermissionsResult handles the
        // answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            afterCheckPerm();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    1008);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only if initLayout ran. The database helper exists only if
        // afterCheckPerm ran. Each is released only when present.
        super.onDestroy();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        if (mLoginDBHelper != null) {
            mLoginDBHelper.close();
        }
    }


    private void loadDifLayout() {
        // Must run before any other platform check. The four listed codes use login2, and every
        // other code keeps the default login layout.
        Cache.COMMON_PROVINCE_CODE = ConfigurationHelper.getPropertyByStr("platform.code");
        int layoutRes = R.layout.login;
        if (Cache.COMMON_PROVINCE_CODE.equals("SX")
                || Cache.COMMON_PROVINCE_CODE.equals("SDYC")
                || Cache.COMMON_PROVINCE_CODE.equals("SXGQT")
                || Cache.COMMON_PROVINCE_CODE.equals("WYFWXT")) {
            layoutRes = R.layout.login2;
        }

        setContentView(layoutRes);

    }

    private void getThirdParams() {
        // An absent or blank "sid" resets Cache.LOGIN_USER_ID_WEI_PAI to an empty string. A
        // present value is copied there, and initAccount later uses it for the forwarded-login
        // path.
        userIdWeiPai = getIntent().getStringExtra("sid");
        if (StringHelper.isNotBlank(userIdWeiPai)) {
            Cache.LOGIN_USER_ID_WEI_PAI = userIdWeiPai;
        } else {
            Cache.LOGIN_USER_ID_WEI_PAI = "";
        }
        // Kept as raw hex text here. initAccount decrypts it and replaces it with the userId it
        // carries.
        mNmaToken = getIntent().getStringExtra("NMA_TOKEN");
    }

    private void registerSMSservice() {
        /**
         * 动态注册短信服务
         */
        filter = new IntentFilter();
        // Only the filter is prepared here. The receiver is created and registered at the end of
        // initLayout. The maximum priority asks to be among the first ordered receivers of
        // incoming SMS broadcasts.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
    }

    private void setLogo() {
        mLoginLogoIV = (ImageView) findViewById(R.id.login_log);

        // GD and YW both switch to the second logo drawable. Other codes keep the logo set by the
        // layout.
        if (Cache.COMMON_PROVINCE_CODE.equals("GD")) {
            mLoginLogoIV.setBackgroundResource(R.drawable.logo_login2);
        }
        if (Cache.COMMON_PROVINCE_CODE.equals("YW")) {
            mLoginLogoIV.setBackgroundResource(R.drawable.logo_login2);
        }

    }

    private boolean isShowCustomLl = false;

    private void initStartLayout() {
        // A stored ORG_DISPLAY_NAME selects the custom text splash over the image splash.
        // isShowCustomLl records the choice for showOrHideStartLayout.
        Map map = SharedPreferenceHelper.getParams(LoginActivity.this, "NMA_SETTING");
        if (map.get(Constants.ORG_DISPLAY_NAME) != null) { // 自定义方案
            isShowCustomLl = true;
            mStartLl.setVisibility(View.VISIBLE);
            String orgName = map.get(Constants.ORG_DISPLAY_NAME).toString();
            mOrgName1Tv.setText(orgName);
            mOrgName2Tv.setText(orgName);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            ViewGroup.LayoutParams lp = mSeperateView.getLayoutParams();
            // The separator line takes half the screen width; for example, a 1080 px wide screen
            // gives a 540 px line.
            lp.width = displayMetrics.widthPixels / 2;
            mSeperateView.setLayoutParams(lp);
            // Names of 10 characters or fewer use size 30 in the first text view, for example an
            // 8-character name. Longer names drop to 20. The second view keeps its layout size.
            if (orgName.length() <= 10) {
                mOrgName1Tv.setTextSize(30);
            } else {
                mOrgName1Tv.setTextSize(20);
            }
        } else {
            isShowCustomLl = false;
            mStartLl.setVisibility(View.GONE);
            mStartIV.setVisibility(View.VISIBLE);
        }
    }

    private void showOrHideStartLayout(boolean isShow) {
        // Toggles only the splash that initStartLayout chose, so initStartLayout must run first.
        // Before it runs, isShowCustomLl is false and the image splash is the one toggled.
        if (isShowCustomLl) {
            mStartLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            mStartIV.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void init() {
        // Every view lookup except the logo happens here, after permissions. These fields are
        // therefore null until afterCheckPerm runs init.
        mStartIV = (ImageView) findViewById(R.id.login_start_ll);
        mStartLl = (LinearLayout) findViewById(R.id.login_custom_start_ll);
        mOrgName1Tv = (TextView) findViewById(R.id.login_org_name1_tv);
        mSeperateView = findViewById(R.id.login_seperate_view);
        mOrgName2Tv = (TextView) findViewById(R.id.login_org_name2_tv);
        mFestivalIV = (ImageView) findViewById(R.id.login_festval_iv);

        mFormLL = (LinearLayout) findViewById(R.id.login_form_ll);
        mAccountLL = (LinearLayout) findViewById(R.id.login_account_ll);
        mAccountET = (EditText) findViewById(R.id.login_account_et);
        mPasswordLL = (LinearLayout) findViewById(R.id.login_password_ll);
        mPasswordET = (EditText) findViewById(R.id.login_password_et);
        mLoginBtn = (Button) findViewById(R.id.login_login_btn);
        mRememberPwdCB = (CheckBox) findViewById(R.id.login_rember_pwd_cb);
        mAutoLoginCB = (CheckBox) findViewById(R.id.login_auto_login_cb);
        mDelAccountLL = (LinearLayout) findViewById(R.id.login_del_name_ll);
        mDelAccountBtn = (Button) findViewById(R.id.login_del_name_btn);
        mMoreAccountLL = (LinearLayout) findViewById(R.id.login_more_account_ll);
        mMoreAccountBtn = (Button) findViewById(R.id.login_more_name_btn);
        mDelPwdLL = (LinearLayout) findViewById(R.id.login_del_pwd_ll);
        mDelPwdBtn = (Button) findViewById(R.id.login_del_pwd_btn);

        // YW also swaps in its own splash and form backgrounds.
        if (Cache.COMMON_PROVINCE_CODE.equals("YW")) {
            mStartIV.setBackgroundResource(R.drawable.bg_start);
            mFormLL.setBackgroundResource(R.drawable.login_bg);
        }

        initLayout();
    }

    private void initLayout() {

        initStartLayout();
        // For an account switch, and always on WYFWXT, both splash views are hidden and the form
        // is shown before anything else runs.
        if (mIfSwitch || Cache.COMMON_PROVINCE_CODE.equals("WYFWXT")) { //切换账号不需要显示引导页，WYFWXT 平台特殊处理
            mStartIV.setVisibility(View.GONE);
            mStartLl.setVisibility(View.GONE);
            mFormLL.setVisibility(View.VISIBLE);
        }
        // Wires the dynamic-password button before initAccount, which may hide it when
        // limit_function lists dynamic_password.
        getDynamicPassword();

        // One ListView is reused by every popup that initPop builds. It has a transparent cache
        // colour and no divider.
        listView = new ListView(this);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setDivider(null);

        // -----------------------界面输入框事件--------------------------
        mAccountET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Refreshes mAccount from the trimmed text. The clear control shows only when the
                // field gains focus with non-blank text, and it hides on focus loss.
                mAccount = mAccountET.getText().toString().trim();
                if (hasFocus) {
                    if (StringHelper.isNotBlank(mAccount)) {
                        mDelAccountBtn.setVisibility(View.VISIBLE);
                        mDelAccountLL.setVisibility(View.VISIBLE);
                    } else {
                        mDelAccountBtn.setVisibility(View.GONE);
                        mDelAccountLL.setVisibility(View.GONE);
                    }
                } else {
                    mDelAccountBtn.setVisibility(View.GONE);
                    mDelAccountLL.setVisibility(View.GONE);
                }
            }
        });
        mAccountET.addTextChangedListener(new TextWatcher() {
            // tmp keeps the text seen in onTextChanged so that afterTextChanged can test its
            // length. The clear control shows only for non-empty text in the focused field.
            CharSequence tmp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                tmp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tmp.length() > 0 && mAccountET.isFocused()) {
                    mDelAccountBtn.setVisibility(View.VISIBLE);
                    mDelAccountLL.setVisibility(View.VISIBLE);
                } else {
                    mDelAccountBtn.setVisibility(View.GONE);
                    mDelAccountLL.setVisibility(View.GONE);
                }
            }
        });

        mPasswordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mPassword = mPasswordET.getText().toString().trim();
                if (hasFocus) {
                    if (StringHelper.isNotBlank(mPassword)) {
                        mDelPwdBtn.setVisibility(View.VISIBLE);
                        mDelPwdLL.setVisibility(View.VISIBLE);
                    } else {
                        mDelPwdBtn.setVisibility(View.GONE);
                        mDelPwdLL.setVisibility(View.GONE);
                    }
                } else {
                    mDelPwdBtn.setVisibility(View.GONE);
                    mDelPwdLL.setVisibility(View.GONE);
                }
            }
        });
        // Same pattern as the account field. The password clear control shows only while the
        // password field is focused and holds text.
        mPasswordET.addTextChangedListener(new TextWatcher() {
            CharSequence tmp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                tmp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tmp.length() > 0 && mPasswordET.isFocused()) {
                    mDelPwdBtn.setVisibility(View.VISIBLE);
                    mDelPwdLL.setVisibility(View.VISIBLE);
                } else {
                    mDelPwdBtn.setVisibility(View.GONE);
                    mDelPwdLL.setVisibility(View.GONE);
                }
            }
        });
        mPasswordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // IME_NULL is the Enter-key path. The keyboard is hidden, focus moves to the login
                // button, and a click follows 500 ms later, so the same empty-field checks apply
                // as for a tap. Returning false lets the event continue.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager im = (InputMethodManager) mPasswordET
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mLoginBtn.requestFocus();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mLoginBtn.performClick();
                        }
                    }, 500);
                }
                return false;
            }
        });
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed for the empty check. The password is rejected only
                // when exactly empty. Each empty field gets focus and an alert anchored to its own
                // row.
                mAccount = mAccountET.getText().toString();
                mPassword = mPasswordET.getText().toString();
                if (mAccount.trim().equals("")) {
                    mAccountET.requestFocus();
                    showCrouton(
                            createCrouton(activity, "登录账号不能为空!",
                                    Style.ALERT, R.id.login_account_ll),
                            UPDATE_CANNEL);
                } else if (mPassword.equals("")) {
                    mPasswordET.requestFocus();
                    showCrouton(
                            createCrouton(activity, "登录密码不能为空!",
                                    Style.ALERT, R.id.login_password_ll),
                            UPDATE_CANNEL);
                } else {
                    doUserAuth();
                }
            }
        });
        mRememberPwdCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Together with the next listener, this keeps auto-login implying
                // remember-password. Unchecking remember clears auto-login, and checking
                // auto-login ticks remember.
                if (!((CheckBox) v).isChecked()) {
                    mAutoLoginCB.setChecked(false);
                }
            }
        });
        mAutoLoginCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    mRememberPwdCB.setChecked(true);
                }
            }
        });
        mDelAccountLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row wrapper forwards taps to its button, so tapping anywhere in the wrapper
                // clears the field.
                mDelAccountBtn.performClick();
            }
        });
        mDelAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the account also clears the password and both checkboxes, so a
                // prefilled saved password is not left next to a different account.
                mAccountET.setText("");
                mDelAccountBtn.setVisibility(View.GONE);
                mDelAccountLL.setVisibility(View.GONE);
                mPasswordET.setText("");
                mRememberPwdCB.setChecked(false);
                mAutoLoginCB.setChecked(false);
            }
        });
        mMoreAccountLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMoreAccountBtn.performClick();
            }
        });
        mMoreAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no accounts are saved. initPop rebuilds the popup from the
                // database on every press. The popup drops below the account row, shifted left by
                // two thirds of mLinePadding and up 7 px; for example, a padding of 30 gives an x
                // offset of -20.
                if (mList.size() > 0) {
                    initPop();
                    if (!mPopupWindow.isShowing()) {
                        mMoreAccountBtn
                                .setBackgroundResource(R.mipmap.login_more_up);
                        // ------------从账号输入框下方弹出------------------
                        mPopupWindow.showAsDropDown(mAccountLL, mLinePadding * -2 / 3, -7);
                    } else {
                        mPopupWindow.dismiss();
                    }
                }
            }
        });
        mDelPwdLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelPwdBtn.performClick();
            }
        });
        mDelPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordET.setText("");
                mDelPwdBtn.setVisibility(View.GONE);
                mDelPwdLL.setVisibility(View.GONE);
            }
        });
        // fd, cs and cp open find-password, the online service screen and the call prompt. SXGQT
        // and WYFWXT give all three their own text colours.
        TextView fd = (TextView) findViewById(R.id.find_password);
        TextView cs = (TextView) findViewById(R.id.call_service);
        TextView cp = (TextView) findViewById(R.id.call_phone);
        if (Cache.COMMON_PROVINCE_CODE.equals("SXGQT")) {
            fd.setTextColor(getResources().getColor(
                    R.color.login_sxgqt_bottom_text_color));
        }
        if (Cache.COMMON_PROVINCE_CODE.equals("WYFWXT")) {  //WYFWXT 平台改颜色
            fd.setTextColor(getResources().getColor(R.color.black2));
        }
        fd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,
                        FindPasswordActivity.class));
            }
        });
        if (Cache.COMMON_PROVINCE_CODE.equals("SXGQT")) {
            cs.setTextColor(getResources().getColor(
                    R.color.login_sxgqt_bottom_text_color));
        }
        if (Cache.COMMON_PROVINCE_CODE.equals("WYFWXT")) {
            cs.setTextColor(getResources().getColor(R.color.black2));
        }
        cs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                intent.setClass(LoginActivity.this,
                        CustomServiceOnlineActivity.class);
                startActivity(intent);
            }
        });
        if (Cache.COMMON_PROVINCE_CODE.equals("SXGQT")) {
            cp.setTextColor(getResources().getColor(
                    R.color.login_sxgqt_bottom_text_color));
        }
        if (Cache.COMMON_PROVINCE_CODE.equals("WYFWXT")) {
            cp.setTextColor(getResources().getColor(R.color.black2));
        }
        cp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService();
            }
        });
        // Runs after all listeners exist, because it may fill the fields, start a login or start
        // the guide.
        initAccount();

        // Any message copies mPassword into the password field. The SMS receiver sets mPassword
        // first and then sends message 1, so the field update happens in this handler.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                mPasswordET.setText(mPassword);
            }
        };

        // 动态密码自动读取验证码
        smsReceiver = new BroadcastReceiver() {
            // Scans every PDU in the broadcast. A message with a non-empty sender whose body
            // contains the dynamic-password phrase yields its first isolated six-digit run as the
            // password. The timestamp is formatted, but the result is not kept.
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                Object messages[] = null;
                String msgTxt = "";
                String code = "";
                String senderNumber = "";
                if (bundle != null) {
                    // 接收由SMS传过来的数据
                    messages = (Object[]) bundle.get("pdus");
                    for (Object p : messages) {
                        SmsMessage msg = SmsMessage.createFromPdu((byte[]) p);
                        msgTxt = msg.getMessageBody();
                        Date date = new Date(msg.getTimestampMillis());// 时间
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        format.format(date);
                        senderNumber = msg.getOriginatingAddress();
                        if (!TextUtils.isEmpty(senderNumber)
                                && msgTxt.contains("您的动态密码为")) {
                            code = patternCode(msgTxt);
                            if (!TextUtils.isEmpty(code)) {
                                mPassword = code;
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                }
            }
        };
        // Registered only after the handler above exists, since onReceive sends to it.
        registerReceiver(smsReceiver, filter);
    }

    /**
     * 获取验证码
     */
    private void getDynamicPassword() {
        // The countdown is created once here and restarted on every successful code request.
        mDynamicPwd = (Button) findViewById(R.id.dynamic_pwd);
        time = new TimeCount(120000, 1000);

        mDynamicPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requesting a code clears both checkboxes and the password field, so the password
                // field is empty when the SMS code fills it.
                mRememberPwdCB.setChecked(false);
                mAutoLoginCB.setChecked(false);
                mPasswordET.setText("");
                mAccount = mAccountET.getText().toString().trim();

                // The trimmed account must pass one of the two mobile-number checks. Otherwise a
                // toast asks for a valid number and no request is sent.
                if (mAccount != null
                        && (RegexlUtils.isCDMAMobile(mAccount) || RegexlUtils
                        .isMobile(mAccount))) {
                    getAsyncDynamicPW();
                } else {
                    showToast(activity, "请输入正确的手机号码！",
                            Constants.TOAST_TYPE.INFO, 0);
                    return;
                }
            }
        });
    }

    /**
     * 子线程触发发送短信获取动态密码
     */
    private void getAsyncDynamicPW() {
        // The request runs on a new thread. The outcome reaches codeHandler as what 0 for a reply
        // with getSuccess() of 0, or as what 1 for any other reply, a null reply or an exception.
        new Thread() {
            @Override
            public void run() {
                Message msg = codeHandler.obtainMessage();
                SysClient client = new SysClient();
                try {
                    dynamicResInfo = client.getDynCode(mAccount);
                    if (dynamicResInfo != null
                            && dynamicResInfo.getSuccess() == 0) {
                        msg.what = 0;
                    } else {
                        msg.what = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 1;
                }
                codeHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created while the activity is constructed, so it runs on that thread's looper, which is
     * where the countdown and toasts run. On failure, the possibly null dynamicResInfo lets
     * requestFailTips use a server message.
     */
    Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    time.start();
                    showToast(activity, "动态密码已发送至您的手机，请及时查收！",
                            Constants.TOAST_TYPE.INFO, 0);
                    break;
                case 1:
                    requestFailTips(dynamicResInfo, "动态密码发送失败，请稍后重试！");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is read. requestCode is ignored, so a given result code means the same
        // step whichever screen returned it.
        switch (resultCode) {
            // Reached after the initial-password or update screen. A forced update quits.
            // Otherwise login goes on to the main screen, with a progress dialog only for a
            // foreground login.
            case UPDATE_PWD:
            case UPDATE_CANNEL:
                if (mIsForceUpd) {
                    quit();
                } else {
                    if (!mIfBackgroundLogin) {
                        progressDialog = CustomProgressDialog
                                .horizontalShow(this, "",
                                        "正在登录,请稍候...", true);
                    }
                    toMain();
                }
                break;
            // RESULT_OK means the initial password was changed. The dialog's button clears the
            // password field so the user signs in again with the new password.
            case RESULT_OK:
                final AlertDialog dialog0 = new AlertDialog(activity);
                dialog0.setTitle("提示")
                        .setIcon(R.drawable.common_tips)
                        .setLeftBtnText("重新登录")
                        .setMsg("您已经成功修改了初始密码，请重新登录!").isCancelable(false)
                        .isCancelableOnTouchOutside(false)
                        .setLeftBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPasswordET.setText("");
                                dialog0.dismiss();
                            }
                        });
                break;
            // RESULT_CANCELED, including a screen closed with Back without setting a result,
            // quits.
            case RESULT_CANCELED:
                quit();
                break;
            case UPDATE_SUCCESS:
                finish();
                break;
            case UPDATE_ERROR:
                // The failure text comes from the "message" extra, and a blank one becomes the
                // slow-network notice. A null data or extras throws, is caught and logged, and the
                // screen still finishes.
                try {
                    String msg = data.getExtras().getString("message");
                    if (StringHelper.isBlank(msg)) {
                        msg = "当前网速慢，请稍后再试！";
                    }
                    showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            // The migration screen's result code resumes startup with the permission check.
            case DATA_MIGRATION:
                afterDataMigration();
                break;
            default:
                break;
        }
    }

    private void afterCheckPerm() {
        // Opens the saved-accounts database at version 1 and reads ifSwitch before init, because
        // init and initAccount depend on both. initLgic must come after init, so that
        // mIfBackgroundLogin already reflects the saved accounts.
        mLoginDBHelper = new LoginInfoDBHelper(activity, "logininfo.db", null, 1);
        mIfSwitch = getIntent().getBooleanExtra("ifSwitch", false);
        MobclickAgent.setDebugMode(true);
        Cache.SCREENWIDTH = AndroidHelper.getEqumentWidth(activity);
        initMobileInfo();
        init();
        initLgic();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1008:
                // Both grants must be present to continue. Any denial shows permissionUtil's
                // dialog, and setup stops there.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager
                        .PERMISSION_GRANTED) {
                    afterCheckPerm();
                } else {
                    permissionUtil.showDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Countdown for the dynamic-password button. Each tick disables the button, greys it and shows
     * the whole seconds left. Finishing restores the label, the green colour and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mDynamicPwd.setText("动态密码");
            mDynamicPwd.setBackgroundResource(R.color.dynamic_green);
            mDynamicPwd.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mDynamicPwd.setClickable(false);
            mDynamicPwd.setBackgroundResource(R.color.dynamic_grey);
            // Integer division truncates; for example, 119 500 ms left shows 119.
            mDynamicPwd.setText("倒计时(" + millisUntilFinished / 1000 + ")");
        }
    }

    private void initAccount() {
        // Three start paths are tried in order, and the first two are skipped when switching
        // accounts: a forwarded sid, then a single-sign-on token, then the saved accounts. An
        // extra that is present but empty counts as a bad parameter and closes the screen.
        if (userIdWeiPai != null && !mIfSwitch) { // 微信转发登录
            if (userIdWeiPai.equals("")) {
                showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
                finish();
            } else {
                mAccountET.setText("");
                doUserAuthWeiPai();
            }

        } else if (mNmaToken != null && !mIfSwitch) { // 单点登陆
            if (mNmaToken.equals("")) {
                showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
                finish();
            } else {
                try {
                    // The token is hex text. It is turned into bytes, 3DES-decrypted with ENKEY,
                    // parsed as a JSON map and replaced by its "userId" value. Any failing step,
                    // including a missing userId, lands in the catch, which shows the form instead
                    // of closing.
                    byte[] decode = ThreeDES.hex2Byte(mNmaToken);
                    mNmaToken = new String(ThreeDES.decryptMode(
                            ENKEY.getBytes(), decode));
                    mNmaToken = ((Map) stringToObject(mNmaToken, Map.class)).get(
                            "userId").toString();
                    showOrHideStartLayout(true);
                    doUserAuthSinglePoint();
                } catch (Exception e) {
                    showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.INFO, 1);
                    changeUI();
                    e.printStackTrace();
                }
            }

        } else {
            Map settings = SharedPreferenceHelper.getParams(activity,
                    "NMA_SETTING");
            if (settings != null) {
                // limit_function from the last login can turn off the dynamic-password button
                // before the user sees it.
                Cache.LIMIT_FUNCTION = (String) settings.get("limit_function");
                if (Cache.LIMIT_FUNCTION != null && Cache.LIMIT_FUNCTION.contains("dynamic_password")) {
                    mDynamicPwd.setVisibility(View.GONE);
                }
            }

            // With no saved rows there is nothing to log in with, so background login is cleared
            // and initLgic runs the normal splash. Otherwise the first row prefills the account
            // field.
            mList = mLoginDBHelper.queryAllUserName();
            if (mList.size() < 1) {
                mMoreAccountBtn.setVisibility(View.GONE);
                mIfBackgroundLogin = false;
            } else {
                mMoreAccountBtn.setVisibility(View.VISIBLE);
                Map<String, String> map = mList.get(0);
                mAccountET.setText(map.get("user_name").trim());
                // A saved password is filled in only when save_pwd is "1". mAccount and mPassword
                // are then refreshed, so that a following doUserAuth sends them.
                if (map.get("save_pwd").equals("1")) {
                    mRememberPwdCB.setChecked(true);
                    mPasswordET.setText(map.get("user_pwd").trim());
                    mAccount = mAccountET.getText().toString();
                    mPassword = mPasswordET.getText().toString();
                }
                // Auto-login keeps mIfBackgroundLogin true and drives its own timeline below.
                // Without auto-login, the final else clears the flag and the user logs in by hand.
                if (map.get("auto_login").equals("1")) {
                    mRememberPwdCB.setChecked(true);
                    mAutoLoginCB.setChecked(true);
                    if (mIfSwitch || Cache.COMMON_PROVINCE_CODE.equals("WYFWXT")) { //切换账号不需要显示引导页，WYFWXT 平台特殊处理
                        mIfBackgroundLogin = false;
                    } else {
                        //升级后的启动引导页
                        if ((settings != null) && (settings.get(Constants.APP_VERSION_CODE) == null || settings.get(Constants.APP_VERSION_CODE).equals("")
                                || (settings.get(Constants.APP_VERSION_CODE) != null && !((String) settings.get(Constants.APP_VERSION_CODE)).equals(getVersion())))) {
                            // Reached when the stored APP_VERSION_CODE is null, empty or different
                            // from getVersion(). mIsLogin makes the guide's skip button start the
                            // login afterwards.
                            showOrHideStartLayout(false);
                            mIsLogin = true;
                            startGuide();
                        } else { //启动屏
                            if (settings != null) {
                                // The saved start-page settings are loaded into Cache. Missing
                                // count and duration default to "0" and "1". A non-numeric value
                                // leaves whatever Cache held before.
                                Cache.LOGIN_START_PAGE_ID = (String) settings.get("LOGIN_START_PAGE_ID");
                                if (StringHelper.isNotBlank(Cache.LOGIN_START_PAGE_ID)) {
                                    Cache.LOGIN_START_PAGE_URL = (String) settings.get("LOGIN_START_PAGE_URL");
                                    Cache.LOGIN_START_PAGE_START_TIME = (String) settings.get("LOGIN_START_PAGE_START_TIME");
                                    Cache.LOGIN_START_PAGE_END_TIME = (String) settings.get("LOGIN_START_PAGE_END_TIME");
                                    Cache.LOGIN_START_PAGE_SCOPE_TYPE = (String) settings.get("LOGIN_START_PAGE_SCOPE_TYPE");
                                    Cache.LOGIN_START_PAGE_CLICK_URL = (String) settings.get("LOGIN_START_PAGE_CLICK_URL");
                                    String useCount = "0";
                                    if (settings.get("LOGIN_START_PAGE_USEFUL_COUNT") != null && !TextUtils.isEmpty((String) settings.get("LOGIN_START_PAGE_USEFUL_COUNT"))) {
                                        useCount = (String) settings.get("LOGIN_START_PAGE_USEFUL_COUNT");
                                    }
                                    String duration = "1";
                                    if (settings.get("LOGIN_START_PAGE_DURATION") != null && !TextUtils.isEmpty((String) settings.get("LOGIN_START_PAGE_DURATION"))) {
                                        duration = (String) settings.get("LOGIN_START_PAGE_DURATION");
                                    }
                                    try {
                                        Cache.LOGIN_START_PAGE_USEFUL_COUNT = Integer.parseInt(useCount.trim());
                                        Cache.LOGIN_START_PAGE_DURATION = Integer.parseInt(duration.trim());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    // When the start-page image is usable, the splash shows for
                                    // duration seconds, then the image for FESTAVAL_DELAY_MILLIS,
                                    // then login starts. For example, a duration of 1 starts login
                                    // at 1 s + 3 s = 4 s. A click URL makes the image open that
                                    // link with ACTION_VIEW.
                                    Drawable bm = readStartPage(Cache.LOGIN_START_PAGE_URL);
                                    if (bm != null) {
                                        mFestivalIV.setBackgroundDrawable(bm);
                                        showOrHideStartLayout(true);
                                        mFestivalIV.setVisibility(View.GONE);
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                mFestivalIV.setVisibility(View.VISIBLE);
                                                showOrHideStartLayout(false);
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        doUserAuth();
                                                    }
                                                }, FESTAVAL_DELAY_MILLIS);
                                            }
                                        }, Cache.LOGIN_START_PAGE_DURATION * 1000);
                                        if (!TextUtils.isEmpty(Cache.LOGIN_START_PAGE_CLICK_URL)) {
                                            mFestivalIV.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent();
                                                    intent.setAction("android.intent.action.VIEW");
                                                    Uri content_url = Uri.parse(Cache.LOGIN_START_PAGE_CLICK_URL);
                                                    intent.setData(content_url);
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    } else {
                                        // No usable image, whether expired, used up, not yet on
                                        // disk or without a URL. The splash stays and login starts
                                        // at once.
                                        showOrHideStartLayout(true);
                                        doUserAuth();
                                    }

                                } else {
                                    showOrHideStartLayout(true);
                                    doUserAuth();
                                }

                            } else {
                                showOrHideStartLayout(true);
                                doUserAuth();
                            }
                        }
                    }
                } else {
                    mIfBackgroundLogin = false;
                }
            }
        }
    }

    /**
     * Fallback whenever login cannot go on: hide the splash and the start-page image and show the
     * form.
     */
    private void changeUI() {
        showOrHideStartLayout(false);
        mFestivalIV.setVisibility(View.GONE);
        mFormLL.setVisibility(View.VISIBLE);
    }

    /**
     * 弹出窗口
     *
     */
    private void initPop() {
        // Requeries the database, so deletions and new saves appear. mLinePadding is a third of
        // the row's left offset; for example, a left offset of 90 px gives 30 px, widening the
        // popup by 30 px. Focusable, outside-touchable and a background drawable let outside taps
        // dismiss it, which restores the down-arrow icon.
        mList = mLoginDBHelper.queryAllUserName();
        mLoginAdapter = new LoginInfoAdapter(this, mList, loginInfoInterface);
        listView.setAdapter(mLoginAdapter);
        mLinePadding = mAccountLL.getLeft() / 3;
        mPopupWindow = new PopupWindow(listView, mLinePadding + mAccountLL.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMoreAccountBtn
                        .setBackgroundResource(R.mipmap.edit_down_arrow);
            }
        });
    }

    private LoginInfoInterface loginInfoInterface = new LoginInfoInterface() {
        @Override
        public void OnItemClick(View view) {

        }

        @Override
        public void checkLoginInfo(int pos) {
            // Fills the form from the tapped row, including its stored password, and mirrors its
            // save_pwd and auto_login flags onto the checkboxes.
            Map<String, String> map = mList.get(pos);
            mAccountET.setText(map.get("user_name").trim());
            mPasswordET.setText(map.get("user_pwd").trim());
            if (map.get("save_pwd").equals("1")) {
                mRememberPwdCB.setChecked(true);
            } else {
                mRememberPwdCB.setChecked(false);
            }
            if (map.get("auto_login").equals("1")) {
                mAutoLoginCB.setChecked(true);
            } else {
                mAutoLoginCB.setChecked(false);
            }
            mPopupWindow.dismiss();
        }

        @Override
        public void delLoginInfo(final int pos) {
            final AlertDialog dialog = new AlertDialog(activity);
            dialog.setTitle("提示")
                    .setIcon(R.drawable.common_tips)
                    .setMsg("您确认要删除账号："
                            + mList.get(pos).get("user_name") + "的记录吗?")
                    .setLeftBtnText("删除")
                    .setRightBtnText("取消")
                    .setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A return of -1 from delete counts as failure. Otherwise the row
                            // leaves mList by position. When none remain, the popup closes and the
                            // more-accounts button hides.
                            if (mLoginDBHelper.delete(mList.get(pos).get(
                                    "user_name")) != -1) {
                                mList.remove(pos);
                                mLoginAdapter.notifyDataSetChanged();
                                if (mList.size() < 1) {
                                    mPopupWindow.dismiss();
                                    mMoreAccountBtn.setVisibility(View.GONE);
                                }
                            } else {
                                showToast(activity, "删除记录失败!",
                                        Constants.TOAST_TYPE.ALERT, 1);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
        }
    };

    /**
     * Returns the first run of exactly six digits with no digit just before or after it, or null
     * for empty text or no match. For example, "code 123456." gives "123456", while "1234567"
     * gives nothing.
     */
    private String patternCode(String patternContent) {

        String s = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find()) {
                s = matcher.group();
            }
        }

        return s;

    }

    /**
     * 校验用户名密码并登录
     */
    private void doUserAuth() {
        // Manual, auto and start-page logins all come through here. With no network, a foreground
        // login gets setNetConnection's prompt and a background one just becomes foreground. Both
        // then show the form.
        if (NetworkHelper
                .isConnected(this)) {
            userAuth("");
        } else {
            if (!mIfBackgroundLogin) {
                setNetConnection();
            } else {
                mIfBackgroundLogin = false;
            }
            changeUI();
        }
    }

    /**
     * param picks the request. Empty sends account and password to /resources/sys/login. "3" sends
     * the forwarded sid and "4" sends the decoded token's user id, both to
     * /resources/sys/wp_login.
     */
    private void userAuth(final String param) {
        try {
            RequestParams params = null;
            String service = "";
            if (TextUtils.isEmpty(param)) {
                params = mClient.userAuthParam(mAccount, mPassword);
                service = "/resources/sys/login";
            } else {
                if (param.equals("3")) {
                    params = mClient.userAuthBySID(userIdWeiPai);
                    service = "/resources/sys/wp_login";
                } else if (param.equals("4")) {
                    params = mClient.userAuthBySID(mNmaToken);
                    service = "/resources/sys/wp_login";
                }
            }
            AsyncHttpclient.post(service, params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            // Only a foreground login shows the progress dialog and disables the
                            // button. onFailure and the finally block below undo both.
                            if (!mIfBackgroundLogin) {
                                progressDialog = CustomProgressDialog
                                        .horizontalShow(activity, "",
                                                "正在验证账户,请稍候...", true);
                                mLoginBtn.setEnabled(false);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            mIfBackgroundLogin = false;
                            changeUI();
                            requestFailTips(null, "登录失败!");
                            mLoginBtn.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            try {
                                // getResult parses the reply into resInfo, which cacheInitParams
                                // and toMain read later. A getSuccess() of 0 means the login
                                // passed.
                                resInfo = getResult(responseString);

                                if (resInfo != null && resInfo.getSuccess() == 0) { // 验证成功

                                    // Only the form login records the account. The password is
                                    // stored only when remember is ticked, otherwise an empty
                                    // string. The two flags are stored as "1" or "0", and the
                                    // current time is stored with them.
                                    if (param.equals("")) {
                                        mLoginDBHelper
                                                .insertOrUpdate(
                                                        mAccount,
                                                        mRememberPwdCB
                                                                .isChecked() ? mPassword : "",
                                                        mRememberPwdCB
                                                                .isChecked() ? "1" : "0",
                                                        mAutoLoginCB.isChecked() ? "1" : "0",
                                                        new SimpleDateFormat(
                                                                "yyyy-MM-dd HH:mm:ss")
                                                                .format(new Date()));
                                    }

                                    // cacheInitParams must run first, because it fills the Cache
                                    // fields that the preference writes, initCustomConfig and the
                                    // update check read. Its exception falls to the catch below
                                    // and counts as a failed login.
                                    cacheInitParams();
                                    Map<String, String> map = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");
                                    map.put("sid", Cache.SID);
                                    map.put("sessionId", Cache.SESSION_ID);
                                    map.put("login_name", ThreeDES.encryptThreeDESECB(Cache.USER_ACCOUNT, ENKEY, false));
                                    map.put("ORG_ID", Cache.ORG_ID);
                                    map.put(Constants.ORG_LOGO_URL, Cache.ORG_LOGO_URL);
                                    map.put(Constants.ORG_BG_URL, Cache.ORG_BG_URL);
                                    // The checkboxes decide the last two keys. login_pwd is
                                    // re-encrypted when remember is ticked, otherwise removeParams
                                    // is asked to drop it. login_auto is handled the same way.
                                    if (mRememberPwdCB.isChecked()) { //当用户选择记住密码时把密码加密存入缓存
                                        map.put("login_pwd", ThreeDES.encryptThreeDESECB(Cache.USER_PWD, ENKEY, false));
                                    } else {
                                        SharedPreferenceHelper.removeParams(activity, "NMA_SETTING", "login_pwd");
                                    }
                                    if (mAutoLoginCB.isChecked()) {       //是否需要自动登录
                                        map.put("login_auto", "1");
                                    } else {
                                        SharedPreferenceHelper.removeParams(activity, "NMA_SETTING", "login_auto");
                                    }
                                    SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
                                    initCustomConfig();
                                    // Picks the next screen. A password equal to the configured
                                    // default opens UpdateInitPwdActivity. Otherwise a newer
                                    // version opens AppUpdateActivity. Otherwise the main screen
                                    // opens. Both screens report back through onActivityResult.
                                    if (mPassword.equals(ConfigurationHelper
                                            .getPropertyByStr("default.pwd"))) { // 弹初始化密码修改页面
                                        intent = new Intent(LoginActivity.this,
                                                UpdateInitPwdActivity.class);
                                        intent.putExtra("account", mAccount);
                                        startActivityForResult(intent, UPDATE_PWD);
                                    } else {
                                        if (isUpdate(mUpdVer)) {
                                            intent = new Intent(LoginActivity.this, AppUpdateActivity.class);
                                            intent.putExtra("updVer", mUpdVer);
                                            intent.putExtra("updMsg", mUpdMsg);
                                            intent.putExtra("updUrl", mUpdUrl);
                                            intent.putExtra("updSize", mUpdSize);
                                            intent.putExtra("updForce", mIsForceUpd);
                                            startActivityForResult(intent, 1);
                                        } else {
                                            toMain();
                                        }
                                    }
                                } else { // 验证失败
                                    mIfBackgroundLogin = false;
                                    changeUI();
                                    // The server's message is shown first. Without one, a
                                    // non-blank msg left from earlier is reused. Only a blank msg
                                    // becomes the generic failure text.
                                    if (resInfo != null && StringHelper.isNotBlank(resInfo.getMsg())) {
                                        msg = resInfo.getMsg();
                                    } else if (StringHelper.isBlank(msg)) {
                                        msg = "登录失败!";
                                    }
                                    showToast(activity, msg, Constants.TOAST_TYPE.ALERT, 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mIfBackgroundLogin = false;
                                changeUI();
                                requestFailTips(null, "登录失败!");
                            } finally {
                                // Runs for every outcome of this handler, including caught
                                // exceptions, so the dialog is dismissed and the button
                                // re-enabled.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                mLoginBtn.setEnabled(true);
                            }
                        }
                    }, true);
        } catch (Exception e) {
            // Errors while building the request, before any network call, get the same fallback as
            // a failed reply.
            e.printStackTrace();
            mIfBackgroundLogin = false;
            changeUI();
            requestFailTips(null, "登录失败!");
            mLoginBtn.setEnabled(true);
        }
    }

    private void toMain() {
        intent = new Intent(LoginActivity.this, MainActivity.class);
        // A missing USER_LEVEL becomes "0". resInfo must hold a successful reply, which it does on
        // every path that reaches here.
        String s = resInfo.getString("USER_LEVEL") == null ? "0" : resInfo.getString("USER_LEVEL");
        intent.putExtra("level", s);
        startActivity(intent);
        finish();
    }

    /**
     * 缓存初始化参数
     *
     * @throws Exception
     */
    private void cacheInitParams() throws Exception {
        // Copies every field used later from resInfo into Cache, then merges them into NMA_SETTING
        // with a single save at the end. Any exception is logged and rethrown as one generic
        // Exception, so userAuth treats it as a failed login.
        try {

            mUpdVer = resInfo.getString("NEW_VERSION");
            mUpdMsg = resInfo.getString("UPDATE_MSG");
            mUpdUrl = resInfo.getString("DOWNLOAD_ADDRESS");
            mUpdSize = resInfo.getString("CLIENT_SIZE");
            // An IS_ENFORCE of zero marks the update as forced.
            mIsForceUpd = resInfo.getByte("IS_ENFORCE") == 0 ? true : false;
            try {
                String size = resInfo.getString("mus");
                // mus is in megabytes; for example, "5" gives 5 242 880 bytes. A missing or
                // non-numeric value falls back to 2 097 152, which is 2 MiB.
                long s = Integer.parseInt(size) * 1024 * 1024;
                Cache.UPLOAD_FILE_LIMIT_SIZE = String.valueOf(s);
            } catch (Exception e) {
                e.printStackTrace();
                Cache.UPLOAD_FILE_LIMIT_SIZE = String.valueOf(2 * 1024 * 1024);
            }
            Cache.LOGIN_NAME = resInfo.getString("LOGIN_NAME");
            Cache.USER_ACCOUNT = mAccount;
            Cache.USER_PWD = mPassword;
            Cache.SID = resInfo.getString("SID");
            Cache.SESSION_ID = resInfo.getString("SESSION_ID");
            Cache.USER_NAME = resInfo.getString("user_name");
            Cache.USER_PHONE = resInfo.getString("USER_PHONE");
            Cache.ECP_USER_PHONE = resInfo.getString("ECP_USER_PHONE");
            Cache.ECP_ORG_PHONE = resInfo.getString("ORG_PHONE");
            Cache.ECP_ORG_OR_USER = resInfo.getString("ORG_OR_USER");
            // A blank TOKEN is stored as an empty string rather than null.
            Cache.ECP_TOKEN = StringHelper.isBlank(resInfo
                    .getString("TOKEN")) ? "" : resInfo.getString("TOKEN");
            Cache.OA_URL = resInfo.getString("OA_URL");
            Cache.UNREAD_URL = resInfo.getString("UNREAD_ADRESS");
            Cache.ATTACHMENT_DOWNLOAD_ADDRESS = resInfo.getString("ada");
            Cache.ATTACHMENT_UPLOAD_ADDRESS = resInfo.getString("aua");
            Cache.DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS = resInfo.getString("daua");
            Cache.ATTACHMENT_DELETE_ADDRESS = resInfo.getString("att_da");
            Cache.DOCUMENT_DOWNLOAD_ADDRESS = resInfo.getString("dda");
            Cache.DOCUMENT_UPLOAD_ADDRESS = resInfo.getString("dua");
            Cache.PHOTO_DOWNLOAD_ADDRESS = resInfo.getString("pda");
            Cache.PHOTO_UPLOAD_ADDRESS = resInfo.getString("pua");
            Cache.DOC_CONTENT_DOWNLOAD_ADDRESS = resInfo.getString("dcda");
            Cache.ORG_ID = resInfo.getString("ORG_ID");
            Cache.FULL_ORG_NAME = resInfo.getString("FULL_ORG_NAME");
            Cache.ORG_DISPLAY_NAME = resInfo.getString("ORG_FULL_NAME");
            Cache.ORG_DEFAULT_LOGO = resInfo.getString("DEFAULT_ORG_LOGO");
            Cache.ORG_LOGO_URL = resInfo.getString("ORG_LOGO_DOWNLAD");
            Cache.ORG_BG_URL = resInfo.getString("ORG_CUSTOM_IMAGE");
            Cache.IS_HAVE_SMS_RIGHT = resInfo.getString("SMS_RIGHT");
            Cache.EXPERINCE_STATE = resInfo.getString("EXPERINCE_STATE");
            Cache.IS_HAVE_RELATIVEORG = resInfo
                    .getString("IS_HAVE_RELATIVEORG");
            Cache.ADDRESS_PC_URL = resInfo.getString("ADDRESS_PC_NEW_URL");
            Cache.CUST_SERVICE_ONLINE = resInfo
                    .getString("CUSTOMER_SERVICE_URL");
            Cache.IS_HAVE_MEETING_APPLY = resInfo.getString("MEET_RIGHT");
            Cache.SIGNATURE = resInfo.getString("SIGNATURE");
            Cache.OFFICE_PHONE = resInfo.getString("OFFICE_PHONE");
            Cache.DEPTS = resInfo.getString("DEPTS");
            Cache.MENUS_RIGHT = resInfo.getList("MENUS_RIGHT");
            Cache.APP_KEY = resInfo.getString("COMMON_TOKEN");
            Cache.LIMIT_FUNCTION = resInfo.getString("SAFE_PERMISSION");
            //活动图片地址
            Cache.ACTIVITYPICS = resInfo.getList("ACTIVITY_LIST");
            //获取推荐服务
            Cache.RIGHTS = resInfo.getString("RIGHTS");
            //获取帮助接口地址
            Cache.HELP_URL = resInfo.getString("HELP_URL");
            Cache.INFO_SHARE_URL = resInfo.getString("INFO_SHARE_URL");
            Cache.CLIENT_DOWNLOAD_ADDRESS = resInfo
                    .getString("BASE_DOWNLOAD_ADDRESS");
            Cache.IS_HAS_JT_HUIYT = resInfo.getString("IS_HAS_JT_HUIYT");


            Cache.RONG_YUN_TOKEN = resInfo.getString("RONG_YUN_TOKEN");

            // 电子签名
            Cache.IS_SIGN = resInfo.getString("IS_SIGN");
            Cache.SIGN_CONTENT = resInfo.getString("SIGN_CONTENT");
            Cache.SIGN_IMG_URL = resInfo.getString("SIGN_IMAGE_URL");

            // 是否是组织管理员
            Cache.IS_ORG_ADMIN = resInfo.getString("IS_ORG_ADMIN");
            // 我的界面活动推广提示
            Cache.MINE_ACTIVITY_STATE = false;
            // The three ACT_ values default to empty strings when absent. The _GD and _JT block
            // below then decides whether the promotion is still live.
            Cache.MINE_ACTIVITY_URL = resInfo.getString("ACT_URL") != null ? resInfo
                    .getString("ACT_URL") : "";
            Cache.MINE_ACTIVITY_START_TIME = resInfo.getString("ACT_STARTTIME") != null ? resInfo
                    .getString("ACT_STARTTIME") : "";
            Cache.MINE_ACTIVITY_END_TIME = resInfo.getString("ACT_ENDTIME") != null ? resInfo
                    .getString("ACT_ENDTIME") : "";

            Cache.ACTIVITY_ISALLOW = resInfo.getString("ACTIVITY_ISALLOW");
            Cache.ACTIVITY_URL = resInfo.getString("ACTIVITY_URL");

            //云信聊天状态
            Cache.CIRCLE_IM_STATE = resInfo.getString("CIRCLE_IM_STATE");

            //常用应用排序类型
            Cache.APP_ORDER_TYPE = resInfo.getString("APP_ORDER_TYPE");

            //工资卡相关接口地址
            Cache.SALARY_KEY = resInfo.getString("SALARY_ADDRESS_URL");

            // Copies MENU_LIST, then rebuilds Cache.MENU_LIST with only unit, type and name for
            // each entry. ZST and SGF replace the names of listed types with fixed local labels.
            // Other types and other platforms keep the server's name; for example, on SGF type
            // "1100" gets its fixed label.
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            List<Map<String, String>> list2 = resInfo.getList("MENU_LIST");
            for (Map<String, String> map2 : list2) {
                list.add(map2);
            }
            // Cleared before refilling, so entries from an earlier login do not pile up.
            Cache.MENU_LIST.clear();
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("unit", list.get(i).get("unit"));
                map.put("type", list.get(i).get("type"));
                if (ConfigurationHelper
                        .getPropertyByStr("platform.code").equals("ZST")) {
                    if (list.get(i).get("type").equals("1000")) {
                        map.put("name", "税企互动");
                    } else if (list.get(i).get("type").equals("1100")) {
                        map.put("name", "国税动态");
                    } else if (list.get(i).get("type").equals("1300")) {
                        map.put("name", "会议通知");
                    } else if (list.get(i).get("type").equals("1600")) {
                        map.put("name", "涉税事项");
                    } else if (list.get(i).get("type").equals("1200")) {
                        map.put("name", "办税指南");
                    } else if (list.get(i).get("type").equals("2000")) {
                        map.put("name", "服务提醒");
                    } else if (list.get(i).get("type").equals("2700")) {
                        map.put("name", "日程管理");
                    } else if (list.get(i).get("type").equals("2300")) {
                        map.put("name", "在线投票");
                    } else if (list.get(i).get("type").equals("2400")) {
                        map.put("name", "问卷调查");
                    } else {
                        map.put("name", list.get(i).get("name")); // 没有的模块以接口返回为准
                    }
                } else if (ConfigurationHelper.getPropertyByStr("platform.code").equals("SGF")) {
                    if (list.get(i).get("type").equals("1200")) {
                        map.put("name", "在线法典");
                    } else if (list.get(i).get("type").equals("1100")) {
                        map.put("name", "执行通告");
                    } else {
                        map.put("name", list.get(i).get("name"));
                    }
                } else {
                    map.put("name", list.get(i).get("name")); // 以接口返回为准
                }
                Cache.MENU_LIST.add(map);
            }

            // 存储一些信息到本地

            Map map = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");

            // 仅 _GD / _JT 版本处理我的界面活动推广
            if (getVerCode().equals("_GD") || getVerCode().equals("_JT")) {
                // Only _GD and _JT builds track the profile-page promotion. Times are compared as
                // strings, so they must share one sortable format. Inside the window, the flag is
                // false when the stored marker is blank or equals URL + "&" + start (for example
                // "u&t" for URL u and start t), and true otherwise. Outside the window, the URL,
                // times and marker are cleared.
                String mineActivityStateValue = (String) map
                        .get(Constants.MINE_DOING_STATE_VALUE);
                if (StringHelper.isNotBlank(Cache.MINE_ACTIVITY_URL)) {
                    String currentTime = TimeHelper.getCurrentTime();
                    if (StringHelper.isNotBlank(Cache.MINE_ACTIVITY_START_TIME)
                            && StringHelper.isNotBlank(Cache.MINE_ACTIVITY_END_TIME)) {
                        if (currentTime.compareTo(Cache.MINE_ACTIVITY_START_TIME) > 0
                                && currentTime.compareTo(Cache.MINE_ACTIVITY_END_TIME) < 0) {// 如果在活动时间区间内，实时更新缓存数据
                            if (StringHelper.isBlank(mineActivityStateValue)
                                    || (StringHelper
                                    .isNotBlank(mineActivityStateValue) && mineActivityStateValue
                                    .equals(Cache.MINE_ACTIVITY_URL
                                            + "&"
                                            + Cache.MINE_ACTIVITY_START_TIME))) {
                                Cache.MINE_ACTIVITY_STATE = false;
                            } else {
                                Cache.MINE_ACTIVITY_STATE = true;
                            }
                            map.put(Constants.MINE_ACTIVITY_URL,
                                    Cache.MINE_ACTIVITY_URL);
                            map.put(Constants.MINE_ACTIVITY_START_TIME,
                                    Cache.MINE_ACTIVITY_START_TIME);
                            map.put(Constants.MINE_ACTIVITY_END_TIME,
                                    Cache.MINE_ACTIVITY_END_TIME);
                        } else {// 超出活动时间区间，清空相关缓存参数
                            Cache.MINE_ACTIVITY_URL = "";
                            map.put(Constants.MINE_ACTIVITY_URL,
                                    Cache.MINE_ACTIVITY_URL);
                            map.put(Constants.MINE_ACTIVITY_START_TIME, "");
                            map.put(Constants.MINE_ACTIVITY_END_TIME, "");
                            map.put(Constants.MINE_DOING_STATE_VALUE, "");
                        }
                    }
                }
            }

            // These tip values and the refresh time come from preferences, not from the reply. A
            // missing refresh time becomes an empty string.
            Cache.MINE_SHARE_CLIENT_URL_TIPS = (String) map
                    .get(Constants.MINE_SHARE_CLIENT_URL_TIPS);
            Cache.MINE_UNIT_WEBSITE_TIPS = (String) map
                    .get(Constants.MINE_UNIT_WEBSITE_TIPS);
            Cache.NEWS_LAST_REFRESH_TIME = (String) map
                    .get(Constants.NEWS_LAST_REFRESH_TIME) != null ? (String) map
                    .get(Constants.NEWS_LAST_REFRESH_TIME) : "";


            /***启动屏相关字段*****/
            String localPageUrl = "";
            // Each PICTURE_SET entry overwrites the cached start-page ID and URL, so the last
            // entry wins. The stored URL is reread on each pass. When it is blank or differs, the
            // entry's fields are saved, and NmaService is started with code -10 if the URL is not
            // blank. With two entries, the second is compared with the URL the first just stored.
            List<Map<String, String>> pageList = resInfo.getList("PICTURE_SET");
            if (pageList != null && pageList.size() > 0) {

                for (int j = 0; j < pageList.size(); j++) {  //循环遍历获取所需启动屏信息
                    String localPageId = (String) map.get("LOGIN_START_PAGE_ID");
                    localPageUrl = (String) map.get("LOGIN_START_PAGE_URL");
                    Map<String, String> pageMap = pageList.get(j);
                    if (pageMap != null && pageMap.size() > 0) {

                        Cache.LOGIN_START_PAGE_ID = pageMap.get("PICTURE_ID");
                        Cache.LOGIN_START_PAGE_URL = pageMap.get("PIC_URL");
                        if (StringHelper.isBlank(localPageUrl)
                                || (StringHelper.isNotBlank(localPageUrl) && !localPageUrl.equals(Cache.LOGIN_START_PAGE_URL))) {
                            //本地没有启动屏或启动屏地址已变化时，保存新的启动屏信息并下载
                            String pageStartTime = pageMap.get("START_TIME");
                            String pageEndTime = pageMap.get("END_TIME");
                            String pageUsefulTimes = pageMap.get("TIMES");
                            String pageClickUrl = pageMap.get("JUMP_URL");
                            String pageDuration = pageMap.get("DIS_PLAY_TIME");


                            map.put("LOGIN_START_PAGE_ID", Cache.LOGIN_START_PAGE_ID);
                            map.put("LOGIN_START_PAGE_URL", Cache.LOGIN_START_PAGE_URL);
                            map.put("LOGIN_START_PAGE_START_TIME", pageStartTime);
                            map.put("LOGIN_START_PAGE_END_TIME", pageEndTime);
                            map.put("LOGIN_START_PAGE_USEFUL_COUNT", pageUsefulTimes);
                            map.put("LOGIN_START_PAGE_CLICK_URL", pageClickUrl);
                            map.put("LOGIN_START_PAGE_DURATION", pageDuration);

                            map.put(Constants.MINE_ACTIVITY_STATE, "true");
                            if (StringHelper.isNotBlank(Cache.LOGIN_START_PAGE_URL)) {
                                Intent service = new Intent(this, NmaService.class);
                                service.putExtra("code", -10);
                                startService(service);
                            }
                        }
                    }
                }
            } else {
                // An empty or missing list clears the stored start-page fields and deletes the
                // start-page folder, but only when Cache still holds an ID.
                if (StringHelper.isNotBlank(Cache.LOGIN_START_PAGE_ID)) {
                    map.put("LOGIN_START_PAGE_ID", "");
                    map.put("LOGIN_START_PAGE_URL", "");
                    map.put("LOGIN_START_PAGE_START_TIME", "");
                    map.put("LOGIN_START_PAGE_END_TIME", "");
                    map.put("LOGIN_START_PAGE_USEFUL_COUNT", "");
                    map.put("LOGIN_START_PAGE_CLICK_URL", "");
                    map.put("LOGIN_START_PAGE_DURATION", "");
                    map.put(Constants.MINE_ACTIVITY_STATE, "false");
                    FileHelper.deleteDir(new File(FileHelper.LOGIN_START_PAGE));
                }
            }
            /***启动屏相关字段*****/

            /** 缓存信息 **/
            map.put("login_name_real", ThreeDES.encryptThreeDESECB(Cache.LOGIN_NAME, ENKEY, false));
            // Identity and phone values are 3DES-encrypted with ENKEY before storing. URLs, IDs,
            // tokens and flags are stored as they are.
            map.put("login_name", ThreeDES.encryptThreeDESECB(Cache.USER_ACCOUNT, ENKEY, false));
            map.put("login_pwd", ThreeDES.encryptThreeDESECB(Cache.USER_PWD, ENKEY, false));
            map.put("sid", Cache.SID);
            map.put(Constants.USER_NAME, ThreeDES.encryptThreeDESECB(Cache.USER_NAME, ENKEY, false));
            map.put(Constants.USER_PHONE, ThreeDES.encryptThreeDESECB(Cache.USER_PHONE, ENKEY, false));
            map.put(Constants.ECP_USER_PHONE, ThreeDES.encryptThreeDESECB(Cache.ECP_USER_PHONE, ENKEY, false));
            map.put(Constants.ECP_ORG_PHONE, ThreeDES.encryptThreeDESECB(Cache.ECP_ORG_PHONE, ENKEY, false));
            map.put(Constants.ECP_ORG_OR_USER, Cache.ECP_ORG_OR_USER);
            map.put(Constants.FULL_ORG_NAME, Cache.FULL_ORG_NAME);
            map.put(Constants.ECP_TOKEN, Cache.ECP_TOKEN);
            map.put(Constants.OA_URL, Cache.OA_URL);
            map.put(Constants.UNREAD_URL, Cache.UNREAD_URL);
            map.put(Constants.ATTACHMENT_DOWNLOAD_ADDRESS, Cache.ATTACHMENT_DOWNLOAD_ADDRESS);
            map.put(Constants.ATTACHMENT_UPLOAD_ADDRESS, Cache.ATTACHMENT_UPLOAD_ADDRESS);
            map.put(Constants.DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS, Cache.DYNAMIC_ATTACHMENT_UPLOAD_ADDRESS);
            map.put(Constants.ATTACHMENT_DELETE_ADDRESS, Cache.ATTACHMENT_DELETE_ADDRESS);
            map.put(Constants.DOCUMENT_DOWNLOAD_ADDRESS, Cache.DOCUMENT_DOWNLOAD_ADDRESS);
            map.put(Constants.DOCUMENT_UPLOAD_ADDRESS, Cache.DOCUMENT_UPLOAD_ADDRESS);
            map.put(Constants.PHOTO_DOWNLOAD_ADDRESS, Cache.PHOTO_DOWNLOAD_ADDRESS);
            map.put(Constants.PHOTO_UPLOAD_ADDRESS, Cache.PHOTO_UPLOAD_ADDRESS);
            map.put(Constants.DOC_CONTENT_DOWNLOAD_ADDRESS, Cache.DOC_CONTENT_DOWNLOAD_ADDRESS);
            map.put(Constants.ORG_ID, Cache.ORG_ID);
            map.put(Constants.ORG_DISPLAY_NAME, Cache.ORG_DISPLAY_NAME);
            map.put(Constants.ORG_DEFAULT_LOGO, Cache.ORG_DEFAULT_LOGO);
            map.put(Constants.ORG_LOGO_URL, Cache.ORG_LOGO_URL);
            map.put(Constants.ORG_BG_URL, Cache.ORG_BG_URL);
            map.put("sessionId", Cache.SESSION_ID);
            map.put(Constants.SMS_RIGHT, Cache.IS_HAVE_SMS_RIGHT);
            map.put(Constants.IS_HAVE_RELATIVEORG, Cache.IS_HAVE_RELATIVEORG);
            map.put(Constants.ADDRESS_PC_URL, Cache.ADDRESS_PC_URL);
            map.put("cust_service_online", Cache.CUST_SERVICE_ONLINE);
            map.put(Constants.HELP_URL, Cache.HELP_URL);
            map.put(Constants.CALENDAR_LIST, JsonHelper.listToJsonMap(Cache.calendarList));
            map.put(Constants.MENUS_RIGHT,
                    JsonHelper.listToJson(Cache.MENUS_RIGHT));
            map.put(Constants.APP_KEY, Cache.APP_KEY);

            map.put("limit_function", Cache.LIMIT_FUNCTION);
            Cache.isShowActivity = "false";
            // isShowActivity becomes "true" when the server sent activities and either none are
            // stored or at least one has no match in mapSame. Otherwise it is "false". The new
            // list then replaces the stored one, so the same list on the next login gives "false".
            if(Cache.ACTIVITYPICS != null && Cache.ACTIVITYPICS.size() > 0){
                List<Map<String, String>> saveActList = JsonHelper.jsonToList((String)map.get(Constants.ACTIVITYPICS));
                if (saveActList != null && saveActList.size() >=1){
                    for (int k = 0;k<Cache.ACTIVITYPICS.size();k++){
                        Map<String,String> cMap = Cache.ACTIVITYPICS.get(k);
                        if (!mapSame(saveActList,cMap)){
                            Cache.isShowActivity = "true";
                            break;
                        }
                    }
                }else {
                    Cache.isShowActivity = "true";
                }
            }else {
                Cache.isShowActivity = "false";
            }
            map.put(Constants.ACTIVITYPICS, JsonHelper.listToJson(Cache.ACTIVITYPICS));
            map.put(Constants.ISSHOWACTIVITY,Cache.isShowActivity);
            map.put(Constants.MENU_LIST, JsonHelper.listToJson(Cache.MENU_LIST));
            map.put("LOGIN_USER_ID_WEI_PAI",Cache.LOGIN_USER_ID_WEI_PAI);
            map.put(Constants.INFO_SHARE_URL,Cache.INFO_SHARE_URL);
            map.put(Constants.CLIENT_DOWNLOAD_ADDRESS,Cache.CLIENT_DOWNLOAD_ADDRESS);
            map.put(Constants.IS_HAS_JT_HUIYT, Cache.IS_HAS_JT_HUIYT);
            map.put("RONG_YUN_TOKEN", Cache.RONG_YUN_TOKEN);
            map.put(Constants.IS_ORG_ADMIN, Cache.IS_ORG_ADMIN);
            // One write of the merged map. Every key put above reaches preferences only here.
            SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("缓存初始化参数出错!");
        }

    }

    /**
     * Returns true when any stored entry equals cMap on all five fields: URL, image URL, ID, start
     * time and end time. A single differing field makes the entry count as new.
     */
    private boolean mapSame(List<Map<String,String>> saveActList, Map<String,String> cMap) {
        boolean contans = false;
        String c_image_url = cMap.get("ACTIVITY_IMG_URL");
        String c_activity_url = cMap.get("ACTIVITY_URL");
        String c_start_time = cMap.get("START_TIME");
        String c_end_time = cMap.get("END_TIME");
        String c_activiyt_id = cMap.get("ACTIVITY_ID");
        for (int j = 0;j<saveActList.size();j++) {
            Map<String,String> sMap = saveActList.get(j);
            String s_image_url = sMap.get("ACTIVITY_IMG_URL");
            String s_activity_url = sMap.get("ACTIVITY_URL");
            String s_start_time = sMap.get("START_TIME");
            String s_end_time = sMap.get("END_TIME");
            String s_activiyt_id = sMap.get("ACTIVITY_ID");
            if (c_activity_url.equals(s_activity_url)
                    && c_image_url.equals(s_image_url)
                    && c_activiyt_id.equals(s_activiyt_id)
                    && c_start_time.equals(s_start_time)
                    && c_end_time.equals(s_end_time)){
                contans = true;
            }
        }
        return contans;
    }

    /**
     * 读取启动屏，设置背景
     *
     * @return
     */
    private Drawable readStartPage(String url) {
        Bitmap bitmap = null;
        BitmapDrawable bd = null;
        // Shown only for a non-blank URL whose remaining count is above zero, or -1 for unlimited.
        // The image file is named from the MD5 of the URL plus ".jpg". A missing folder is created
        // and null is returned, since no image can be there yet.
        if (StringHelper.isNotBlank(url) && (Cache.LOGIN_START_PAGE_USEFUL_COUNT > 0 || Cache.LOGIN_START_PAGE_USEFUL_COUNT == -1)) { //有效显示次数大于0或者为-1时显示
            MD5Utils md5 = new MD5Utils();
            String pageName = md5.getMD5ofStr(url) + ".jpg";
            File dir = new File(FileHelper.LOGIN_START_PAGE);
            if(!dir.exists()){
                dir.mkdirs();
                return null;
            }
            File deFile = new File(FileHelper.LOGIN_START_PAGE + pageName);
            if (deFile.exists()) {
                String currentTime = TimeHelper.getCurrentTime();
                if (StringHelper.isNotBlank(Cache.LOGIN_START_PAGE_START_TIME) && StringHelper.isNotBlank(Cache.LOGIN_START_PAGE_END_TIME)) {
                    // Inside the window, strictly after start and before end as a string
                    // comparison, the image is decoded, scaled to the screen size, and the count
                    // is decremented and saved; for example, 3 becomes 2, while -1 never changes.
                    // Past the end, the file is deleted. Missing times or a missing file return
                    // null.
                    if (currentTime.compareTo(Cache.LOGIN_START_PAGE_START_TIME) > 0
                            && currentTime.compareTo(Cache.LOGIN_START_PAGE_END_TIME) < 0) {// 如果在活动时间区间内
                        Bitmap bm = null;
                        try {
                            InputStream is = FileHelper
                                    .loadFileNew(FileHelper.LOGIN_START_PAGE + pageName);
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            opts.inSampleSize = AsyncImageLoader
                                    .computeSampleSize(opts, -1,
                                            1024 * 16);
                            opts.inJustDecodeBounds = false;
                            bm = BitmapFactory.decodeStream(is, null, opts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bm != null) {
                            bitmap = Bitmap.createScaledBitmap(bm,
                                    AndroidHelper.getEqumentWidth(activity),
                                    AndroidHelper.getEqumentHeight(activity),
                                    false);
                            if (Cache.LOGIN_START_PAGE_USEFUL_COUNT > 0) {
                                Cache.LOGIN_START_PAGE_USEFUL_COUNT--;
                                Map map = SharedPreferenceHelper.getParams(activity, "NMA_SETTING");
                                map.put("LOGIN_START_PAGE_USEFUL_COUNT", Cache.LOGIN_START_PAGE_USEFUL_COUNT);
                                SharedPreferenceHelper.saveParams(activity, "NMA_SETTING", map);
                            }
                        }
                    } else if (currentTime.compareTo(Cache.LOGIN_START_PAGE_END_TIME) > 0) {// 超出活动时间区间，删除启动屏图片
                        deFile.delete();
                    }
                }
            }
        }

        if (bitmap != null) {
            // Wraps the scaled bitmap. The result stays null in every case where no bitmap was
            // made.
            bd = new BitmapDrawable(bitmap);
        }
        return bd;

    }

    /**
     * 自定义方案，首页背景logo设置
     */
    private void initCustomConfig() {
        // Passes mLoginBtn and a null callback, so this method sets no drawable itself. It only
        // hands the two URLs to AsyncImageLoader.
        if (StringHelper.isNotBlank(Cache.ORG_BG_URL)) {
            mOrgBgUrl = Cache.ORG_BG_URL;
            AsyncImageLoader.getInstance().loadLocalDrawable(mOrgBgUrl, mLoginBtn, null, true);
        }
        if (StringHelper.isNotBlank(Cache.ORG_LOGO_URL)) {
            mOrgLogoUrl = Cache.ORG_LOGO_URL;
            AsyncImageLoader.getInstance().loadLocalDrawable(mOrgLogoUrl, mLoginBtn, null, true);
        }
    }

    /**
     * 启动引导页
     */
    private void startGuide() {
        // The current version is saved before the guide shows, so it appears once per installed
        // version. Skip hides the guide, ends gesture handling by nulling the detector and shows
        // the form, starting a login when an auto-login was waiting.
        Map<String, String> map = new HashMap<String, String>();
        map.put(Constants.APP_VERSION_CODE, getVersion());
        SharedPreferenceHelper.saveParams(activity,
                "NMA_SETTING", map);
        mGestureDetector = new GestureDetector(this);
        final FrameLayout sysGuideLL = (FrameLayout) findViewById(R.id.sys_guide);
        showOrHideStartLayout(false);
        sysGuideLL.setVisibility(View.VISIBLE);
        mGuideIV = (ImageView) findViewById(R.id.guide);
        skipImageButton = (ImageButton) findViewById(R.id.guide_slip);
        skipImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sysGuideLL.setVisibility(View.GONE);
                mGestureDetector = null;
                mFormLL.setVisibility(View.VISIBLE);
                if (mIsLogin) {
                    mIfBackgroundLogin = false;
                    doUserAuth();
                    mIsLogin = false;
                }
            }
        });
        setGuide();
    }

    /**
     * Bound to the main looper. Message 1 adds initGuide's imgView as a full-screen TYPE_PHONE
     * window at the top-left.
     */
    private Handler guideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            WindowManager.LayoutParams params;
            switch (msg.what) {
                case 1:
                    params = new WindowManager.LayoutParams();
                    params.type = WindowManager.LayoutParams.TYPE_PHONE; // 系统窗口类型
                    params.format = 1;
                    params.gravity = Gravity.LEFT | Gravity.TOP; // 位置为左上角
                    params.width = AndroidHelper.getEqumentWidth(LoginActivity.this); // 设置宽度匹配屏幕
                    params.height = AndroidHelper.getEqumentHeight(LoginActivity.this); // 设置高度匹配屏幕
                    windowManager.addView(imgView, params);
                    break;
            }
        }
    };

    /**
     * Builds a full-screen FIT_XY image from the given resource, adds it to the window through
     * guideHandler and removes it when tapped.
     */
    private void initGuide(int drawableRourcesId) {
        windowManager = getWindowManager();
        imgView = new ImageView(this); // 准备要添加的视图
        imgView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));// 设置大小
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setImageResource(drawableRourcesId); // 匹配图片

        guideHandler.sendEmptyMessage(1);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                windowManager.removeView(imgView);
            }
        });
    }

    /**
     * onFling is the only gesture callback with behaviour. The others do nothing and return false.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A swipe needs more than 60 px of horizontal travel. Left moves forward: 0→1 just
        // redraws, 1→2 also shows the skip button, and at 2 nothing happens. Right moves back,
        // hides skip and redraws, and does nothing at 0.
        if (mGestureDetector != null) {
            if (e1.getX() - e2.getX() > 60) {
                if (mGuidePicCurrent == GUIDE_RES.length - 1) {
                } else {
                    mGuidePicCurrent++;
                    if (mGuidePicCurrent < GUIDE_RES.length - 1) {
                        setGuide();
                    } else {
                        setGuide();
                        skipImageButton.setVisibility(View.VISIBLE);
                    }
                }
            } else if (e2.getX() - e1.getX() > 60) {
                if (mGuidePicCurrent != 0) {
                    mGuidePicCurrent--;
                    skipImageButton.setVisibility(View.GONE);
                    setGuide();
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the detector only while the guide is active. Exceptions are logged and the
        // touch is reported as unhandled.
        try {
            if (mGestureDetector != null) {
                return mGestureDetector.onTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setGuide() {
        // Loads the current guide page through readBitMap and shows it. mGuideBitmap holds the
        // latest bitmap.
        mGuideBitmap = readBitMap(GUIDE_RES[mGuidePicCurrent]);
        mGuideIV.setImageBitmap(mGuideBitmap);
    }

    /**
     * 单点登录校验并登录
     */
    private void doUserAuthSinglePoint() {
        // Same network handling as doUserAuth for the token path, except that it does not call
        // changeUI when offline.
        if (NetworkHelper
                .isConnected(this)) {
            userAuth("4");
        } else {
            if (!mIfBackgroundLogin) {
                setNetConnection();
            } else {
                mIfBackgroundLogin = false;
            }
        }
    }

    /**
     * 微信劝返类校验用户名密码并登录
     */
    private void doUserAuthWeiPai() {
        // Same network handling as doUserAuth for the forwarded sid, also without changeUI when
        // offline.
        if (NetworkHelper
                .isConnected(this)) {
            userAuth("3");
        } else {
            if (!mIfBackgroundLogin) {
                setNetConnection();
            } else {
                mIfBackgroundLogin = false;
            }
        }
    }


    /**
     * 拨打客服电话
     */
    private void callService() {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("提示")
                .setIcon(R.drawable.common_tips)
                .setMsg("您确定要拨打客服电话?")
                .setLeftBtnText("确认")
                .setRightBtnText("取消")
                .isCancelable(true)
                .isCancelableOnTouchOutside(true)
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dials only if permissionUtil reports the call permission, and only then
                        // closes the dialog. Dashes are stripped from the number; for example,
                        // "12-34" becomes "tel:1234".
                        if (permissionUtil.phonePermissions(false)) {
                            String telNumber = LoginActivity.this.getResources().getString(R.string.common_tell_service_phone);
                            Uri uri = Uri.parse("tel:" + telNumber.replace("-", ""));
                            Intent it = new Intent(Intent.ACTION_CALL, uri);
                            startActivity(it);
                            dialog.dismiss();
                        }
                    }
                })
                .setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    public Bitmap readBitMap(int resId) {
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, for the guide pages decoded from
        // raw resources.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = this.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    private void initLgic() {
        // Only a foreground start gets this sequence, since a background auto-login runs its own
        // timeline in initAccount. After SPLASH_DELAY_MILLIS, a version change starts the guide.
        // Otherwise a usable saved start page shows for its duration before the form, and in every
        // other case the form shows at once. WYFWXT skips the delayed step.
        if (!mIfBackgroundLogin) {
            initCustomUI();
            if (!Cache.COMMON_PROVINCE_CODE.equals("WYFWXT")) { //WYFWXT 平台没有首页启动页
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        Map<String, String> map = SharedPreferenceHelper.getParams(LoginActivity.this, "NMA_SETTING");
                        //升级后的启动引导页
                        if ((map != null) && (map.get(Constants.APP_VERSION_CODE) == null || (map.get(Constants.APP_VERSION_CODE) != null && !map.get(Constants.APP_VERSION_CODE).equals(getVersion())))) {
                            // Reached when the stored version is null or differs from
                            // getVersion(). An empty stored value also differs, so it too starts
                            // the guide.
                            startGuide();
                        } else {
                            if (map != null && !mIfSwitch) { //不是切换账号
                                Cache.LOGIN_START_PAGE_ID = map.get("LOGIN_START_PAGE_ID");
                                if (StringHelper.isNotBlank(Cache.LOGIN_START_PAGE_ID)) {
                                    Cache.LOGIN_START_PAGE_URL = map.get("LOGIN_START_PAGE_URL");
                                    Cache.LOGIN_START_PAGE_START_TIME = map.get("LOGIN_START_PAGE_START_TIME");
                                    Cache.LOGIN_START_PAGE_END_TIME = map.get("LOGIN_START_PAGE_END_TIME");
                                    Cache.LOGIN_START_PAGE_SCOPE_TYPE = map.get("LOGIN_START_PAGE_SCOPE_TYPE");
                                    Cache.LOGIN_START_PAGE_CLICK_URL = map.get("LOGIN_START_PAGE_CLICK_URL");
                                    String useCount = "0";
                                    if (StringHelper.isNotBlank(map.get("LOGIN_START_PAGE_USEFUL_COUNT"))) {
                                        useCount = map.get("LOGIN_START_PAGE_USEFUL_COUNT");
                                    }
                                    String duration = "1";
                                    if (!TextUtils.isEmpty(map.get("LOGIN_START_PAGE_DURATION"))) {
                                        duration = map.get("LOGIN_START_PAGE_DURATION");
                                    }
                                    try {
                                        Cache.LOGIN_START_PAGE_USEFUL_COUNT = Integer.parseInt(useCount.trim());
                                        Cache.LOGIN_START_PAGE_DURATION = Integer.parseInt(duration.trim());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    Drawable bm = readStartPage(Cache.LOGIN_START_PAGE_URL);
                                    if (bm != null) {
                                        mFestivalIV.setBackgroundDrawable(bm);
                                        showOrHideStartLayout(false);
                                        mFestivalIV.setVisibility(View.VISIBLE);
                                        //按 duration 控制启动屏显示时间
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                mFestivalIV.setVisibility(View.GONE);
                                                mFormLL.setVisibility(View.VISIBLE);
                                            }
                                        }, Cache.LOGIN_START_PAGE_DURATION * 1000);

                                        //有点击链接时，点击启动屏打开链接
                                        if (!TextUtils.isEmpty(Cache.LOGIN_START_PAGE_CLICK_URL)) {
                                            mFestivalIV.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent();
                                                    intent.setAction("android.intent.action.VIEW");
                                                    Uri content_url = Uri.parse(Cache.LOGIN_START_PAGE_CLICK_URL);
                                                    intent.setData(content_url);
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    } else {
                                        changeUI();
                                    }
                                } else {
                                    changeUI();
                                }
                            } else {
                                changeUI();
                            }
                        }

                    }
                }, SPLASH_DELAY_MILLIS);
            }
        }
    }

    private void initCustomUI() {
        final Map map = SharedPreferenceHelper.getParams(LoginActivity.this, "NMA_SETTING");
        // Applies saved organisation branding only when ORG_ID is set and a logo or background URL
        // is stored. The logo goes on mLoginLogoIV and the background on the grandparent of
        // layout_logo. A drawable returned at once is applied directly; otherwise the callback
        // applies it once loaded.
        if (((map.get(Constants.ORG_BG_URL) != null && !map.get(Constants.ORG_BG_URL).equals(""))
                || (map.get(Constants.ORG_LOGO_URL) != null && !map.get(Constants.ORG_LOGO_URL).equals("")))
                && map.get("ORG_ID") != null
                && !map.get("ORG_ID").equals("")) {
            mOrgLogoUrl = map.get(Constants.ORG_LOGO_URL) != null ? map.get(Constants.ORG_LOGO_URL).toString() : null;
            mOrgBgUrl = map.get(Constants.ORG_BG_URL) != null ? map.get(Constants.ORG_BG_URL).toString() : null;
            final ViewGroup v = (ViewGroup) findViewById(R.id.layout_logo);
            final View root = (View) v.getParent().getParent();
            if (mOrgLogoUrl != null && !mOrgLogoUrl.equals("")) {
                Drawable logoImage = AsyncImageLoader.getInstance()
                        .loadLocalDrawable(mOrgLogoUrl,
                                mLoginLogoIV,
                                new AsyncImageLoader.ImageCallback() {
                                    @Override
                                    public void imageLoaded(
                                            Drawable imageDrawable,
                                            View imageView, String imageUrl) {
                                        if (imageDrawable != null) {
                                            imageView
                                                    .setBackgroundDrawable(imageDrawable);
                                        }
                                    }
                                }, true);
                if (logoImage != null) {
                    mLoginLogoIV.setBackgroundDrawable(logoImage);
                }
            }
            if (mOrgBgUrl != null && !mOrgBgUrl.equals("")) {
                Drawable rootImage = AsyncImageLoader.getInstance()
                        .loadLocalDrawable(mOrgBgUrl, root,
                                new AsyncImageLoader.ImageCallback() {

                                    @Override
                                    public void imageLoaded(
                                            Drawable imageDrawable,
                                            View imageView, String imageUrl) {
                                        if (imageDrawable != null) {
                                            imageView
                                                    .setBackgroundDrawable(imageDrawable);
                                        }
                                    }
                                }, true);
                if (rootImage != null) {
                    root.setBackgroundDrawable(rootImage);
                }
            }
        }
    }

}
