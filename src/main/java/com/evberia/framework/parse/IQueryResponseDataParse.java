package com.evberia.framework.parse;

import com.evberia.framework.query.http.AbstractHttpResponse;

/**
 * <p>
 * 请求数据解析接口，通过继承该接口，实现相应数据具体的解析方法。
 * </p>
 * 
 */
public interface IQueryResponseDataParse {

	/**
	 * 请求响应数据解析抽象方法。
	 * 
	 * @param reponse
	 */
	public void parseData(AbstractHttpResponse reponse) throws Exception;

}
