/*
 * Builds a request that uses HttpQueryHandler and installs an empty header map, so its headers are
 * non-null but empty; the backup flag keeps its default of false.
 */
package com.evberia.framework.query.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录备份恢复下载请求
 */
public class AddressBackupHttpRequest extends AbstractHttpRequest {
    
    private Map<String, String> headers = new HashMap<String, String>();
    
    
    public AddressBackupHttpRequest(String uName) {
        setQueryHandler(new HttpQueryHandler());
        doSetHeaders(uName);
    }
    
    public void doSetHeaders(String uName) {
        setHeaders(headers);
    }
    
}
