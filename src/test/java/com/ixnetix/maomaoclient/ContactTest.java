/*
 * Checks the contact directory. Tapping a company opens its people screen with a companyId extra,
 * only that company's people are listed, and the call button confirms in a dialog before starting
 * an ACTION_CALL intent. A second test answers every request with an empty data list.
 */
package com.ixnetix.maomaoclient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.ixnetix.maomaoclient.activity.maomao.ContactActivity;
import com.ixnetix.maomaoclient.activity.maomao.ContactUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    @Test
    public void aCompanysPeopleShowAndOneIsCalled() throws Exception {
        ContactActivity companies = open(ContactActivity.class);
        waitForText(companies, "鹭汀保税物流有限公司");
        ListView lv = companies.findViewById(R.id.lv_contact);
        // The second row is expected to carry company id 2 from the seeded data.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent next = waitForStarted(companies);
        assertEquals(ContactUsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("companyId", 0));

        ContactUsActivity people = open(ContactUsActivity.class, next);
        waitForText(people, "孙丽");
        assertTrue(screen(people).contains("赵强"));
        // A person from another company must be absent, which shows the list is filtered by the
        // companyId.
        assertFalse(screen(people).contains("刘晓燕"));
        // Granted before the tap, because ACTION_CALL needs the CALL_PHONE permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ListView rows = people.findViewById(R.id.lv_contact);
        // performClick returns true only when the ll_call view in the second row has a click
        // listener.
        assertTrue(rows.getChildAt(1).findViewById(R.id.ll_call).performClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拨打电话：13900000022", shadowOf(dialog).getTitle().toString());
        // The call intent is expected only after the positive button is pressed.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        Intent call = waitForStarted(people);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000022", call.getData().toString());
    }

    @Test
    public void noCompaniesShowAnEmptyList() throws Exception {
        // Set before the screen opens, so its first load already receives status 0 with an empty
        // array.
        answerEvery("{\"status\":0,\"msg\":\"\",\"data\":[]}");
        ContactActivity companies = open(ContactActivity.class);
        waitForAnswers(1);
        // getCount reads the adapter, so this checks that no rows came from the empty reply.
        assertEquals(0, ((ListView) companies.findViewById(R.id.lv_contact)).getCount());
    }
}
