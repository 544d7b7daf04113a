/*
 * Shows a read-only screen for one bill. onCreate reads three Intent extras (billNob, client,
 * photoUrls) into fields. initView then puts the two strings into text views and hands the URL
 * list to a CustomerApplyPicGridAdapter that backs the grid. The back row finishes the activity
 * through onClick.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.CustomerApplyPicGridAdapter;

import java.util.ArrayList;

public class ViewUploadedPicActivity extends Activity implements View.OnClickListener {


    private LinearLayout back;
    private GridView gv_pic;

    private String billNob = "";
    private String client = "";
    private ArrayList<String> photoUrls = new ArrayList<>();
    private TextView tvBill;
    private TextView tvClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pic);
        Intent intent = getIntent();
        billNob = intent.getStringExtra("billNob");
        client = intent.getStringExtra("client");
        // Overwrites the empty default list. getStringArrayListExtra returns null when the caller
        // sent no "photoUrls" extra, and that null is what reaches the adapter.
        photoUrls = intent.getStringArrayListExtra("photoUrls");
        initView();
    }

    private void initView() {
        back = findViewById(R.id.ll_back);
        gv_pic = findViewById(R.id.gv_pic);
        tvBill = findViewById(R.id.tv_bill);
        tvClient = findViewById(R.id.tv_client);
        tvBill.setText(billNob);
        tvClient.setText(client);
        back.setOnClickListener(this);
        CustomerApplyPicGridAdapter adapter = new CustomerApplyPicGridAdapter(this, photoUrls);
        gv_pic.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the back row is registered with this listener, so other ids fall through.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
