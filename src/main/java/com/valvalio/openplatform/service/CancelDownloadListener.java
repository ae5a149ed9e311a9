/*
 * Click handler for declining a download; it keeps the service it was given, but its onClick does
 * nothing.
 */
package com.valvalio.openplatform.service;

import android.content.DialogInterface;

final  class  CancelDownloadListener implements DialogInterface.OnClickListener{
	final DownloadService downloadService;
	 CancelDownloadListener(DownloadService service){
		downloadService =service;
	}
	  @Override
	  public  final  void onClick(DialogInterface di,int i){
	    //取消下载时不做处理
	  }
}
