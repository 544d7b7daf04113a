/*
 * Lists contact companies fetched from the server under a header image sized to half the screen
 * width. initData requests companyUs.do. When the response parses with status 0, its data is
 * appended to list and a CONTACTS message is posted. mHandler then builds a fresh
 * ContactUsAdapter2 over list, attaches it and stretches the ListView to the summed height of its
 * rows. Tapping a row opens ContactUsActivity with that company's clientCompanyusId as the
 * companyId extra.
 */
package com.ixnetix.maomaoclient.activity.maomao;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnetix.maomaoclient.R;
import com.ixnetix.maomaoclient.adapter.maomao.ContactUsAdapter2;
import com.ixnetix.maomaoclient.base.BaseActivity;
import com.ixnetix.maomaoclient.bean.ContactCompany;
import com.ixnetix.maomaoclient.global.MyApp;
import com.ixnetix.maomaoclient.util.JsonUtil;
import com.ixnetix.maomaoclient.util.LogUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;

public class ContactActivity extends BaseActivity {
    private ListView lvContact;
    private LinearLayout llBack;
    private ImageView topImage;
    /**
     * Filled by the network callback and read by both the adapter and the click listener, so
     * positions and rows line up. Nothing clears it, so a second successful load would add its
     * entries after the first.
     */
    private ArrayList<ContactCompany.Data> list = new ArrayList<>();
    private static final int CONTACTS = 0;
    /**
     * Created with the activity, so it uses the main thread's looper; adapter and layout changes
     * therefore happen on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CONTACTS) {
                ContactUsAdapter2 adapter = new ContactUsAdapter2(ContactActivity.this, list);
                lvContact.setAdapter(adapter);
                // Must follow setAdapter, because the height is computed from the adapter attached
                // to the list.
                setListViewHeightBasedOnChildren(lvContact);
                adapter.notifyDataSetChanged();

            }
        }
    };

    @Override
    protected void initView() {
        topImage = findViewById(R.id.top_image);
        llBack = findViewById(R.id.ll_back);
        lvContact = findViewById(R.id.lv_contact);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The image takes the full display width in pixels and half of it as height; for example,
        // 1080 px wide gives 540 px high.
        int width = wm.getDefaultDisplay().getWidth();

        //设置顶部图片高度为屏幕宽度一半
        ViewGroup.LayoutParams params = topImage.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 0.5);
        topImage.setLayoutParams(params);

        llBack.setOnClickListener(this);
        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ContactUsActivity reads this extra with getIntExtra and falls back to 0 if it is
                // absent.
                startActivity(new Intent(context, ContactUsActivity.class).putExtra("companyId", list.get(position).clientCompanyusId));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        EasyHttp.get(MyApp.getServer() + "/app/client/companyUs.do")
                .readTimeOut(30 * 1000)//局部定义读超时
                .writeTimeOut(30 * 1000)
                .connectTimeout(30 * 1000)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.e("response", response);
                        ContactCompany contactCompany = JsonUtil.parseJsonToBean(response, ContactCompany.class);
                        // Any status other than 0, or a response that does not parse, leaves the
                        // list as it is and shows nothing. Transport failures are toasted in
                        // onError instead.
                        if (contactCompany != null && contactCompany.status == 0) {
                            list.addAll(contactCompany.data);
                            Message message = Message.obtain();
                            message.what = CONTACTS;
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Sets the ListView's height from its rows so that all of them fit without scrolling inside
     * the list. A missing or empty adapter returns early and leaves the height unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++){
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs in both directions, so each row reports its
            // natural size. A new view is made for every position because convertView is null.
            listItem.measure(0, 0);  // 计算子项view 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds to the row total the measured height of a view freshly made for position 0, plus
        // one divider between each pair of rows. For example, three rows of 100 px with 2 px
        // dividers give 300 + 2 × 2 = 304 before the position-0 term is added.
        params.height = totalHeight + listAdapter.getView(0, null, listView).getMeasuredHeight() + (listView.getDividerHeight() * (listAdapter.getCount() -1));

        listView.setLayoutParams(params);
    }
    @Override
    protected int initLayout() {
        return R.layout.activity_contact;
    }

}
