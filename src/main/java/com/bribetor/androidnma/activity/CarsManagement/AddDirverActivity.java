/*
 * Runs the form for adding a driver record, or editing one when the launching intent's "editor"
 * extra is "1". onCreate copies any passed driver fields into the fields, then init builds the top
 * bar and one form row per entry of a fixed JSON field list, and initImg prepares a local file for
 * the photo. A photo taken with the camera or picked from the album is cropped, shown and written
 * to that file. save reads the rows back by child position, checks them, uploads the photo first
 * if one was chosen, and then posts all values to the server, finishing with RESULT_OK on success.
 */
package com.bribetor.androidnma.activity.CarsManagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.contact.ConDeptSelActivity;
import com.bribetor.androidnma.activity.mine.NewsPicSubmit;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.androidnma.domain.Contact;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.multiPic.HttpMultipartPost;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
import com.bribetor.util.Constants.TOAST_TYPE;
import com.bribetor.util.FileHelper;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.JsonHelper;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 添加/编辑司机信息
 */
public class AddDirverActivity extends BaseActivity{
    private ImageView image;//照片
    private Button submitBtn;
    private LinearLayout filedsLayout;//动态显示字段
    private LayoutInflater mInflater;
    /**
     * Field template parsed into filedsList. The first entry (type "image") matches no branch in
     * addfiledView and adds no row, so the other seven entries become child rows 0 to 6 of
     * filedsLayout in this order.
     */
    private String filedsJson="[{\"value\":\"\",\"key\":\"司机照片\",\"type\":\"image\",\"right\":\"modify\"},"+
            "{\"value\":\"\",\"key\":\"司机姓名\",\"type\":\"input\",\"right\":\"modify\"},"+
            "{\"value\":\"\",\"key\":\"性别\",\"type\":\"checkbox\",\"right\":\"modify\"},"+
            "{\"value\":\"\",\"key\":\"年龄\",\"type\":\"input\",\"right\":\"modify\"},"+
            "{\"value\":\"\",\"key\":\"驾照类型\",\"type\":\"input\",\"right\":\"modify\"},"+
            "{\"value\":\"\",\"key\":\"驾龄\",\"type\":\"input\",\"right\":\"modify\"},"+
            "{\"value\":\"\",\"key\":\"电话\",\"type\":\"input\",\"right\":\"modify\"},"+
            "{\"value\":\"\",\"key\":\"是否可用\",\"type\":\"checkbox\",\"right\":\"modify\"}]";

    /**
     * Supplies both the save URL and the request parameters used by saveNewsAsync.
     */
    private CarsManageClient mClient = new CarsManageClient();
    /**
     * The request codes let onActivityResult tell apart camera, album, crop and person-picker
     * results.
     */
    private final  int REQUEST_CODE_CAMERA = 1;
    private final  int REQUEST_CODE_ALBUM  = 2;
    private final  int REQUEST_CODE_CROP_PHOTO = 3;
    private final  static  int REQUEST_CODE_RECORD_USER= 4;
     /**本地文件存放路径*/
    private String fileBasePath;
    /**照片名称*/
    private String fileName;
    private String imagePath;//图片路径
    private String mPersonalUserPhoto;
    private String driverName;//司机姓名
    private String driverSex;//司机性别
    private String drivingLicenseType;//驾照类型
    private String drivingYears;//驾龄
    private String phoneNum;//电话
    private String driverAge;//年龄
    private String state;//是否可用
    /**
     * Stays "" when the name is typed rather than picked. It is filled from the person picker and
     * cleared by the text watcher when the typed name no longer matches the picked one.
     */
    private String userId="";//司机所属人id
    private String driverId="";//司机id
    private String driverIcon="";
    /**
     * Set by the photo-upload callback together with driverIcon, and sent along with it in the
     * save request.
     */
    private String objectId="";
    /**
     * The launching intent must carry this extra. "1" selects edit mode and any other value means
     * add.
     */
    private String editor;//1修改 其他添加
    private List<Map<String,String>> typeList;
    private EditText input;
    /**
     * Local image paths handed to the multipart uploader. save clears it and adds the single
     * cropped photo path.
     */
    ArrayList<String> compressArrayList = new ArrayList<String>();
    /**
     * The activity's own copy of the department and person choices from ConDeptSelActivity. It is
     * swapped with the shared Cache maps before the picker opens and after it returns.
     */
    private Map<String, LinkedHashMap<String, Contact>> conUnitSel=new HashMap<String, LinkedHashMap<String, Contact>>();
    private Map<String, LinkedHashMap<String, Contact>> conPerSel=new HashMap<String, LinkedHashMap<String, Contact>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_car);
        activity = this;
        mInflater = this.getLayoutInflater();
        // Replaces the empty list assigned at the field declaration, because field initializers
        // run before onCreate.
        filedsList = JsonHelper.jsonToList(filedsJson);
        //editor为1时是修改，否则是添加
        Intent intent=getIntent();
        editor = intent.getStringExtra("editor");
        // In edit mode every value comes from intent extras. The sex and state extras hold display
        // labels such as "男", which editorinitValue matches against the radio button texts.
        if(editor.equals("1")){
               driverName = intent.getStringExtra("driverName");
               driverId=intent.getStringExtra("driverId");
               userId=intent.getStringExtra("userId");
               driverId=intent.getStringExtra("driverId");
               driverIcon=intent.getStringExtra("driverIcon");//照片的地址
               driverSex = intent.getStringExtra("displaySex");//性别
               drivingLicenseType = intent.getStringExtra("drivingLicenseType");//驾照类型
               drivingYears = intent.getStringExtra("drivingYears");//驾龄
               phoneNum = intent.getStringExtra("phoneNum");//电话
               driverAge = intent.getStringExtra("driverAge");//年龄
               state = intent.getStringExtra("displayState");//是否可用
        }
        // init must run first because it builds the rows that editorinitValue fills. initImg only
        // sets paths that later callbacks read.
        init();
        initImg();
    }

    private List<Map<String,String>> filedsList=new ArrayList<Map<String, String>>();
    /**
     * Sets the photo target to FileHelper.FILE_DIR plus "driverimg", Cache.SID and ".png". The
     * camera writes here and the crop result is saved here. The folder is created if it is absent.
     */
    private void initImg()
    {
        //fileBasePath用于存放图片，若fileBasePath不存在，则创建
        //保存图片的本地地址，图片名用sid
        fileBasePath = FileHelper.FILE_DIR + File.separator;
        fileName = "driverimg"+Cache.SID+".png";
        File destDir = new File(fileBasePath);
        if (!destDir.exists())
        {
            destDir.mkdirs();
        }
    }
    /**
     * Adds one row to filedsLayout per template entry. Each entry first inflates the plain
     * name/value row, and the checkbox and driver-name entries then swap in their own layouts. The
     * child index of each row is what editorinitValue and save rely on.
     */
    private void addfiledView()
    {
        for(int i=0;i<filedsList.size();i++)
        {
            View view = null;
            Map<String,String> map=filedsList.get(i);
            view = mInflater.inflate(R.layout.carsmanage_name_value, null);
            TextView name = (TextView)view.findViewById(R.id.name);
            EditText value = (EditText)view.findViewById(R.id.value);
            name.setText(map.get("key"));
            value.setText(map.get("value"));
            // No template entry has type "textarea", so this branch is not reached with the
            // current JSON.
            if(map.get("type").equals("textarea")){
                value.setMinLines(5);//最小行
                value.setSingleLine(false);//多行显示
                value.setGravity(Gravity.TOP);
                filedsLayout.addView(view);
            }else if(map.get("type").equals("checkbox")&&map.get("key").equals("是否可用")){
                view = mInflater.inflate(R.layout.carsmanage_driver_radiogroup, null);
                filedsLayout.addView(view);
            }else if(map.get("type").equals("checkbox")&&map.get("key").equals("性别")){
                view = mInflater.inflate(R.layout.carsmanage_name_sex_radiogroup, null);
                filedsLayout.addView(view);
            }else if(map.get("type").equals("input")&&!map.get("key").equals("司机姓名")){
                value.setLines(1);//一行显示
                value.setSingleLine(true);//单行显示
                filedsLayout.addView(view);
            }else if(map.get("type").equals("input")&&map.get("key").equals("司机姓名")){
                view = mInflater.inflate(R.layout.carsmanage_sel_name_value, null);
                //选择button
                ImageButton userSelectBtn = (ImageButton)view.findViewById(R.id.sel);
                input = (EditText)view.findViewById(R.id.input);
                input.setSingleLine(true);//单行显示
                //点选后系统自动在EditText之显示选择项，用户可再编辑
                selOrInputDName(userSelectBtn,input);
                filedsLayout.addView(view);
            }
        }
        // Prefilling runs only after all rows exist, because it looks rows up by child index.
        if(editor.equals("1")){
            editorinitValue();
        }
    }
    public void init() {
        if(editor.equals("1")){
            // The top bar title depends on the mode: "编辑" when editing, "添加司机" when adding.
            this.initCommonTopOptBar(new String[] { "编辑" }, "", false, false);
        }else{
            this.initCommonTopOptBar(new String[] { "添加司机" }, "", false, false);
        }
        // The top-bar back button explicitly reports RESULT_CANCELED to the caller.
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddDirverActivity.this.setResult(RESULT_CANCELED);
                AddDirverActivity.this.finish();
            }
        });
        filedsLayout = (LinearLayout)this.findViewById(R.id.filed_ll);
        submitBtn = (Button)this.findViewById(R.id.save);
        submitBtn.setText("提交");
        image = (ImageView)this.findViewById(R.id.img);
        image.setImageDrawable(getResources().getDrawable(R.mipmap.default_driver));
        TextView imageFiledTv = (TextView)this.findViewById(R.id.name);
        imageFiledTv.setText("添加照片");
        //展示PopupWindows选择照相还是本地获取图片
        image.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {
                // Opens the upload menu from Constants.UPLOAD_MENU_LIST. Choices are handled by
                // clickListener.
                mPopupWindow = new AddDirverActivity.PopupWindows(activity,filedsLayout,Constants.UPLOAD_MENU_LIST,clickListener);

            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Called last because it needs filedsLayout already looked up.
        addfiledView();
    }
    /**
     * 编辑初始化显示值
     */
    public void editorinitValue(){
        // Shows the existing photo by tagging the ImageView with its URL for
        // ImageHelper.displayImage, then fills rows by index. Index 0 is the name row and uses
        // R.id.input, indices 1 and 6 are radio groups, and indices 2 to 5 use R.id.value.
        ImageView photot = (ImageView)this.findViewById(R.id.img);
        photot.setTag(driverIcon);
        ImageHelper.displayImage(photot);//渲染图片
        for(int i=0;i<filedsLayout.getChildCount();i++){
            if(i == 0){
                EditText value = (EditText)filedsLayout.getChildAt(i).findViewById(R.id.input);//司机姓名
                value.setText(driverName);
            }else if(i==1){
                RadioGroup value1 = (RadioGroup)filedsLayout.getChildAt(i).findViewById(R.id.radioGroup1);//性别
                for(int j=0;j<value1.getChildCount();j++){
                    RadioButton radioButton = (RadioButton) value1.getChildAt(j);
                    String key=radioButton.getText().toString();
                    // The button whose text equals the passed label is checked and all others are
                    // unchecked. With driverSex "男", only the button labelled "男" ends up checked.
                    if(driverSex.equals(key)){
                        radioButton.setChecked(true);
                    }else{
                        radioButton.setChecked(false);
                    }
                }
            }else if(i==2){
                EditText value = (EditText)filedsLayout.getChildAt(i).findViewById(R.id.value);//年龄
                value.setText(driverAge);
            }else if(i==3){
                EditText value = (EditText)filedsLayout.getChildAt(i).findViewById(R.id.value);//驾照类型
                value.setText(drivingLicenseType);
            }else if(i==4){
                EditText value = (EditText)filedsLayout.getChildAt(i).findViewById(R.id.value);//驾龄
                value.setText(drivingYears);
            }else if(i==5){
                EditText value = (EditText)filedsLayout.getChildAt(i).findViewById(R.id.value);//电话
                value.setText(phoneNum);
            }else if(i==6){
                RadioGroup value1 = (RadioGroup)filedsLayout.getChildAt(i).findViewById(R.id.radioGroup);//是否可用
                // Steps by two, so only even-indexed children of the state group are treated as
                // RadioButtons. The layout must keep its buttons at those positions.
                for(int j=0;j<value1.getChildCount();j+=2){
                    RadioButton radioButton = (RadioButton) value1.getChildAt(j);
                    String key=radioButton.getText().toString();
                    if(state.equals(key)){
                        radioButton.setChecked(true);
                    }else{
                        radioButton.setChecked(false);
                    }
                }
            }
        }

    }
    /**
     * 保存司机信息
     */
    private void save(){
        // Index 0 is skipped because the driver name is already held in driverName by the text
        // watcher and the picker callback.
        for(int i=0;i<filedsLayout.getChildCount();i++){
            if(i==1){
                RadioGroup value1 = (RadioGroup)filedsLayout.getChildAt(i).findViewById(R.id.radioGroup1);//性别
                for(int j=0;j<value1.getChildCount();j++){
                    RadioButton radioButton = (RadioButton) value1.getChildAt(j);
                    boolean check=radioButton.isChecked();
                    if(check){
                        driverSex=radioButton.getText().toString();
                        break;
                    }
                }
                // Converts the label to a code: "男" becomes "0" and any other value becomes "1".
                // If no button is checked, the previous driverSex is what gets converted.
                if(driverSex.equals("男")){
                    driverSex="0";
                }else{
                    driverSex="1";
                }
            }else if(i==2){
                EditText value = (EditText)filedsLayout.getChildAt(i).findViewById(R.id.value);//年龄
                driverAge = value.getText().toString();
            }else if(i==3){
                EditText value = (EditText)filedsLayout.getChildAt(i).findViewById(R.id.value);//驾照类型
                drivingLicenseType = value.getText().toString();
            }else if(i==4){
                EditText value = (EditText)filedsLayout.getChildAt(i).findViewById(R.id.value);//驾龄
                drivingYears = value.getText().toString();
            }else if(i==5){
                EditText value = (EditText)filedsLayout.getChildAt(i).findViewById(R.id.value);//电话
                phoneNum = value.getText().toString();
            }else if(i==6){
                RadioGroup value = (RadioGroup)filedsLayout.getChildAt(i).findViewById(R.id.radioGroup);//是否可用
                // Reads the checked state button, again stepping over odd-indexed children.
                for(int j=0;j<value.getChildCount();j+=2){
                    RadioButton radioButton = (RadioButton) value.getChildAt(j);
                    boolean check=radioButton.isChecked();//判断那个是否选中
                    if(check){
                        state=radioButton.getText().toString();
                        break;
                    }
                }
                // Maps "可用" to "1", "无效" to "0" and "出车中" to "3". Any other label is sent
                // unchanged.
                if(state.equals("可用")){
                    state="1";
                }else if(state.equals("无效")){
                    state="0";
                }else if(state.equals("出车中")){
                    state="3";
                }
            }
        }
        // Checks run in a fixed order and only the first failure is shown. Driving years and age
        // must be non-blank and all digits, so "12a" is rejected. The phone must be non-blank and
        // at most 11 characters, so a 12-character entry is rejected.
        if(StringHelper.isBlank(driverName)) {
            this.showToast(activity, "司机姓名为必填项", TOAST_TYPE.ALERT, 0);
        } else if(StringHelper.isBlank(drivingLicenseType)){
            this.showToast(activity, "驾照类型为必填项", TOAST_TYPE.ALERT, 0);
        }else if(StringHelper.isBlank(drivingYears)||!drivingYears.matches("^[0-9]*$")){//判断整型
            this.showToast(activity, "驾龄为数字类型的必填项", TOAST_TYPE.ALERT, 0);
        }else if(StringHelper.isBlank(phoneNum)||phoneNum.length()>11){
            this.showToast(activity, "请正确填写电话号码", TOAST_TYPE.ALERT, 0);
        }else if(StringHelper.isBlank(driverAge)||!driverAge.matches("^[0-9]*$")){//判断整型
            this.showToast(activity, "年龄为数字类型的必填项", TOAST_TYPE.ALERT, 0);
        }else if (StringHelper.isNotBlank(imagePath)) {
            compressArrayList.clear();
            compressArrayList.add(imagePath);
         new CompressPhotoAsync().execute("");
        } else {
         // Without a new photo, the request carries the driverIcon from the intent when editing,
         // or "" when adding.
         saveNewsAsync();
        }
    }
    /**
     * 提交异步任务
     */
    private void saveNewsAsync()
    {
        // Posts every driver field. The dialog opens in onStart and is dismissed in the finally
        // block of both the failure and success callbacks.
        AsyncHttpclient.post(mClient.driverManageSave(), mClient.driverManageSave(driverName,driverSex,drivingLicenseType,drivingYears,phoneNum,driverAge,
                        state,userId,driverId,driverIcon,objectId),new TextHttpResponseHandler(){
                    @Override
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "", "正在提交数据,请稍候...",true);
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        try
                        {
                            // Logs the HTTP status and response, then shows a generic failure
                            // toast.
                            LogUtils.e("网络状态：" + statusCode + "|||" + "响应：" + responseString + "|||" + "错误：" + throwable.getMessage());
                            showToast(activity, "保存失败!", TOAST_TYPE.ALERT, 1);
                        }
                        catch (Exception e)
                        {
                            LogUtils.e(e.getMessage());
                        }
                        finally
                        {
                            if(progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String result) {
                        try
                        {
                            // A success code of 0 means saved. Any message is toasted, driverId
                            // goes back to the caller under "id", and the activity finishes with
                            // RESULT_OK. Otherwise requestFailTips shows the server message, or a
                            // default text when it is blank.
                            resInfo = getResult(result);
                            msg = resInfo.getMsg();
                            if(resInfo != null && resInfo.getSuccess() == 0) {
                                if (StringHelper.isNotBlank(msg)) {
                                    showToast(activity, msg, TOAST_TYPE.INFO, 0);
                                }
                                    Intent intent = new Intent();
                                    intent.putExtra("id", driverId);
                                    setResult(RESULT_OK, intent);
                                    finish();
                            }else{
                                if (StringHelper.isBlank(msg)) {
                                    msg = "提交数据失败！";
                                }
                                requestFailTips(resInfo, msg);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            if(progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                },false);
    }
    public String getString(String s)
    {
        String str = null;
        if (s == null)
            str = "";
        else
        {
            for (int start = s.length() - 1;start > 0; start++)
            {
                s.charAt(start);
            }
        }
        return str;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("hello");
    }
    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED, as with the
        // top-bar back button.
        back();
    }
    public void back()
    {
        finish();
    }
    /**
     * 返回集成intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A cancelled camera, album, crop or picker leaves
        // the form unchanged.
        if(resultCode == RESULT_OK) {
            switch (requestCode){
                // 拍照返回
                case REQUEST_CODE_CAMERA:
                    File temp = new File(fileBasePath + fileName);
                    // The camera normally wrote to the photo file given as EXTRA_OUTPUT, so crop
                    // that file. On the named device model no output file is requested, so the
                    // thumbnail bitmap from the result extras is cropped instead.
                    if (temp.exists() && !AndroidHelper.getModel().equals("Coolpad 5891")) {
                        startPhotoZoom(Uri.fromFile(temp));
                    }
                    else
                    {
                        Bitmap cameraBitmap = (Bitmap)data.getExtras().get("data");
                        if(cameraBitmap!=null)
                        {
                            startPhotoZoom(cameraBitmap);
                        }
                    }
                    break;
                // 从相册获取
                case REQUEST_CODE_ALBUM:
                    // The album result is normally cropped by its URI. On the named model the
                    // image is loaded into a bitmap first, and load errors are only printed.
                    if (data != null && !AndroidHelper.getModel().equals("Coolpad 5891"))
                    {
                        startPhotoZoom(data.getData());
                    }
                    else if(data != null)
                    {
                        Bitmap bm;
                        try {
                            bm = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
                            startPhotoZoom(bm);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case REQUEST_CODE_CROP_PHOTO:
                    // The crop result carries the bitmap inline because return-data is true.
                    if(data!=null) {
                        setPicToView(data);
                    }
                    break;
                //如果是司机选择的回调
                case REQUEST_CODE_RECORD_USER:
                    //如果人员大于1个的情况下
                    int size1=0;
                    // Counts the chosen persons across all departments in the shared selection.
                    // For example, one person in each of two departments gives 2 and is rejected.
                    for (Map.Entry<String, LinkedHashMap<String, Contact>> c : Cache.conPersonSel.entrySet()) {
                        size1+=c.getValue().size();
                    }
                    if(size1>1){
                        this.showToast(activity, "只能选择一个人", TOAST_TYPE.ALERT, 0);
                    }else{
                        StringBuffer ids=new StringBuffer();//录入人
                        StringBuffer users=new StringBuffer();//录入人名称
                        conUnitSel.clear();
                        conPerSel.clear();
                        // Copies the shared selection into the activity's own maps so it survives
                        // the next time the picker opens.
                        copyMapData(Cache.conUnitSel, conUnitSel, true);
                        copyMapData(Cache.conPersonSel, conPerSel, true);
                        if (!conPerSel.isEmpty()) {
                            for (Map.Entry<String, LinkedHashMap<String, Contact>> c : conPerSel.entrySet()){
                                String key=c.getKey();//部门name
                                for (Map.Entry<String, Contact> cc : c.getValue().entrySet()) {
                                    // Collects each contact's getDeptId and getDeptName, each
                                    // followed by a comma.
                                    ids.append(cc.getValue().getDeptId()).append(",");
                                    users.append(cc.getValue().getDeptName()).append(",");
                                }
                            }
                        }
                        if(!conPerSel.isEmpty()){
                            driverName=users.toString();
                            userId=ids.toString();
                            // Drops the trailing comma. A single pick with id "u1" turns "u1,"
                            // into "u1".
                            driverName=driverName.substring(0, driverName.lastIndexOf(","));
                            userId=userId.substring(0, userId.lastIndexOf(","));
                        }else{
                            driverName="";
                            userId="";
                        }
                        // driverName already equals this text when the watcher fires, so the
                        // watcher keeps the userId that was just set.
                        input.setText(driverName);
                    }
                    break;
            }
        }
    }
    // 启动系统裁切图片
    private void startPhotoZoom(Uri uri) {
        try {
            // Asks the system crop activity for a 24:25 crop scaled to 200 by 300, with no
            // upscaling and the bitmap returned in the result extras.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 24);
            intent.putExtra("aspectY", 25);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 300);
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", false);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
            // 启动裁剪程序
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 启动系统裁切图片
    private void startPhotoZoom(Bitmap data)
    {
        try
        {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setType("image/*");
            intent.putExtra("data", data);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 24);
            intent.putExtra("aspectY", 25);
            // The bitmap variant uses the same crop settings but asks for a 100 by 100 output.
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", false);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
            // 启动裁剪程序
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void setPicToView(Intent picData)
    {
        Bundle extras = picData.getExtras();
        if (extras != null)
        {
            // Shows the cropped bitmap right away, then writes it as PNG to the same local file
            // the camera uses.
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            image.setImageDrawable(drawable);
            image.setBackgroundColor(Color.WHITE);
            File file = new File(fileBasePath, fileName);
            FileOutputStream fop;
            try
            {
                fop = new FileOutputStream(file);
                // The identity matrix (scale 1, 1) re-creates the bitmap at its own size before
                // compressing.
                if (fop != null && photo != null)
                {
                    Matrix matrix = new Matrix();
                    // resize the bit map
                    matrix.postScale(1F, 1F);
                    // recreate the new Bitmap
                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                    photo.compress(Bitmap.CompressFormat.PNG, 100, fop);
                    fop.flush();
                    fop.close();
                    // imagePath is set only after the file was written. That non-blank path is
                    // what makes save take the upload route.
                    imagePath = fileBasePath + fileName;
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Wraps the photo upload in a progress dialog. Any dialog already showing is dismissed first
     * so only one is visible.
     */
    class CompressPhotoAsync extends AsyncTask<String,Integer,Boolean>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = CustomProgressDialog.show(activity, "", "正在处理图片,请稍候...",true);
        }
        @Override
        protected Boolean doInBackground(String... p) {
            try
            {
                // Always returns true, so onPostExecute always takes the upload branch.
                return true;
            }
            catch (Exception e)
            {
                msg = e.getMessage();
                return false;
            }
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            try {
                // Hands the collected paths to HttpMultipartPost along with the upload URL.
                if (aBoolean) {
                    //调用上传文件工具类
                    new HttpMultipartPost(
                            activity, compressArrayList,
                            "6700", "",
                            new NewsPicSubmit() {
                                @Override
                                public void asyncTask(String id, String url) {
                                    // On upload the callback stores the returned id and image URL,
                                    // redisplays the photo from that URL, and only then saves the
                                    // driver so the request carries both.
                                    objectId=id;
                                    driverIcon=url;
                                    image.setTag(driverIcon);
                                    ImageHelper.displayImage(image);//渲染图片
                                    saveNewsAsync();
                                }
                            }, CarsManageClient.SERVER_UPLOAD_URL
                    ).execute();
                } else {
                    showToast(activity, "上报位置失败！", Constants.TOAST_TYPE.INFO, 0);

                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            } finally {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }
    /**
     * 动态获得输入部门
     * @param userSelectBtn
     * @param input1
     */
    public void selOrInputDName(ImageButton userSelectBtn,final EditText input1){
        // Before opening the department/person picker, the activity's own selection is copied into
        // the shared Cache maps so the picker starts from it. The picker result comes back through
        // REQUEST_CODE_RECORD_USER.
        userSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyMapData(conUnitSel, Cache.conUnitSel,false);
                copyMapData(conPerSel,Cache.conPersonSel, false);
                intent = new Intent(activity, ConDeptSelActivity.class);
                activity.startActivityForResult(intent,REQUEST_CODE_RECORD_USER);
            }
        });
        /**
         * 监听自定义添加选中人员，默认在初始 所有人还未自定义输入选择，不会有影响
         */
        input1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Once a name is held, any edit that makes the text differ drops the picked person
                // and userId, so a hand-typed name is saved without a linked id. For example,
                // picking "A" with id "7" and then typing "AB" leaves userId "" and driverName
                // "AB".
                if(!TextUtils.isEmpty(driverName)){//在已经开始输入了的基础上
                    if(!input1.getText().toString().equals(driverName)){//输入替换了原始值
                        conUnitSel.clear();
                        conPerSel.clear();
                        userId="";
                        driverName="";
                    }
                }
                // driverName always tracks the text, which lets save read the name without looking
                // up row 0.
                driverName = input1.getText().toString();
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }
    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Dispatches on the "id" of the chosen UPLOAD_MENU_LIST entry. Other ids are ignored.
            switch (Constants.UPLOAD_MENU_LIST.get(position).get("id"))
            {
                // 拍照上传
                case "ACTION_TAKE_PHOTO":
                    // If the permission check fails, nothing starts and the popup stays open.
                    if (permissionUtil.cameraPermissions(false))
                    {
                        if (mPopupWindow != null)
                        {
                            mPopupWindow.dismiss();
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (!AndroidHelper.getModel().equals("Coolpad 5891"))
                        {
                            // Deletes any old photo file first, so the existence check in
                            // onActivityResult only finds a file the camera just wrote.
                            File file =  new File(fileBasePath, fileName);
                            // 如果文件存存
                            if (file.exists())
                            {
                                // 删除文件
                                file.delete();
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        }
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    }
                    break;
                // 从相册选取
                case "ACTION_PHOTO_WALL":
                    if (permissionUtil.storePermissions(false))
                    {
                        if (mPopupWindow != null)
                        {
                            mPopupWindow.dismiss();
                        }
                        // Opens the image picker over external media. The chosen URI comes back
                        // through REQUEST_CODE_ALBUM.
                        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(albumIntent, REQUEST_CODE_ALBUM);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
