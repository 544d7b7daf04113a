/*
 * Shows one row per contact entry (person, phone, email, address) and dials that entry's number
 * when its call area is tapped. A tap opens a confirm dialog, confirming runs takePhone, and
 * takePhone either asks for the call permission and stops, or starts the call. The Activity given
 * to the constructor is used both to build the dialog and, cast back, to request the permission.
 * Rows are reused through MymHolder, which is kept in each row's tag.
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
import com.ixnetix.maomaoclient.bean.ContactUs;
import com.ixnetix.maomaoclient.global.MyApp;

import java.util.ArrayList;

public class ContactUsAdapter extends BaseAdapter {

    private onClickAgreeORefuseListener agreeORefuseListener;
    private MymHolder holder;
    private ArrayList<ContactUs.Data> list;
    private Context context;

    public ContactUsAdapter(Activity activity, ArrayList<ContactUs.Data> list) {
        this.context = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, so no call areas exist.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Position is returned as the id, so ids are not tied to contact entries.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(MyApp.getContext(), R.layout.item_contact_us, null);
        }
        holder = MymHolder.getHolder(convertView);

        final ContactUs.Data data = list.get(i);
        holder.tv_name.setText(data.clientUsPerson + "");
        holder.tv_phone.setText(data.clientUsPhone + "");
        // An email that is null or is the literal text "null" shows blank. The other fields use +
        // "" and would show "null" instead; for example, a null clientUsPhone displays as "null".
        if (data.clientUsEmail == null || data.clientUsEmail.equals("null")) {
            holder.tv_email.setText("");
        }else{
            holder.tv_email.setText(data.clientUsEmail + "");
        }
        holder.tv_offer.setText(data.clientUsAddress + "");
        // The listener is set again on every bind, so a recycled row's click replaces the previous
        // one and dials the phone of the entry now shown.
        holder.ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(data.clientUsPhone);
            }
        });

        return convertView;
    }

    /**
     * The dialog title is the fixed prefix followed by the phone number, and the negative button
     * only closes the dialog.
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
     * ACTION_CALL places the call without stopping in the dialer, which is why CALL_PHONE has to
     * be granted first.
     */
    private void takePhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));

        // When the permission is missing, the method asks for it with request code 1 and returns
        // without calling. After a grant it does not place the call on its own, and the next tap
        // runs the check again.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The cast holds because the constructor accepts only an Activity as the context.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        context.startActivity(intent);
    }

    public static class MymHolder {

        TextView tv_name, tv_phone, tv_email, tv_offer;
        LinearLayout ll_call;

        public MymHolder(View convertView) {
            ll_call = convertView.findViewById(R.id.ll_call);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_phone = convertView.findViewById(R.id.tv_phone);
            tv_email = convertView.findViewById(R.id.tv_email);
            tv_offer = convertView.findViewById(R.id.tv_offer);
        }

        /**
         * The first bind of an inflated row builds the holder and stores it in the tag, and later
         * binds reuse it.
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
