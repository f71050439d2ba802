/*
 * Builds the picker pages once per process through getInstance, and turns codes in text back into
 * image spans. DRAWABLES and NAMES are parallel arrays: index i pairs a drawable with its code
 * "[NAMES[i]]". Both parseExpression and createResourceSpan get their spans from imageSpan, so
 * every emoji is drawn 20 dp square.
 */
package com.norrovio.fmcarapp.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.Station;

/**
 * The emoji table: each emoji is a code "[name]" in the text and a drawable on the screen. The
 * picker shows it in pages of PAGE_SIZE, each ending with the delete key.
 */
public class EmojiParser {
	private static final int PAGE_SIZE = 20;
	/**
	 * A code is a bracket, one or more characters that are not brackets, then a bracket. In
	 * "[a[b]", only "[b]" matches.
	 */
	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static final int[] DRAWABLES = {
			R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03, R.drawable.emoji_04, R.drawable.emoji_05,
			R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08, R.drawable.emoji_09, R.drawable.emoji_10,
			R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15,
			R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19, R.drawable.emoji_20,
			R.drawable.emoji_21, R.drawable.emoji_22, R.drawable.emoji_23, R.drawable.emoji_24, R.drawable.emoji_25,
			R.drawable.emoji_26, R.drawable.emoji_27, R.drawable.emoji_28, R.drawable.emoji_29, R.drawable.emoji_30,
			R.drawable.emoji_31, R.drawable.emoji_32, R.drawable.emoji_33, R.drawable.emoji_34, R.drawable.emoji_35,
			R.drawable.emoji_36, R.drawable.emoji_37, R.drawable.emoji_38, R.drawable.emoji_39, R.drawable.emoji_40 };
	/**
	 * Must keep the same length and order as DRAWABLES, since the constructor and parseExpression
	 * index both arrays with the same i.
	 */
	private static final String[] NAMES = {
			"微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴",
			"睡", "大哭", "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过",
			"酷", "冷汗", "抓狂", "吐", "偷笑", "可爱", "白眼", "傲慢",
			"饥饿", "困", "惊恐", "流汗", "憨笑", "大兵", "奋斗", "咒骂",
			"疑问", "嘘", "晕", "折磨", "衰", "骷髅", "敲打", "再见" };
	private static EmojiParser instance;

	/** Pages of the picker: code = drawable id, label = the text code; the delete key has none. */
	public List<List<Station>> emojiPages = new ArrayList<List<Station>>();

	private EmojiParser() {
		List<Station> page = null;
		// With 40 drawables and PAGE_SIZE 20, the pages hold i 0 to 19 and 20 to 39, each with 21
		// entries because the delete key comes last.
		for (int i = 0; i < DRAWABLES.length; i++) {
			if (i % PAGE_SIZE == 0) {
				page = new ArrayList<Station>();
				emojiPages.add(page);
			}
			page.add(station(DRAWABLES[i], "[" + NAMES[i] + "]"));
			// The delete key closes each full page and also a short final page. For example, 45
			// emojis would give pages of 20, 20 and 5 emojis, each followed by delete.
			if (i % PAGE_SIZE == PAGE_SIZE - 1 || i == DRAWABLES.length - 1) {
				page.add(station(R.drawable.face_del_icon, ""));
			}
		}
	}

	/**
	 * The lazy creation runs under the class lock, so concurrent first calls still build one
	 * table.
	 */
	public static synchronized EmojiParser getInstance() {
		if (instance == null) {
			instance = new EmojiParser();
		}
		return instance;
	}

	/** The label shown as the drawable. */
	public SpannableString createResourceSpan(Context context, int resId, String label) {
		SpannableString span = new SpannableString(label);
		// The image covers the whole label, so the text keeps the code while the screen shows the
		// picture.
		span.setSpan(imageSpan(context, resId), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** The text with every known code shown as its drawable. */
	public SpannableString parseExpression(Context context, String text) {
		SpannableString span = new SpannableString(text);
		Matcher matcher = CODE.matcher(text);
		while (matcher.find()) {
			String name = matcher.group();
			// A bracketed name that is not in the table, such as "[abc]", finds no entry and stays
			// as plain text.
			for (int i = 0; i < NAMES.length; i++) {
				if (name.equals("[" + NAMES[i] + "]")) {
					span.setSpan(imageSpan(context, DRAWABLES[i]), matcher.start(), matcher.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Names are distinct, so the first match is the only one.
					break;
				}
			}
		}
		return span;
	}

	private static ImageSpan imageSpan(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// The size follows screen density: at density 2, 20 dp gives 40 px.
		int size = DateUtil.dipToPx(context, 20);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}

	/**
	 * Station serves only as a holder here: code carries the drawable resource id and label
	 * carries the text code.
	 */
	private static Station station(int code, String label) {
		Station station = new Station();
		station.setCode(code);
		station.setLabel(label);
		return station;
	}
}
