/*
 * Offers two support options: calling the customer service number shown on screen, or opening an
 * in-app web support page. forClick routes taps by view id. The phone row first shows a TipDialog,
 * and only its confirm listener dismisses the dialog and places the call.
 */
package com.bribetor.androidnma.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.zsyl.glb.R;

/**
 * @ClassName: ServiceOnlineActivity
 * @Description: 在线服务
 */
public class ServiceOnlineActivity extends BaseActivity {
    private TextView contentTextView; // 拨打电话内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_service_online);
        activity = this;

        initCommonTopOptBar(new String[]{"在线服务"}, null, false, false);
        // This view's text is the number that gets dialled. It is read when the call is confirmed,
        // not here.
        contentTextView = (TextView) findViewById(R.id.custom_service_ll_content);
    }

    @Override
    public void forClick(View view) {
        switch (view.getId()) {

            case R.id.mine_service_online_support_phone_ll: {
                mTipDialog = new TipDialog(activity, 0.8, 0.25, "您确定要拨打客服电话?", null, null, listener).getInstance();
                break;
            }

            case R.id.mine_service_online_support_person_ll: {
                this.intent = new Intent();
                this.intent.setClass(this, ServiceOnlineWebviewActivity.class);
                this.startActivity(this.intent);
                break;
            }

            default:
                break;
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTipDialog != null) {
                mTipDialog.dismiss();
            }

            // The call is placed only when phonePermissions(false) returns true. Hyphens are
            // stripped, so "400-123-4567" becomes "tel:4001234567", and ACTION_CALL dials directly
            // instead of opening the dialer.
            if (permissionUtil.phonePermissions(false)) {
                Uri uri = Uri.parse("tel:"
                        + contentTextView.getText().toString().replace("-", ""));
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                startActivity(it);
            }
        }
    };

}
