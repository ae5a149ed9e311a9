/*
 * Runs one HTTP exchange for a request object and writes the outcome into a response object. exec
 * first checks connectivity, and if there is none it records -102 without touching the network.
 * Otherwise request normalises the service URL, opens a connection through setNeedProxy (proxy
 * host or direct URL), copies the headers, and applies the method and body via setRequestMethod. A
 * 200 body is read as a string into retObj with code 1. A 302 stores the returned cookie in the
 * request's headers and hands over to request302, which repeats the exchange until it gets a 200,
 * fails, or sees a cookie that stops changing.
 */
package com.evberia.framework.query.http;

import android.util.Log;

import com.evberia.framework.FrameworkExcetpion;
import com.evberia.framework.FrameworkUtils;
import com.evberia.framework.query.IAndroidQueryHandler;
import com.evberia.tools.WoPlusConstants;
import com.evberia.wopluspassport.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * HTTP协议Android请求处理器,请求封装
 */
public class HttpQueryHandler implements IAndroidQueryHandler {

    private static final String TAG = "HttpQueryHandler";

    /**
     * 响应码，正常返回
     */
    public static final int HTTP_OK = 200;
    
    /**
     * 302重定向
     */
    private static final int HTTP_REDRIECT = 302;

    /**
     * 超时时长
     */
    public static final int TIME_OUT_LENGTH = 60000;

    /**
     * COLON = ":"
     */
    private static final String COLON = ":";
    
    /**
     * BACKSLASH = "/"
     */
    private static final String BACKSLASH = "/";
    

    /**
     * 发送请求，并将结果写入响应对象
     * @param req
     * @param resp
     */
    private void request(AbstractHttpRequest req, AbstractHttpResponse resp) {

        // A cancelled request returns before any network work and leaves resp untouched.
        if (req.isCancel()) {
            return;
        }
        
        // Non-backup paths get a leading slash so they append cleanly to the base URL; for example
        // "user/info" becomes "/user/info". The check trims the value, but the stored value is not
        // trimmed. Backup requests skip this step because, without a proxy, setNeedProxy ignores
        // their serviceUrl.
        if (!req.isBackup() && !req.getServiceUrl().trim().startsWith(BACKSLASH)) {
            req.setServiceUrl(BACKSLASH + req.getServiceUrl());
        }
        
        // Paging is appended with '&', so the URL is expected to already carry a query string. For
        // example, "/list?t=1" with current index 2 and page size 10 becomes
        // "/list?t=1&page=2&num=10". The result is written back into req.
        if (resp.getPageInfo() != null) {
            req.setServiceUrl(req.getServiceUrl() + "&page=" + resp.getPageInfo().getCurrentIndex() + "&num="
                    + resp.getPageInfo().getOnePageNumber());
        }
        
        HttpURLConnection httpConn = null;
        BufferedReader bffReader = null;
        

        // Stays 0 until the server answers, so a failure before any status arrives is recorded in
        // resp as 0, while a later failure records the real HTTP status.
        int responseCode = 0;
        try {
            
            httpConn = setNeedProxy(req);
            
            // 可用于请求序列化以备输入流中的读取
            httpConn.setDoInput(true);
            // 超时时间设置，默认60S
            httpConn.setConnectTimeout(TIME_OUT_LENGTH);
            // 读取超时时间设置，默认60S
            httpConn.setReadTimeout(TIME_OUT_LENGTH);
            // Redirects are not followed automatically, so a 302 reaches the branch below, where
            // its cookie is captured before the retry.
            httpConn.setInstanceFollowRedirects(false);

            Map<String, String> headers = req.getHeaders();
            StringBuilder logInfo = new StringBuilder();
            if (headers != null && !headers.isEmpty()) {
                Set<Entry<String, String>> set = headers.entrySet();
                for (Entry<String, String> entry : set) {
                    // Each header becomes a request property; only the keys are logged, never the
                    // values.
                    httpConn.setRequestProperty(entry.getKey(), entry.getValue());
                    logInfo.append(entry.getKey()).append(";");
                }
            }
            
            // Must come after the header loop: writing a POST body opens the connection, and
            // request properties can no longer be added after that.
            setRequestMethod(req, httpConn);
            
            Log.d(TAG, "request http headers: " + logInfo.toString());// 打印一下
            // For a GET, this call is what actually sends the request and blocks until the status
            // line arrives or a timeout fires.
            responseCode = httpConn.getResponseCode();
            
            Log.d(TAG, "request http response: " + responseCode);
            if (responseCode == HTTP_OK) {
                // readLine strips line terminators, so a multi-line body is stored as one joined
                // string without newlines.
                bffReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
                StringBuilder responseStrual = new StringBuilder();
                String tempStr = "";
                while ((tempStr = bffReader.readLine()) != null) {
                    responseStrual.append(tempStr);
                }
                Log.d(TAG, "request http response content: " + responseStrual.toString());
                resp.setRetObj(responseStrual.toString());
                resp.setResponseCode(AbstractHttpResponse.HTTP_RESPONSECODE_SUCCESSED);
            } else if (responseCode == HTTP_REDRIECT) {
                // The cookie is kept in the request's own header map, so request302 sends it as a
                // "set-cookie" request header; request302 then writes the final outcome into resp.
                req.getHeaders().put("set-cookie", httpConn.getHeaderField("set-cookie"));
                request302(req, resp);
            } else {
                // Any other status, for example 404, is thrown here and caught by the generic
                // handler below, which stores 404 as the response code.
                throw new FrameworkExcetpion(" The request is faild! responseCode is :" + responseCode);
            }
        } catch (SocketTimeoutException e) {
            // Connect and read timeouts both map to -101, which keeps them apart from real HTTP
            // statuses and from 0.
            responseCode = AbstractHttpResponse.HTTP_RESPONSECODE_TIMEOUT;
            resp.setResponseCode(responseCode);
            Log.d(TAG, responseCode + "");
        } catch (Exception e) {
            resp.setResponseCode(responseCode);
        } finally {
            
            // Runs on every path. The reader is closed after disconnecting, and a failure to close
            // is only logged.
            if (httpConn != null) {
                httpConn.disconnect();
            }

            if (bffReader != null) {
                try {
                    bffReader.close();
                } catch (IOException e) {
                    Log.d(TAG, "reader.close() has error! exception:" + e.getMessage());
                }
            }
        }

    }
    
    /**
     * 302重定向
     * @param req
     * @param resp
     */
    private void request302(AbstractHttpRequest req, AbstractHttpResponse resp) {

        // Checked again so that a cancel made during the redirect chain stops the next round.
        if (req.isCancel()) {
            return;
        }
        HttpURLConnection httpConn = null;
        BufferedReader bffReader = null;
        
        try {
            
            // Reconnects to the same URL built from req, not to a Location header; the only thing
            // that changes between rounds is the cookie now stored in the headers.
            httpConn = setNeedProxy(req);
            
            httpConn.setDoInput(true);
            httpConn.setConnectTimeout(TIME_OUT_LENGTH);
            httpConn.setReadTimeout(TIME_OUT_LENGTH);
            httpConn.setInstanceFollowRedirects(false);
            
            Map<String, String> headers = req.getHeaders();
            StringBuilder logInfo = new StringBuilder();
            if (headers != null && !headers.isEmpty()) {
                Set<Entry<String, String>> set = headers.entrySet();
                for (Entry<String, String> entry : set) {
                    httpConn.setRequestProperty(entry.getKey(), entry.getValue());
                    logInfo.append(entry.getKey()).append(";");
                }
            }
            
            Log.d(TAG, "request http headers: " + logInfo.toString());// 打印一下
            
            setRequestMethod(req, httpConn);
            
            int responseCode = httpConn.getResponseCode();
            
            Log.d(TAG, "request http response: " + responseCode);
            
            String wostoreState = httpConn.getHeaderField("wostorestate");
            if(wostoreState!=null&&!wostoreState.equals("")){
                try {
                    Integer.parseInt(wostoreState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            if (responseCode == HTTP_OK) {
                bffReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
                StringBuilder responseStrual = new StringBuilder();
                String tempStr = "";
                while ((tempStr = bffReader.readLine()) != null) {
                    responseStrual.append(tempStr);
                }
                Log.d(TAG, "request http response content: " + responseStrual.toString());
                resp.setRetObj(responseStrual.toString());
                resp.setResponseCode(AbstractHttpResponse.HTTP_RESPONSECODE_SUCCESSED);
            } else if (responseCode == HTTP_REDRIECT) {
                String cookie = httpConn.getHeaderField("set-cookie");
                // Ends the chain when the server sends no cookie or repeats the one already sent.
                // For example, two 302s carrying identical cookies stop after the second; each new
                // cookie triggers another round.
                if (cookie == null || cookie.equals(req.getHeaders().get("set-cookie"))) {
                    throw new FrameworkExcetpion(" The request is faild! responseCode is :" + responseCode);
                }
                req.getHeaders().put("set-cookie", cookie);
                request302(req, resp);
            } else {
                throw new FrameworkExcetpion(" The request is faild! responseCode is :" + responseCode);
            }
        } catch (Exception e) {
            Log.d(TAG, "request has error! exception:" + e.getMessage());
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
            
            if (bffReader != null) {
                try {
                    bffReader.close();
                } catch (IOException e) {
                    Log.d(TAG, "reader.close() has error! exception:" + e.getMessage());
                }
            }
        }
    }


    /**
     * 设置请求方式，POST时写入请求体
     * @param req
     * @param httpConn
     */
    private void setRequestMethod(AbstractHttpRequest req, HttpURLConnection httpConn) throws IOException {
        // Exact, case-sensitive match on "POST"; any other value, including null or "post", issues
        // a GET.
        if (AbstractHttpRequest.REQUEST_TYPE_POST.equals(req.getRequestType())) {
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod(AbstractHttpRequest.REQUEST_TYPE_POST);
            String postBody = req.getPostBody();
            // When FrameworkUtils reports the body as empty, the POST is still sent, just without
            // writing any output.
            if (!FrameworkUtils.isStringEmpty(postBody)) {
                httpConn.getOutputStream().write(postBody.getBytes("UTF-8"));
                httpConn.getOutputStream().flush();
                httpConn.getOutputStream().close();
                
            }
        } else {
            httpConn.setRequestMethod(AbstractHttpRequest.REQUEST_TYPE_GET);
        }
    }

    
    /**
     * 根据是否需要代理打开连接
     * @param req
     * @return
     * @throws IOException 
     */
    private HttpURLConnection setNeedProxy(AbstractHttpRequest req) throws IOException {

        HttpURLConnection connection = null;
        // Proxy mode sends everything to a fixed proxy host on port 80 with serviceUrl appended,
        // so "/a?b=1" becomes that host followed by ":80/a?b=1". The backup flag and the
        // absolute-URL check below are not consulted in this branch.
        if (MyApplication.getInstance().getIsNeedProxy()==true) {
            StringBuilder urlSB = new StringBuilder();
            urlSB.append("http://10.0.0.172").append(COLON).append("80").append(req.getServiceUrl());
            String strUrl = urlSB.toString();
            String hostStr = WoPlusConstants.DEFAULT_BASIC_URL.substring("http://".length(),WoPlusConstants.DEFAULT_BASIC_URL.length());
            URL url = new URL(strUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setRequestProperty("X-Online-Host", hostStr);
            Log.d(TAG, "request http complete url: " + strUrl);
        }else{
            String strUrl = null;
            // Without a proxy, backup requests always use the fixed backup URL, so their
            // serviceUrl and any paging appended to it have no effect.
            if (req.isBackup()) {
                strUrl = WoPlusConstants.ADDRESS_BACKUP_AND_RESTORE_URL;
            } else {
                StringBuilder urlSB = new StringBuilder();
                urlSB.append(WoPlusConstants.DEFAULT_BASIC_URL);
                urlSB.append(req.getServiceUrl());
                strUrl = urlSB.toString();
                if (req.getServiceUrl().startsWith("/http://")) {
                    strUrl = req.getServiceUrl().substring(1, req.getServiceUrl().length());
                }
            }
            URL url = new URL(strUrl);
            connection = (HttpURLConnection) url.openConnection();
            Log.d(TAG, "request http complete url: " + strUrl);
        }
        return connection;
    }

	@Override
	public void exec(AbstractHttpRequest hRequest, AbstractHttpResponse hResp) {
		// With no connectivity the request is skipped and -102 is recorded; otherwise request sets
		// the code.
		if(!FrameworkUtils.isNetworkConnected(MyApplication.getInstance())){
			hResp.setResponseCode(AbstractHttpResponse.HTTP_RESPONSECODE_NETWORK_NOTREACHED);
		}else{
			request(hRequest, hResp);
		}
	}


}
