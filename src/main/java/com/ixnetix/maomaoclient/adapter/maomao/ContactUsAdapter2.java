/*
 * Shows one row per company contact (name, phone, date, address) and dials the company phone when
 * the row's call area is tapped. getView fills a reused or newly inflated row, and the tap
 * listener goes through showDialog for confirmation and then takePhone. takePhone starts the call
 * only once CALL_PHONE is granted, and otherwise only requests it. The constructor's Activity
 * serves as the dialog context and as the target of the permission request.
 */
package com.ixnetix.maomaoclient.adapter.maomao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.bean.ContactCompany;
import com.ixnetix.maomaoclient.global.MyApp;

import java.util.ArrayList;

public class ContactUsAdapter2 extends BaseAdapter {

    private onClickAgreeORefuseListener agreeORefuseListener;
    private MymHolder holder;
    private ArrayList<ContactCompany.Data> list;
    private Context context;

    public ContactUsAdapter2(Activity activity, ArrayList<ContactCompany.Data> list) {
        this.context = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count equals the list size; an empty list shows nothing.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not company identifiers.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(MyApp.getContext(), R.layout.item_contact_company, null);
        }
        // The holder comes from the row's tag, so the findViewById lookups run only once per
        // inflated row.
        holder = MymHolder.getHolder(convertView);

        final ContactCompany.Data data = list.get(i);
        // Each field is converted with + "", so a null value displays as the text "null" and not
        // as an empty view.
        holder.tv_company.setText(data.clientCompanyusName + "");
        holder.tv_phone.setText(data.clientCompanyusPhone + "");
        holder.tv_time.setText(data.clientCompanyusDate + "");
        holder.tv_address.setText(data.clientCompanyusAddress + "");

        // The listener is replaced on each bind, so the final data captured here always matches
        // the row's current entry.
        holder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(data.clientCompanyusPhone);
            }
        });

        return convertView;
    }

    /**
     * Confirming passes the same phone on to takePhone, and the negative button just dismisses the
     * dialog.
     */
    private void showDialog(final String phone) {
        new AlertDialog.Builder(context)
                .setTitle("拨打电话：" + phone)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        takePhone(phone);
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * The tel: URI is built from the phone as it is, for example "tel:" plus "12345" gives
     * "tel:12345".
     */
    private void takePhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));

        // Without the grant, the permission is requested with code 1 and nothing is dialled; a
        // later tap repeats the check.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The cast is valid because the context is always the Activity passed to the
            // constructor.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        context.startActivity(intent);
    }

    public static class MymHolder {

        TextView tv_company, tv_phone, tv_time, tv_address;
        LinearLayout ll_call;

        public MymHolder(View convertView) {
            ll_call = convertView.findViewById(R.id.ll_call);
            tv_company = convertView.findViewById(R.id.tv_company);
            tv_time = convertView.findViewById(R.id.tv_time);
            tv_phone = convertView.findViewById(R.id.tv_phone);
            tv_address = convertView.findViewById(R.id.tv_address);
        }

        /**
         * A new row gets a holder built and stored in its tag, and a recycled row returns the
         * stored one.
         */
        public static MymHolder getHolder(View view) {
            MymHolder holder = (MymHolder) view.getTag();
            if (holder == null) {
                holder = new MymHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

    public void setOnClickAgreeORefuseListener(onClickAgreeORefuseListener agreeORefuseListener) {
        this.agreeORefuseListener = agreeORefuseListener;
    }

    public interface onClickAgreeORefuseListener {
        void OnClickDeleteListener(int position, int id, int type);
    }
}
