/*
 * Turns text into lower-case pinyin with pinyin4j: each character that has a reading contributes
 * its first reading, or just its first letter, ASCII letters and digits are kept as they are, and
 * everything else is dropped.
 */
package com.renmeren.hao.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 功能描述:汉字转拼音(pinyin4j)<br>
 * <p/>
 */
public class PinyinUtils {

	/**
	 * 获取汉字串的拼音首字母，英文字符与数字保留，其它字符忽略，如 白菜 -> bc
	 */
	public static String getFirstSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		// A null argument throws NullPointerException here.
		for (char c : chinese.toCharArray()) {
			String pinyin = toPinyin(c);
			if (pinyin != null) {
				sb.append(pinyin.charAt(0));
			} else if (isLetterOrDigit(c)) {
				sb.append(c);
			}
		}
		// Lower-cases kept ASCII letters too, so AB白 gives abb.
		return sb.toString().toLowerCase(Locale.getDefault());
	}

	/**
	 * 获取汉字串的全拼，英文字符与数字保留，其它字符忽略，如 白菜 -> baicai
	 */
	public static String getPingYin(String chinese) {
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String pinyin = toPinyin(c);
			if (pinyin != null) {
				sb.append(pinyin);
			} else if (isLetterOrDigit(c)) {
				sb.append(c);
			}
		}
		return sb.toString().toLowerCase(Locale.getDefault());
	}

	/**
	 * 单个汉字的拼音(小写、无声调，多音字取第一个)；不是汉字时返回null
	 */
	private static String toPinyin(char c) {
		// ASCII characters never get a reading, so letters and digits fall through to
		// isLetterOrDigit.
		if (c < 128) {
			return null;
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Writes the ü vowel as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			String[] array = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (array != null && array.length > 0 && array[0].length() > 0) {
				// For a character with several readings, the first one returned is used.
				return array[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean isLetterOrDigit(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
	}
}
