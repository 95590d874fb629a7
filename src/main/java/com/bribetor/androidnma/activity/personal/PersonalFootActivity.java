/*
 * Shows a personal activity summary screen: on creation it posts one request for the user's
 * statistics and fills the layout's text views from the reply. Headline figures for login days,
 * longest streak, total count and colleagues exceeded get highlight spans around their numbers,
 * and the per-module counts in FOOT_PRINTS_LIST are routed to view pairs by module name. The
 * request, its callbacks and the view updates all run through this activity's inherited helpers
 * (the activity reference, the progress dialog, result parsing and toasts), so the layout must be
 * set before getData runs.
 */
package com.bribetor.androidnma.activity.personal;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.PersonalClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.util.Constants;
import com.bribetor.util.LogUtils;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 个人足迹activity类
 */
public class PersonalFootActivity extends BaseActivity {

    /** 客户端 */
    private PersonalClient topClient = new PersonalClient();

    /**
     * The layout is set before getData so that the response callbacks can find every view they
     * write to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_foot2);
        // The inherited activity reference is assigned before the request because both callbacks
        // pass it to showToast.
        activity = this;
        getData();
    }

    /**
     * Issues a single POST whose parameters come from the client object and the inherited pageNum;
     * the view work happens only inside the handler callbacks.
     */
    private void getData() {
        AsyncHttpclient.post("/resources/sysuser_config/view",
                topClient.getPersonalTopParams(pageNum),
                new TextHttpResponseHandler() {
                    // Failure path: logs the status, raw response and error message, shows an
                    // alert toast, then dismisses the progress dialog in the finally block.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        // The try keeps a failure inside the logging or toast from escaping the
                        // callback, and the finally still dismisses the dialog.
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                            showToast(activity, "获取数据失败!", Constants.TOAST_TYPE.ALERT, Toast.LENGTH_LONG);
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                    }

                    // Success path: parses the reply and, when it reports success, updates the
                    // headline labels and then the per-module counts; any exception along the way
                    // ends in an info toast.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {
                        try {
                            // The parsed result goes into the inherited resInfo field, so it is
                            // still available after this callback returns.
                            resInfo = getResult(responseString);
                            // A success code of 0 marks a usable reply; a null or non-zero result
                            // goes to requestFailTips instead.
                            if (resInfo != null && resInfo.getSuccess() == 0) {
                                // Both headline strings wrap the server value in fixed text, so
                                // the span offsets below depend on that surrounding text.
                                String str1 = resInfo.getString("CONTINUOUS_LOGIN_DAYS") + "天";
                                String str2 = "最长连续" + resInfo.getString("CONTINUOUS_SIGN_MAX_DAYS") + "天";

                                SpannableStringBuilder ss_str1 = new SpannableStringBuilder(str1);
                                SpannableStringBuilder ss_str2 = new SpannableStringBuilder(str2);

                                // The span runs from 0 to length minus 1, covering the number and
                                // leaving the trailing day character unstyled; for "12天" (length
                                // 3) that is 0..2, which is "12". EXCLUSIVE_INCLUSIVE means text
                                // inserted at the span's end would also be styled.
                                ss_str1.setSpan(new RelativeSizeSpan(3f), 0, str1.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
                                // Bold and black use the same range as the size span, so the
                                // number is both enlarged and emphasised.
                                ss_str1.setSpan(new StyleSpan(Typeface.BOLD), 0, str1.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
                                ss_str1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, str1.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                ((TextView)findViewById(R.id.activity_personal_foot_login_tv)).setText(ss_str1);
                                
                                // The start index is just after "续", which is 4 in "最长连续"; the end
                                // index is the first "天". For "最长连续15天" that is 4..6, so only "15"
                                // is enlarged and coloured red.
                                ss_str2.setSpan(new RelativeSizeSpan(1.7f), str2.indexOf("续") + 1, str2.indexOf("天"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
                                ss_str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_del_red)), str2.indexOf("续") + 1, str2.indexOf("天"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                ((TextView)findViewById(R.id.activity_personal_foot_max_login_tv)).setText(ss_str2);
                                
                                // Same pattern as the login-days label: the number is enlarged,
                                // bolded and blackened, and the trailing count character is left
                                // plain. For "30次" the span is 0..2.
                                String str3 = resInfo.getString("TOTLE_COUNT") + "次";  
                                SpannableStringBuilder ss_str3 = new SpannableStringBuilder(str3);
                                ss_str3.setSpan(new RelativeSizeSpan(3f), 0, str3.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
                                ss_str3.setSpan(new StyleSpan(Typeface.BOLD), 0, str3.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
                                ss_str3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, str3.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                ((TextView)findViewById(R.id.activity_personal_foot_msg_tv)).setText(ss_str3);
                                
                                // The value sits between "超过" and "位同事", so the span starts at 2,
                                // the length of "超过", and ends at the first "位".
                                String str4 = "超过" + resInfo.getString("EXCEED_COUNT") + "位同事";  
                                SpannableStringBuilder ss_str4 = new SpannableStringBuilder(str4);
                                // For "超过8位同事" the range is 2..3, which covers only "8" with a
                                // 1.7x size and red colour.
                                ss_str4.setSpan(new RelativeSizeSpan(1.7f), 2, str4.indexOf("位"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
                                ss_str4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_del_red)), 2, str4.indexOf("位"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                ((TextView)findViewById(R.id.activity_personal_foot_pass_tv)).setText(ss_str4);
                                
                                // Each map in the list describes one module; its FOOT_PRINTS_NAME
                                // picks which views get its counts.
                                List<Map<String, String>> footPrintsList = resInfo.getList("FOOT_PRINTS_LIST");
                                // A null list makes the enhanced for loop throw, which the catch
                                // below turns into the failure toast; views set earlier in this
                                // method keep their new values.
                                for (Map<String, String> item : footPrintsList) {
                                    String footPrintsName = item.get("FOOT_PRINTS_NAME");
                                    // A switch on a null String throws as well, so an item without
                                    // a name also ends in the catch block.
                                    switch (footPrintsName) {
                                    // The colleague module is the only one read with four
                                    // module-specific keys (dynamics, topics, comments and praise
                                    // received) instead of the sent and received pair.
                                    case "同事":
                                        ((TextView)findViewById(R.id.activity_personal_foot_workmate_dynamic_tv)).setText(item.get("CIRDYNAMIC_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_workmate_comment_tv)).setText(item.get("TOPIC_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_workmate_receive_comment_tv)).setText(item.get("COMMENT_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_workmate_receive_praise_tv)).setText(item.get("PRAISE_RECEIVED_COUNT"));
                                        break;
                                    // From here on, each module writes FOOT_PRINTS_COUNT to its
                                    // sent or new view and, where it has one,
                                    // FOOT_PRINTS_RECEIVED_COUNT to its received view; mail and
                                    // most others fill two views, while attendance and schedule
                                    // fill only one.
                                    case "邮件":
                                        ((TextView)findViewById(R.id.activity_personal_foot_mail_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_mail_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        break;
                                    case "考勤":
                                        ((TextView)findViewById(R.id.activity_personal_foot_attend_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "日程":
                                        ((TextView)findViewById(R.id.activity_personal_foot_cal_new_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "公告":
                                        ((TextView)findViewById(R.id.activity_personal_foot_notice_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_notice_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "会议":
                                        ((TextView)findViewById(R.id.activity_personal_foot_meet_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_meet_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "调查":
                                        ((TextView)findViewById(R.id.activity_personal_foot_survey_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_survey_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "投票":
                                        ((TextView)findViewById(R.id.activity_personal_foot_vote_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_vote_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "汇报":
                                        ((TextView)findViewById(R.id.activity_personal_foot_report_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_report_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "文件柜":
                                        ((TextView)findViewById(R.id.activity_personal_foot_docu_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_docu_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "计划":
                                        ((TextView)findViewById(R.id.activity_personal_foot_plan_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_plan_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "任务":
                                        ((TextView)findViewById(R.id.activity_personal_foot_task_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_task_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "审批":
                                        ((TextView)findViewById(R.id.activity_personal_foot_col_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_col_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "发文":
                                        ((TextView)findViewById(R.id.activity_personal_foot_docout_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_docout_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    case "收文":
                                        ((TextView)findViewById(R.id.activity_personal_foot_docin_receive_tv)).setText(item.get("FOOT_PRINTS_RECEIVED_COUNT"));
                                        ((TextView)findViewById(R.id.activity_personal_foot_docin_send_tv)).setText(item.get("FOOT_PRINTS_COUNT"));
                                        break;
                                    
                                    // Names not matched above are skipped silently, so new modules
                                    // in the reply don't break the screen until a case is added
                                    // for them.
                                    default:
                                        break;
                                            
                                    }
                                }
                                
                            } else {
                                // resInfo may be null here, so requestFailTips receives either the
                                // parsed failure or null along with the default message.
                                requestFailTips(resInfo, "获取数据失败!");
                            }
                        } catch (Exception e) {
                            // Any exception from parsing, missing views or null data lands here;
                            // updates made before it stay on screen and an info toast reports the
                            // failure.
                            e.printStackTrace();
                            showToast(activity, "获取数据失败!",
                                    Constants.TOAST_TYPE.INFO, Toast.LENGTH_LONG);
                        }
                            
                    }
                }, true);
    }

}
