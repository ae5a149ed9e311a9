/*
 * The same emoji input bar, wired to the private-message layout's ids in the order face button,
 * panel, pager, dot row, edit box.
 */
package com.evberia.wopluspassport.component.face;

import android.content.Context;
import android.util.AttributeSet;

import com.evberia.wopluspassport.R;

/**
 * 私信页的表情输入区
 */
public class MsgPrivateFaceRelativeLayout extends FaceRelativeLayout {

	public MsgPrivateFaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs, R.id.msg_private_btn_face, R.id.msg_private_ll_facechoose, R.id.msg_private_vp_contains,
				R.id.msg_private_iv_image, R.id.message_private_edt);
	}
}
