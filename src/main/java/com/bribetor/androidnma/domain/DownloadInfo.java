package com.bribetor.androidnma.domain;

import android.app.Notification;

import com.bribetor.util.StringHelper;

import java.io.Serializable;
import java.util.Random;

/**
 * 下载信息类
 *
 */
public class DownloadInfo implements Serializable {
    /**
     * Public mutable fields are read and written directly by download code.
     */
    private static final long serialVersionUID = -7394111225804766L;
    public  String fileName;
    public  int fileSize;
    public  String fileUrl;
    public  String message;    //成功或错误信息
    public  int downloadSize;
    public boolean isOpen; //是否完成后自动打开
    /**
     * Notification is not Serializable, so serializing an instance with this set fails.
     */
    public Notification notification;

    /**
     * Random id per instance; two downloads can collide, and zero or negative values are possible.
     */
    public int taksId = new Random().nextInt();

    public DownloadInfo(String fileUrl, String fileName, int fileSize,boolean isOpen) {
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.isOpen = isOpen;
        this.fileSize = fileSize;
        this.downloadSize = 0;
    }
    /**
     * Percentage of downloaded to total size as an int, for example 512 of 1024 gives 50.
     */
    public int getProgress() {
        return (int) StringHelper.getPercent2(downloadSize, fileSize, 0);
    }
}
