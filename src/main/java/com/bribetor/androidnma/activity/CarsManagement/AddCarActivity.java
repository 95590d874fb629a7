/*
 * Shows a form for adding a vehicle or, when launched with editor "1", editing one, and posts the
 * result to the server. onCreate reads the intent extras and the type list, then init builds the
 * form rows from a fixed JSON field list and, in edit mode, fills them from the extras. Tapping
 * the picture opens a camera-or-gallery menu; the chosen image goes through the system crop screen
 * and is written to one PNG file whose path is kept in imagePath. On submit, save reads each row
 * by its child position and validates it. It then either posts the fields at once or uploads the
 * picture first and posts from the upload callback.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.androidnma.activity.mine.NewsPicSubmit;
import com.bribetor.androidnma.adapter.ImageGridAdapter;
import com.bribetor.androidnma.adapter.SeletAdapter;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.multiPic.HttpMultipartPost;
import com.bribetor.util.AndroidHelper;
import com.bribetor.util.Cache;
import com.bribetor.util.Constants;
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
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The form's values live in the vehicle fields below; editorInitValue writes them into the rows
 * and save reads them back, and both rely on the same fixed order of rows inside filedsLayout.
 */
public class AddCarActivity extends BaseActivity {

    private static final int REQUESTCODE_CAMRA = 4;
    private static final int REQUEST_OPEN_GALLARY = 2;
    private static final int TAKE_PICTURE = 0;
    public static List<String> drr = new ArrayList<String>();
    private LinearLayout filedsLayout;
    /**
     * Field descriptors in display order: key is the row label, value its initial text and type
     * picks the widget in addfiledView. The image entry matches no branch there, so it adds no
     * row; the remaining twelve entries become children 0 to 11 of filedsLayout, the positions
     * that editorInitValue and save index by.
     */
    private String filedsJson = "[{\"value\":\"\",\"key\":\"添加车辆照片\",\"type\":\"image\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"车辆名称\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"车牌\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"颜色\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"类型\",\"type\":\"select\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"座位\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"车龄\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"车辆价格\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"里程数\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"发动机号\",\"type\":\"input\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"购置日期\",\"type\":\"date_single\",\"right\":\"modify\"},{\"value\":\"0\",\"key\":\"状态\",\"type\":\"checkbox\",\"right\":\"modify\"},{\"value\":\"\",\"key\":\"备注\",\"type\":\"textarea\",\"right\":\"modify\"}]";
    /**
     * Vehicle types parsed from the "type" extra; each map is expected to carry an "id", which the
     * spinner selection is matched against and which save sends as vehiclesType.
     */
    private List<Map<String, String>> typeList;
    private CarsManageClient mClient = new CarsManageClient();
    private Button submitBtn;
    private ArrayList<String> imagePhotoList = new ArrayList<>();
    private ArrayList<String> imageCameraList = new ArrayList<String>();
    private LayoutInflater mInflater;
    private ImageGridAdapter mGVadapter;
    private GridView mPhotoSelectedGV;
    private String fileBasePath;
    private String fileName;
    private ImageView image;
    /**
     * Empty until setPicToView writes a cropped picture to disk; save uploads the picture first
     * only when this is non-empty.
     */
    private String imagePath = "";
    private String mPersonalUserPhoto;
    private boolean isdel = false;
    private int screenWidth;
    private int screenHeight;
    private String mNewsId = "";
    private NewsDelPic itaskDelPic;
    /**
     * Request codes routed in onActivityResult: camera capture and gallery pick both lead to the
     * crop screen, whose result comes back under the crop code.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_ALBUM = 2;
    private final int REQUEST_CODE_CROP_PHOTO = 3;
    private SoftReference<Bitmap> bitMap = null;
    ArrayList<String> tmpArrayList = new ArrayList<String>();
    /**
     * Paths handed to the multipart upload; save clears it and adds the single imagePath before
     * starting CompressPhotoAsync.
     */
    ArrayList<String> compressArrayList = new ArrayList<String>();
    private String mPhotoPath = "";
    private List<Map<String, String>> filedsList = new ArrayList<Map<String, String>>();
    /**
     * Stays empty when adding; in edit mode holds the "mCarId" extra, is sent with the save and is
     * returned to the caller.
     */
    private String vehiclesId = "";
    /**
     * URL of the vehicle picture: taken from the intent when editing, replaced by the upload
     * callback's URL when a new picture was uploaded.
     */
    private String vehiclesIcon = "";
    /**
     * Set from the upload callback's biz_id and posted with the save; empty when no picture was
     * uploaded.
     */
    private String objectId = "";
    /**
     * "1" means edit mode; overwritten in onCreate by the "editor" extra, which the caller must
     * supply because equals is called on it right away.
     */
    private String editor = "0";
    private String vehiclesName;
    private String plateNumber;
    private String vehiclesType;
    private String seatNum;
    private String vehiclesPrice;
    private String vehiclesAge;
    private String mileAge;
    private String remark;
    private String purchaseDate;
    private String state;
    private String engineNo;
    private String vehiclesColour;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_car);
        activity = this;
        mInflater = getLayoutInflater();
        // Both lists must be parsed before init, since addfiledView builds rows from filedsList
        // and the type spinner from typeList.
        filedsList = JsonHelper.jsonToList(filedsJson);
        typeList = JsonHelper.jsonToList(getIntent().getStringExtra("type"));

        Intent intent = getIntent();
        editor = intent.getStringExtra("editor");
        // Edit mode copies every current value from the extras; displayState must hold one of the
        // radio button labels for editorInitValue to preselect a status.
        if(editor.equals("1")){
            vehiclesName = intent.getStringExtra("vehiclesName");
            vehiclesId = intent.getStringExtra("mCarId");
            vehiclesAge = intent.getStringExtra("vehiclesAge");
            vehiclesType = intent.getStringExtra("vehiclesType");
            seatNum = intent.getStringExtra("seatNum");
            vehiclesPrice = intent.getStringExtra("vehiclesPrice");
            mileAge = intent.getStringExtra("mileAge");
            engineNo = intent.getStringExtra("engineNo");
            vehiclesAge = intent.getStringExtra("vehiclesAge");
            purchaseDate = intent.getStringExtra("purchaseDate");
            remark = intent.getStringExtra("remark");
            state = intent.getStringExtra("displayState");
            plateNumber = intent.getStringExtra("plateNumber");
            vehiclesColour = intent.getStringExtra("vehiclesColour");
            vehiclesIcon = intent.getStringExtra("vehiclesIcon");
        }
        // init needs editor already set, to pick the title and to decide whether editorInitValue
        // runs.
        init();

        // Sets the picture file location; it is read only later, from click and result handlers,
        // so running it after init is enough.
        this.initImg();
    }

    /**
     * Builds the path of the single picture file shared by camera output and crop result, one name
     * per Cache.SID, and creates its directory when missing.
     */
    private void initImg(){
        fileBasePath = FileHelper.FILE_DIR + File.separator;
        fileName = "carimg" + Cache.SID + ".png";
        File destDir = new File(fileBasePath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }
    /**
     * Inflates one row per descriptor and appends it to filedsLayout in list order, choosing the
     * widget by type. For select and checkbox the name/value row is discarded and a different
     * layout inflated; the radio group gets no label or value from the descriptor. Types with no
     * branch, such as image, add nothing, which moves every later row up one position. In edit
     * mode the values are filled only after all rows exist.
     */
    private void addfiledView() {

        for(int i=0;i<filedsList.size();i++){
            Map<String,String> map = filedsList.get(i);
            View view = mInflater.inflate(R.layout.carsmanage_name_value, null);
            final TextView name = (TextView) view.findViewById(R.id.name);
            final EditText value = (EditText) view.findViewById(R.id.value);
            name.setText(map.get("key"));
            value.setText(map.get("value"));

            // Multi-line, top-aligned area showing at least five lines.
            if(map.get("type").equals("textarea")){
                value.setMinLines(5);
                value.setSingleLine(false);
                value.setGravity(Gravity.TOP);
                filedsLayout.addView(view);
            }else if(map.get("type").equals("date_single")){
                // Date rows are not typed into; the click handler set there opens a picker.
                initDateTimeWidget(value);
                value.setSingleLine(true);
                filedsLayout.addView(view);
            }else if(map.get("type").equals("select")){
                view = mInflater.inflate(R.layout.carsmanage_name_select, null);
                initSelectWedget(map,view);
                filedsLayout.addView(view);
            }else if(map.get("type").equals("checkbox")){
                view = mInflater.inflate(R.layout.carsmanage_name_radiogroup, null);
                filedsLayout.addView(view);
            }else if(map.get("type").equals("input")){
                value.setLines(1);
                value.setSingleLine(true);
                filedsLayout.addView(view);
            }
        }

        if(editor.equals("1")){
            editorInitValue();
        }
    }

    /**
     * Labels the select row and fills its spinner from typeList through SeletAdapter; the spinner
     * starts on the adapter's first item until editorInitValue changes it.
     */
    private void initSelectWedget(Map<String, String> map, View view) {
        final TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(map.get("key"));
        Spinner mySpinner = (Spinner) view.findViewById(R.id.mySpinner);
        SeletAdapter adapter =  new SeletAdapter(this,typeList);
        mySpinner.setAdapter(adapter);
    }

    /**
     * 初始化日期时间控件
     *
     * @param value
     */
    private void initDateTimeWidget(final EditText value) {
        // Turns the field into a tap target: focus is disabled so no keyboard opens, a clock icon
        // is drawn at the right end, and a year-month-day popup reads and writes text in
        // yyyy-MM-dd form.
        TimePopupWindow pwTime = new TimePopupWindow(activity, TimePopupWindow.Type.YEAR_MONTH_DAY);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        value.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.edit_time), null);
        value.setFocusable(false);
        final TimePopupWindow finalPwTime = pwTime;
        value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Date date = null;
                    // Opens the popup at the date already in the field, or at today when it is
                    // empty; text that does not parse as yyyy-MM-dd throws, is caught, and the
                    // popup is not shown.
                    if (!TextUtils.isEmpty(value.getText().toString().trim()))
                        date = dateFormat.parse(value.getText().toString().trim());
                    else
                        date = new Date();
                    finalPwTime.showAtLocation(value, Gravity.BOTTOM, 0, 0, date);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A chosen date is written back as yyyy-MM-dd, which save later strips to digits.
                value.setText(dateFormat.format(date));
            }
        });
        value.setLines(1);
    }


    /**
     * Sets the title by mode, wires the back button, the submit button and the picture tap, and
     * then builds the form rows. filedsLayout must be looked up before addfiledView runs, since
     * the rows are appended to it.
     */
    public void init() {
        if(editor.equals("1")){
            this.initCommonTopOptBar(new String[]{"编辑"}, "", false, false);
        }else {
            this.initCommonTopOptBar(new String[]{"添加车辆"}, "", false, false);
        }

        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit cancel result, so the caller can tell it apart from a completed save.
                AddCarActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
        filedsLayout = (LinearLayout) findViewById(R.id.filed_ll);
        submitBtn = (Button) findViewById(R.id.save);
        submitBtn.setText("提交");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        /**
         * 头像框
         */
        image = (ImageView) this.findViewById(R.id.img);
        // The picture row sits in the activity layout, outside filedsLayout; its label is set here
        // since the image descriptor yields no row.
        TextView name = (TextView) this.findViewById(R.id.name);
        name.setText("添加车辆照片");
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new menu popup anchored to the form; its item clicks go to
                // clickListener below.
                mPopupWindow = new PopupWindows(activity, filedsLayout, Constants.UPLOAD_MENU_LIST, clickListener);
            }
        });
        addfiledView();
    }

    /**
     * Writes the edit-mode values into the rows by child position, using the same mapping save
     * reads back: 0 name, 1 plate, 2 colour, 3 type spinner, 4 seats, 5 age, 6 price, 7 mileage, 8
     * engine number, 9 purchase date, 10 status group, 11 remark. The current picture URL is set
     * as the image view's tag before ImageHelper.displayImage is called on it.
     */
    private void editorInitValue(){
        ImageView icon = (ImageView) this.findViewById(R.id.img);
        icon.setTag(vehiclesIcon);
        ImageHelper.displayImage(icon);
        for (int i = 0; i < filedsLayout.getChildCount(); i++) {
            if(i==0){
                EditText nameEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                nameEdit.setText(vehiclesName);
            }else if(i==1){
                EditText plateEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                plateEdit.setText(plateNumber);
            }else if(i==2){
                EditText colourEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                colourEdit.setText(vehiclesColour);
            }else if(i==3){
                Spinner typeSpinner = (Spinner) filedsLayout.getChildAt(i).findViewById(R.id.mySpinner);
                SpinnerAdapter apsAdapter = typeSpinner.getAdapter();
                int k = apsAdapter.getCount();
                // Selects the first adapter item whose "id" equals vehiclesType; with no match the
                // spinner keeps its current selection.
                for (int j = 0; j < k; j++) {
                    Map<String, String> map = (Map<String, String>) apsAdapter.getItem(j);
                    if (vehiclesType.equals(map.get("id"))) {
                        typeSpinner.setSelection(j, true);
                        break;
                    }
                }

            }else if(i==4){
                EditText seatEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                seatEdit.setText(seatNum);
            }else if(i==5){
                EditText ageEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                ageEdit.setText(vehiclesAge);
            }else if(i==6){
                EditText priceEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                priceEdit.setText(vehiclesPrice);
            }else if(i==7){
                EditText mileageEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                mileageEdit.setText(mileAge);
            }else if(i==8){
                EditText engineEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                engineEdit.setText(engineNo);
            }else if(i==9){
                EditText dateEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                dateEdit.setText(purchaseDate);
            }else if(i==10){
                RadioGroup stateGroup = (RadioGroup) filedsLayout.getChildAt(i).findViewById(R.id.radioGroup);
                // Only even-indexed children of the group are read as RadioButtons, so the group
                // layout must keep its buttons at those positions. The button whose label equals
                // state is checked and each other one cleared.
                for(int k=0 ; k< stateGroup.getChildCount(); k=k+2){
                    RadioButton radioButton = (RadioButton) stateGroup.getChildAt(k);
                    String key = radioButton.getText().toString();
                    if(key.equals(state)){
                        radioButton.setChecked(true);
                    }else{
                        radioButton.setChecked(false);
                    }
                }
            }else if(i==11){
                EditText remarkEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                remarkEdit.setText(remark);
            }
        }

    }

    /**
     * Reads every row back by position, normalises and validates the values, and then submits.
     * Most text fields lose all spaces; seat count, price and remark are taken as typed, so spaces
     * inside them reach the pattern checks. Each failed check shows a toast and returns before
     * anything is sent.
     */
    private void save() {

        for (int i = 0; i < filedsLayout.getChildCount(); i++) {
            if(i==0){
                EditText nameEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                vehiclesName = nameEdit.getText().toString().replaceAll(" ","");
            }else if(i==1){
                EditText plateEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                plateNumber = plateEdit.getText().toString().replaceAll(" ", "");
            }else if(i==2){
                EditText colourEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                vehiclesColour = colourEdit.getText().toString().replaceAll(" ","");
            }else if(i==3){
                Spinner typeSpinner = (Spinner) filedsLayout.getChildAt(i).findViewById(R.id.mySpinner);
                Map<String, String> map = (Map<String, String>) typeSpinner.getSelectedItem();
                vehiclesType = map.get("id");
            }else if(i==4){
                EditText seatEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                seatNum = seatEdit.getText().toString();
            }else if(i==5){
                EditText ageEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                vehiclesAge = ageEdit.getText().toString().replaceAll(" ","");
            }else if(i==6){
                EditText priceEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                vehiclesPrice = priceEdit.getText().toString();
            }else if(i==7){
                EditText mileageEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                mileAge = mileageEdit.getText().toString().replaceAll(" ","");
            }else if(i==8){
                EditText engineEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                engineNo = engineEdit.getText().toString().replaceAll(" ","");
            }else if(i==9){
                EditText dateEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                // Removes separators, so a yyyy-MM-dd value is sent as eight digits in yyyyMMdd
                // form.
                purchaseDate = dateEdit.getText().toString().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
            }else if(i==10){
                RadioGroup stateGroup = (RadioGroup) filedsLayout.getChildAt(i).findViewById(R.id.radioGroup);
                // Takes the label of the first checked even-indexed button; when none is checked,
                // state keeps its previous value.
                for(int k=0 ; k< stateGroup.getChildCount(); k=k+2){
                    RadioButton radioButton = (RadioButton) stateGroup.getChildAt(k);
                    if(radioButton.isChecked()){
                        state = radioButton.getText().toString();
                        break;
                    }
                }
                // Maps the label to the status code sent to the server, 0 to 4 in the order
                // listed; for example a checked button labelled 可用 sends "1". A label not in this
                // list is sent unchanged.
                if(state.equals("报废")){
                    state = "0";
                }else if(state.equals("可用")){
                    state = "1";
                }else if(state.equals("删除")){
                    state = "2";
                }else if(state.equals("正在使用")){
                    state = "3";
                }else if(state.equals("维修")){
                    state = "4";
                }
            }else if(i==11){
                EditText remarkEdit = (EditText) filedsLayout.getChildAt(i).findViewById(R.id.value);
                remark = remarkEdit.getText().toString();
            }
        }
        // The name is required and limited to ASCII letters, digits, underscore and characters in
        // the CJK range u4e00 to u9fa5; any other character, such as a hyphen, rejects it.
        if(vehiclesName.equals("")|| !vehiclesName.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]+$")){
            showToast(activity, "车辆名称为非特殊字符的必填项", Constants.TOAST_TYPE.ALERT, 0);
            return;
        }
        if(plateNumber.equals("")){
            showToast(activity, "车牌为必填项", Constants.TOAST_TYPE.ALERT, 0);
            return;
        }
        // Colour may be empty but otherwise follows the same character rule as the name.
        if(!vehiclesColour.equals("")&&!vehiclesColour.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]+$")){
            showToast(activity, "车辆颜色是非法字符", Constants.TOAST_TYPE.ALERT, 0);
            return;
        }
        // Mileage must be non-empty digits only; the pattern alone would accept an empty string,
        // hence the separate equals check.
        if(mileAge.equals("")||!mileAge.matches("^[0-9]*$")){
            showToast(activity, "里程数应为整数的必填项", Constants.TOAST_TYPE.ALERT, 0);
            return;
        }
        if(engineNo.equals("")){
            showToast(activity, "发动机号为必填项", Constants.TOAST_TYPE.ALERT, 0);
            return;
        }
        // Optional numeric fields: a non-blank value must match the pattern, and a blank one is
        // replaced by "0" before sending. Example: an empty age becomes "0", while "3y" stops the
        // save with a toast.
        if(StringHelper.isNotBlank(vehiclesAge)&&!vehiclesAge.matches("^[0-9]*$")){
            showToast(activity, "车龄应为整数", Constants.TOAST_TYPE.ALERT, 0);
            return;
        }else{
            if(StringHelper.isBlank(vehiclesAge)){
                vehiclesAge = "0";
            }
        }
        // Price allows digits with an optional fraction: "12" and "12.5" pass, "12." and ".5"
        // fail.
        if(StringHelper.isNotBlank(vehiclesPrice)&&!vehiclesPrice.matches("^[0-9]+([.]{1}[0-9]+){0,1}$")){
            showToast(activity, "车辆价格应为数字类型", Constants.TOAST_TYPE.ALERT, 0);
            return;
        }else {
            if(StringHelper.isBlank(vehiclesPrice)){
                vehiclesPrice = "0";
            }
        }
        if(StringHelper.isNotBlank(seatNum)&&!seatNum.matches("^[0-9]*$")){
            showToast(activity, "座位应为整数", Constants.TOAST_TYPE.ALERT, 0);
            return;
        }else{
            if(StringHelper.isBlank(seatNum)){
                seatNum = "0";
            }
        }
        // 有图片时先上传图片再提交
        if (imagePath.equals("")) {
            // No new picture: post at once, with vehiclesIcon as it came from the intent or empty.
            saveNewsAsync();
        } else {
            // With a picture the post is deferred: CompressPhotoAsync uploads imagePath and its
            // callback calls saveNewsAsync.
            compressArrayList.clear();
            compressArrayList.add(imagePath);
            new CompressPhotoAsync().execute("");
        }
    }

    /**
     * 提交消息
     */
    private void saveNewsAsync() {
        // Posts all collected fields to the save URL from CarsManageClient. The progress dialog
        // shown in onStart is dismissed in the finally block of either outcome.
        AsyncHttpclient.post(mClient.carManageSave(), mClient.carManageSave(vehiclesName, vehiclesType, engineNo,
                mileAge, vehiclesAge, state, plateNumber, seatNum, vehiclesPrice,
                remark, purchaseDate, vehiclesColour, vehiclesIcon, vehiclesId, objectId),
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        progressDialog = CustomProgressDialog.show(activity, "",
                                "正在提交数据,请稍候...", true);
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers,
                                          String responseString,
                                          Throwable throwable) {
                        try {
                            LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误："
                                    + throwable.getMessage());
                            showToast(activity, "保存失败!", Constants.TOAST_TYPE.ALERT, 1);
                        } catch (Exception ex) {
                            LogUtils.e(ex.getMessage());
                        } finally {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            resInfo = getResult(responseString);
                            msg = resInfo.getMsg();
                            // A success code of 0 means saved; any other code shows the server
                            // message, or a default text when it is blank, through
                            // requestFailTips.
                            if (resInfo == null || resInfo.getSuccess() != 0) {
                                if (StringHelper.isBlank(msg)) {
                                    msg = "提交数据失败！";
                                }
                                requestFailTips(resInfo, msg);
                            } else {
                                if (StringHelper.isNotBlank(msg)) {
                                    showToast(activity, msg, Constants.TOAST_TYPE.INFO, 0);
                                }
                                // The caller receives the type list as JSON, the vehicle id (empty
                                // when adding) and the chosen type id under "index".
                                Intent intent = new Intent();
                                intent.putExtra("type", JsonHelper.listToJson(typeList));
                                intent.putExtra("id", vehiclesId);
                                intent.putExtra("index", vehiclesType);
                                AddCarActivity.this.setResult(RESULT_OK,intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, false);
    }

    public String getString(String url) {
        String str = null;
        if (url == null) {
            str = "";
        } else {
            // 从末尾向前遍历字符
            for (int i = url.length() - 1; i > 0; i--) {
                url.charAt(i);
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
        // Closes through back() without setting a result, so the caller gets the default canceled
        // result.
        back();
    }

    /**
     * 主菜单单击事件
     */
    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Dispatches on the menu entry's id; each branch returns early, leaving the menu open,
            // when permissionUtil reports the permission as not granted.
            switch (Constants.UPLOAD_MENU_LIST.get(position).get("id")) {
                case "ACTION_TAKE_PHOTO":
                    if (!permissionUtil.cameraPermissions(false)) {
                        return;
                    }
                    if(mPopupWindow!=null)
                        mPopupWindow.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android自带的照相机
                    // Except on one device model matched by its model string, the camera is told
                    // to write the full picture to the shared file; the old file is deleted first
                    // so that its presence in onActivityResult reflects this capture. On that
                    // model no output file is given and the camera returns a bitmap in the result
                    // data.
                    if (!AndroidHelper.getModel().equals("Coolpad 5891")) {
                        File file = new File(fileBasePath, fileName);
                        if(file.exists())
                            file.delete();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(file));
                    }
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    break;

                case "ACTION_PHOTO_WALL":
                    if (!permissionUtil.storePermissions(false)) {
                        return;
                    }
                    if(mPopupWindow!=null)
                        mPopupWindow.dismiss();
                    // Asks for any image from external media; the chosen URI comes back under the
                    // album request code.
                    Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                    intent2.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent2, REQUEST_CODE_ALBUM);
                    break;
            }
        }

    };

    public void back() {
        finish();
    }

    /**
     * @param requestCode 　RESULT_OK 是-1 ， RESULT_CANCELED 是0 requestCode是请求码，即调用startActivityForResult()传递过去的值
     * @param resultCode  resultCode是结果码，即Second Activity的setResult()传递过来的值
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // Only completed actions are handled; a cancelled camera, gallery or crop screen leaves
        // the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    File temp = new File(fileBasePath + fileName);
                    // Camera: crop from the written file when it exists, otherwise fall back to
                    // the bitmap in the result extras, the path taken on the special model.
                    if (temp.exists() && !AndroidHelper.getModel().equals("Coolpad 5891")) {
                        startPhotoZoom(Uri.fromFile(temp));
                    } else {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        if (bitmap != null) {
                            startPhotoZoom(bitmap);
                        }
                    }
                    break;
                case REQUEST_CODE_ALBUM:
                    // Gallery: crop by URI, or on the special model decode the image into a bitmap
                    // first and crop that; decode errors are only logged.
                    if (data != null && !AndroidHelper.getModel().equals("Coolpad 5891")) {
                        startPhotoZoom(data.getData());
                    }else if(data != null){
                        Bitmap bm = null;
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
                    // Crop: the returned data holds the cropped bitmap, which setPicToView shows
                    // and saves.
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
            }
        }
    }

    /**
     * Opens the system crop screen on a URI at a 24:25 aspect ratio with a 200 by 300 output,
     * asking for the result as a bitmap in the result data; it arrives under the crop request
     * code. Any exception, such as no activity handling the crop action, is logged and the picture
     * step ends silently.
     */
    private void startPhotoZoom(Uri uri) {
        // 照片的原始资源地址
        try {
            // 使用intent调用系统提供的剪裁功能，使用startActivityForResult是为了获取用户 剪切后返回的数据
            Intent intent = new Intent("com.android.camera.action.CROP");// 调用Android系统自带的一个图片剪裁页面,
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 24);
            intent.putExtra("aspectY", 25);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 300);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", false);
            intent.putExtra("return-data", true);// 是否返回数据
            startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用系统自带的裁剪功能
     *
     * @param data
     */
    private void startPhotoZoom(Bitmap data) {
        try {
            // Bitmap variant of the crop request: the source bitmap travels in the intent extras,
            // with the same aspect ratio but a 100 by 100 output.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setType("image/*");
            intent.putExtra("data", data);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 24);
            intent.putExtra("aspectY", 25);
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", false);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        // Shows the cropped bitmap in the picture view and writes it as a PNG over the shared
        // file. imagePath is set only after the write is flushed and closed, so a failed write
        // leaves imagePath as it was.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            image.setImageDrawable(drawable);
            image.setBackgroundColor(Color.WHITE);
            File file = new File(fileBasePath, fileName);
            try {
                FileOutputStream fop = new FileOutputStream(file);
                if (fop != null) {
                    if (photo != null) {
                        Matrix matrix = new Matrix();
                        // A scale of 1 on both axes, so the bitmap keeps its size.
                        matrix.postScale((float) 1, (float) 1); //长和宽放大缩小的比例
                        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                        // PNG is lossless, so the quality argument of 100 does not change the
                        // output.
                        photo.compress(Bitmap.CompressFormat.PNG, 100, // 压缩位图
                                fop);
                        // 写入
                        fop.flush();
                        fop.close();
                        imagePath = fileBasePath + fileName;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Runs the picture step before the save: a progress dialog is shown, and onPostExecute starts
     * the multipart upload of compressArrayList when the background step returns true.
     */
    @SuppressWarnings("deprecation")
    class CompressPhotoAsync extends AsyncTask<String, Integer, Boolean> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Any dialog still open is dismissed first, so the shared field tracks only one
            // progress dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = CustomProgressDialog.show(activity, "",
                    "正在处理图片,请稍候...", true);
        }

        protected Boolean doInBackground(String... params) {
            try {
            } catch (Exception e) {
                    msg = e.getMessage();
                return false;
            }

            return true;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // 发送请求
                if (result) {
                    // Uploads the paths in compressArrayList to the upload URL; the callback
                    // stores the returned URL and id, shows the new picture from its URL and only
                    // then calls saveNewsAsync, so the vehicle is posted with the uploaded
                    // picture.
                    HttpMultipartPost post = new HttpMultipartPost(activity,
                            compressArrayList, "6700", "", new NewsPicSubmit() {
                        @Override
                        public void asyncTask(String biz_id, String aUrl) {
                            AddCarActivity.this.vehiclesIcon = aUrl;
                            AddCarActivity.this.objectId = biz_id;
                            image.setTag(aUrl);
                            ImageHelper.displayImage(image);
                            saveNewsAsync();

                        }
                    }, CarsManageClient.SERVER_UPLOAD_URL);
                    post.execute();
                } else {
                    showToast(activity, "上报位置失败！", Constants.TOAST_TYPE.INFO, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("e.getMessage()");
            } finally {
                // The processing dialog is dismissed here in every outcome; saveNewsAsync shows
                // its own dialog when it posts.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
