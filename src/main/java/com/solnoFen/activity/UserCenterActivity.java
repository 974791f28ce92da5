/*
 * Shows a profile loaded for the stored user id and lets the user replace the avatar. onCreate
 * registers for EventBus, wires the views and posts getCarInfoByUid. The handler's message 3 fills
 * in name, balance, car code, points and avatar, and keeps the balance in my_yue for
 * MyAccountActivity. Tapping the avatar opens popupwindows, whose camera (request 1) and gallery
 * (request 2) choices both lead to crop (request 3). onActivityResult then turns the cropped
 * bitmap into base64, and userxinxi_xiugaiheard uploads it. The fields bitmap, picStr and pic
 * carry the image between these steps.
 */
package com.solnoFen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.driver.bean.OtherAddressResultInfo;
import com.driver.bean.UploadUserImageResultInfo;
import com.driver.utils.Base64Coder;
import com.driver.utils.Const;
import com.driver.utils.GsonUtils;
import com.driver.utils.Util;
import com.driver.view.HTTP;
import com.driver.view.Loging_Event;
import com.driver.view.RoundedCornerImageView;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends Activity implements View.OnClickListener {
    private LinearLayout user_center_return;
    private RelativeLayout user_center_ll1_rl1;
    private RoundedCornerImageView touxiang;
    private TextView user_name;
    private RelativeLayout user_center_ll1_rl6;
    private RelativeLayout user_center_ll1_rl5;
    private TextView money_yue;
    /**
     * Balance text from the last successful profile reply, without the currency sign; null until
     * then, and passed as the money extra to MyAccountActivity.
     */
    private String my_yue;
    private TextView care_numer;
    private TextView wode_jifen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // 注册
        EventBus.getDefault().register(this);
        findview();
        init();
        // Each outcome of the handler's parse and the request's onFailure calls HTTP.didloadlog,
        // pairing with this call.
        HTTP.showloadlog(UserCenterActivity.this, "获取司机信息中...");
        addData_sijixinxi();
    }
    @Override
    protected void onDestroy() {
        // 注销
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    // 收消息事件
    public void onEventMainThread(Loging_Event event) {
        // Any screen posting a Loging_Event with 52523 closes this activity; other values are
        // ignored.
        if (event.getMwidget() == 52523) {
            finish();
        }
    }

    private void findview() {
        user_center_return = (LinearLayout) findViewById(R.id.user_center_return);
        user_center_ll1_rl1 = (RelativeLayout) findViewById(R.id.user_center_ll1_rl1);
        touxiang = (RoundedCornerImageView) findViewById(R.id.user_center_rl2_touxiang);
        user_name = (TextView) findViewById(R.id.user_center_rl2_tv);
        money_yue = (TextView) findViewById(R.id.user_center_ll1_rl1_tv2);
        care_numer = (TextView) findViewById(R.id.user_center_ll1_rl2_tv2);
        wode_jifen = (TextView) findViewById(R.id.user_center_ll1_rl3_tv2);
        user_center_ll1_rl6=(RelativeLayout) findViewById(R.id.user_center_ll1_rl6);
        user_center_ll1_rl5=(RelativeLayout) findViewById(R.id.user_center_ll1_rl5);
    }

    private void init() {
        // All five views share this activity's onClick, which tells them apart by view id.
        touxiang.setOnClickListener(this);
        user_center_return.setOnClickListener(this);
        user_center_ll1_rl1.setOnClickListener(this);
        user_center_ll1_rl6.setOnClickListener(this);
        user_center_ll1_rl5.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only message 3 is handled, and only addData_sijixinxi sends it.
            switch (msg.what) {
                case 3:
                    String result_there = msg.obj.toString();
                    if (result_there != null) {
                        System.out.println("打印======>>>>>>>>>" + result_there
                                + "");

                        try {
                            JSONObject jsonObject = new JSONObject(result_there);
                            // A msg other than y only ends the loading state and leaves every
                            // field as the layout defines it.
                            if (jsonObject.getString("msg").equals("y")) {


                                // The profile sits under oj.carUser, while the points value num
                                // sits directly in oj.
                                JSONObject oj = new JSONObject(
                                        jsonObject.getString("oj"));

                                JSONObject carUser = new JSONObject(
                                        oj.getString("carUser"));

                                System.out.println(
                                        "数据===>>>>>>>>" + carUser.getString("img"));

                                // img is a path appended to the server address. Util.lunbo
                                // supplies the display options built from the placeholder
                                // drawable.
                                ImageLoader.getInstance().displayImage(
                                        HTTP.BASE_URL + carUser.getString("img"),
                                        touxiang,
                                        Util.lunbo(R.drawable.item_icon1));
                                user_name.setText(
                                        carUser.getString("realname"));
                                // The balance is shown after a currency sign and is also kept
                                // without it in my_yue, so the account screen gets the bare value.
                                money_yue.setText("￥"+carUser.getString("balance"));
                                my_yue = carUser.getString("balance");
                                care_numer.setText(carUser.getString("carcode"));
                                wode_jifen.setText(oj.getString("num")+"分");
                                HTTP.didloadlog();

                            } else {
                                HTTP.didloadlog();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HTTP.didloadlog();
                        }
                        break;
                    }
            }

        }
    };


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.user_center_return:
                onBackPressed();
                break;
            case R.id.user_center_rl2_touxiang:// 头像
                // The constructor both builds and shows the popup, anchored to the avatar view, so
                // the instance needs no reference.
                new popupwindows(UserCenterActivity.this, touxiang);
                break;
            case R.id.user_center_ll1_rl1:
                intent = new Intent(UserCenterActivity.this, MyAccountActivity.class);
                // my_yue is null if the profile reply has not arrived yet or did not succeed.
                intent.putExtra("money", my_yue);
                startActivity(intent);
                break;
            case R.id.user_center_ll1_rl5:
                intent = new Intent(UserCenterActivity.this, HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.user_center_ll1_rl6:
                intent = new Intent(UserCenterActivity.this, ShezhiActivity.class);
                startActivity(intent);
                break;

        }
    }
    // 头像选择框
    public class popupwindows extends PopupWindow {
        @SuppressWarnings("deprecation")
        @SuppressLint("InflateParams")
        public popupwindows(Context context, View parent) {
            View view = View.inflate(context, R.layout.item_popupwindows, null);
            view.startAnimation
                    (AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            LinearLayout pop = (LinearLayout) view.findViewById
                    (R.id.ll_popup);
            pop.startAnimation
                    (AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that, together with focusable and outside-touchable,
            // a touch outside or the back key can dismiss the window.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shown before the buttons are wired, but the listeners are attached in the same
            // constructor run on the main thread, before any touch is handled.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可用，存储照片文件
                    if (hasSdcard()) {
                        // The photo goes to this fixed file, which onActivityResult rebuilds from
                        // the same path for request 1; without a mounted card, request 1 only
                        // shows a toast and nothing is cropped.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory() + "/StarChef/", "HEADIMAGE.jpg")));
                    }
                    startActivityForResult(intent, 1);
                    dismiss();
                }
            });
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // Request code 2 marks a gallery pick; the chosen image's Uri comes back in
                    // the result Intent's data.
                    startActivityForResult(intent, 2);
                    dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    /*
     * 判断存储卡是否可用
     */
    private boolean hasSdcard() {
        // Only the fully mounted state counts; a card mounted read-only, for example, returns
        // false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Camera output file, rebuilt for each camera result before it is handed to crop.
     */
    private File tempFile;
    /**
     * Base64 text of the last cropped image, filled just before the upload starts.
     */
    private String picStr;
    /**
     * oj value returned by a successful avatar upload.
     */
    private String pic;
    /**
     * Cropped image kept until the upload reply, which shows it in the avatar view on success.
     */
    private Bitmap bitmap;

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera branch requires RESULT_OK, while the gallery and crop branches depend only on
        // data being present.
        if (requestCode == 1 && resultCode == RESULT_OK) {// 相机
            if (hasSdcard()) {
                // 设置文件保存路径
                tempFile = new File(Environment.getExternalStorageDirectory()
                        + "/StarChef/", "HEADIMAGE.jpg");
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(UserCenterActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {// 相册
            // A cancelled pick returns no Intent, so nothing is cropped.
            if (data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == 3) {// 裁剪
            // A cancelled crop leaves data null; the resulting exception is swallowed, so no
            // upload starts.
            try {
                Bundle extras = data.getExtras();
                // The bitmap comes from the data extra because crop asks for return-data instead
                // of an output file.
                bitmap = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();// 获取图片format
                // JPEG at quality 80; the bytes are then base64 encoded and the upload starts at
                // once.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] b = stream.toByteArray();

                picStr = Base64Coder.encodeLines(b);// base64
                userxinxi_xiugaiheard();
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void crop(Uri uri) {
        // System crop action with a square 1:1 region scaled to 300 by 300, returned as a bitmap
        // in the result extras under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private void userxinxi_xiugaiheard() {

        HTTP.showdialog(this,"图片正在上传中");
        RequestParams params = new RequestParams();
        params.put("id", Util.getStrmessage(Const.user_ID, this));
        // The base64 text is sent behind a data URI prefix that names a JPEG image.
        params.put("base64", "data:image/jpg;base64," + picStr);

        HTTP.post("uploadCarUserImage",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The upload dialog is closed first, before the reply is decoded or
                        // parsed.
                        HTTP.diddialog();
                        try {
                            String content = new String(responseBody, "UTF-8");
                            if (content != null) {
                                UploadUserImageResultInfo bean =
                                        GsonUtils.json2Bean(content, UploadUserImageResultInfo.class);
                                // On success the local cropped bitmap is shown straight away
                                // instead of reloading from the server, and the returned oj is
                                // kept in pic.
                                if ("y".equals(bean.msg)) {// 修改成功
                                    Toast.makeText(UserCenterActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    pic = bean.oj;
                                    touxiang.setImageBitmap(bitmap);
                                } else {
                                    Toast.makeText(UserCenterActivity.this, "修改失败," + bean.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Network failure leaves the old avatar shown and only reports the error.
                        Toast.makeText(UserCenterActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        HTTP.diddialog();
                    }

                });
    }

    private void change() {
        RequestParams params = new RequestParams();
        params.put("id", Util.getStrmessage(Const.user_ID, this));
        if (pic != null) {//如果有图片
            params.put("base64", pic);
        }
        HTTP.showdialog(this,"正在加载中");
        HTTP.post("uploadCarUserImage",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        HTTP.diddialog();
                        try {
                            String content = new String(responseBody, "UTF-8");
                            if (content != null) {
                                OtherAddressResultInfo bean = GsonUtils.json2Bean(content, OtherAddressResultInfo.class);
                                if ("y".equals(bean.msg)) {// 修改成功
                                    Toast.makeText(UserCenterActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UserCenterActivity.this, "修改失败," + bean.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Toast.makeText(UserCenterActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        HTTP.diddialog();
                    }

                });
    }

    private void addData_sijixinxi() {
        RequestParams params = new RequestParams();
        // uid is the stored user id; the avatar upload sends the same id under the key id.
        params.put("uid", Util.getStrmessage(Const.user_ID, this));

        System.out.println("打印UID====>>>>>>" + Util.getStrmessage(Const.user_ID, this));

        HTTP.post("getCarInfoByUid", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(
                            int statusCode,
                            Header[] headers,
                            byte[] responseBody) {
                        String resultstr;
                        try {
                            resultstr = new String(
                                    responseBody, "UTF-8");
                            Log.e("result", resultstr);
                            Message msg = new Message();
                            msg.obj = resultstr;
                            // 3 is the only code the handler's switch reacts to.
                            msg.what = 3;

                            handler.sendMessage(msg);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(
                            int statusCode,
                            Header[] headers,
                            byte[] responseBody,
                            Throwable error) {
                        System.out.println("=========执行fail=======");
                        // A network failure only ends the loading state; the profile fields keep
                        // their layout values and my_yue stays null.
                        HTTP.didloadlog();
                    }
                });
    }

}
