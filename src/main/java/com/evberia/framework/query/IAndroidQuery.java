package com.evberia.framework.query;

import com.evberia.framework.query.http.AbstractHttpResponse;

/**
 * <p>客户端请求结束回掉方法，MVC架构中的流程控制中介接口。</p>
 * <p>
 * 		客户端处理完请求，并解析好数据后，调用该接口进行返回回掉处理，处理后续请求数据，并显示数据。
 * 	</p>
 *
 */
public interface IAndroidQuery {

	/**
	 * 客户端请求数据获取响应后进行的回掉方法。
	 * 
	 * @param reponse
	 */
	public void callback(AbstractHttpResponse reponse);
	
}
