/*
 * Lets the user write a question-and-answer post with a required title, optional text and up to
 * six photos, then sends it to the server. Photos come either from the camera, which writes to a
 * file path remembered before launch, or from a photo-wall screen whose returned paths are merged
 * with the camera shots. On submit, a post with photos first shrinks each image in a background
 * task, uploads the results as a multipart post and saves the post only after the upload callback
 * supplies a business id. A post without photos is saved directly. A successful save sets the
 * result, sends a refresh broadcast and closes the screen.
 */
package com.bribetor.androidnma.activity.minisns.wenda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetor.androidnma.activity.BaseActivity;
import com.bribetor.androidnma.activity.mine.MineNewsPicViewActivity;
import com.bribetor.androidnma.activity.mine.NewsDelPic;
import com.bribetor.androidnma.activity.mine.NewsPicSubmit;
import com.bribetor.androidnma.adapter.ImageGridAdapter;
import com.bribetor.androidnma.client.MinisnsClient;
import com.bribetor.components.AsyncHttpclient;
import com.bribetor.components.CustomProgressDialog;
import com.bribetor.components.multiPic.HttpMultipartPost;
import com.bribetor.components.multiPic.ui.PhotoWallActivity;
import com.bribetor.components.multiPic.utils.ScreenUtils;
import com.bribetor.util.Constants;
import com.bribetor.util.FileUtils;
import com.bribetor.util.LogUtils;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import static com.bribetor.util.Constants.TOAST_TYPE.ALERT;
import static com.bribetor.util.Constants.TOAST_TYPE.INFO;

/**
 * 发表问答页面
 *
 */
public class PublishWendaActivity extends BaseActivity {

    // 拍照并且原生处理图片的指令集
    private static final int TAKE_PICTURE = 0;
    /**
     * Request codes that onActivityResult switches on; the REQUESTCODE_CAMRA branch reads a bitmap
     * from the result extras under "data" instead of a file path.
     */
    private static final int REQUEST_OPEN_GALLARY = 2;
    private static final int REQUESTCODE_CAMRA = 4;//保存拍照的地址

    private EditText titleET;
    private EditText mNewsContentET;
    private Button submitBtn;
    private GridView mPhotoSelectedGV;
    private MinisnsClient mMineClient = new MinisnsClient();
    private ImageGridAdapter mGVadapter;
    private int screenWidth;
    private int screenHeight;
    private NewsDelPic itaskDelPic;
    private LinearLayout mTopPhontLL;
    private ImageView mTopSelectPhotoIV;
    private String mNewsContent, title;

    private ArrayList<String> imagePhotoList = new ArrayList<String>();
    /**
     * Paths of camera shots, kept apart from the gallery picks so that rebuilding the list after a
     * photo-wall result keeps them, and so the photo-wall limit can subtract them.
     */
    private ArrayList<String> imageCameraList = new ArrayList<String>();
    /**
     * Every selected path in display order; it is handed to the grid adapter and the viewer, and
     * the six-picture limit is always checked against its size.
     */
    private ArrayList<String> imagePathList = new ArrayList<String>();
    /**
     * Whether the grid is in delete mode; a long press flips it.
     */
    private boolean isdel = false;
    /**
     * Empty until the upload callback sets it, so a text-only post is saved with an empty business
     * id.
     */
    private String mBizId = "";

    /**
     * Holds the bitmap being compressed so the previous one can be recycled before the next
     * decode.
     */
    private SoftReference<Bitmap> bitMap = null;


    ArrayList<String> tmpArrayList = new ArrayList<String>();
    /**
     * Output paths of the compression task, rebuilt in doInBackground and read in onPostExecute
     * for the upload.
     */
    ArrayList<String> compressArrayList = new ArrayList<String>();

    /**
     * Set in photo() before the camera starts, because the camera writes to this file and the
     * TAKE_PICTURE result is read back from it.
     */
    private String mPhotoPath = "";

    public static List<String> drr = new ArrayList<String>();

    /**
     * 上传菜单点击：拍照 / 图片墙
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes Constants.UPLOAD_MENU_LIST, the same list the popup was built from,
            // and the entry's "id" picks the action.
            String goalId = Constants.UPLOAD_MENU_LIST.get(position).get("id");
            switch (goalId) {
                case "ACTION_TAKE_PHOTO":
                    // The camera branch dismisses the popup only when the permission check passes,
                    // while the photo-wall branch below dismisses it either way.
                    if (permissionUtil.cameraPermissions(false)) {
                        if (imagePathList != null && imagePathList.size() < 6) {
                            photo();
                        } else {
                            showToast(activity, "最多选择6张图片！", INFO, 1);
                        }
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }
                    break;
                case "ACTION_PHOTO_WALL":
                    if (permissionUtil.storePermissions(false)) {
                        if (imagePathList != null && imagePathList.size() < 6) {
                            Intent intent = new Intent(activity, PhotoWallActivity.class);
                            intent.putExtra("pathList", imagePathList);
                            // The photo wall may return up to six minus the camera shots, because
                            // its result replaces every non-camera path; with 2 camera shots it
                            // may pick 4.
                            intent.putExtra("max_count", 6 - (imageCameraList != null ? imageCameraList.size() : 0));
                            startActivityForResult(intent, REQUEST_OPEN_GALLARY);
                        } else {
                            showToast(activity, "最多选择6张图片！", INFO, 1);
                        }
                    }
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.minisns_wenda_add);
        activity = this;
        ScreenUtils.initScreen(this);
        init();
    }

    /**
     * 初始化
     */
    @SuppressLint("ResourceAsColor")
    public void init() {
        initCommonTopBlueBar("发问答");
        // 移除掉 凭证Map
        Constants.UPLOAD_MENU_LIST.remove(Constants.UPLOAD_FILE_MAP);
        submitBtn = (Button) this.findViewById(R.id.submit_btn);

        mTopPhontLL = (LinearLayout) this.findViewById(R.id.top_photo_ll);
        mTopSelectPhotoIV = (ImageView) this.findViewById(R.id.top_take_phone_iv);

        mPhotoSelectedGV = (GridView) this.findViewById(R.id.image_gv);
        // A transparent selector hides the default press highlight on grid cells.
        mPhotoSelectedGV.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mNewsContentET = (EditText) this.findViewById(R.id.content_et);
        titleET = (EditText) this.findViewById(R.id.title);
        itaskDelPic = new NewsDelPic() {
            @Override
            public void delPic(int position) {
                // Removes the path from the display list, and the same string from the camera
                // list, so a deleted camera shot is not brought back by a later photo-wall merge;
                // removing a gallery path from the camera list changes nothing.
                if (imagePathList.get(position) != null) {
                    imageCameraList.remove(imagePathList.remove(position));
                } else {
                    Log.e("task", "the Picture was delete");
                }
                mGVadapter.notifyDataSetChanged();
            }
        };
        mGVadapter = new ImageGridAdapter(activity, true, imagePathList, itaskDelPic);
        mPhotoSelectedGV.setAdapter(mGVadapter);
        mPhotoSelectedGV.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                /*不弹出虚拟键盘*/
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(PublishWendaActivity.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The position equal to the list size is treated as the add cell: it opens the
                // upload menu while fewer than six photos are chosen, and any other position opens
                // the viewer at that index.
                if (arg2 == imagePathList.size()) {
                    if (imagePathList.size() < 6) {
                        mPopupWindow = new PopupWindows(activity, mPhotoSelectedGV, Constants.UPLOAD_MENU_LIST, clickListener);
                    } else {
                        showToast(activity, "最多只能选6张图片!", INFO, 0);
                    }
                } else {

                    Intent intent = new Intent(activity, MineNewsPicViewActivity.class);
                    intent.putExtra("PIC_RES", imagePathList);
                    intent.putExtra("position", arg2);
                    startActivity(intent);
                }
            }
        });
        mTopSelectPhotoIV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // This button opens the menu without a count check; it is shown only while no
                // photo is selected.
                mPopupWindow = new PopupWindows(activity, mPhotoSelectedGV, Constants.UPLOAD_MENU_LIST, clickListener);

            }
        });
        mPhotoSelectedGV.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> arg0,
                                           View arg1, int arg2, long arg3) {
                // A long press toggles delete mode. Entering it needs a photo cell, not the add
                // cell, and vibrates once: wait 100 ms, buzz 400 ms, pause 100 ms (-1 means no
                // repeat). Returning true keeps the normal click from firing too.
                if (isdel) {
                    mGVadapter.setIsShowDelete(false);
                    isdel = false;
                } else {
                    if (arg2 != imagePathList.size()) {
                        long[] pattern = {100, 400, 100};
                        vibrator.vibrate(pattern, -1);
                        mGVadapter.setIsShowDelete(true);
                        isdel = true;
                    }
                }
                return true;
            }
        });
        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 保存
     */
    private void save() {
        mNewsContent = mNewsContentET.getText().toString();
        title = titleET.getText().toString();
        // Only an empty title is refused; a title of spaces passes. After that, text or at least
        // one photo is required, and photos send the flow through compression and upload before
        // saving.
        if (title.equals("")) {
            showToast(activity, "标题不能为空", INFO, 0);
        } else {
            if (StringHelper.isNotBlank(mNewsContent) || (imagePathList != null && imagePathList.size() > 0)) {
                if (imagePathList != null && imagePathList.size() > 0) {
                    new CompressPhotoAsync().execute("");
                } else {
                    saveNewsAsync();
                }

            } else {
                showToast(activity, "请输入内容 或 选择图片!", INFO, 1);
            }
        }

    }


    private void saveNewsAsync() {


        // Sends title, content and the business id from the upload step, and shows a progress
        // dialog when the request starts.
        AsyncHttpclient.post("/resources/quesansw/save", mMineClient.submitNews(title, mNewsContent, mBizId), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog = CustomProgressDialog.show(activity, "", "正在保存数据,请稍候...", true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    // Any exception while logging or toasting is caught, and the finally block
                    // dismisses the dialog on every failure path.
                    LogUtils.e("网络状态：" + statusCode + "|||响应：" + responseString + "|||错误：" + throwable.getMessage());
                    showToast(activity, "保存失败!", ALERT, 1);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // A success value of 0 means saved: show the server message if any, set
                    // RESULT_OK, broadcast the refresh event and close; otherwise fall back to a
                    // default message and pass both to requestFailTips.
                    resInfo = getResult(responseString);
                    msg = resInfo.getMsg();
                    if (resInfo != null && resInfo.getSuccess() == 0) {
                        if (StringHelper.isNotBlank(msg)) {
                            showToast(activity, msg, INFO, 0);
                        }
                        setResult(RESULT_OK);
                        sendBroadcast(new Intent("com.bribetor.REFRESH_MINISNS_EVENT"));
                        finish();
                    } else {
                        if (StringHelper.isBlank(msg)) {
                            msg = "获取数据失败！";
                        }
                        requestFailTips(resInfo, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Dismissed in finally so the dialog closes whether parsing succeeds, fails or
                    // throws.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, true);
    }

    public String getString(String str) {
        if (str == null) {
            return "";
        } else {
            String retunstring = null;
            for (int n = str.length() - 1; n > 0; n++) {
                str.charAt(n);
            }
            return retunstring;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Deletes each path that is an existing regular file; a failure is logged and the loop goes on
     * to the next path.
     */
    private void deleteFile(ArrayList<String> mArrayList) {

        for (String path : mArrayList) {
            File mFile = new File(path);
            try {
                if (mFile.isFile() && mFile.exists()) {
                    mFile.delete();
                }
            } catch (Exception e) {
                LogUtils.e("发生异常，删除文件失败！");
            }
        }
    }


    /**
     * 拍照
     */
    @Override
    public void camera() {
        // Uses the same six-picture limit as the upload menu before opening the camera.
        if (imagePathList != null && imagePathList.size() < 6) {
            photo();
        } else {
            showToast(activity, "最多选择6张图片！", INFO, 1);
        }
    }

    /**
     * 图片墙
     */
    @Override
    public void photoWall() {
        // Runs the base class handling first, then opens the photo wall with the same limit and
        // max_count rule as the menu, and dismisses any open popup.
        super.photoWall();
        if (imagePathList != null && imagePathList.size() < 6) {
            Intent intent = new Intent(activity, PhotoWallActivity.class);
            intent.putExtra("pathList", imagePathList);
            intent.putExtra("max_count", 6 - (imageCameraList == null ? 0 : imageCameraList.size()));
            startActivityForResult(intent, REQUEST_OPEN_GALLARY);
        } else {
            showToast(activity, "最多选择6张图片！", INFO, 1);
        }

        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once, dropping any typed text and chosen photos.
        back();
    }


    public void back() {
        this.finish();
    }

    /**
     * @param pathName 压缩文件路径
     */
    private String newCompressImage(String pathName, String newfilename) {
        // Decodes the image downsampled towards screen size, turns it upright by its EXIF angle,
        // then re-encodes it as JPEG at falling quality until it is 100 KB or less, and writes it
        // into the external cache directory under newfilename. It returns null only when the
        // source cannot be opened; otherwise it returns the target path.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display d = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        d.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        tmpArrayList = new ArrayList<String>();
        String uri = pathName;
        System.out.println("=======uri========" + uri);
        int degree = readPictureDegree(uri);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size into outWidth and outHeight, so the sample size can
        // be chosen before any pixels are loaded.
        options.inJustDecodeBounds = true;
        // 减少内存
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // 同时设置才会有效
        options.inPurgeable = true;
        // 当系统内存不够时候图片自动被回收
        options.inInputShareable = true;

        BitmapFactory.decodeFile(uri, options);
        // The sample size is the larger whole-number ratio of image to screen, used only when the
        // image is wider than the screen; for 4000x3000 on a 1080x1920 screen x = 3 and y = 1, so
        // inSampleSize is 3. An image no wider than the screen is decoded at full size.
        int y = options.outHeight / screenHeight;
        int x = options.outWidth / screenWidth;
        int total = options.outWidth * options.outHeight;
        LogUtils.d("压缩前：" + total / 1024);
        if (options.outWidth > screenWidth) {
            if (y <= 0 && x <= 0)
                options.inSampleSize = 1;
            else if (y > x)
                options.inSampleSize = y;
            else
                options.inSampleSize = x;
        } else {
            options.inSampleSize = 1;
        }

        options.inJustDecodeBounds = false;
        // The bitmap left from the previous file is recycled before this one is decoded.
        if (bitMap != null && bitMap.get() != null) {
            bitMap.get().recycle();
        }

        File file = new File(uri);
        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }

        try {
            // An out-of-memory error during decoding is caught and only triggers a
            // garbage-collection request.
            bitMap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, options));
        } catch (OutOfMemoryError err) {
            System.gc();
        }

        // Rotation uses the EXIF angle read before decoding; rotaingImageView recycles the
        // unrotated bitmap.
        if (degree != 0 && bitMap != null && bitMap.get() != null) {
            // 旋转图片
            bitMap = new SoftReference<Bitmap>(rotaingImageView(degree, bitMap.get()));
        }

        File dir = this.getExternalCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        /* 创建文件 */
        File jpegTrueFile = new File(dir, newfilename);
        String sdPath = jpegTrueFile.getAbsolutePath();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap image = bitMap.get();
        int options1 = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options1, baos);
        LogUtils.e("  current size" + baos.toByteArray().length / 1024);
        try {
            // Quality starts at 100 and drops by 10 on each pass while the encoded size, in whole
            // KB, is above 100: for example 100, 90, 80, and so on until it fits.
            while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset(); // 重置baos即清空baos
                options1 -= 10;// 每次都减少10
                image.compress(Bitmap.CompressFormat.JPEG, options1, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                LogUtils.e("current " + options1 + "  current size" + baos.toByteArray().length / 1024);
            }
            FileOutputStream fos = new FileOutputStream(jpegTrueFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            // The bitmap is recycled once its bytes are on disk, since only the file path is
            // passed on.
            if (image != null && !image.isRecycled()) {
                image.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }
        // Exceptions while writing are only logged, so this path is returned whether or not the
        // file was written.
        return sdPath;
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        // Maps EXIF orientation to 90, 180 or 270 degrees; every other value, a missing tag or an
        // IOException gives 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: // 竖屏旋转90度
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param angle  旋转的角度
     * @param bitmap 需要旋转的图片
     * @return Bitmap 旋转后的图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // The new bitmap is drawn through the rotation matrix with filtering, and the input is
        // recycled, so callers must use only the returned bitmap.
        matrix.setRotate(angle);

        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * 打开相机
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.setAction("android.media.action.IMAGE_CAPTURE");

        StringBuffer sDir = new StringBuffer();
        // Uses MyPicture under external storage when it is mounted, otherwise under the system
        // root directory; the file name is the current time in milliseconds plus .jpg.
        if (hasSDcard()) {
            sDir.append(Environment.getExternalStorageDirectory() + "/MyPicture/");
        } else {
            String dataPath = Environment.getRootDirectory().getPath();
            sDir.append(dataPath + "/MyPicture/");
        }

        File fileDir = new File(sDir.toString());
        if (!fileDir.exists()) {// 判断文件目录是否存在
            fileDir.mkdirs();
        }

        File file = new File(fileDir, String.valueOf(System
                .currentTimeMillis())
                + ".jpg");
        mPhotoPath = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
        // thumbnail.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSDcard() {
        // True only when the external storage state is exactly MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results change the lists, but the visibility switch at the end runs for
        // every result, including a cancelled one.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:// 当取得返回码是拍照标志时
                    imageCameraList.add(mPhotoPath);
                    imagePathList.add(mPhotoPath);
                    mGVadapter.setIsShowDelete(false);

                    break;
                // Rebuilds the list as camera shots first, then the returned gallery paths,
                // skipping duplicates. A gallery path that is not returned is dropped: with camera
                // [a] and returned [b, a], the list becomes [a, b].
                case REQUEST_OPEN_GALLARY: {
                    ArrayList<String> paths = data.getStringArrayListExtra("paths");
                    imagePathList.clear();
                    if (imageCameraList.size() > 0) {
                        for (String s : imageCameraList) {
                            if (!imagePathList.contains(s))
                                imagePathList.add(s);
                        }
                    }
                    if (paths != null && paths.size() > 0) {
                        for (String s : paths) {
                            if (!imagePathList.contains(s))
                                imagePathList.add(s);
                        }
                    }
                    mGVadapter.setIsShowDelete(false);

                    break;
                }
                case REQUESTCODE_CAMRA: {
                    File dir = new File(FileUtils.SDPATH);
                    if (!dir.exists() && !dir.isDirectory()) {
                        dir.mkdir();
                    }

                    // The name is the current time in milliseconds plus .jpg, and the same name is
                    // used for saving and for the path added below.
                    String fileName = String.valueOf(System.currentTimeMillis() + ".jpg");

                    Bitmap bmp = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bmp, fileName);

                    File mFile = new File(dir, fileName);
                    String path = mFile.getPath();

                    imageCameraList.add(path);
                    imagePathList.add(path);
                    mGVadapter.setIsShowDelete(false);
                    break;
                }

            }
        }

        // With no photos the large top picker shows and the grid hides; with any photo the grid
        // replaces it.
        if (imagePathList != null && imagePathList.size() > 0) {
            mTopPhontLL.setVisibility(View.GONE);
            mPhotoSelectedGV.setVisibility(View.VISIBLE);

        } else {
            mTopPhontLL.setVisibility(View.VISIBLE);
            mPhotoSelectedGV.setVisibility(View.GONE);
        }
    }


    /**
     * 图片压缩
     */
    class CompressPhotoAsync extends AsyncTask<String, Integer, Boolean> {

        /**
         * Any dialog still open is dismissed before the processing dialog is shown.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            progressDialog = CustomProgressDialog.show(activity, "", "正在处理图片,请稍候...", true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Each non-blank path is compressed into a file named by timestamp, underscore and
            // index; the index keeps names apart within the same millisecond. Blank paths are
            // skipped, and any exception makes the result false with its message kept in msg.
            Boolean success = false;
            try {
                compressArrayList = new ArrayList<String>();
                if (imagePathList != null && imagePathList.size() > 0) {
                    for (int i = 0; i < imagePathList.size(); i++) {
                        String path = imagePathList.get(i);
                        if (StringHelper.isNotBlank(path)) {
                            StringBuffer sb = new StringBuffer();
                            String aTime = TimeHelper.getCurrentCompactTimeToMillisecond();
                            String fileName = sb.append(aTime).append("_").append(i).append(".jpg").toString();
                            String new_path = newCompressImage(path, fileName);
                            compressArrayList.add(new_path);
                        }
                    }
                }
                success = true;
            } catch (Exception e) {
                msg = e.getMessage();
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // On success the compressed files are uploaded, and the callback stores the
                // returned business id before saving the post; a false result shows a failure
                // toast.
                if (result) {

                    HttpMultipartPost post = new HttpMultipartPost(activity, compressArrayList, "8301", "", new NewsPicSubmit() {
                        @Override
                        public void asyncTask(String biz_id, String aUrl) {
                            mBizId = biz_id;
                            saveNewsAsync();
                        }
                    }, null);
                    post.execute();
                } else {
                    showToast(activity, "发布动态失败！", INFO, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("e.getMessage()");
            } finally {
                // The processing dialog is closed once the upload is started, not when it ends;
                // saveNewsAsync then shows its own dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }


}
