/*
 * Shows one car's record read-only and lets the user open it for editing. onCreate reads the car
 * id, a JSON list of car types and an index from the launching intent, then loadData posts a
 * request for that car. On success the response data is stored in filedsMap, and updateOrderUI
 * rebuilds one row per field, reading each value through getValue. The edit button copies
 * filedsMap into extras for AddCarActivity; when that returns RESULT_OK, the new id and index are
 * taken and the record is loaded again.
 */
package com.bribetor.androidnma.activity.CarsManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.client.CarsManageClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.util.Constants;
import com.bribetor.util.ImageHelper;
import com.bribetor.util.JsonHelper;
import com.bribetor.util.StringHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 车辆信息浏览
 */
public class CarViewActivity extends BaseActivity
{
    private CarsManageClient mClient;
    private LayoutInflater mInflater;
    /**
     * Response data for the car. It stays null until the first successful load, and getValue
     * dereferences it, so rows are only built after it is set.
     */
    private Map<String,Object> filedsMap;
    private LinearLayout filedsLayout;
    /**
     * mtype keeps the raw type-list JSON so the parsed list can be rebuilt from it after an edit.
     */
    private String mCarId,mtype,mTypeId;
    private boolean typeId;
    /**
     * The empty list is replaced in onCreate by the parsed type list, which is used to turn a
     * vehiclesType id into its display name.
     */
    private List<Map<String,String>> carTypeList=new ArrayList<Map<String,String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_view);
        activity=this;
        mClient=new CarsManageClient();
        mCarId=getIntent().getStringExtra("id");
        mtype = getIntent().getStringExtra("type");
        carTypeList = JsonHelper.jsonToList(mtype);
        mTypeId = getIntent().getStringExtra("index");
        mInflater=getLayoutInflater();
        init();
        loadData();
    }

    private void init()
    {
        initTitle();
        filedsLayout=(LinearLayout)findViewById(R.id.ll);
    }

    private void initTitle()
    {
        initCommonTopOptBar(new String[]{},"编辑",true,false);
        commonTopOptBackTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns RESULT_OK with the current index, either the one received at launch or
				// the one set by onActivityResult, so the caller gets it on every close through
				// this handler.
				Intent intent = new Intent();
				intent.putExtra("index", mTypeId);
				setResult(RESULT_OK,intent);
				CarViewActivity.this.finish();

			}
		});
        commonTopOptRightTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(activity, AddCarActivity.class);
                // filedsMap is only set after a successful load, so tapping edit before the data
                // arrives does nothing.
                if(filedsMap==null)
                {
                    return;
                }
                for(Map.Entry<String, Object> entry:filedsMap.entrySet())
                {
                    String mapKey=entry.getKey();
                    String mapValue="";
                    // Null values and the literal string "null" are sent as empty strings, so
                    // every key in the map reaches the editor as a String extra.
                    if(entry.getValue()!=null&&!entry.getValue().equals("null"))
                    {
                        mapValue=entry.getValue().toString();
                    }
                    intent.putExtra(mapKey, mapValue);
                }
                intent.putExtra("mCarId", mCarId);//车辆id
                // The parsed type list is serialised back to JSON so the editor receives the same
                // list this screen uses.
                intent.putExtra("type", JsonHelper.listToJson(carTypeList));//车辆类型列表
                intent.putExtra("editor", "1");//是否可编辑
                // RESULT_FIRST_USER serves as the request code here, and onActivityResult checks
                // for that same value.
                startActivityForResult(intent, RESULT_FIRST_USER);
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key triggers the back handler, which ends the activity with the current
        // index.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            // The click handler sets the result and calls finish before super.onKeyDown processes
            // the key.
            commonTopOptBackTv.performClick();
        }
    	return super.onKeyDown(keyCode, event);
    }

    /**
     * 准备数据
     */
    private void loadData()
    {
        try
        {
            AsyncHttpclient.post(mClient.carManageView(),mClient.carManageViewParams(mCarId),new TextHttpResponseHandler()
            {
                @Override
                public void onStart()
                {
                    // An earlier dialog is dismissed first so that reloading after an edit does
                    // not stack two progress dialogs.
                    if(progressDialog!=null)
                    {
                        progressDialog.dismiss();
                    }
                    progressDialog= CustomProgressDialog.show(activity, "", "数据加载中,请稍候...", true);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) 
                {
                    throwable.printStackTrace();
                    if(progressDialog!=null)
                    {
                        progressDialog.dismiss();
                    }
                    requestFailTips(null,"获取数据失败！");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,String content)
                {
                    try
                    {
                        resInfo=getResult(content);
                        // A success code of 0 marks a usable response; only then is the map stored
                        // and the view rebuilt.
                        if(resInfo!=null&&resInfo.getSuccess()==0) 
                        {
                        	filedsMap=resInfo.getData();
                        	updateOrderUI();
                        }
                        else if(msg.contains(":"))
						{
							msg = msg.substring(msg.indexOf(":")+1, msg.length());
							showToast(activity,msg,Constants.TOAST_TYPE.INFO,0);
							CarViewActivity.this.finish();
						} 
                        else
                        {
                            // An empty server message is replaced with the generic failure text
                            // before the tip is shown.
                            if(StringHelper.isBlank(msg))
                            {
                                msg="获取数据失败！";
                            }
                            requestFailTips(resInfo,msg);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        requestFailTips(null,"获取数据失败！");
                    }
                    finally
                    {
                        // The finally block dismisses the dialog on every path through onSuccess,
                        // including the one that finishes the activity.
                        if(progressDialog!=null)
                        {
                            progressDialog.dismiss();
                        }
                    }
                }

            },false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            requestFailTips(null,"获取数据失败！");
        }

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The record is reloaded only when the edit screen reports RESULT_OK; a cancelled edit
        // leaves the shown data unchanged.
        if (requestCode == RESULT_FIRST_USER && resultCode == RESULT_OK)
        {
            mCarId=data.getStringExtra("id");
            // The type list is parsed again from the JSON received at launch, not from anything
            // the editor returned.
            carTypeList.clear();
            carTypeList=JsonHelper.jsonToList(mtype);
            mTypeId = data.getStringExtra("index");
            loadData();
        }
    }

    /**
     * 更新界面
     */
    private void updateOrderUI()
    {
        // Clearing first keeps a reload from adding duplicate rows. The order of the calls below
        // is the order of the rows on screen.
        filedsLayout.removeAllViews();
        addImage("车辆照片", "vehiclesIcon");
        addFiled("车辆名称", "vehiclesName");
        addFiled("车牌", "plateNumber");
        addFiled("车辆颜色", "vehiclesColour");
        addFiled("类型", "vehiclesType");
        addFiled("座位", "displaySeatNum");
        addFiled("车龄", "vehiclesAge");
        addFiled("价格", "vehiclesPrice");
        addFiled("里程数", "mileAge");
        addFiled("发动机号", "engineNo");
        addFiled("购买日期", "purchaseDate");
        addFiled("是否可用","displayState");
        addFiled("备注", "remark");
    }

    /**
     * 添加一个ImageView填充项
     */
    private void addImage(String key,String mapKey)
    {
        View view =mInflater.inflate(R.layout.carsmanage_name_imageview, null);
        TextView name=(TextView)view.findViewById(R.id.name);
        ImageView img=(ImageView)view.findViewById(R.id.img);
        name.setText(key);
        // The photo value is stored in the view's tag before displayImage is called with only the
        // view, so the tag is what that helper receives.
        img.setTag(getValue(mapKey));
        ImageHelper.displayImage(img);
        filedsLayout.addView(view);
    }

    /**
     * 添加一个EditText填充项
     */
    private void addFiled(String key,String mapKey)
    {
        View view =mInflater.inflate(R.layout.carsmanage_name_value, null);
        TextView name=(TextView)view.findViewById(R.id.name);
        EditText value=(EditText)view.findViewById(R.id.value);
        // A disabled EditText makes every field read-only on this screen. Editing happens only in
        // AddCarActivity.
        value.setEnabled(false);
        name.setText(key);
        value.setMinLines(1);


        // vehiclesType holds a type id that is matched against carTypeList. For example, a value
        // "3" with an entry {id:"3", name:"SUV"} shows SUV. If no entry matches, the field stays
        // empty.
        if(mapKey.equals("vehiclesType"))
        {
            for (int i=0;i<carTypeList.size();i++)
            {
                if(carTypeList.get(i).get("id").equals(getValue(mapKey)))
                {
                    value.setText(carTypeList.get(i).get("name"));
                    break;
                }
            }
        }
        else
        {
            // The remark field gets five lines with text anchored at the top, so longer notes show
            // as a block. All other fields use one line.
            if(mapKey.equals("remark"))
            {
                value.setMinLines(5);
                value.setGravity(Gravity.TOP);
            }
            value.setText(getValue(mapKey));
        }

        filedsLayout.addView(view);
    }

    /**
     * 根据key返回相应的value
     */
    private String getValue(String key)
    {
        // A linear scan of the map. It returns "" when the key is absent, its value is null, or
        // its value is the string "null".
        String mapValue="";
        for(Map.Entry<String, Object> entry:filedsMap.entrySet()){
            String mapKey=entry.getKey();
            if(mapKey.equals(key)&&entry.getValue()!=null&&!entry.getValue().equals("null"))
            {
                mapValue=entry.getValue().toString();
                break;
            }
        }
        return mapValue;
    }

    /**
     * Uses the same id-to-name lookup as the vehiclesType branch of addFiled, returning the first
     * matching name or "" when no id matches.
     */
    private String getType(String id)
    {
        for (int j=0;j<carTypeList.size();j++)
        {
            if(carTypeList.get(j).get("id").equals(id))
            {
                return carTypeList.get(j).get("name");
            }
        }
        return "";
    }

}
