/*
 * Supplies BaseApplicasion.FILE_PATH, the directory where FileCache places its files.
 */
package com.galtedex.uyudao.util.imageCach.util;

import com.galtedex.uyudao.helper.BaseApplicasion;

public class FileManager {
	public static String getSaveFilePath() {
		return BaseApplicasion.FILE_PATH;


	}
}
