/*
 * Shows the client's goods-out customer list and starts a bill or container search. initData
 * requests checkGoodsOut.do for the stored clientId, copies the result into customerList and posts
 * a CUSTOMER message. The handler then shows or hides the empty view and binds a fresh adapter.
 * Each edit of the bill or container field fires an asynchronous lookup, and the strings it
 * returns become that field's autocomplete suggestions. The search click passes both trimmed
 * values, plus the shipper worked out from stored preferences, to PanKuCustomerBillActivity2.
 */
package com.ixnetix.maomaoclient.fragment.maomao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.activity.maomao.PanKuCustomerBillActivity2;
import com.ixnetix.maomaoclient.adapter.maomao.PanKuCustomerAdapter3;
import com.ixnetix.maomaoclient.base.BaseFragment;
import com.ixnetix.maomaoclient.bean.Bills;
import com.ixnetix.maomaoclient.bean.maomao.PanKuShipper;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.CommonUtil;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PanKuFragment3 extends BaseFragment {

    private TextView tvNull;
    private TextView tvSearch;
    private AutoCompleteTextView etBill;
    private AutoCompleteTextView etXiang;
    private ListView lvCustomList;

    /**
     * Shared between the network callback, which refills it, and the handler, which gives it to
     * the adapter. It is cleared before every refill, so each response replaces the rows instead
     * of adding to them.
     */
    private ArrayList<PanKuShipper.Data> customerList = new ArrayList<>();
    private PanKuCustomerAdapter3 customerAdapter;
    /**
     * Message code the handler checks. Both branches of initRecord send it, so the view is
     * refreshed even when the result is empty.
     */
    private static int CUSTOMER = 0X01;

    private String userId;

    /**
     * Passed unchanged to every adapter the handler creates.
     */
    private int statusType = 2;
    private String bill = "";
    private String xiang = "";
    /**
     * Sent as the shipper extra on search and set in initLayout from the stored preferences.
     */
    private String shipper = "";
    private String clientShipper = "";
    private String userLimit = "";

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment. The network callback uses it to move list updates onto that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CUSTOMER) {
                if (customerList.size() == 0) {
                    tvNull.setVisibility(View.VISIBLE);
                } else {
                    tvNull.setVisibility(View.GONE);
                }
                // A new adapter is built and set on every message, so the list always reflects the
                // current customerList contents and statusType.
                customerAdapter = new PanKuCustomerAdapter3(getActivity(), customerList, statusType);
                lvCustomList.setAdapter(customerAdapter);
                customerAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected int initLayout() {
        // initRecord sends this value as clientId. A missing preference gives an empty string.
        userId = SharedPreferencesUtil.getString(context, "userId", "");

        clientShipper = SharedPreferencesUtil.getString(getActivity(), "clientShipper", "");
        userLimit = SharedPreferencesUtil.getString(getActivity(), "userLimit", "");

        // Only a userLimit of exactly "0" limits searches to the stored clientShipper. For
        // example, userLimit "0" with clientShipper "S1" gives shipper "S1", while "1" or a
        // missing value gives an empty shipper.
        if (userLimit .equals("0")) {
            shipper = clientShipper;
        } else {
            shipper = "";
        }

        return R.layout.fragment_panku_1;
    }

    @Override
    protected void initView(View view) {
        etBill = view.findViewById(R.id.et_bill);
        etXiang = view.findViewById(R.id.et_xiang);
        tvSearch = view.findViewById(R.id.tv_search);
        tvNull = view.findViewById(R.id.tv_null);
        lvCustomList = view.findViewById(R.id.lv_custom_list);
        tvSearch.setOnClickListener(this);
        etBill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke, so typing "AB" sends one lookup for "A" and another
                // for "AB". Uri.encode escapes spaces and reserved characters, so the typed text
                // stays a single query value.
                String url = MyApp.getServer() + "/app/project/findBills.do?bill=" + Uri.encode(s.toString());
                getBill(url, etBill);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etXiang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same per-keystroke lookup, but against the container-number endpoint, and the
                // suggestions go to the container field.
                String url = MyApp.getServer() + "/app/depotProject/findContainerNos.do?containerNo="
                        + Uri.encode(s.toString());
                getBill(url, etXiang);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData(Context context) {
        initRecord();
    }

    /**
     * Runs one asynchronous GET and turns a non-empty Bills.data list into dropdown suggestions
     * for the given field. Each call makes a new OkHttpClient and earlier requests are not
     * cancelled, so whichever response arrives last sets the suggestions. A failed request, empty
     * body, unparseable JSON or empty list leaves the current suggestions untouched, and failures
     * are only logged.
     */
    private void getBill(String url, AutoCompleteTextView auto_tidan) {
        LogUtil.e("url_bill", url);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("getUserInformation--fail", "error==" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as text on OkHttp's background thread, so no view is
                // touched here and the adapter change below is posted to the UI thread.
                final String res = response.body().string();
                if (res != null && !res.equals("")) {
                    LogUtil.e("OrderCreate--success", res);
                    final Bills bills = JsonUtil.parseJsonToBean(res, Bills.class);
                    if (bills != null && bills.data != null && bills.data.size() != 0) {
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {//已离开页面
                                    return;
                                }
                                String[] suggestions = bills.data.toArray(new String[bills.data.size()]);
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_churuku_autocomplete, suggestions);
                                auto_tidan.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });

    }

    private void initRecord() {
        EasyHttp.get(MyApp.getServer() + "/app/client/checkGoodsOut.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("clientId", userId)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // On error only a toast is shown, and customerList and the view keep their
                        // previous state.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        PanKuShipper result = JsonUtil.parseJsonToBean(s, PanKuShipper.class);
                        // Only status 0 with at least one row fills the list. A null parse result
                        // or any other status clears it, so the handler shows the empty view.
                        if (result != null && result.status == 0 && result.data.size() != 0) {
                            customerList.clear();
                            customerList.addAll(result.data);
                            Message msg = Message.obtain();
                            msg.what = CUSTOMER;
                            mHandler.sendMessage(msg);
                        } else {
                            customerList.clear();
                            Message msg = Message.obtain();
                            msg.what = CUSTOMER;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_search) {
            bill = etBill.getText().toString().trim();
            xiang = etXiang.getText().toString().trim();
            // At least one of the two numbers is required. Whitespace-only input counts as empty
            // because of the trim.
            if (bill.equals("") && xiang.equals("")) {
                Toast.makeText(getActivity(), "请输入查询单号或柜号", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, PanKuCustomerBillActivity2.class);
                // Either number may be empty when the other is given.
                intent.putExtra("shipper", shipper);
                intent.putExtra("billNo", bill);
                intent.putExtra("contNo", xiang);
                context.startActivity(intent);
            }
        }
    }
}
