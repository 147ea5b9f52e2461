package com.gallavik.hbqxwn.util;

public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 汉字转拼音, see ToPinYin.getFullSpell.
	 */
	public String getSelling(String chs) {
		return ToPinYin.getFullSpell(chs);
	}
}
