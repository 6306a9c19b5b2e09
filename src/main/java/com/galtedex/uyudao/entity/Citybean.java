/*
 * City record of name, code and level that sorts by an uppercase initial. getFirstChar maps the
 * name's first character to a letter through pinyin4j, or to "#", and compareTo groups names by
 * that initial.
 */
package com.galtedex.uyudao.entity;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Citybean extends Basebean implements Comparable<Citybean> {

	private String name;

	private String code;

	private int city_level;

	public Citybean() {
	}

	public Citybean(String name, String code, int city_level) {
		super();
		this.name = name;
		this.code = code;
		this.city_level = city_level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCity_level() {
		return city_level;
	}

	public void setCity_level(int city_level) {
		this.city_level = city_level;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "Citybean [name=" + name + ", code=" + code + ", city_level="
				+ city_level + "]";
	}

	/**
	 * A Chinese character takes the first letter of its first pinyin reading minus 32, e.g. 'b'
	 * from bei3 gives "B". A lowercase letter is uppercased, another letter is kept, and anything
	 * else gives "#". An empty or null name throws.
	 */
	public String getFirstChar() {
		char first = name.charAt(0);
		String[] print = PinyinHelper.toHanyuPinyinStringArray(first);
		String ret = null;
		if (print == null) {
			if (first >= 'a' && first <= 'z') {
				first -= 32;
			}
			if (first >= 'A' && first <= 'Z') {
				ret = String.valueOf(first);
			} else {
				ret = "#";
			}
		} else {
			ret = String.valueOf((char) (print[0].charAt(0) - 32));
		}
		if (ret == null) {
			ret = "?";
		}
		return ret;
	}

	@Override
	public int compareTo(Citybean another) {

		// Within one initial, a one-character name sorts before any longer name, while two short
		// or two long names fall back to String.compareTo. Across initials, "#" (0x23) sorts
		// before every letter.
		if (getFirstChar().equals(another.getFirstChar())) {
			if (name.length() <= 1) {
				return another.getName().length() <= 1 ? name.compareTo(another.getName()) : -1;
			} else {
				if (another.getName().length() > 1) {
					return name.compareTo(another.getName());
				} else {
					return 1;
				}
			}
		}
		return getFirstChar().compareTo(another.getFirstChar());
	}

	@SuppressWarnings("unused")
	private String pinyin(char c) {
		String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
        return py == null ? null : py[0];
    }

}
