/*
 * Lets the user pick a photo for a bill number passed in the intent, previews it in a horizontal
 * list and uploads it as a multipart POST to the certificate endpoint. getPhoto binds the list
 * adapter and its click handlers: tapping past the last photo opens the image picker, tapping a
 * photo opens an enlarged view. onActivityResult replaces photoPathList with the picked paths, and
 * upLoadPic sends one request per file. canClick blocks a second upload while one is running, and
 * uploadFailed re-enables it. Once successNum reaches the list size, the last returned URL is
 * passed back as the result and the page closes.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.AlbumGridAdapter5;
import com.ixnetix.maomaoclient.bean.Normal;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.ClickProxy;
import com.ixnetix.maomaoclient.util.CommonUtil;
import com.ixnetix.maomaoclient.util.FileUtils;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.ixnetix.maomaoclient.view.HorizontalListView3;
import com.umeng.message.PushAgent;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.common.Constant;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

public class UploadZhengshudPicActivity extends Activity implements View.OnClickListener {
    private ProgressBar progressBar;
    private LinearLayout back;
    private TextView tvBill;
    private TextView tvClient;
    private HorizontalListView3 hlvPanPic;
    /**
     * Holds compressed copies of picked images, filled in onActivityResult; the adapter and the
     * upload use photoPathList instead.
     */
    private List<Normal> pathList = new ArrayList<>();
    private Button btSure;
    /**
     * False while uploads are in flight; only uploadFailed sets it back to true.
     */
    private boolean canClick = true;
    private String billNob = "";
    private String client = "";
    private String fileName;
    private List<String> photoPathList = new ArrayList<>();
    private List<String> picUrlList = new ArrayList<>(); //接口返回的photoURl
    private String mFilePath;
    /**
     * Folder for the picker's camera output and for compressed copies; each tap on the list builds
     * a new file name under it.
     */
    private String SDPATH = Environment.getExternalStorageDirectory() + "/maomao/photo/";
    private static final int PICK_PHOTOS = 38;
    private AlbumGridAdapter5 photoAdapter;
    private int clientImageId;
    /**
     * Counts successful responses across the requests of an upload; compared with
     * photoPathList.size() to detect completion.
     */
    private int successNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_zhengshu_pic);
        Intent intent = getIntent();
        billNob = intent.getStringExtra("billNob");
        initView();
        // Binds the adapter to photoPathList itself, so later changes to that list are what the
        // strip and the upload see.
        getPhoto(photoPathList, hlvPanPic, PICK_PHOTOS);
        PushAgent.getInstance(getApplicationContext()).onAppStart();
    }

    private void initView() {
        back = findViewById(R.id.ll_back);
        progressBar = findViewById(R.id.progressBar);
        btSure = findViewById(R.id.bt_sure);
        hlvPanPic = findViewById(R.id.hlv_pan_pic);
        tvBill = findViewById(R.id.tv_bill);
        tvBill.setText(billNob);
        back.setOnClickListener(this);
        // The proxy gets a 1000 ms window and an onAgain callback that only shows a toast for a
        // click it rejects.
        btSure.setOnClickListener(new ClickProxy(1000, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // An empty selection is refused before canClick is checked, so it never locks the
                // button.
                if (photoPathList.size() == 0) {
                    Toast.makeText(UploadZhengshudPicActivity.this, "请选择照片", Toast.LENGTH_SHORT).show();
                } else if (canClick) {
                    ///上传图片
                    progressBar.setVisibility(View.VISIBLE);
                    canClick = false;
                    upLoadPic();
                }
            }
        }, new ClickProxy.IAgain() {
            @Override
            public void onAgain() {
                Toast.makeText(UploadZhengshudPicActivity.this, "请勿重复点击", Toast.LENGTH_SHORT).show();
            }
        }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each file goes out as its own request, all started at once; responses may arrive in any
     * order, so completion is judged by counting successes rather than by which request ends last.
     * Each request carries the bill number and the access-token and timestamp options.
     */
    private void upLoadPic() {
        for (int i = 0; i < photoPathList.size(); i++) {
            File file = new File(photoPathList.get(i));
            LogUtil.e("fileName", i + "++" + file.getName() + "+++" + photoPathList.get(i));
            UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
                @Override
                public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                    long progress = 100 * bytesRead / contentLength;
                }
            };
            PostRequest request = EasyHttp.post(MyApp.getServer() + "/example/client/certificate.do")
                    .params("file", file, file.getName(), MediaType.parse("multipart/form-data"), callBack)
                    .params("billNo", billNob);
            request.accessToken(true).timeStamp(true)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            LogUtil.e("error", e.getMessage());
                            uploadFailed();
                        }

                        @Override
                        public void onSuccess(String s) {

                            Normal bean = JsonUtil.parseJsonToBean(s, Normal.class);
                            // Status 0 in the parsed body means success; a null parse or any other
                            // status goes to uploadFailed just like a network error.
                            if (bean != null && bean.status == 0) {
                                LogUtil.e("success", s);
                                successNum++;
                                picUrlList.add(bean.data);
                                LogUtil.e("success", successNum + "");
                                // With one picked photo (maxNum is 1) the first success meets the
                                // count, so its returned URL becomes the picURL result.
                                if (successNum == photoPathList.size()) {
                                    Intent intent = new Intent();
                                    intent.putExtra("picURL", bean.data);
                                    setResult(RESULT_OK, intent);
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(UploadZhengshudPicActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            } else {
                                uploadFailed();
                            }
                        }
                    });
        }
    }

    //上传失败：收起进度条，可以重新上传
    private void uploadFailed() {
        progressBar.setVisibility(View.GONE);
        canClick = true;
        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
    }

    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    /**
     * maxNum(1) limits each pick to one image and needCamera adds a camera option; the config
     * reaches the picker through the static Constant.config, set just before the picker starts.
     */
    private ImgSelConfig imgSelConfig = new ImgSelConfig.Builder(loader)//初始化时loader一定不要忘记
            .multiSelect(true)//是否开启多选图片
            .btnBgColor(Color.TRANSPARENT)//选择按钮颜色
            .btnTextColor(Color.WHITE)
            .statusBarColor(Color.parseColor("#3F51B5"))
            .backResId(R.mipmap.back_white)
            .title("选择照片")
            .titleColor(Color.WHITE)
            .titleBgColor(Color.parseColor("#3F51B5"))//标题栏颜色
            .needCrop(false)
            .needCamera(true)
            .maxNum(1)
            .build();

    public void getPhoto(final List<String> pathList, HorizontalListView3 gv, final int requestCode) {
        photoAdapter = new AlbumGridAdapter5(this, pathList);
        gv.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A fresh time-based name is built on every tap, so mFilePath points at a new file
                // for the compression that follows a pick.
                fileName = CommonUtil.getStringDateShort() + "-" + System.currentTimeMillis();
                mFilePath = SDPATH + fileName + ".jpg";
                // A position equal to the list size lies past the last photo and opens the picker;
                // a smaller position shows that photo in a dialog that closes when the image is
                // tapped.
                if (position == pathList.size()) {
                    Intent intent = new Intent(UploadZhengshudPicActivity.this, ImgSelActivity.class);
                    imgSelConfig.filePath = SDPATH;
                    Constant.config = imgSelConfig;
                    startActivityForResult(intent, requestCode);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UploadZhengshudPicActivity.this);
                    View dialogView = LayoutInflater.from(UploadZhengshudPicActivity.this).inflate(R.layout.dialog_photo_view, null);
                    PhotoView photoView = dialogView.findViewById(R.id.photoView);

                    photoView.setImageURI(Uri.parse(pathList.get(position)));
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.show();
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                }
            }
        });
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Returning false marks the long press as not consumed.
                return false;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of this page's own picker request is handled; cancelling leaves
        // the current selection untouched.
        if (requestCode == PICK_PHOTOS && resultCode == RESULT_OK && data != null) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("result");

            pathList.clear();

            for (int i = 0; i < stringArrayListExtra.size(); i++) {
                // Each picked image is compressed to mFilePath, the path built on the tap that
                // opened the picker.
                String compressPath = FileUtils.compressImage(stringArrayListExtra.get(i), mFilePath);
                Normal bean = new Normal();
                bean.data = compressPath;
                pathList.add(bean);
            }

            // The upload list receives the original picked paths, not the compressed ones, and a
            // new adapter is bound so the strip shows them.
            photoPathList.clear();
            photoPathList.addAll(stringArrayListExtra);
            LogUtil.e("photoPathList", photoPathList.size() + "=" + stringArrayListExtra);
            photoAdapter = new AlbumGridAdapter5(this, photoPathList);
            photoAdapter.update();
            hlvPanPic.setAdapter(photoAdapter);
            photoAdapter.notifyDataSetChanged();
        }

    }
}
