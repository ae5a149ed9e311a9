/*
 * Builds a request that uses HttpQueryHandler with one of several preset header sets. A numeric
 * flag picks either a JSON set or a token-authorised set. The session constructor instead adds a
 * SHA1-hashed platform authenticator and an optional session header. Each path fills the local map
 * and then passes it to setHeaders, which copies it only while the request has no headers yet.
 */
package com.evberia.framework.query.http;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.logic.NetWorkLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * 3G沃店下载请求
 */
public class DefaultHttpRequest extends AbstractHttpRequest {
    
    private Map<String, String> headers = new HashMap<String, String>();
    
    public DefaultHttpRequest(int flag) {
        setQueryHandler(new HttpQueryHandler());
        doSetHeaders(flag);
    }
    
    public DefaultHttpRequest(String sessionid) {
        setQueryHandler(new HttpQueryHandler());
        doSetHeaders(sessionid);
    }
    
    private void doSetHeaders(int flag) {
        
        // Flags other than 1 and 2 leave the map empty, so the request carries no headers at all.
        if (flag == 1) {
            StringBuilder authorizationResult = new StringBuilder();
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json");
        }
        if (flag == 2) {
            String token_result = "token=\"" + MyApplication.getInstance().getToken() + "\"";
            headers.put("Authorization", "appKey=\"<APP_KEY>\"," + token_result);
            headers.put("Accept", "text/plain");
        }
        setHeaders(headers);
    }
    
    /**
     * This method is public, but a second call changes only the local map, because setHeaders
     * ignores new maps once the request already holds one.
     */
    public void doSetHeaders(String sessionid) {
        // 认证串：SHA1(平台ID + 密钥 + 时间戳)
        String autenticator = WoPlusUtils.encode("SHA1", 110011 + "<SECRET_KEY>" + NetWorkLogic.TimeStamp);
        // The platform ID appears both in the hashed input and in this header, so the two values
        // must stay equal.
        StringBuilder authorizationResult = new StringBuilder();
        authorizationResult.append("platformID=\"110011\",");
        authorizationResult.append("authenticator=\"" + autenticator + "\"");
        headers.put("Authorization", authorizationResult.toString());
        // A null session id omits only the session header; the authenticator and JSON headers are
        // still added.
        if (sessionid != null) {
            StringBuilder cookieResult = new StringBuilder();
            cookieResult.append("sessionID=\"" + sessionid + "\"");
            headers.put("JSESSIONID", cookieResult.toString());
        }
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json;charset=\"UTF-8\"");
        setHeaders(headers);
    }
}
