package com.talrolia.intelligenceportal.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZip texts, carried as Base64 (ISO-8859-1 bytes of the compressed data when not Base64).
 */
public class GZipUtils {

	/** Compresses the UTF-8 text; the result is Base64. */
	public static String compressStr(String str) throws IOException {
		if (str == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("UTF-8"));
		gzip.close();
		return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/** Decompresses what compressStr made; a text that is not compressed comes back as it is. */
	public static String deCompressStr(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}
		byte[] data;
		try {
			data = java.util.Base64.getDecoder().decode(str.trim());
		} catch (IllegalArgumentException e) {
			try {
				data = str.getBytes("ISO-8859-1");
			} catch (IOException e1) {
				return str;
			}
		}
		try {
			GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = gis.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			gis.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return str;
		}
	}
}
