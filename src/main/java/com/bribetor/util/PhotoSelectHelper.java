/*
 * Starts one of two ways for an Activity to get pictures: the system camera, which writes to a
 * timestamped JPEG under a configured folder, or an in-app photo wall for picking several images.
 * Results come back to the calling Activity under REQUEST_CAMARA (1529) or REQUEST_OPEN_GALLARY
 * (1530). The camera's target path is kept in the static CAMARA_URL.
 */
package com.bribetor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bribetor.components.multiPic.ui.PhotoWallActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * @Description: 相册调用帮助类
 */
@SuppressLint("DefaultLocale")
public class PhotoSelectHelper {

    public static final int REQUEST_CAMARA = 1529;// 通过相机请求码

    public static final int REQUEST_OPEN_GALLARY = 1530;//通过相册请求码

    /**
     * Overwritten by every OpenCamara call, so it names only the latest capture file.
     */
    public static String CAMARA_URL = "";// 拍照临时图片的保存路径

    /**
     * 打开相机
     *
     * @param activityCallBack
     */
    public void OpenCamara(Activity activityCallBack) {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        StringBuffer sDir = new StringBuffer();

        // The base folder is external storage when it is mounted, else the system root directory;
        // both get the client.filePath property and /temp_picture/ appended.
        if (hasSDcard()) {
            sDir.append(Environment.getExternalStorageDirectory()).append(ConfigurationHelper.getPropertyByStr("client.filePath"))
                    .append("/temp_picture/");
        } else {
            String dataPath = Environment.getRootDirectory().getPath();
            sDir.append(dataPath).append(ConfigurationHelper.getPropertyByStr("client.filePath"))
                    .append("/temp_picture/");
        }
        File fileDir = new File(sDir.toString());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // Named by the current time in milliseconds plus .jpg.
        File file = new File(fileDir, System.currentTimeMillis()
                + ".jpg");
        CAMARA_URL = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        // EXTRA_OUTPUT tells the camera app to write the full image to this file Uri.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activityCallBack.startActivityForResult(openCameraIntent,
                REQUEST_CAMARA);
    }


    /**
     * 仿微信图片墙
     *
     * @param context
     * @param maxcount 最大张数
     */
    public static void OpenPhotoWall(Activity context, int maxcount, ArrayList<String> selectPicList) {
        Intent intent = new Intent(context, PhotoWallActivity.class);
        intent.putExtra("pathList",selectPicList);
        intent.putExtra("max_count", maxcount);
        context.startActivityForResult(intent, REQUEST_OPEN_GALLARY);
    }

    /**
     * 判断sd卡是否被挂载
     */
    public static boolean hasSDcard() {
        String status = Environment.getExternalStorageState();
        // Only the fully mounted state counts; a read-only mount returns false.
        return status.equals(Environment.MEDIA_MOUNTED);
    }

}
