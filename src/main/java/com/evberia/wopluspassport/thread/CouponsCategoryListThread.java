/*
 * Fetches coupon data on a worker thread: flag 102 requests the subcategories of a parent id, and
 * flag 103 requests one page of items in a category. run() builds a signed GET URL, parses the XML
 * reply with a pull parser into a list, and reads curPage and totalPageNumber from the page
 * element. Both callback methods are called at the end of every run on this thread; the list not
 * matching the flag, and any list from a failed request, stays null, and the page fields stay 0
 * unless parsed.
 */
package com.evberia.wopluspassport.thread;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.Xml;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.bean.CouponsBean;
import com.evberia.wopluspassport.bean.CouponsListBean;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("DefaultLocale")
public class CouponsCategoryListThread extends Thread {
	private int page;
	private String id;
	private int num;
	private int flag;

	private List<CouponsBean> couponsBeans;
	private List<CouponsListBean> couponsListBeans;
	private NotifyCouponsResult notifyCouponsResult;
	/**
	 * Filled by either parser from the attributes of a page element; they stay 0 when the reply
	 * has none.
	 */
	private int curPage, totalPageNumber;

	public CouponsCategoryListThread(int flag, String id, int page, int num,
			NotifyCouponsResult notifyCouponsResult) {
		this.notifyCouponsResult = notifyCouponsResult;
		this.id = id;
		this.num = num;
		this.page = page;
		this.flag = flag;
	}

	@Override
	public void run() {
		InputStream in = null;
		HttpURLConnection httpc = null;
		try {
			// One timestamp serves both the URL and the signature; only spaces are escaped for the
			// URL (e.g. "a b" becomes "a%20b") while sign() hashes the raw value.
			String where_purl = WoPlusUtils.getCurrentTime();
			String url = "";
			// A flag other than 102 or 103 leaves url empty, so new URL throws, the exception is
			// caught, and both callbacks get null lists.
			switch (flag) {
			case 102:// 子分类列表
				url = WoPlusConstants.COUPONS_RESTORE_URL + "category_list?"
						+ "parent_cid" + "=" + id + "&"
						+ "ss_key" + "="
						+ WoPlusConstants.COUPONS_KEY + "&"
						+ "t" + "="
						+ where_purl.replace(" ", "%20") + "&"
						+ "v" + "="
						+ "2.0" + "&"
						+ "sign" + "="
						+ sign(id, where_purl);
				break;
			// Flag 103 adds the paging parameters p and p_size, which sign() also hashes only for
			// this flag.
			case 103:// 分类下商品列表
				url = WoPlusConstants.COUPONS_RESTORE_URL + "cat_item_list?"
						+ "cid" + "=" + id + "&"
						+ "ss_key" + "="
						+ WoPlusConstants.COUPONS_KEY + "&"
						+ "t" + "="
						+ where_purl.replace(" ", "%20") + "&"
						+ "v" + "="
						+ "2.0" + "&"
						+ "p" + "=" + page + "&"
						+ "p_size" + "=" + num + "&"
						+ "sign" + "="
						+ sign(id, where_purl);
				break;
			}

			URL url1 = new URL(url);
			httpc = (HttpURLConnection) url1.openConnection();
			httpc.setDoInput(true);
			httpc.setConnectTimeout(60 * 1000);
			httpc.setReadTimeout(60 * 1000);
			httpc.setInstanceFollowRedirects(false);

			httpc.setRequestProperty("Content-Type", "text/xml;charset=\"UTF-8\"");
			httpc.setRequestProperty("Accept","*/*");
			httpc.setUseCaches(false);
			httpc.setRequestMethod("GET");

			// Any status other than 200 skips parsing, so the callbacks receive null lists.
			int statusCode = httpc.getResponseCode();
			Log.i("sysout", statusCode + "");
			if (statusCode == 200) {
				in = httpc.getInputStream();

				switch (flag) {
				case 102:
					couponsBeans = parseXMLCoupons(in);
					Log.i("sysout", "分类列表数据:" + couponsBeans.size() + ",curPage:"
							+ curPage + ",totalPageNumber:" + totalPageNumber);
					break;
				case 103:
					couponsListBeans = parseXMLCouponsList(in);
					Log.i("sysout", "分类下商品信息:" + couponsListBeans.size()
							+ ",curPage:" + curPage + ",totalPageNumber:"
							+ totalPageNumber);
					break;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.i("sysout", "Exception：" + e.getMessage());
			e.printStackTrace();
		} finally {
			IoUtils.closeSilently(in);
			if (httpc != null) {
				httpc.disconnect();
			}
		}

		// Both callbacks are made whatever the flag, so the receiver must ignore the call carrying
		// a null list.
		notifyCouponsResult.notifyCouponsResult(page, couponsBeans, curPage,
				totalPageNumber);
		notifyCouponsResult.notifyCouponsListResult(page, couponsListBeans,
				curPage, totalPageNumber);
	}

	/**
	 * Builds the signature as secret, then each parameter name followed by its value in name
	 * order, then the secret again, hashed with MD5 and uppercased. For flag 102 and id "5" the
	 * input is secret + "parent_cid5" + "ss_key" + key + "t" + time + "v2.0" + secret. The page
	 * and num used come from fields, not arguments, and any parameter added to the URL must be
	 * added here in the same order.
	 */
	private String sign(String id, String where_purl) {
		StringBuilder sb = new StringBuilder();
		sb.append(WoPlusConstants.COUPONS_SECRET);
		if (flag == 103) {
			sb.append("cid");
			sb.append(id);
			sb.append("p");
			sb.append(page);
			sb.append("p_size");
			sb.append(num);
		} else {
			sb.append("parent_cid");
			sb.append(id);
		}

		sb.append("ss_key");
		sb.append(WoPlusConstants.COUPONS_KEY);
		sb.append("t");
		sb.append(where_purl);
		sb.append("v");
		sb.append("2.0");
		sb.append(WoPlusConstants.COUPONS_SECRET);
		return WoPlusUtils.encode("MD5", sb.toString())
				.toUpperCase();
	}

	/**
	 * Starts a bean at each item start tag, fills it from child tags through nextText, and appends
	 * it at the item end tag; a child tag outside an item dereferences the null bean, and that
	 * exception propagates to run().
	 */
	private List<CouponsListBean> parseXMLCouponsList(InputStream in)
			throws Exception {
		List<CouponsListBean> counponsListBean = new ArrayList<CouponsListBean>();
		CouponsListBean couponsBean = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("page".equals(parser.getName())) {
					// The attributes are read by position, so the first must hold the current page
					// and the second the total page count; a non-numeric value throws
					// NumberFormatException.
					curPage = Integer.valueOf(parser.getAttributeValue(0));
					totalPageNumber = Integer.valueOf(parser.getAttributeValue(1));
				} else if ("item".equals(parser.getName())) {
					couponsBean = new CouponsListBean();
				} else if ("id".equals(parser.getName())) {
					couponsBean.setId(parser.nextText());
				} else if ("title".equals(parser.getName())) {
					couponsBean.setTitle(parser.nextText());
				} else if ("img".equals(parser.getName())) {
					couponsBean.setImg(parser.nextText());
				} else if ("price_original"
						.equals(parser.getName())) {
					couponsBean.setPrice_orignal(parser.nextText());
				} else if ("price_now".equals(parser.getName())) {
					couponsBean.setPrice_now(parser.nextText());
				} else if ("discount".equals(parser.getName())) {
					couponsBean.setDiscount(parser.nextText());
				} else if ("click_url".equals(parser.getName())) {
					couponsBean.setClick_url(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(parser.getName())) {
					counponsListBean.add(couponsBean);
					couponsBean = null;
				}
				break;
			}
			event = parser.next();
		}
		return counponsListBean;
	}

	/**
	 * Same pattern as parseXMLCouponsList, using category elements as records and reading id,
	 * is_parent, name and description.
	 */
	private List<CouponsBean> parseXMLCoupons(InputStream in) throws Exception {
		List<CouponsBean> counponsBean = new ArrayList<CouponsBean>();
		CouponsBean couponsBean = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("page".equals(parser.getName())) {
					curPage = Integer.valueOf(parser.getAttributeValue(0));
					totalPageNumber = Integer
							.valueOf(parser.getAttributeValue(1));
				} else if ("category".equals(parser.getName())) {
					couponsBean = new CouponsBean();
				} else if ("id".equals(parser.getName())) {
					couponsBean.setId(parser.nextText());
				} else if ("is_parent".equals(parser.getName())) {
					couponsBean.setIs_parent(parser.nextText());
				} else if ("name".equals(parser.getName())) {
					couponsBean.setName(parser.nextText());
				} else if ("description".equals(parser.getName())) {
					couponsBean.setDescription(parser.nextText());
				}
				break;

			case XmlPullParser.END_TAG:
				if ("category".equals(parser.getName())) {
					counponsBean.add(couponsBean);
					couponsBean = null;
				}
				break;
			}
			event = parser.next();
		}
		return counponsBean;
	}

	public interface NotifyCouponsResult {
		public void notifyCouponsResult(int page, List<CouponsBean> couponsBean, int curPage, int totalPageNumber);

		public void notifyCouponsListResult(int page, List<CouponsListBean> couponsBean, int curPage, int totalPageNumber);
	}
}
