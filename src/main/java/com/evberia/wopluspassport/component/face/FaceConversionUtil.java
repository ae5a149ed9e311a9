/*
 * Turns emoji codes in text into image spans, using a code-to-drawable-name table read once from
 * the assets file "emoji" and kept in a lazily created singleton. FaceRelativeLayout builds its
 * panel from getCodes and checks codes with getFaceId. Each lookup resolves the drawable name
 * through Resources.getIdentifier at call time.
 */
package com.evberia.wopluspassport.component.face;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

/**
 * 表情转换：文字中的表情代码（如 [e1]）显示为表情图片。代码与图片的对照表在 assets/emoji
 */
public class FaceConversionUtil {
	/** 表情图片边长（dp） */
	private static final int FACE_SIZE = 20;
	/**
	 * Matches one bracket pair with no bracket inside. A match that is not in the table stays
	 * plain text.
	 */
	private static final Pattern FACE_CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static FaceConversionUtil mFaceConversionUtil;
	/** 表情代码 → 图片名，按表情面板的顺序 */
	private final LinkedHashMap<String, String> emojiMap = new LinkedHashMap<String, String>();

	private FaceConversionUtil() {
	}

	public static synchronized FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * 把文字中的表情代码换成表情图片，其他文字不变
	 */
	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = FACE_CODE.matcher(str);
		while (matcher.find()) {
			int resId = getFaceId(context, matcher.group());
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// Pixel size is 20 dp times the density, e.g. 40 px at density 2.0.
				int size = (int) (FACE_SIZE * context.getResources().getDisplayMetrics().density);
				drawable.setBounds(0, 0, size, size);
				spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/** 全部表情代码，按面板顺序 */
	List<String> getCodes(Context context) {
		return new ArrayList<String>(load(context).keySet());
	}

	/** 表情代码对应的图片，不是表情代码时为 0 */
	int getFaceId(Context context, String code) {
		String name = load(context).get(code);
		return name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	private synchronized LinkedHashMap<String, String> load(Context context) {
		// Loads only while the table is empty, so if the file fails to open or read (the
		// IOException is only printed), later calls try again.
		if (emojiMap.isEmpty()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// 每行：图片名,表情代码
					String[] item = line.split(",");
					// Lines that don't split into exactly two parts are skipped. A repeated code
					// replaces the earlier name but keeps its first place in the order.
					if (item.length == 2) {
						emojiMap.put(item[1], item[0]);
					}
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return emojiMap;
	}
}
