package com.ixnetix.maomaoclient;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers of the list tests: a tab's rows, and what the server answers or keeps. */
final class TabRows {

    private TabRows() {
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The laid-out rows (not the footer) of a tab's list. */
    static List<View> rows(View tab) {
        List<View> rows = new ArrayList<>();
        ViewGroup list = tab.findViewById(R.id.goods_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_bill) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static List<String> texts(View tab, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(tab)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits until the tab's rows show exactly these bills, in this order. */
    static void expectRows(View tab, List<String> bills) throws Exception {
        AppTestBase.waitFor("rows " + bills, () -> texts(tab, R.id.tv_bill).equals(bills));
    }

    static List<String> adapterItems(Adapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    /** The server's reply to a GET, asked directly. */
    static JsonObject reply(String pathAndQuery) throws Exception {
        try (InputStreamReader in = new InputStreamReader(
                new URL(AppTestBase.server.getUrl() + pathAndQuery).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The values of one key in the reply's list (the elements themselves when key is null). */
    static List<String> column(JsonObject data, String list, String key) {
        List<String> values = new ArrayList<>();
        if (data.get(list).isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                values.add((key == null ? e : e.getAsJsonObject().get(key)).getAsString());
            }
        }
        return values;
    }

    /** The URLs of the photos the server keeps for the record of a kind with the given bill. */
    static List<String> urls(String kind, String billField, String bill) {
        for (Map<String, String> record : AppTestBase.server.getStore().records(kind)) {
            if (bill.equals(record.get(billField))) {
                List<String> urls = new ArrayList<>();
                for (String name : record.get("photos").split(",")) {
                    urls.add(AppTestBase.server.getUrl() + "/files/" + name);
                }
                return urls;
            }
        }
        throw new AssertionError("no " + kind + " " + bill);
    }
}
