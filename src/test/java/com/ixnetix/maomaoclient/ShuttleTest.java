package com.ixnetix.maomaoclient;

import com.ixnetix.maomaoclient.activity.maomao.JieSongActivity;

import org.junit.Before;
import org.junit.Test;

public class ShuttleTest extends AppTestBase {

    @Before
    public void login() {
        loggedIn();
    }

    @Test
    public void listShowsTheClientsShuttles() throws Exception {
        JieSongActivity list = open(JieSongActivity.class);
        String place = records("shuttle").get(0).get("clientShuttlePlace");
        waitForText(list, place);
    }
}
