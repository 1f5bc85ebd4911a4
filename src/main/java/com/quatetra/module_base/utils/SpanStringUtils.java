/*
 * Builds SpannableStrings that color, resize, raise or bold character ranges. Ranges are
 * start-inclusive, end-exclusive indexes. Most methods wrap the text in a new SpannableString,
 * while one overload adds spans to the one passed in. Colors go through Color.parseColor, which
 * throws IllegalArgumentException on a string it cannot parse.
 */
package com.quatetra.module_base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.quatetra.module_base.vo.SpannableStrVo;

public class SpanStringUtils {
    /**
     * 返回指定位置放大字体、前两个字符带TopSpan样式的字符串
     * @param context 上下文
     */
    public static SpannableString getStyle(Context context, String original, int start, int end, String color){
        SpannableString ss = new SpannableString(original);

        // The chosen range is drawn at 60sp converted to pixels; false marks the size as pixels.
        ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(context, 60), false),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The first two characters always get TopSpan, so original must be at least 2 characters
        // long or setSpan throws.
        ss.setSpan(new TopSpan(ScreenUtils.sp2px(context, 12), Color.parseColor("#4D4D4D")),
                0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }


    public static SpannableString setStyleForegroundColor(String original, int start, int end, String color){
        SpannableString ss = new SpannableString(original);
        // INCLUSIVE_EXCLUSIVE lets text inserted at start take the color, but not text inserted at
        // end.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static SpannableString setStyleForegroundColor(SpannableString spannableString, int start, int end, String color){
        // Changes and returns the same object, so calls can be chained on one string.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setStyleForegroundColor(String original, SpannableStrVo... spannableStrVos){
        SpannableString ss = new SpannableString(original);
        for (SpannableStrVo spannableStrVo : spannableStrVos){
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(spannableStrVo.color)),
                    spannableStrVo.start, spannableStrVo.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static SpannableString setTextForegroundColorAndSize(String original, SpannableStrVo... spannableStrVos) {
        SpannableString ss = new SpannableString(original);
        for (SpannableStrVo spannableStrVo : spannableStrVos) {
            // A range gets no color when its color is empty or end <= start, e.g. start 3, end 3.
            if (!TextUtils.isEmpty(spannableStrVo.color) && spannableStrVo.end > spannableStrVo.start) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(spannableStrVo.color)),
                        spannableStrVo.start, spannableStrVo.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // txtSize is in pixels; 0 or less means no size change.
            if (spannableStrVo.txtSize > 0 && spannableStrVo.end > spannableStrVo.start) {
                ss.setSpan(new AbsoluteSizeSpan(spannableStrVo.txtSize, false),
                        spannableStrVo.start, spannableStrVo.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return ss;
    }

	public static SpannableString setTextForegroundColorAndBold(String original, SpannableStrVo... spannableStrVos) {
		SpannableString ss = new SpannableString(original);
		for (SpannableStrVo spannableStrVo : spannableStrVos) {
			if (!TextUtils.isEmpty(spannableStrVo.color) && spannableStrVo.end > spannableStrVo.start) {
				ss.setSpan(new ForegroundColorSpan(Color.parseColor(spannableStrVo.color)),
						spannableStrVo.start, spannableStrVo.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			// Bold is added only when isBold is set and the range is not empty.
			if (spannableStrVo.isBold && spannableStrVo.end > spannableStrVo.start) {
				ss.setSpan(new StyleSpan(Typeface.BOLD),
						spannableStrVo.start, spannableStrVo.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
		return ss;
	}
}
