package com.dm.hz.net;

import static org.junit.Assert.assertEquals;

import com.dm.hz.HZApplication;
import com.dm.hz.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkControllerTest extends StandInTest {

	private final String[] reply = new String[2];

	private NetworkCallBack callBack() {
		reply[0] = reply[1] = null;
		return new NetworkCallBack() {
			@Override
			public void response(String response) {
				reply[0] = response;
			}

			@Override
			public void error(int errorCode, String message) {
				reply[1] = message;
			}
		};
	}

	private JSONObject call(String what, Map<String, String> params) throws Exception {
		NetworkController net = NetworkController.getInstance(HZApplication.get());
		NetworkCallBack back = callBack();
		if (what.equals("sign")) net.getSign(params, back);
		if (what.equals("register")) net.register(params, back);
		if (what.equals("login")) net.login(params, back);
		if (what.equals("userinfo")) net.getUserinfo(back);
		await(() -> reply[0] != null || reply[1] != null);
		return new JSONObject(reply[0]);
	}

	private static Map<String, String> params(String... kv) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	@Test
	public void registerLoginAndUserinfoWithTheToken() throws Exception {
		assertEquals(0, call("sign", params("phone_num", "13800000001")).getInt("status"));
		String code = server.signCode("13800000001");
		JSONObject registered = call("register", params("phone_num", "13800000001", "password", "abc123",
				"sign", code, "presenter", ""));
		assertEquals(0, registered.getInt("status"));

		JSONObject login = call("login", params("phone_num", "13800000001", "password", "abc123"));
		assertEquals(0, login.getInt("status"));
		HZApplication.get().setToken(login.getString("user_token"));

		JSONObject info = call("userinfo", null);
		assertEquals("13800000001", info.getJSONObject("info").getString("phone_num"));
	}

	@Test
	public void refusedLoginCarriesTheServersMessage() throws Exception {
		call("sign", params("phone_num", "13800000002"));
		call("register", params("phone_num", "13800000002", "password", "abc123",
				"sign", server.signCode("13800000002")));

		JSONObject login = call("login", params("phone_num", "13800000002", "password", "wrong1"));
		assertEquals(1, login.getInt("status"));
		assertEquals("密码错误", login.getString("message"));
	}

	@Test
	public void stoppedServerGivesTheMappedNetworkError() throws Exception {
		int port = Integer.parseInt(server.origin().replaceAll(".*:", ""));
		server.stop();
		try {
			NetworkController.getInstance(HZApplication.get()).config(null, callBack());
			await(() -> reply[0] != null || reply[1] != null);
			assertEquals("网络错误", reply[1]);
		} finally {
			server = StandInServer.start(port);
		}
	}
}
