/*
 * Turns text into AES ciphertext and back, with the key and the IV both derived by hashing the two
 * constructor texts. Every call builds a fresh Cipher from the same key and IV, so one plaintext
 * always gives the same Base64 output, and SecurePrefs relies on this to find an encrypted key
 * name again.
 */
package app.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the user's identity columns for the local database (AES/CBC, key from the key text, IV from the iv text;
 * Base64 text out). A null value stays null.
 */
public final class ApiClient
{
	private final SecretKeySpec key;
	private final IvParameterSpec iv;

	public ApiClient(String key, String iv)
	{
		try {
			// SHA-256 yields 32 bytes, so the key is AES-256; a null key text is hashed as the
			// string "null".
			this.key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8)), "AES");
			// MD5 yields exactly 16 bytes, the AES block size that CBC needs for its IV.
			this.iv = new IvParameterSpec(MessageDigest.getInstance("MD5").digest(String.valueOf(iv).getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String value)
	{
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String decrypt(String value)
	{
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			// Text not made with the same key and IV fails its padding check and is rethrown as
			// IllegalStateException; text that is not Base64 makes Base64.decode throw
			// IllegalArgumentException instead.
			return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
