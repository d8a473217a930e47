package com.talnelor.common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class toHtml {

	/**
	 * Writes text to path in UTF-8, replacing any earlier file.
	 */
	public static void saveStringToFile(String path, String text){
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(path, false), "UTF-8");
			try {
				out.write(text);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
