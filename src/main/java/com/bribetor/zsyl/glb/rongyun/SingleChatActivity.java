package com.bribetor.zsyl.glb.rongyun;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.View;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.zsyl.glb.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.Locale;

public class SingleChatActivity extends BaseActivity {
    private String mTargetId;
    private String title;
    private Conversation.ConversationType mConversationType;
    private String mTargetIds;
    /**
     * Worker thread for image sends; getIntentDate starts it, and its looper backs mUploadHandler,
     * so the handler exists only after that start.
     */
    HandlerThread mWorkThread = new HandlerThread("com.bribetor.nma");
    Handler mUploadHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_chat);

        // Stored so the settings click listeners below can use it as the launch context and to
        // start activities for a result.
        activity = this;
        Intent intent = getIntent();
        getIntentDate(intent);
    }
    private void getIntentDate(Intent intent) {
        // The Intent must carry a data Uri, since every read here dereferences getData(); e.g.
        // ".../conversation/private?targetId=42&title=Tom" gives mTargetId "42" and title "Tom".
        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        title = intent.getData().getQueryParameter("title");
        initCommonTopOptBar(new String[]{title},"设置",true,false);
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive; a second start on the same thread would throw IllegalThreadStateException.
        mWorkThread.start();
        mUploadHandler = new Handler(mWorkThread.getLooper());
        // Upper-casing with Locale.US makes the segment match the enum constant name, e.g.
        // "discussion" becomes DISCUSSION; a segment with no matching constant makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));//根据 Uri 解析出会话类型

        // Runs after the type is parsed because toSetting branches on mConversationType.
        toSetting();

        enterFragment(mConversationType, mTargetId);
    }
    /**
     * Only PRIVATE and DISCUSSION chats get a listener on the right button; for other types it
     * stays unbound. Request codes 1000 and 1001 let onActivityResult tell the two settings
     * screens apart.
     */
    private void toSetting() {
        if(mConversationType.equals(Conversation.ConversationType.PRIVATE)){
            commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,PravateSettingActivity.class);
                    intent.putExtra("mTargetId",mTargetId);
                    intent.putExtra("title",title);
                    activity.startActivityForResult(intent, 1000);
                }
            });
        }
        else if(mConversationType.equals(Conversation.ConversationType.DISCUSSION)){
            commonTopOptRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,DisscussSettingActivity.class);
                    intent.putExtra("mTargetId",mTargetId);
                    intent.putExtra("title",title);
                    intent.putExtra("conversationType","2");
                    activity.startActivityForResult(intent, 1001);
                }
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely.
        if(resultCode == RESULT_OK){
            if(requestCode == 1001){
                // A returned title means the discussion was renamed: the bar is rebuilt with the
                // new title and the settings listener is bound again.
                if(data!=null && null!=data.getStringExtra("title")){
                    initCommonTopOptBar(new String[]{data.getStringExtra("title")},"设置",true,false);
                    toSetting();
                }else if(data!=null && data.getBooleanExtra("shut", false)){
                    finish();
                }
            }else{
                // Any request code other than 1001 is treated as a picked image; content and file
                // Uris are both queued on the worker, and any other scheme is dropped.
                if(data.getData()!=null&&data.getData().getScheme().startsWith("content")){
                    mUploadHandler.post(new MyRunnable(data.getData()));
                }else if(data.getData()!=null&&data.getData().getScheme().startsWith("file")){
                    mUploadHandler.post(new MyRunnable(data.getData()));
                }
            }
        }
    }
    /**
     * 加载会话页面 ConversationFragment
     * @param mConversationType 会话类型
     * @param mTargetId 会话Id
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.single_chart_fg);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);

    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Both the bar's back button and system back pass through here, so the list screen is
        // always told to refresh before this one closes.
        sendBroadcast(new Intent("com.bribetor.nma.action.IM_LIST_REFRESH"));
        finish();
    }
    /**
     * Runs on mWorkThread so the media query and the send stay off the main thread; it reads
     * mConversationType and mTargetId from the activity when it runs.
     */
    class MyRunnable implements Runnable{
        Uri mUri;

        public MyRunnable(Uri uri){
            mUri = uri;
        }
        @Override
        public void run() {
            // With no client available, the image is silently not sent.
            if(RongIM.getInstance().getRongIMClient() != null){
                ImageMessage imgMsg;
                // A file Uri is passed unchanged as both Uri arguments.
                if(mUri.toString().startsWith("file")){
                    imgMsg= ImageMessage.obtain(mUri, mUri);
                }else{
                    // A content Uri is resolved to a filesystem path through the DATA column of
                    // the first row, then rewrapped as a file Uri.
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor actualimagecursor = managedQuery(mUri,proj,null,null,null);
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    String img_path = actualimagecursor.getString(actual_image_column_index);
                    File file = new File(img_path);
                    imgMsg = ImageMessage.obtain(Uri.fromFile(file), Uri.fromFile(file));
                }
                // Every callback is empty, so send errors, progress and success are not reported
                // anywhere.
                RongIM.getInstance().getRongIMClient().sendImageMessage(mConversationType, mTargetId, imgMsg,null,null,new RongIMClient.SendImageMessageCallback() {

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onProgress(Message message, int process) {
                    }

                    @Override
                    public void onAttached(Message message) {
                    }
                });
            }
        }

    }
}
