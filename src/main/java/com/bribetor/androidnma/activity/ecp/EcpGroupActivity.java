/*
 * Loads the teleconference group list from the server into a checkable list and returns the
 * checked entries to the caller. onCreate reads "size", the number of participants already chosen,
 * and then starts the request. The adapter exists only once a successful response arrives. The
 * "完成" button checks the selection against the 25-participant cap; if it passes, it returns the
 * entries under "groupList" with RESULT_OK and finishes.
 */
package com.bribetor.androidnma.activity.ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.adapter.EcpGroupAdapter;
import com.bribetor.androidnma.client.EcpClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class EcpGroupActivity extends BaseActivity {
    private ListView listView;
    private Button topBtnBack, topBtnFin;
    private List<Map<String, Object>> groupList;
    private EcpGroupAdapter adapter;
    private EcpClient client;
    /**
     * Participants already chosen by the caller; defaults to 0 when the extra is absent and counts
     * toward the cap of 25.
     */
    private int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_ecp_group_list);
        activity = this;
        client = new EcpClient();
        initLayout();
        size = getIntent().getIntExtra("size", 0);
        groupList();
    }

    private void initLayout() {
        initCommonTopOptBar(new String[] { "电话会议群组" }, "完成", true, false);
        commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is only created after the group list loads, so tapping "完成" before then
                // is treated as having no selection.
                List list = adapter != null ? adapter.getCheckUser() : null;
                if (list != null && list.size() > 0) {
                    // The cap counts existing plus checked entries: with size 20, six checked
                    // entries give 26 and are refused, while five give exactly 25 and pass.
                    if (size + list.size() > 25) { //加上已有人数超过上限，不让提交
                        showToast(activity, "电话会议参会人员不能超过25人!", Constants.TOAST_TYPE.INFO, 0);
                    } else {
                        intent = new Intent();
                        // The cast assumes the adapter returns an ArrayList whose items are
                        // Parcelable.
                        intent.putParcelableArrayListExtra("groupList", (ArrayList) list);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    showToast(activity, "请选择群组！", Constants.TOAST_TYPE.INFO, 0);
                }
            }
        });

        listView = (ListView)findViewById(R.id.ecp_group_list);
    }

    /**
     * Posts the group request; the onStart progress dialog is closed on failure, in the success
     * handler's finally block, or in the outer catch if queuing itself throws.
     */
    private void groupList() {
        try {
            AsyncHttpclient.post("/resources/meeting/teleConferrenceGroupList", client.getGroupParams(), new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    progressDialog = CustomProgressDialog.show(activity, "", "正在获取电话会议群组，请稍候...", true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    throwable.printStackTrace();
                    showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.ALERT, 0);
                    if(progressDialog != null) progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try{
                        resInfo = getResult(responseString);
                        if(resInfo != null && resInfo.getSuccess() == 0){
                            // Groups come from the CONFERENCE_GROUP_LIST entry of the response;
                            // creating the adapter here is what lets the finish button see a
                            // selection.
                            groupList = resInfo.getList3("CONFERENCE_GROUP_LIST");
                            adapter = new EcpGroupAdapter(activity, groupList);
                            listView.setAdapter(adapter);
                        } else {
                            // A nonzero success code leaves adapter null, so later taps on "完成"
                            // only ask the user to pick a group.
                            showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.ALERT, 0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.ALERT, 0);
                    }finally {
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                }
            },true);
        } catch (Exception e){
            e.printStackTrace();
            showToast(activity, "获取数据失败！", Constants.TOAST_TYPE.ALERT, 0);
            if(progressDialog != null) progressDialog.dismiss();
        }
    }
}
