package com.valvalio.openplatform.service;

import android.content.DialogInterface;

final  class  NoopClickListener implements DialogInterface.OnClickListener{
	final DownloadService downloadService;
	 NoopClickListener(DownloadService service){
		downloadService =service;
	}
	  @Override
	  public  final  void onClick(DialogInterface di,int i){
	    //取消下载时不做处理
	  }
}
