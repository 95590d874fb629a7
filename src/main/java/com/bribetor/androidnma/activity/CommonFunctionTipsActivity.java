/*
 * Shows a centred popup of tips for one feature chosen by the "typekey" extra, at 80% of the
 * screen width and 60% of its height. initData picks the header colour, icon and text for the key,
 * then saveState records in the "NMA_SETTING" preferences that the current Cache.SID user has seen
 * it. A blank key finishes at once without recording anything. The button and the back key both
 * just finish.
 */
package com.bribetor.androidnma.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.JsonHelper;
import com.bribetor.util.SharedPreferenceHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonFunctionTipsActivity extends BaseActivity {
    private TextView tipsTV;
    private Button submitBTN;
    private ImageView topIV;
    private LinearLayout topLL;
    String typeKey;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.common_function_tips);
        activity = this;
        typeKey = getIntent().getStringExtra("typekey");
        // A blank key skips layout and recording entirely.
        if (StringHelper.isBlank(typeKey)) {
            finish();
        } else {
            initLayout();
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initLayout() {
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // On a 1080 by 1920 portrait screen this gives a height of 1152 and a width of 864.
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.CENTER); // 设置居中

        tipsTV = (TextView) findViewById(R.id.function_tips_tv);
        submitBTN = (Button) findViewById(R.id.submin_btn);
        topIV = (ImageView) findViewById(R.id.top_iv);
        topLL = (LinearLayout) findViewById(R.id.top_ll);

        submitBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // A key that matches no branch keeps the layout defaults but is still recorded by
        // saveState.
        if (typeKey.equals(Constants.FUNCTION_GUIDE_MINISNS)) {
            topLL.setBackgroundColor(getResources().getColor(
                    R.color.contact_person_head_color4));
            topIV.setBackgroundResource(R.mipmap.icon_minisns_tip);
            tipsTV.setText(getResources().getText(
                    R.string.common_minisns_function_tips));
        } else if (typeKey.equals(Constants.FUNCTION_GUIDE_IM_MESSAGE)) {
            topLL.setBackgroundColor(getResources().getColor(
                    R.color.common_tips_message_color));
            topIV.setBackgroundResource(R.mipmap.icon_message_tip);
            tipsTV.setText(getResources().getText(
                    R.string.common_message_function_tips));
        } else if (typeKey.equals(Constants.FUNCTION_GUIDE_PERSON_CENTER)) {
            topLL.setBackgroundColor(getResources().getColor(
                    R.color.common_tips_person_center_color));
            topIV.setBackgroundResource(R.mipmap.icon_person_center_tips);
            tipsTV.setText(getResources().getText(
                    R.string.common_person_center_function_tips));
        }else if (typeKey.equals(Constants.FUNCTION_GUIDE_WAIQIN)) {
            topLL.setBackgroundColor(getResources().getColor(
                    R.color.contact_person_head_color16));
            topIV.setBackgroundResource(R.mipmap.icon_waiqin_tip);
            tipsTV.setText(getResources().getText(
                    R.string.common_waiqin_function_tips));
        }else if (typeKey.equals(Constants.FUNCTION_GUIDE_QIANDAO)) {
            topLL.setBackgroundColor(getResources().getColor(
                    R.color.contact_person_head_color15));
            topIV.setBackgroundResource(R.mipmap.icon_shake_sign_tip);
            tipsTV.setText(getResources().getText(
                    R.string.common_qiandao_function_tips));
        }
        saveState(typeKey);


    }

    /**
     * The stored value is a JSON list with one map per user, for example
     * [{"sid":"u1","<typeKey>":"1"}], and each seen key maps to "1".
     */
    private void saveState(String typeKey) {
        Map paramMap = SharedPreferenceHelper.getParams(activity,
                "NMA_SETTING");
        List<Map<String, String>> maplist = null;
        if (paramMap.get(Constants.FUNCTION_GUIDE_TIPS_STATE) != null) {
            maplist = JsonHelper.jsonToList(paramMap.get(
                    Constants.FUNCTION_GUIDE_TIPS_STATE).toString());
        }
        Map<String, String> currentStateMap = null;
        if (maplist != null && maplist.size() > 0) {
            // Every stored map must have "sid", or equals throws; the loop does not break, so if
            // two maps share a SID the last one is updated.
            for (Map<String, String> map : maplist) {
                if (map.get("sid").equals(Cache.SID)) {
                    currentStateMap = map;
                }
            }
            if (currentStateMap != null) {
                // The map is changed in place inside maplist, so the listToJson call below
                // includes the change.
                currentStateMap.put(typeKey, "1");
            } else {
                currentStateMap = new HashMap<String, String>();
                currentStateMap.put(typeKey, "1");
                currentStateMap.put("sid", Cache.SID);
                maplist.add(currentStateMap);
            }
        } else {
            // No stored value or an empty list starts a fresh list holding only this user.
            maplist = new ArrayList<Map<String, String>>();
            currentStateMap = new HashMap<String, String>();
            currentStateMap.put(typeKey, "1");
            currentStateMap.put("sid", Cache.SID);
            maplist.add(currentStateMap);
        }
        // The whole list is serialised again, and the full parameter map is saved with it.
        paramMap.put(Constants.FUNCTION_GUIDE_TIPS_STATE,
                JsonHelper.listToJson(maplist));
        SharedPreferenceHelper.saveParams(activity, "NMA_SETTING",
                paramMap);
    }

    /**
     * 按SID保存各功能提示的已读状态：{SID:{typeKey:1}}
     */
    private void saveState2(String typeKey) {
        // Unlike saveState, it keeps the value as a nested map object rather than a JSON string
        // and marks keys with the Integer 1; the stored value must cast to that map type.
        Map paramMap = SharedPreferenceHelper.getParams(activity,
                "NMA_SETTING");
        Map<String, Map<String, Object>> currentStateMap = (Map<String, Map<String, Object>>) paramMap
                .get(Constants.FUNCTION_GUIDE_TIPS_STATE);

        if (currentStateMap != null) {
            Map<String, Object> map = currentStateMap.get(Cache.SID);
            if (map != null) {
                map.put(typeKey, 1);
            } else {
                map = new HashMap<String, Object>();
                map.put(typeKey, 1);
            }
            // The put is needed when the map was just created, because a new map is not linked to
            // currentStateMap.
            currentStateMap.put(Cache.SID, map);
            paramMap.put(Constants.FUNCTION_GUIDE_TIPS_STATE, currentStateMap);
        } else {
            currentStateMap = new HashMap<String, Map<String, Object>>();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(typeKey, 1);
            currentStateMap.put(Cache.SID, map);
            paramMap.put(Constants.FUNCTION_GUIDE_TIPS_STATE, currentStateMap);
        }
        SharedPreferenceHelper.saveParams(activity, "NMA_SETTING",
                paramMap);
    }
}
