/*
 * Checks, requests and explains five runtime permissions (storage, phone calls, fine location,
 * camera and SMS) for one Activity through the EasyPermissions library. A process-wide instance
 * from getInstance holds the current Activity and a list of denied permissions that lasts between
 * calls. onPermissionsDenied adds to that list, onPermissionsGranted removes from it, and later
 * checks consult it. The per-permission methods return true only when the permission is already
 * held. Otherwise isDenied either shows a dialog leading to the app's settings page, for
 * permissions on the denied list, or starts a request whose code comes from getConstant.
 */
package com.bribetor.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.zsyl.glb.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtil {

    /**
     * The Activity used for every check, request, toast and dialog; getInstance replaces it on
     * each call.
     */
    private Activity ctx;

    public PermissionUtil(Activity context){
        this.ctx = context;
    }

    private static PermissionUtil permissionUtil = null;

    /**
     * The instance is shared for the life of the process; each call binds it to the Activity
     * passed.
     */
    public static PermissionUtil getInstance(Activity context){
        if(permissionUtil == null){
            permissionUtil = new PermissionUtil(context);
        }
        permissionUtil.ctx = context;
        return permissionUtil;
    }

    // 跳转设置页的请求码
    public static final int BACKREQUST = 2457;

    // 存储权限
    public static final int READ_EXTERNAL_STORAGE = 17;
    // 拨打电话
    protected static final int CALL_PHONE = 18;
    // 获取当前经纬度
    protected static final int ACCESS_FINE_LOCATION = 19;

    // 拍照
    public static final int CAMERA = 20;

    // 短信
    public static final int SEND_SMS = 21;

    /**
     * Index order matters: getConstant, getConstantPerm and each per-permission method address
     * entries by position (0 storage, 1 phone, 2 location, 3 camera, 4 SMS).
     */
    private String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA,Manifest.permission.SEND_SMS};

    /**
     * Holds the most recently built dialog; each showDialog call replaces it, and the click
     * handlers dismiss whatever it holds at the moment of the click.
     */
    private Dialog dialog = null;

    //记录被拒绝的权限
    private ArrayList<String> denied = new ArrayList<String>();

    /**
     * 判断是否都有权限
     */
    public void isPermissions(){
        // Only the first missing permission is requested, with the request code from
        // getConstant, so its result can be matched to its permission.
        if (!EasyPermissions.hasPermissions(ctx, perms)) {
            // Walks perms in array order, so storage is asked for before phone, location, camera
            // and SMS.
            for (String perm : perms) {
                //判断权限
                if(!EasyPermissions.hasPermissions(ctx, perm)){
                    //请求权限
                    EasyPermissions.requestPermissions(ctx, ctx.getPackageName() + "", getConstant(perm), perm);
                    break;
                }
            }
        }
    }

    /**
     * 回调权限
     * 多个判断权限时使用
     */
    public void permissions() {
        // Checks each permission in array order; when one is already held and is not the last, the
        // next one is checked straight away too. So a held storage permission leads to the phone
        // permission being checked, and requested if missing, in the same pass.
        for (int i = 0; i < perms.length;i++) {
            if (isPermission(perms[i]) && i + 1 < perms.length) {
                //回调
                isPermission(perms[i + 1]);
            }
        }
    }

    /**
     * 判断权限
     * @param perm
     * @return      返回是否有该权限
     */
    public boolean isPermission(String perm) {
        // Returns false whenever a request is started, because the user's answer arrives later
        // through the Activity's permission callback rather than here.
        boolean state = true;
        if (EasyPermissions.hasPermissions(ctx, perm)) {
            Toast.makeText(ctx,"已有权限,打开成功",Toast.LENGTH_SHORT).show();
        } else {
            try {
                EasyPermissions.requestPermissions(ctx, ctx.getPackageName() + "", getConstant(perm), perm);
            } catch (SecurityException e) {
                // A SecurityException from the request is shown to the user as a toast instead of
                // propagating, and the method still returns false.
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            state = false;
        }
        return state;
    }

    /**
     * 存储
     * @param skip     为false时直接记为被拒绝并弹出提示
     * @return         是否已有该权限
     */
    @AfterPermissionGranted(READ_EXTERNAL_STORAGE)
    public Boolean storePermissions(Boolean skip) {
        // The result is true only when storage access is already held; a started request and a
        // shown dialog both leave it false. With skip false and the permission missing, storage
        // goes on the denied list and the settings dialog opens with code 17. With skip true and
        // no earlier denial, a request with code 17 is sent.
        Boolean state = false;
        if (!EasyPermissions.hasPermissions(ctx, perms[0])) {
            if (EasyPermissions.hasPermissions(ctx, perms[0])) {
                // 同时判断电话打开的权限是否允许
                if (skip) phonePermissions(skip);
            } else {
                try {

                    isDenied(perms[0], "请求打开存储的权限", skip);

                } catch (SecurityException e) {
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            state = true;
        }
        return state;
    }

    /**
     * 短信权限
     * @param skip     为false时直接记为被拒绝并弹出提示
     * @return         是否已有该权限
     */
    @AfterPermissionGranted(SEND_SMS)
    public Boolean smsPermissions(Boolean skip) {
        // Same flow as storePermissions, but for SMS (perms[4]) with request code 21 and the SMS
        // wording in the dialog.
        Boolean state = false;
        if (!EasyPermissions.hasPermissions(ctx, perms[4])) {
            if (EasyPermissions.hasPermissions(ctx, perms[4])) {
                // 同时判断电话打开的权限是否允许
                if (skip) phonePermissions(skip);
            } else {
                try {
                    isDenied(perms[4], "请求打开短信权限", skip);
                } catch (SecurityException e) {
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            state = true;
        }
        return state;
    }

    /**
     * 打电话
     * @param skip     为false时直接记为被拒绝并弹出提示
     * @return         是否已有该权限
     */
    @AfterPermissionGranted(CALL_PHONE)
    public Boolean phonePermissions(Boolean skip) {
        // Same flow for the call permission (perms[1]) with request code 18.
        Boolean state = false;
        if (!EasyPermissions.hasPermissions(ctx, perms[1])) {
            if (EasyPermissions.hasPermissions(ctx, perms[1])) {
                // 同时判断定位的权限是否允许
                if (skip) locationPermissions(skip);
            } else {
                try {
                    isDenied(perms[1], "请求打开打电话的权限", skip);

                } catch (SecurityException e) {
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            state = true;
        }
        return state;
    }

    /**
     * 获取当前经纬度
     * @param skip     为false时直接记为被拒绝并弹出提示
     * @return         是否已有该权限
     */
    @AfterPermissionGranted(ACCESS_FINE_LOCATION)
    public boolean locationPermissions(Boolean skip) {
        // Same flow for fine location (perms[2]) with code 19; when the settings dialog opens for
        // this code, either of its buttons finishes the Activity.
        boolean state = false;
        if (!EasyPermissions.hasPermissions(ctx, perms[2])) {
            if (EasyPermissions.hasPermissions(ctx, perms[2])) {
                if (skip) cameraPermissions(skip);
            } else {
                try {
                    isDenied(perms[2], "请求打开定位的权限", skip);
                } catch (SecurityException e) {
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            state = true;
        }
        return state;

    }

    /**
     * 照相
     * @param skip     为false时直接记为被拒绝并弹出提示
     * @return         是否已有该权限
     */
    @AfterPermissionGranted(CAMERA)
    public boolean cameraPermissions(Boolean skip) {
        // Camera (perms[3], code 20) has no inner branch: a missing permission goes straight to
        // isDenied.
        boolean state = false;
        if (!EasyPermissions.hasPermissions(ctx, perms[3])) {
            try {
                isDenied(perms[3], "请求打开拍照的权限", skip);
            } catch (SecurityException e) {
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            state = true;
        }
        return state;
    }

    /**
     * 是否有被禁止的权限
     * @param perm
     * @param text
     * @param skip     为false时直接记为被拒绝
     * @return         被拒绝时弹出提示并返回true，否则请求权限并返回false
     */
    private Boolean isDenied(String perm,String text,Boolean skip) {
        //有禁止弹窗
        if(!skip) {
            // When skip is false the permission is marked as denied up front, so the loop below
            // finds it and the dialog is shown without any system request. The contains check
            // keeps the list free of duplicates.
            if (!denied.contains(perm)) {
                denied.add(perm);
            }
        }
        // Matching ignores case, the same way getConstant compares names.
        for (String deny:denied){
            if(deny.equalsIgnoreCase(perm)){
                // Routes to the dialog with the permission's own request code; for example, the
                // call permission gives 18 and the phone-permission text.
                onPermissionsDenied(getConstant(perm), perm);
                return  true;
            }
        }
        //请求
        EasyPermissions.requestPermissions(ctx, ctx.getPackageName() + text, getConstant(perm),
                perm);
        // Reached only when the permission is not on the denied list; the rationale given to the
        // request above is the package name followed by text.
        return  false;
    }

    /**
     * 拒绝了要被提示的权限
     * @param requestCode
     * @param perms
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Adds each refused permission once, then shows the settings dialog for requestCode; the
        // dialog text depends only on the code, not on the list.
        for (String perm : perms) {
            if(!denied.contains(perm)){
                denied.add(perm);
            }
        }
        showDialog(requestCode);
    }

    /**
     * 拒绝了要被提示的权限
     * @param requestCode
     * @param perm
     */
    public void onPermissionsDenied(int requestCode, String perm) {
        // Single-permission form used by isDenied: it records the permission once and shows the
        // dialog for requestCode.
        if(!denied.contains(perm)){
            denied.add(perm);
        }
        ArrayList<String> perms = new ArrayList<String>();
        perms.add(perm);
        showDialog(requestCode);
    }

    /**
     * 同意了被拒绝的权限
     * @param requestCode
     * @param perms
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Removing granted permissions means a later isDenied call with skip true requests them
        // again instead of showing the settings dialog.
        for (String perm : perms) {
            if(denied.contains(perm)){
                denied.remove(perm);
            }
        }
    }

    /**
     * 获取对应权限的常量
     * @param permission
     * @return
     */
    public int getConstant(String permission) {
        // Names are matched ignoring case, and an unknown permission yields 0.
        int constant = 0;
        if (perms[0].equalsIgnoreCase(permission)) {
            constant = READ_EXTERNAL_STORAGE;
        } else  if (perms[1].equalsIgnoreCase(permission)) {
            constant = CALL_PHONE;
        } else  if (perms[2].equalsIgnoreCase(permission)) {
            constant = ACCESS_FINE_LOCATION;
        } else  if (perms[3].equalsIgnoreCase(permission)) {
            constant = CAMERA;
        } else  if (perms[4].equalsIgnoreCase(permission)) {
            constant = SEND_SMS;
        }
        return constant;
    }

    public String getConstantPerm(int request) {
        // Reverse of getConstant for codes 17 to 20; any other code returns the empty string.
        String constant = "";
        if (request == READ_EXTERNAL_STORAGE) {
            constant = perms[0];
        } else  if (request == CALL_PHONE) {
            constant = perms[1];
        } else  if (request == ACCESS_FINE_LOCATION) {
            constant = perms[2];
        } else  if (request == CAMERA) {
            constant = perms[3];
        }
        return constant;
    }

    /**
     * 被禁用时提示对话框
     */
    public void showDialog(final int requestCode) {
        // Builds a new dialog from dialog_permisson_layout on every call and hides its
        // vpn_dialog_none view.
        View view = View.inflate(ctx, R.layout.dialog_permisson_layout, null);
        dialog = new Dialog(ctx, R.style.dialog_bg_transparent);
        dialog.setContentView(view);
        TextView mTrue = (TextView) view.findViewById(R.id.dialog_true);
        TextView mCancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView mNone = (TextView) view.findViewById(R.id.vpn_dialog_none);
        TextView mContent = (TextView) view.findViewById(R.id.vpn_dialog_content);
        mNone.setVisibility(View.GONE);
        mTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                Intent localIntent = new Intent();
                // The settings screen is started as a new task with BACKREQUST (2457) as its
                // request code, and requestCode travels along as an extra.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.putExtra("requestCode", requestCode);
                //Android 2.3及以上
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package",
                            ctx.getPackageName(), null));
                }
                ctx.startActivityForResult(localIntent, BACKREQUST);
                    // For location only, the calling Activity is finished right after the settings
                    // page is launched.
                    if(requestCode==ACCESS_FINE_LOCATION) ctx.finish();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                // Cancelling also finishes the Activity for the location code; for any other code
                // it only closes the dialog.
                if(requestCode==ACCESS_FINE_LOCATION) ctx.finish();
            }
        });
        String constent = "";

        // Picks the permission name shown in the message; a code outside 17 to 21 leaves the name
        // empty.
        switch (requestCode){
            case READ_EXTERNAL_STORAGE:
                constent = "存储空间权限";
                break;
            case CALL_PHONE:
                constent = "电话权限";
                break;
            case ACCESS_FINE_LOCATION:
                constent = "定位权限";
                break;
            case CAMERA:
                constent = "相机权限";
                break;
            case SEND_SMS:
                constent = "短信权限";
                break;
        }
        mContent.setText("请在【权限】中开启" + constent
                + "后，使用该功能");
        dialog.show();

    }

    /**
     * 被禁用时提示对话框
     */
    public void showDialog() {
        // Fixed variant that asks for the phone and storage permissions together. It always puts
        // CALL_PHONE (18) in the extra and does not finish the Activity on confirm.
        View view = View.inflate(ctx, R.layout.dialog_permisson_layout, null);
        dialog = new Dialog(ctx, R.style.dialog_bg_transparent);
        dialog.setContentView(view);
        TextView mTrue = (TextView) view.findViewById(R.id.dialog_true);
        TextView mCancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView mNone = (TextView) view.findViewById(R.id.vpn_dialog_none);
        TextView mContent = (TextView) view.findViewById(R.id.vpn_dialog_content);
        mNone.setVisibility(View.GONE);
        mTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.putExtra("requestCode", CALL_PHONE);
                //Android 2.3及以上
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package",
                            ctx.getPackageName(), null));
                }
                ctx.startActivityForResult(localIntent, BACKREQUST);
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                // Cancelling here always finishes the Activity, whatever permission prompted the
                // dialog.
                ctx.finish();
            }
        });
        mContent.setText("请在【应用信息】-【权限】中开启电话和存储空间权限后，使用客户端");
        dialog.show();

    }

}
