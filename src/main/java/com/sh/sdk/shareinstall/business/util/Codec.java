/*
 * Reversibly scrambles text. encode splits each char into UTF-8-style bytes, XORs every byte with
 * 0x96, and packs the bytes into a Base64-style string over the 65-character ALPHABET, whose last
 * character '=' (index 64) marks padding. decode undoes the packing and the XOR, and toText then
 * rebuilds chars from one-, two- or three-byte sequences.
 */
package com.sh.sdk.shareinstall.business.util;

import java.util.ArrayList;
import java.util.List;

public class Codec {
	private static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_=";

	/**********************************************************
	 * 功能：编码方法
	 */
	private static String encodeBase64(Integer[] dataIn) {

		StringBuilder encodeX = new StringBuilder();
		int len = dataIn.length;
		int outLen = 4;

		int[] encode = new int[outLen];

		// Each pass uses up to three bytes and always appends four symbols; i is also advanced
		// inside the body, not only in the loop header.
		for (int i = 0; i < len; i++) {
			int a = dataIn[i];

			// a1
			encode[0] = a >> 2;

			// b1
			int b;

			if (++i >= len) {
				b = 0;
			} else {
				b = dataIn[i];
			}

			encode[1] = ((a & 0x3) << 4) | (b >> 4);

			// Bytes past the end become padding: a single input byte 0x41 gives sextets 16, 16,
			// 64, 64, written as "QQ==".
			if (i >= len) {
				encode[2] = encode[3] = 64;
			} else {
				int c;
				if (++i >= len) {
					c = 0;
				} else {
					c = dataIn[i];
				}

				encode[2] = ((b & 0x0f) << 2) | (c >> 6);

				if (i >= len) {
					encode[3] = 64;
				} else {
					encode[3] = c & 0x3f;
				}
			}
			for (int anEncode : encode) {
				encodeX.append(ALPHABET.charAt(anEncode));
			}
		}

		return encodeX.toString();
	}
	/**********************************************************
	 * 功能：编码方法
	 */
	public static String encode(String inText) {
		int textLen = inText.length();
		char[] text = inText.toCharArray();
		List<Integer> encode = new ArrayList<>();

		for (int i = 0; i < textLen; i++) {
			// Chars up to 0x7F take one byte each.
			if (text[i] >= 0x0000 && text[i] <= 0x007F) {
				encode.add( (0x0 | (text[i]) ) ^ 0x96 );
			} else if (0x0800 > text[i]) {
				encode.add( ((text[i]) & 0x3F | 0x80) ^ 0x96 );
			} else {
				// Chars from 0x0800 upward are split into the three-byte UTF-8
				// lead-and-continuation pattern, and each byte is then XORed.
				encode.add( (((text[i]) >> 12) | 0xE0) ^ 0x96 );
				encode.add( (((text[i]) >> 6 & 0x3F) | 0x80) ^ 0x96 );
				encode.add( (((text[i]) & 0x3F) | 0x80) ^ 0x96 );
			}
        }

		return encodeBase64(encode.toArray(new Integer[encode.size()]));
	}
	/**********************************************************
	 * 功能：解码方法
	 */
	public static String decode(String inText) {
		char[] text = inText.toCharArray();

		int[] decode = new int[4];
		List<Integer> encode = new ArrayList<Integer>();

		int i = 0;
		// The input length must be a multiple of four; a shorter final group makes text[i++] throw
		// ArrayIndexOutOfBoundsException.
		while (i < text.length) {
			decode[0] = ALPHABET.indexOf(text[i++]);
			decode[1] = ALPHABET.indexOf(text[i++]);
			decode[2] = ALPHABET.indexOf(text[i++]);
			decode[3] = ALPHABET.indexOf(text[i++]);

			int a1 = (decode[0] << 2) | (decode[1] >> 4);
			int a2 = ((decode[1] & 0x0f) << 4) | (decode[2] >> 2);
			int a3 = ((decode[2] & 0x3) << 6) | decode[3];

			encode.add(a1 ^ 0x96);

			// A padding symbol in position 2 or 3 means that byte was absent when encoding, so no
			// byte is added for it.
			if (64 != decode[2]) {
				encode.add(a2 ^ 0x96);
			}
			if (64 != decode[3]) {
				encode.add(a3 ^ 0x96);
			}
		}

		return toText(encode.toArray(new Integer[encode.size()]));
	}
	/**********************************************************
	 * 功能：解码方法
	 */
	private static String toText(Integer[] encode) {
		StringBuilder decodeX = new StringBuilder();

		for (int i = 0; i < encode.length; i++) {
			int c = encode[i];

			// Values below 128 are single-byte chars and 192 to 223 start a two-byte sequence;
			// anything else is read as a three-byte sequence that uses the next two entries.
			if (c < 128) {
				decodeX.append((char) c);
			} else if (((c > 191) && (c < 224))) {
				decodeX.append((char) (((c & 31) << 6) | (encode[++i] & 63)));
			} else {
				decodeX.append((char) (((c & 15) << 12) | ((encode[++i] & 63) << 6) | (encode[++i] & 63)));
			}
		}

		return decodeX.toString();
	}
}
