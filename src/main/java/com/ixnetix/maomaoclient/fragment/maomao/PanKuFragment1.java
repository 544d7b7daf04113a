/*
 * Loads the logged-in client's PanKuShipper entries from checkGoods.do and shows them in a list.
 * Two auto-complete fields suggest bill numbers and container numbers as the user types, and the
 * search button opens PanKuCustomerBillActivity2 with the entered values. initData calls
 * initRecord, whose EasyHttp callback refills customerList and then posts a CUSTOMER message;
 * mHandler rebuilds the list adapter from that same customerList. Each text edit goes through
 * getBill, which fetches suggestions with OkHttp and sets them on the field that changed. The
 * shipper and statusType values set up front go out with every search intent.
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
import com.ixnetix.maomaoclient.adapter.maomao.PanKuCustomerAdapter;
import com.ixnetix.maomaoclient.base.BaseFragment;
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

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PanKuFragment1 extends BaseFragment {
    private AutoCompleteTextView etBill;
    private AutoCompleteTextView etXiang;
    private TextView tvSearch;
    private TextView tvNull;
    private ListView lvCustomList;
    /**
     * mHandler reacts only to this message code, and initRecord sends it after every successful
     * response, whatever its content.
     */
    private static int CUSTOMER = 1;
    private PanKuCustomerAdapter customerAdapter;
    private ArrayList<PanKuShipper.Data> customerList = new ArrayList<>();
    private String userId;
    /**
     * Fixed at 0. It is passed to PanKuCustomerAdapter and also sent as the statusType extra of
     * the search intent.
     */
    private int statusType = 0;
    /**
     * Set in initLayout from the stored preferences and sent as the shipper extra on search.
     */
    private String shipper = "";
    private String clientShipper = "";
    private String userLimit = "";

    @Override
    protected int initLayout() {
        // userId is sent later as initRecord's clientId parameter.
        userId = SharedPreferencesUtil.getString(context, "userId", "");
        clientShipper = SharedPreferencesUtil.getString(getActivity(), "clientShipper", "");
        userLimit = SharedPreferencesUtil.getString(getActivity(), "userLimit", "");
        // Only a stored userLimit of exactly "0" copies clientShipper into shipper. For example,
        // userLimit "0" with clientShipper "S1" gives shipper "S1", while "1" or a missing value
        // (default "") gives an empty shipper.
        if (userLimit.equals("0")) {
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

        // The search listener is wrapped in ClickProxy with an argument of 1000 and an IAgain
        // callback; the search itself lives in the inner onClick.
        tvSearch.setOnClickListener(new ClickProxy(1000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Both values are trimmed, so input made only of spaces counts as empty.
                String billNo = etBill.getText().toString().trim();
                String contNo = etXiang.getText().toString().trim();
                // At least one of the two values is needed. With both empty, only a toast is shown
                // and nothing opens; a single empty value is still passed on as "".
                if (billNo.equals("") && contNo.equals("")) {
                    Toast.makeText(getActivity(), "请输入查询单号或柜号", Toast.LENGTH_SHORT).show();
                } else {
                    // The extras carry the trimmed bill and container numbers plus this fragment's
                    // shipper and statusType 0.
                    Intent intent = new Intent(context, PanKuCustomerBillActivity2.class);
                    intent.putExtra("billNo", billNo);
                    intent.putExtra("contNo", contNo);
                    intent.putExtra("shipper", shipper);
                    intent.putExtra("statusType", statusType);
                    LogUtil.e("billno+contNo", billNo + "=" + contNo);
                    context.startActivity(intent);
                }
            }
        }, new ClickProxy.IAgain() {
            @Override
            public void onAgain() {
                // Runs when ClickProxy calls onAgain in place of the wrapped listener.
                Toast.makeText(getActivity(), "请勿重复点击", Toast.LENGTH_SHORT).show();
            }
        }));

        etBill.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including deletions, and sends the whole current text.
                // Uri.encode percent-escapes it, so "AB 12" is sent as "bill=AB%2012".
                String url = MyApp.getServer() + "/app/project/findBills.do?" + "bill=" + Uri.encode(s.toString());
                getBill(url, etBill);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etXiang.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as the bill field, but it queries findContainerNos.do with a
                // containerNo parameter and fills the container field's suggestions.
                String url = MyApp.getServer() + "/app/depotProject/findContainerNos.do?" + "containerNo=" + Uri.encode(s.toString());
                getBill(url, etXiang);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
     * Fetches suggestion strings from url and sets them as autoView's dropdown. Because autoView
     * is the field whose text triggered the call, each field gets only its own suggestions. A
     * failed request is only logged, and the earlier suggestions stay in place.
     */
    private void getBill(String url, AutoCompleteTextView autoView) {
        LogUtil.e("url_bill", url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("getUserInformation--fail", "error==" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strJson = response.body().string();
                // If the body is empty, fails to parse, or has an empty data list, autoView's
                // current adapter stays unchanged.
                if (strJson != null && !strJson.equals("")) {
                    LogUtil.e("OrderCreate--success", strJson);
                    Bills bills = JsonUtil.parseJsonToBean(strJson, Bills.class);

                    if (bills != null && bills.data != null && bills.data.size() != 0) {
                        // OkHttp runs enqueue callbacks on a background thread, so the adapter
                        // swap is handed to CommonUtil.runOnUIThread, since views may only be
                        // changed on the main thread.
                        CommonUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {//已离开页面
                                    return;
                                }
                                // bills.data is copied into a String array sized to the list,
                                // which is the form this ArrayAdapter constructor takes.
                                String[] strAry = bills.data.toArray(new String[bills.data.size()]);
                                ArrayAdapter adapterBill = new ArrayAdapter(getActivity(), R.layout.item_churuku_autocomplete, strAry);
                                autoView.setAdapter(adapterBill);
                                adapterBill.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * mHandler is built with the Looper of the thread that constructs the fragment, so
     * handleMessage and its view updates run on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CUSTOMER) {
                // tvNull is shown exactly when customerList is empty, for example after an error
                // status or empty data from checkGoods.do.
                if (customerList.size() == 0) {
                    tvNull.setVisibility(View.VISIBLE);
                } else {
                    tvNull.setVisibility(View.GONE);
                }
                // Each message creates a fresh adapter over the shared customerList with
                // statusType 0, replacing the previous one.
                customerAdapter = new PanKuCustomerAdapter(getActivity(), customerList, statusType);
                lvCustomList.setAdapter(customerAdapter);
                customerAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Requests the client's records from initData, using userId as the clientId.
     */
    private void initRecord() {
        String url = MyApp.getServer() + "/app/client/checkGoods.do";
        // The read, write and connect timeouts are each 30 * 1000 = 30000 ms.
        EasyHttp.get(url)
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .params("clientId", userId)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A network or API error only shows the message. No CUSTOMER message is
                        // sent, so the list keeps its previous rows.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String strJson) {
                        PanKuShipper customer = JsonUtil.parseJsonToBean(strJson, PanKuShipper.class);
                        // Data is accepted only when parsing succeeded, status is 0 and data is
                        // non-empty. For example, status 0 with three entries puts exactly those
                        // three into customerList.
                        if ((customer != null) && (customer.status == 0) && (customer.data.size() != 0)) {
                            customerList.clear();
                            customerList.addAll(customer.data);
                            Message msg = Message.obtain();
                            msg.what = CUSTOMER;
                            mHandler.sendMessage(msg);
                        } else {
                            // Any other result empties customerList and still posts CUSTOMER, so
                            // old rows are cleared and tvNull appears.
                            customerList.clear();
                            Message msg = Message.obtain();
                            msg.what = CUSTOMER;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            default:
        }
    }

}
