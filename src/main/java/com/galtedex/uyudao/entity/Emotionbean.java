package com.galtedex.uyudao.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tagged group of emoticon entries: two string lists and a map from names to integers. The tag is
 * fixed at construction and can be changed later.
 */
public class Emotionbean extends Basebean {
	
	/**
	 * Starts null, unlike the two lists, so callers must check it before lookups.
	 */
	private Map<String,Integer> emoticonsId;

	/**
	 * Both lists start empty, so the getters return a usable list until a setter replaces it,
	 * possibly with null.
	 */
	private List<String> emoticons = new ArrayList<>();
	
	private List<String> emoticons_Zem = new ArrayList<>();
	
	private int tag;
	
	/**
	 * The only constructor needs a tag, and there is no no-argument constructor.
	 */
	public Emotionbean(int tag) {
		this.tag = tag;
	}
	

	public int getTag() {
		return tag;
	}


	public void setTag(int tag) {
		this.tag = tag;
	}

	

	public Map<String, Integer> getEmoticonsId() {
		return emoticonsId;
	}


	public void setEmoticonsId(Map<String, Integer> emoticonsId) {
		this.emoticonsId = emoticonsId;
	}


	public List<String> getEmoticons() {
		return emoticons;
	}

	public void setEmoticons(List<String> emoticons) {
		this.emoticons = emoticons;
	}

	public List<String> getEmoticons_Zem() {
		return emoticons_Zem;
	}

	public void setEmoticons_Zem(List<String> emoticons_Zem) {
		this.emoticons_Zem = emoticons_Zem;
	}
	
	
	@Override
	public String toString() {
		return "Emotionbean [emoticonsId=" + emoticonsId + ", emoticons="
				+ emoticons + ", emoticons_Zem=" + emoticons_Zem + ", tag="
				+ tag + "]";
	}

}
