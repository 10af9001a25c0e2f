/*
 * Robolectric tests of how Api routes answers to OnRequestDataListener, using real HTTP calls to a
 * StubServer. The server is started once for the class on port 0 and reset before every test. Api
 * takes the server's base URL from the SERVER_PROPERTY system property, which setUp sets and
 * tearDown clears. Each test hands Api an Answer and waits for its single callback.
 */
package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;

import com.valdarix.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Api rule, through real calls to the stand-in server: code 200 goes to requestSuccess, another
 * code to requestFailure(code, descrp) (autoLogin and startDevice get every code in requestSuccess),
 * and a transport error to requestFailure(-1, message).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private static StubServer sServer;

    /** Records the one callback a request gets. */
    private static class Answer implements OnRequestDataListener {
        /**
         * The fields stay null until a callback arrives, which is what await() polls for. code is
         * boxed so that a missing answer cannot be mistaken for code 0.
         */
        Integer code;
        JSONObject object;
        String msg;

        @Override
        public void requestSuccess(int code, JSONObject object) {
            this.code = code;
            this.object = object;
        }

        @Override
        public void requestFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        Answer await() {
            Screens.waitUntil(() -> code != null);
            return this;
        }
    }

    private static JSONObject token(String token) {
        return new JSONObject().fluentPut("token", token);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void setUp() {
        // Resetting gives each test the seeded data, so an address added in writeShowsOnNextRead
        // is gone by the next test.
        sServer.reset();
        System.setProperty(Api.SERVER_PROPERTY, sServer.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(Api.SERVER_PROPERTY);
    }

    @Test
    public void code200GoesToSuccess() {
        Answer a = new Answer();
        Api.getUserIndex(Screens.app(), token("seed-token-1001"), a);
        a.await();
        assertEquals(200, (int) a.code);
        assertNull(a.msg);
        assertEquals("Tester", a.object.getJSONObject("data").getString("user_nicename"));
    }

    @Test
    public void otherCodeGoesToFailureWithDescrp() {
        Answer a = new Answer();
        Api.getUserIndex(Screens.app(), token("no-such-token"), a);
        a.await();
        // An unknown token gets 401. Only msg is filled, taken from descrp, and object stays null.
        assertEquals(401, (int) a.code);
        assertNull(a.object);
        assertEquals("请先登录", a.msg);
    }

    @Test
    public void autoLoginAndStartDeviceGetEveryCode() {
        Answer login = new Answer();
        Api.autoLogin(Screens.app(), token("no-such-token"), login);
        assertEquals(401, (int) login.await().code);
        // Under the autoLogin rule the 401 comes through requestSuccess, so object is set and
        // still carries descrp.
        assertNotNull(login.object.getString("descrp"));

        Answer start = new Answer();
        Api.startDevice(Screens.app(), token("seed-token-1002").fluentPut("termid", 1).fluentPut("playtype", 1), start);
        // User 1002 starting terminal 1 gets 510, which also goes to requestSuccess, so msg stays
        // null.
        assertEquals(510, (int) start.await().code);
        assertNull(start.msg);
    }

    @Test
    public void writeShowsOnNextRead() {
        Answer add = new Answer();
        Api.addAddress(Screens.app(), token("seed-token-1001").fluentPut("name", "王五").fluentPut("detail", "上海市-上海市-浦东新区 世纪大道1号")
                .fluentPut("phone", "13700137000").fluentPut("is_default", 1), add);
        assertEquals(200, (int) add.await().code);
        Answer list = new Answer();
        Api.getAddressList(Screens.app(), token("seed-token-1001"), list);
        list.await();
        assertEquals(3, list.object.getJSONArray("data").size());
        assertEquals("王五", list.object.getJSONArray("data").getJSONObject(2).getString("name"));
        // Adding with is_default 1 makes the new third entry the default and turns the old default
        // at entry 0 to 2.
        assertEquals(1, list.object.getJSONArray("data").getJSONObject(2).getIntValue("is_default"));
        assertEquals(2, list.object.getJSONArray("data").getJSONObject(0).getIntValue("is_default"));
    }

    @Test
    public void transportErrorGoesToFailure() {
        // Pointing Api at port 1 of the loopback address makes the request fail in transport. The
        // answer is code -1 with a message and no object.
        System.setProperty(Api.SERVER_PROPERTY, "http://127.0.0.1:1");
        Answer a = new Answer();
        Api.getChannelList(Screens.app(), new JSONObject(), a);
        a.await();
        assertEquals(-1, (int) a.code);
        assertNull(a.object);
        assertNotNull(a.msg);
    }
}
