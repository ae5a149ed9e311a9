package com.talletia.modp.crash.component.cryptography;

/// <Description>
/// <para>Implements the Base64 encoding. </para>
/// </Description>
public class Base64 {
	/// <summary>
	/// <para>Encodes the bytes into a Base64 string on one line. </para>
	/// </summary>
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/// <summary>
	/// <para>Decodes a Base64 string into bytes. </para>
	/// </summary>
	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
