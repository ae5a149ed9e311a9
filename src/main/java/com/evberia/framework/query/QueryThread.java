/*
 * Runs QueryProcess on a pooled worker thread and delivers the finished response to its callback
 * through a Handler. QueryHandler is created in the constructor with no explicit Looper, so it
 * binds to the constructing thread, which must have a Looper (usually the main thread).
 * UI-priority tasks go to one static pool and all other priorities to a second one; both pools are
 * shared by every instance.
 */
package com.evberia.framework.query;

import android.os.Handler;
import android.os.Message;

import com.evberia.framework.FrameworkExcetpion;
import com.evberia.framework.query.http.AbstractHttpRequest;
import com.evberia.framework.query.http.AbstractHttpResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * <p>URL请求，异步线程操作 。</p>
 * <p>
 		通过线程池执行URL请求，请求完成后在主线程中回调处理结果。
 * </p>
 *
 */
public final class QueryThread {

	/**
	 * Thread count of each pool.
	 */
	public static final int MAX_QUERY_THREAD_NUM = 3;
	public static final int THREAD_UI_DISPLAY = 0;
	public static final int THREAD_IMAGE_DISPLAY = 1;
	public static final int THREAD_BACK_GROUND = 2;
	
	/**
	 * Static, so every QueryThread instance shares these pools for the life of the process.
	 */
	private static ExecutorService workThread = Executors.newFixedThreadPool(MAX_QUERY_THREAD_NUM);
	private static ThreadPoolExecutor bkGroundThread = (ThreadPoolExecutor) Executors.newFixedThreadPool(MAX_QUERY_THREAD_NUM);
	
	private AbstractHttpRequest request;
	private AbstractHttpResponse response;
	
	private QueryHandler handler;
	
	/**
	 * QueryThread 构造方法。
	 * 
	 * @param request
	 * @param response
	 */
	public QueryThread(AbstractHttpRequest request, AbstractHttpResponse response) {
		super();
	    this.request = request;
	    this.response = response;
	    handler = new QueryHandler();
	}


	/**
	 * 开启异步请求线程操作。
	 * 
	 * @param priority
	 */
	public void queryHttpAsyn(final int priority){
		
		Runnable task = new Runnable() {
            public void run() {
            	// Pool threads are reused, so this priority stays on the thread until a later task
            	// resets it.
            	android.os.Process.setThreadPriority(getPriority(priority));
            	new QueryProcess().doHttpRequest(request, response);
                // The message is sent after doHttpRequest returns, even when nothing was fetched
                // or parsing failed.
                Message message = handler.obtainMessage();
                message.obj = response;
                handler.sendMessage(message);
            }
        };
        // Only THREAD_UI_DISPLAY uses workThread; image and background tasks share bkGroundThread.
        if(priority == THREAD_UI_DISPLAY) {
        	workThread.execute(task);
        } else {
            bkGroundThread.execute(task);
        }
        
	}
	
	/**
	 * 获取自定义优先级顺序优先级的对应关系。
	 * 
	 * @param priority
	 * @return
	 */
	private int getPriority(int priority) {
		// Android thread priority levels, where lower runs sooner: UI gets -4, image gets 0, and
		// any other value gets 10.
		int pri = 10;
		if (priority == THREAD_UI_DISPLAY) {
			pri = -4;
		} else if (THREAD_IMAGE_DISPLAY == priority){
		        pri = 0;
		}
		return pri;
	}
	
	class QueryHandler extends Handler{

		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			//处理请求回掉
			IAndroidQuery callback = response.getCallbackObj();
			if(callback == null) {
				// A missing callback throws on the handler's thread.
				throw new FrameworkExcetpion("The callback obj is null!");
			}
			callback.callback(response);
		}
		
	}
	
	
}
