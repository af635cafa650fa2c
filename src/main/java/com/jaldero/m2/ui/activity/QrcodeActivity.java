/*
 * Runs the invite screen. It encodes a fixed app URL as a 720×720 QR code with the launcher icon
 * as its logo, and shows the invite code passed in the "URLCode" extra. Tapping the code text
 * copies the URL to the clipboard. Tapping the image or the save button first needs both storage
 * permissions, requested with code 1 when missing. Once they are granted, the ImageView is drawn
 * into a bitmap and written as a JPEG on an io thread through RxJava, and the results appear as
 * main-thread toasts.
 */
package com.jaldero.m2.ui.activity;

import android.Manifest.permission;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.utils.QrcodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QrcodeActivity extends BaseActivity {
    private ImageView ivQrcode;
    private TextView tvCodeNumber;
    /**
     * This fixed URL is both what the QR code encodes and what the copy action puts on the
     * clipboard.
     */
    private String urlCode;
    /**
     * This value is only displayed; it is neither encoded nor copied.
     */
    private String urlCodeNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qrcode);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("邀请好友");
        // The view and the value both come from the init hooks, so they are set only after
        // super.onCreate.
        tvCodeNumber.setText(urlCodeNumber);
    }

    @Override
    public void initUtils() {
        super.initUtils();
        // initView encodes urlCode, so initUtils has to run before initView, or the QR code is
        // built from null.
        urlCode= "https://app.example";
        urlCodeNumber=getIntent().getStringExtra("URLCode");
    }

    @Override
    public void initClick() {
        super.initClick();
        findViewById(R.id.tv_code).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        ivQrcode.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        ivQrcode=(ImageView)findViewById(R.id.iv_qrcode);
        tvCodeNumber=(TextView)findViewById(R.id.tv_code_number);
        //创建带有Logo的二维码
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The code is 720×720 pixels with the decoded launcher icon as the logo.
        Bitmap bitmap= QrcodeUtils.createQRCode(urlCode, 720, 720, icon);
        ivQrcode.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_code:
                // This copies urlCode, not the invite code number shown in tvCodeNumber.
                copy(QrcodeActivity.this, urlCode);
                break;
            case R.id.iv_qrcode:
            case R.id.tv_save:
                // Saving needs both permissions. If either is missing, both are requested with
                // request code 1, and the save resumes in onRequestPermissionsResult.
                int writePermission = ActivityCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);
                int readPermission = ActivityCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);
                if (writePermission == PackageManager.PERMISSION_GRANTED &&
                        readPermission == PackageManager.PERMISSION_GRANTED) {
                    // The saved image is what the ImageView draws at its current on-screen size,
                    // not the 720×720 bitmap.
                    saveImageView(getViewBitmap(ivQrcode));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, 1);
                }
                break;
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Exactly two results, both granted, are needed, in the same order as the request
                // array. An empty array, as from a cancelled request, falls to the failure toast.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    saveImageView(getViewBitmap(ivQrcode));
                } else {
                    showToast( "获取内存权限失败，保存二维码失败！");
                }
                break;
            // Any request code other than 1 also gets the failure toast.
            default:
                showToast( "获取内存权限失败，保存二维码失败！");
        }
    }
    /**
     * 复制文本
     *
     * @param context
     * 上下文
     * @param content
     * 文本内容
     */
    public void copy(Context context, String content) {
        //获取ClipboardManager类
        ClipboardManager cmb= (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        //第一个参数只是一个标记，随便传入。
        //第二个参数是要复制到剪贴板的文本。
        ClipData clip=ClipData.newPlainText(null,content);
        //传入ClipData对象.
        cmb.setPrimaryClip(clip);
         showToast("复制成功");
    }
    /**
     * The file work runs on Schedulers.io(). The observeOn call moves SaveSubscriber's callbacks
     * to the main thread, where its toasts are shown.
     */
    private void saveImageView(Bitmap bitmap) {
        Observable.create(new SaveObservable(bitmap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveSubscriber());
    }

    /**
     * 使用Rx 保存ImageView
     */
    private class SaveObservable implements Observable.OnSubscribe<String> {

        /**
         * This is null when getViewBitmap was given a null view; call() reports that case as an
         * error.
         */
        private Bitmap drawingCache = null;

        public SaveObservable(Bitmap drawingCache) {
            this.drawingCache = drawingCache;
        }

        @Override
        public void call(Subscriber<? super String> subscriber) {

            // A null bitmap ends in onError without creating any file.
            if (drawingCache == null) {
                //imageview的bitmap获取为null,请确认imageview显示图片了
                subscriber.onError(new NullPointerException("imageview的bitmap获取为null,请确认imageview显示图片了"));
                return;
            }
            try {
                // 本地路径Environment.DIRECTORY_PICTURES
                ContextWrapper contextWrapper = new ContextWrapper(QrcodeActivity.this);
                // 目录
                File appDir = contextWrapper.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // 文件名
                String fileName = "m2.jpg";
                // 文件
                File file = new File(appDir, fileName);
                // 输出流
                FileOutputStream fos = new FileOutputStream(file);

                //通过io流的方式来压缩保存图片
                drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // Success and the path are reported before the gallery insert and the media scan
                // run, so the toasts do not wait for those steps.
                subscriber.onNext(file.getPath());
                subscriber.onCompleted();

                // 保存图片后插入系统图库
                String path = file.getAbsolutePath();
                try {
                    // The gallery insert runs on the io thread; a FileNotFoundException is only
                    // printed and does not reach the subscriber.
                    MediaStore.Images.Media.insertImage(getContentResolver(), path, fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // 最后通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
            } catch (IOException e) {
                // An IOException from opening, compressing, flushing or closing the stream reaches
                // SaveSubscriber.onError, which shows the failure toast with the exception text.
                subscriber.onError(e);
            }

        }
    }

    /**
     * Receives the path, then completion, or an error, and turns each into a toast.
     */
    private class SaveSubscriber extends Subscriber<String> {

        @Override
        public void onCompleted() {
            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable e) {
            // getClass() here is the inner class, so the log tag is "SaveSubscriber".
            Log.i(getClass().getSimpleName(), e.toString());
            Toast.makeText(getApplicationContext(), "保存失败——> " + e.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(String path) {
            Toast.makeText(getApplicationContext(), "保存路径为：-->  " + path, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current width and height. A view with zero
     * width or height, for example one not laid out yet, makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap getViewBitmap(View v) {
        if (v == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }




}
