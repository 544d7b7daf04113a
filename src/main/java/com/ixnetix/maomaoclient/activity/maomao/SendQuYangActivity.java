/*
 * Sends a sample request made of consignee name, phone, bill number, address, a payment choice and
 * a remark to the lookSample endpoint. When the screen opens, initView starts getName, which fills
 * a grid of names the user can tap to copy into the name field. Meanwhile, every edit of the bill
 * field calls getBill, which asks findBills for matching numbers and turns them into the dropdown
 * of that field. The radio group keeps the int type current, and upLoad reads all fields at submit
 * time. upLoad refuses to send while any required field is blank and finishes the activity on a
 * status 0 reply.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.NameGridAdapter;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.Bills;
import com.ixnetix.maomaoclient.bean.maomao.CustomerCaiYangReturn;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.CommonUtil;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.ixnetix.maomaoclient.util.SharedPreferencesUtil;
import com.ixnetix.maomaoclient.view.EditTextContent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SendQuYangActivity extends BaseActivity {

    private LinearLayout llBack;
    private GridView gvName;
    private EditTextContent etName;
    private EditTextContent etPhone;
    private EditTextContent etAddress;
    private EditTextContent etRemark;
    private Button btSubmit;
    /**
     * This is the bill number field with suggestions. Each text change queries findBills and can
     * replace its dropdown list.
     */
    private AutoCompleteTextView etBill;
    private RadioGroup rgYouFei;

    private String userId;
    private String name="";
    private String address = "";
    private String phone="";
    private String bill="";
    private String remark="";
    /**
     * This value is sent as clientSampleStatus. It is 1 by default and for rb_daofu, and 0 for
     * rb_jifu, and it changes only when the radio group reports a newly checked id.
     */
    private int type = 1;

    @Override
    protected int initLayout() {
        userId = SharedPreferencesUtil.getString(this,"userId","");
        return R.layout.activity_send_qu_yang;
    }

    @Override
    protected void initView() {
        llBack = findViewById(R.id.ll_back);
        etBill = findViewById(R.id.et_bill);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etAddress = findViewById(R.id.et_address);
        etRemark = findViewById(R.id.et_remark);
        btSubmit = findViewById(R.id.bt_submit);
        rgYouFei = findViewById(R.id.rg_youfei);
        gvName = findViewById(R.id.gv_name);

        llBack.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        etBill.addTextChangedListener(new TextWatcher() {  //联想监听

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // This runs on every change to the text, so each typed character starts its own
                // findBills request with the whole current text.
                getBill(s.toString(),etBill);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // getName starts the name lookup at once and sends userId, so it depends on initLayout
        // having set that field before initView runs.
        getName();

        rgYouFei.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id matching neither case leaves type unchanged.
                switch (checkedId){
                    case R.id.rb_daofu:
                        type = 1;
                        break;
                    case R.id.rb_jifu:
                        type = 0;
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_submit:
                upLoad();
                break;
        }
    }

    private void upLoad() {
        name = etName.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        bill = etBill.getText().toString().trim();
        remark = etRemark.getText().toString().trim();
        // Consignee name, phone, bill number and address must all be non-empty after trimming.
        // Remark is optional and is sent even when empty.
        if (name.equals("") || phone.equals("") ||bill.equals("") ||address.equals("")){
            Toast.makeText(context, "请填写完整信息",Toast.LENGTH_SHORT).show();
        }else {
            // Each timeout is 30 seconds. type+"" turns the int into "1" or "0" for the query
            // string.
            EasyHttp.get(MyApp.getServer() + "/app/client/lookSample.do")
                    .readTimeOut(30 * 1000)//读超时毫秒数
                    .writeTimeOut(30 * 1000)//写超时毫秒数
                    .connectTimeout(30 * 1000)//连接超时毫秒数
                    .params("clientSampleConsignee",name)
                    .params("clientSampleBillno",bill)
                    .params("clientSampleTel",phone)
                    .params("clientSampleAddress",address)
                    .params("clientSampleStatus", type+"")
                    .params("clientId",userId)
                    .params("clientSampleText",remark)
                    .timeStamp(true)//开启时间戳防重复
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // Failures show only the exception message, and the entered data stays
                            // in the form.
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Only a parsed CustomerCaiYangReturn with status 0 shows its msg and
                            // closes the screen. A null result or any other status keeps the form
                            // open without feedback.
                            CustomerCaiYangReturn result = JsonUtil.parseJsonToBean(response, CustomerCaiYangReturn.class);
                            if (result != null) {
                                if (result.status == 0) {
                                    // The toast and finish run through CommonUtil on the UI
                                    // thread, because the callback is not assumed to be on it.
                                    CommonUtil.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context,result.msg,Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Asks lookName for a list of names for this client, with type fixed to "2". On status 0 it
     * shows that list in gvName, and tapping a cell puts that name into etName, so the user can
     * pick instead of type.
     */
    private void getName() {
        EasyHttp.get(MyApp.getServer() + "/app/client/lookName.do")
                .readTimeOut(30 * 1000)//读超时毫秒数
                .writeTimeOut(30 * 1000)//写超时毫秒数
                .connectTimeout(30 * 1000)//连接超时毫秒数
                .params("clientId", userId)
                .params("type","2")
                .timeStamp(true)//开启时间戳防重复
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        Bills names = JsonUtil.parseJsonToBean(response, Bills.class);
                        if (names != null) {
                            if (names.status == 0) {
                                CommonUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The adapter and click listener are attached on the UI
                                        // thread because they modify views. position indexes
                                        // names.data, the same list handed to the adapter.
                                        NameGridAdapter nameGridAdapter = new NameGridAdapter(SendQuYangActivity.this,names.data);
                                        gvName.setAdapter(nameGridAdapter);
                                        gvName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                etName.setText(names.data.get(position));
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Looks up bill numbers matching str with a plain OkHttp GET and, when any come back, makes
     * them the dropdown of auto_tidan. A new OkHttpClient is built for every call. Network
     * failures only log, and empty or unparseable replies change nothing on screen.
     */
    private void getBill(String str, AutoCompleteTextView auto_tidan){
        // addQueryParameter percent-encodes the typed text, so spaces and symbols reach the server
        // encoded in the query string.
        HttpUrl url = HttpUrl.parse(MyApp.getServer() + "/app/project/findBills.do").newBuilder()
                .addQueryParameter("bill", str)
                .build();
        LogUtil.e("url_bill" ,url.toString());
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once and runs the call in the background. OkHttp delivers these
        // callbacks on a background thread, which is why the adapter is set through
        // CommonUtil.runOnUIThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("getUserInformation--fail", "error" + "==" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory, and OkHttp allows it only once per
                // response.
                String re = response.body().string();
                if (re != null) {
                    if (!re.equals("")){
                        LogUtil.e("OrderCreate--success", re);
                        final Bills bills = JsonUtil.parseJsonToBean(re, Bills.class);
                        if (bills != null){
                            // An empty match list keeps the previous suggestions instead of
                            // clearing them.
                            if (bills.data.size() != 0){
                                CommonUtil.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Copies the list into an array of the same length. For
                                        // example, 3 matches give a String[3] whose rows use the
                                        // item_churuku_autocomplete layout.
                                        String[] strings = bills.data.toArray(new String[bills.data.size()]);
                                        ArrayAdapter<String> adapter = new ArrayAdapter<>(SendQuYangActivity.this, R.layout.item_churuku_autocomplete,strings);
                                        auto_tidan.setAdapter(adapter);

                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }


                }

            }
        });
    }
}
