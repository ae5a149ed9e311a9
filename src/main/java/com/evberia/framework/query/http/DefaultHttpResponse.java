/*
 * A response whose constructor installs JsonResponseDataParse as its parse handler; all other
 * fields keep their defaults.
 */
package com.evberia.framework.query.http;

import com.evberia.framework.parse.JsonResponseDataParse;

/**
 * json数据通信响应封装
 */
public class DefaultHttpResponse extends AbstractHttpResponse {

    public DefaultHttpResponse() {
        this.setParseHandler(new JsonResponseDataParse());
    }
    
}
