/*
 * Turns text into GZIP-compressed UTF-8 bytes carried as Base64 text, and back; desCompession
 * reverses compession.
 */
package com.lc.ibps.components.preprocess.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩解压：GZIP，Base64文本
 */
public class CompessionUtil {

	/**
	 * 压缩
	 * @param str
	 * @return Base64文本
	 * @throws IOException
	 */
	public static String compession(String str) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream is closed before toByteArray because GZIP writes its trailer on close;
		// reading the buffer earlier would give incomplete data.
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			gzip.write(str.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/**
	 * 解压
	 * @param str Base64文本
	 * @return
	 * @throws IOException
	 */
	public static String desCompession(String str) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(str)))) {
			byte[] buffer = new byte[1024];
			// Reads until read returns -1 at the end of the data; input that is not Base64 or not
			// GZIP throws instead.
			for(int n; (n = gzip.read(buffer)) > 0;){
				out.write(buffer, 0, n);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
