/*
 * Shows the final activation confirmation. Its button opens ECPApplyMeetingStep2Activity with the
 * extras that came from step 2, then finishes, so back does not return to this screen.
 */
package com.bribetor.androidnma.activity.ecp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.zsyl.glb.R;

public class ECPActivatePlanStep3Activity extends BaseActivity {

    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.app_ecp_activate_plan_step3);
        activity = this;
        bundle = getIntent().getExtras();
        init();
    }

    private void init() {
        initCommonTopOptBar(new String[]{"电话会议"}, null, false, false);
    }

    @Override
    public void forClick(View view) {
        switch (view.getId()) {
        case R.id.ecp_activate_plan_step3_btn:
            // The extras are copied only when present; a null bundle starts the next screen with
            // no extras.
            Intent intent = new Intent(activity,
                    ECPApplyMeetingStep2Activity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            activity.finish();
            break;
        default:
            break;
        }

    }

    /**
     * 硬件返回键
     */
    @Override
    public void onBackPressed() {
        // Back simply closes this screen; step 2 has already finished, so it does not come back.
        this.finish();
    }

}
