/*
 * Shows the outbound-records screen of the stock-taking module. It loads a customer list for the
 * stored user and offers a search by bill number or container number. Typing in either field asks
 * the server for matching numbers through getBill and fills that field's dropdown. The customer
 * request's success callback fills the shared customerList, then posts CUSTOMER to mHandler, which
 * rebuilds the list adapter over that list. Search opens PanKuCustomerBillActivity2 with an empty
 * shipper and the entered numbers.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.PanKuCustomerAdapter3;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.Bills;
import com.ixnetix.maomaoclient.bean.maomao.PanKuShipper;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.ClickProxy;
import com.ixnetix.maomaoclient.util.CommonUtil;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 盘库模块--出库记录
 */
public class PanKuChuKuRecordActivity extends BaseActivity {

    /**
     * Message code posted after the customer request finishes; mHandler rebuilds the list only for
     * this value.
     */
    private static int CUSTOMER = 1;
    private String userId;

    private LinearLayout llBack;
    private ListView lvCustomList;
    private PanKuCustomerAdapter3 adapter;
    private ArrayList<PanKuShipper.Data> customerList = new ArrayList<>();

    private TextView tvSearch;
    /**
     * Passed unchanged to PanKuCustomerAdapter3 on every rebuild; nothing in this class changes
     * it.
     */
    private int statusType = 2;

    private AutoCompleteTextView etBill;
    private AutoCompleteTextView etXiang;
    /**
     * Hold the trimmed search text from the latest Search click; both stay empty until then.
     */
    private String bill = "";
    private String xiang = "";

    @Override
    protected int initLayout() {
        // Falls back to an empty string when no userId is stored; initData sends it as clientId.
        userId = SharedPreferencesUtil.getString(context, "userId", "");
        return R.layout.activity_panku_chuku;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        etBill = findViewById(R.id.et_bill);
        etXiang = findViewById(R.id.et_xiang);
        tvSearch = findViewById(R.id.tv_search);
        lvCustomList = findViewById(R.id.lv_custom_list);

        llBack.setOnClickListener(this);
        // The search handler is wrapped in ClickProxy with 1000 and an IAgain callback, and that
        // callback only shows a do-not-click-again toast.
        tvSearch.setOnClickListener(new ClickProxy(1000, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Blocks the calling thread for 500 ms before reading the inputs; an
                            // interrupt is only printed and the search still goes on.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        bill = etBill.getText().toString().trim();
                        xiang = etXiang.getText().toString().trim();

                        // Either field alone is enough: with bill "" and xiang "ABC", the next
                        // screen gets billNo "" and contNo "ABC".
                        if (bill.equals("") && xiang.equals("")) {
                            Toast.makeText(PanKuChuKuRecordActivity.this, "请输入查询单号或柜号", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, PanKuCustomerBillActivity2.class);
                            intent.putExtra("shipper", "");
                            intent.putExtra("billNo", bill);
                            intent.putExtra("contNo", xiang);
                            context.startActivity(intent);
                        }
                    }
                },

                new ClickProxy.IAgain() {
                    @Override
                    public void onAgain() {
                        Toast.makeText(PanKuChuKuRecordActivity.this, "请勿重复点击", Toast.LENGTH_SHORT).show();
                    }
                }));

        // 根据单号自动补齐
        etBill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A request goes out on every text change, including when the text is cleared;
                // Uri.encode escapes the typed text, so a space becomes %20.
                String url = MyApp.getServer() + "/ixnetix/project/findBills.do?bill=" + Uri.encode(s.toString());
                getBill(url, etBill);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // 根据箱号自动补齐
        etXiang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same flow as the bill field but with the container endpoint and the containerNo
                // parameter, so its matches fill only etXiang.
                String url = MyApp.getServer() + "/ixnetix/depotProject/findContainerNos.do?containerNo=" + Uri.encode(s.toString());
                getBill(url, etXiang);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据关键词，自动补齐单号、箱号
     *
     * @param url  链接
     * @param edit 显示补齐结果的输入框
     */
    private void getBill(String url, AutoCompleteTextView edit) {
        // Each call builds a new OkHttpClient and enqueues asynchronously, so replies to fast
        // typing can arrive in any order and the last reply to arrive sets the dropdown.
        LogUtil.e("url_bill", url);

        OkHttpClient okHttpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged; the field keeps whatever suggestions it had before.
                LogUtil.e("getUserInformation--fail", "error==" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread; an empty body leaves the current suggestions
                // unchanged.
                String strResult = response.body().string();

                if (strResult != null && !strResult.equals("")) {
                    LogUtil.e("OrderCreate--success", strResult);
                    Bills bills = JsonUtil.parseJsonToBean(strResult, Bills.class);

                    // Suggestions are replaced only when at least one match comes back, so an
                    // empty result keeps the old dropdown.
                    if (bills != null && bills.data != null && bills.data.size() != 0) {
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The matches are copied into an array, and that array becomes the
                                // dropdown items of the field that started this request.
                                String[] suggestions = bills.data.toArray(new String[bills.data.size()]);
                                ArrayAdapter<String> suggestionAdapter = new ArrayAdapter<String>(PanKuChuKuRecordActivity.this, R.layout.item_churuku_autocomplete, suggestions);
                                edit.setAdapter(suggestionAdapter);
                                suggestionAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper;
     * each CUSTOMER message makes a fresh adapter over the shared customerList.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CUSTOMER) {
                // 设置listView
                adapter = new PanKuCustomerAdapter3(PanKuChuKuRecordActivity.this, customerList, statusType);
                lvCustomList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void initData() {
        // 发送网络请求，获取出库客户列表
        GetRequest getRequest = EasyHttp.get(MyApp.getServer() + "/ixnetix/client/checkGoodsOut.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("clientId", userId)
                .timeStamp(true);

        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // 解析返回的数据
                PanKuShipper panKuShipper = JsonUtil.parseJsonToBean(s, PanKuShipper.class);

                // A null result, a non-zero status and an empty data list are all handled the same
                // way: the list is cleared and the message is still posted, so the screen shows an
                // empty list.
                if (panKuShipper == null || panKuShipper.status != 0 || panKuShipper.data.size() == 0) {
                    customerList.clear();
                    // 发送消息到主线程处理
                    Message msg = Message.obtain();
                    msg.what = CUSTOMER;
                    mHandler.sendMessage(msg);
                    return;
                }

                // 将解析的对象放在customerList中
                customerList.clear();
                // The list is cleared first and then refilled, so loading again replaces rows
                // instead of repeating them.
                customerList.addAll(panKuShipper.data);
                // 发送消息到主线程处理
                Message msg = Message.obtain();
                msg.what = CUSTOMER;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here; the search view has its own wrapped listener.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
