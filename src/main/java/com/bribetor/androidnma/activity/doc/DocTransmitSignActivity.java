/*
 * Collects a "transfer" opinion for one of several labels and reports whether any opinion exists.
 * onCreate parses the signList JSON into the static mTransmitSignList, one SignMsg per item, using
 * MODIF_NAME as the label. A spinner over those labels sets currentPostion, and saveSign writes
 * the prefixed text into that entry. quitSign then sets RESULT_OK if any entry has content,
 * otherwise RESULT_CANCELED, and finishes. Because the list is static, labels and content persist
 * across openings of this screen.
 */
package com.bribetor.androidnma.activity.doc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.CustomSpinnerAdapter;
import com.bribetor.androidnma.adapter.DialogListAdapter;
import com.bribetor.util.Constants;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**公文签批*/
public class DocTransmitSignActivity extends BaseActivity {

    private static final int USER_OPTER_SAVE_CODE = 5;
    private static final int USER_OPTER_NOAVE_CODE = 6;
    private String s;
    private int i;
    private ImageView mOpinionAdd;
    private TextView mTextView;
    private Button mHandwriteBtn;
    private Button mViewSignBtn;
    private List mHandSignList;
    private EditText mSignET;
    private String mSignState;
    private TextView mSaveBtn;
    private TextView mCancelBtn;
    private Button mIdeaBtn;
    private Bitmap mSignBitmap;
    private LinearLayout mDocLayout;
    private Map<String, String> mSignImageMap;
    private String mDocId;
    private String mDocKind;
    private String mDocType;
    private EditText mCurrentEdit;
    private List<Map<String, String>> mOpinionList;
    private ObjectMapper op;
    private int baseNum;
    private Spinner mLabelSpi;
    private DialogListAdapter mAdapter;
    private String path;
    private String mTaskId;
    private int currentPostion;
    private AlertDialog mDialog;
    private TextView mLabelTv;
    private EditText mSingEt;
    private String mFileName;
    private String mModify_name;
    private String mHandWriteWeb;
    /**
     * Possible values of mSignState; initLayout starts it at SIGN_FAILURE.
     */
    private final String SIGN_SUCCESS ="true";
    private final String SIGN_FAILURE ="false";

    /**
     * Shared by all instances. It is rebuilt only when null or empty, so its contents outlive this
     * activity.
     */
    public static List<SignMsg> mTransmitSignList;

    public DocTransmitSignActivity() {
        mSignImageMap = new HashMap<String, String>();
        op = new ObjectMapper();
        baseNum = 242383;
        i = 1;
        mHandSignList = new ArrayList();
        mOpinionList = new ArrayList<Map<String, String>>();
        currentPostion = 0;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_hand_transmit_sign_doc_flows);
        activity = this;
        String json = getIntent().getStringExtra("signList");
        mDocId = getIntent().getStringExtra("docId");
        mDocKind = getIntent().getStringExtra("docKind");
        mDocType = getIntent().getStringExtra("docType");
        // finish() does not end this method, so the spinner and layout setup below still run after
        // the toast.
        if (StringHelper.isBlank(json)) {
            showToast(activity, "参数传递错误!", Constants.TOAST_TYPE.ALERT,0);
            finish();
        }
        
            mLabelSpi = (Spinner) findViewById(R.id.tv_label);
            // Tracks the chosen label's index for saveSign; with nothing selected it falls back to
            // the first label.
            mLabelSpi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					currentPostion = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					currentPostion = 0;
				}
			});

            // Parse errors are only printed, which leaves the static list as it was.
            try {
                List<Map<String, String>> list = op.readValue(json, List.class);
                // Entries are created only when the list is null or empty. For example,
                // [{"MODIF_NAME":"A"},{"MODIF_NAME":"B"}] gives two entries named A and B with
                // empty content. A later opening with different JSON keeps the old entries.
                if (mTransmitSignList == null || mTransmitSignList.isEmpty()) {
                    mTransmitSignList = new ArrayList<SignMsg>(list.size());
                    for (Map<String, String> map : list) {
                        String label = map.get("MODIF_NAME");
                        mTransmitSignList.add(new SignMsg(label, ""));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.initLayout();
    }

    private void initLayout() {
        ((TextView) this.findViewById(R.id.common_top_panel_middle_tv)).setText("公文转办");
        this.mSignET = (EditText) this.findViewById(R.id.et_sign);
        this.mDocLayout = (LinearLayout) findViewById(R.id.layout_doc);
        this.mSaveBtn = (TextView) this.findViewById(R.id.btn_save);
        this.mCancelBtn = (TextView) this.findViewById(R.id.common_top_panel_left_btn);
        this.mSignState = SIGN_FAILURE;

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                 saveSign() ;
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 setResult(Activity.RESULT_CANCELED);
                 finish();
			}
		});
        mLabelSpi.setAdapter(new CustomSpinnerAdapter(this, mTransmitSignList));

    }

    /**
     * The trimmed text must be non-blank, but the untrimmed text is stored after the "【转办】"
     * prefix. It overwrites earlier content for the selected label only.
     */
    private void saveSign() {
        if (StringHelper.isNotBlank(mSignET.getText().toString().trim())) {
            mTransmitSignList.get(currentPostion).msgContent = "【转办】" + mSignET.getText().toString();
            quitSign(true);
        } else
            showToast(this, "请输入转办意见!", Constants.TOAST_TYPE.INFO,0);
    }


    @SuppressLint("NewApi")
	private void quitSign( boolean saveFlag) {

            // Any entry with content counts, including content saved for other labels or in
            // earlier openings.
            boolean hasSign = false;
            
            for(SignMsg msg: mTransmitSignList){
            	if (!StringHelper.isBlank(msg.msgContent)) {
                    hasSign = true;
                }
            }
            if ( hasSign) {
                // The OK intent carries only an empty bundle; the opinions themselves stay in
                // mTransmitSignList.
                intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
            } else {
            	setResult(Activity.RESULT_CANCELED);
            }
            if(!saveFlag){
            	// The cancel handler sets RESULT_CANCELED, which replaces any OK result set above,
            	// and then finishes.
            	mCancelBtn.performClick();
            }else{
            	finish();
            }

    }

    // 处理返回键
    public void onBackPressed() {
    	quitSign( false);
    }

    /**
     * Label plus opinion text; msgContent is set by saveSign and starts as an empty string.
     */
    public class SignMsg {
        public String msgName;
        public String msgContent;

        public SignMsg(String msgName, String msgContent) {
            this.msgName = msgName;
            this.msgContent = msgContent;
        }
    }
    
}
