/*
 * Reads the city database bundled with the app through DBUtil and checks its fixed contents: the
 * country list, the cities of one country and the full city table.
 */
package com.evberia.tools;

import static org.junit.Assert.assertEquals;

import com.evberia.wopluspassport.bean.WOCity;
import com.evberia.wopluspassport.bean.WOCountry;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

	/** 应用启动后从随包的城市库读出国家和某国的城市 */
	@Test
	public void readsCountriesAndCitiesOfTheShippedDatabase() {
		ArrayList<WOCountry> countrys = DBUtil.getCountrys();
		assertEquals(4, countrys.size());
		WOCountry china = countrys.get(2);
		assertEquals("中国", china.getName());

		ArrayList<WOCity> citys = DBUtil.getCitysByCountryId(china.getConutryId());
		assertEquals(8, citys.size());
		assertEquals("北京", citys.get(0).getName());
		assertEquals(301, citys.get(0).getCityId());
		for (WOCity city : citys) {
			assertEquals(china.getConutryId(), city.getCountryId());
		}
		// The whole table holds 18 cities, so the 8 cities of the third country are only part of
		// it.
		assertEquals(18, DBUtil.getCitys().size());
	}
}
