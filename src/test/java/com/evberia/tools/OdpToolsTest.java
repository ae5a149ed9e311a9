/*
 * Checks that OdpTools, ResealSysInfoTools and FrameworkUtils read device identity, operator,
 * address and network facts from Android system services. setUp fills the shadowed
 * TelephonyManager before each test. connect then installs one active connection of a chosen type,
 * so each test first picks Wi-Fi or mobile and then queries. getMac, getVersionName,
 * getPhoneAccessMode and ResealSysInfoTools.getNetworkType take no context, yet the assertions
 * expect them to answer from the same shadowed state.
 */
package com.evberia.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.evberia.framework.FrameworkUtils;

import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class OdpToolsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The network operator code and the SIM operator code differ, so the asserts below show
		// that getMccMncType reads the network operator and getSimMccMncType reads the SIM
		// operator.
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460010000000001");
		shadowOf(tm).setNetworkOperator("46001");
		shadowOf(tm).setSimOperator("46003");
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
	}

	/**
	 * Builds a connected NetworkInfo of the given type and puts the apn text in its extra info. It
	 * registers that object both as the active network and as the network for that type, so a
	 * lookup by either route finds the same connection.
	 */
	private void connect(int type, String apn) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED);
		info.setExtraInfo(apn);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
		shadowOf(cm).setNetworkInfo(type, info);
	}

	@Test
	public void deviceAndWifiInfoAnswer() throws Exception {
		connect(ConnectivityManager.TYPE_WIFI, "\"home\"");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		wifi.setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf(wifi).setMacAddress("02:00:00:aa:bb:cc");
		shadowOf(wifi).setRssi(-55);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		assertEquals("860000000000001", OdpTools.getImeiCode(app));
		assertEquals("460010000000001", OdpTools.getImsiCode(app));
		assertEquals("CHINA UNICOM", OdpTools.getMccMncType(app));
		assertEquals("CHINA TELECOM", OdpTools.getSimMccMncType(app));
		assertEquals("192.168.1.23", OdpTools.getLocalIpAddress(app));
		assertEquals("02:00:00:aa:bb:cc", OdpTools.getMac());
		// On Wi-Fi, signal intensity is the RSSI set above, and getNetWorkType yields 100 instead
		// of a TelephonyManager type, which ResealSysInfoTools reports as NETWORKTYPE_OTHER.
		assertEquals(-55, OdpTools.getSingalIntensity(app));
		assertEquals(100, OdpTools.getNetWorkType(app));
		assertEquals(ResealSysInfoTools.NETWORKTYPE_OTHER, ResealSysInfoTools.getNetworkType());
		// The same SIM gives operator 4 on Wi-Fi here and 3 on mobile in the next test, so
		// getOperator depends on the active connection type.
		assertEquals(4, FrameworkUtils.getOperator(app));
		assertEquals("1.0", OdpTools.getVersionName());
	}

	@Test
	public void mobileNetworkGivesTypeOperatorAndAccessMode() {
		connect(ConnectivityManager.TYPE_MOBILE, "3gwap");
		assertEquals(TelephonyManager.NETWORK_TYPE_LTE, OdpTools.getNetWorkType(app));
		assertEquals(ResealSysInfoTools.NETWORK_TYPE_LTE, ResealSysInfoTools.getNetworkType());
		assertEquals(3, FrameworkUtils.getOperator(app));
		// The return value of is3GWap goes unchecked; the call is what updates the value
		// getPhoneAccessMode reports, so it has to run after each connect: 31 for the 3gwap APN
		// and 32 for 3gnet.
		OdpTools.is3GWap(app);
		assertEquals("31", OdpTools.getPhoneAccessMode());
		connect(ConnectivityManager.TYPE_MOBILE, "3gnet");
		OdpTools.is3GWap(app);
		assertEquals("32", OdpTools.getPhoneAccessMode());
	}
}
