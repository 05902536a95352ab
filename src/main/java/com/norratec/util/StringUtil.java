/*
 * Builds every combination of pinyin initials for a string, one character at a time, and joins
 * them with commas.
 */
package com.norratec.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StringUtil {

    /**
     * 汉字转为拼音首字母(小写)，非汉字不变。多音字的首字母不同时给出所有组合，以逗号分隔，
     * 如 "查询" 得 "cx,zx"。
     */
    public static String converterToFirstSpell(String chines) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        List<String> spells = new ArrayList<String>();
        // Starting from one empty prefix lets the first character's initials extend it like any
        // other.
        spells.add("");
        for (char c : chines.toCharArray()) {
            // LinkedHashSet drops repeated initials while keeping their order, so readings sharing
            // a first letter add no extra combinations.
            Set<Character> heads = new LinkedHashSet<Character>();
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyins != null) {
                    for (String pinyin : pinyins) {
                        heads.add(pinyin.charAt(0));
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Characters with no pinyin reading, such as digits or Latin letters, are kept as they
            // are.
            if (heads.isEmpty()) {
                heads.add(c);
            }
            List<String> next = new ArrayList<String>();
            // Each prefix is extended by each initial, so counts multiply: two characters with two
            // initials each give four entries.
            for (String spell : spells) {
                for (char head : heads) {
                    next.add(spell + head);
                }
            }
            spells = next;
        }
        return String.join(",", spells);
    }
}
