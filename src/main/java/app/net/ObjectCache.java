/*
 * Keeps the back-end session token and a list of rides, and turns login text into the strLogin
 * form using that token.
 */
package app.net;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.Ride;

/**
 * The session of the back end: the token getToken returned, sent as sToken with each call.
 */
public final class ObjectCache implements Serializable
{
	public String token;
	public ArrayList<Ride> items = new ArrayList<>();

	public void setToken(String token)
	{
		this.token = token;
	}

	// strLogin credentials: UTF-8 bytes XOR-ed with the session token, then Base64 (ByteEncoder)
	public String encrypt(String text)
	{
		byte[] data = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		byte[] key = String.valueOf(token).getBytes(java.nio.charset.StandardCharsets.UTF_8);
		// Each byte is XOR-ed with the token byte at the same index modulo the token length; with
		// a 3-byte token, bytes 3 and 4 reuse token bytes 0 and 1. setToken must be called first,
		// because a null token is used as the text "null".
		for (int i = 0; i < data.length; i++) {
			data[i] ^= key[i % key.length];
		}
		return String.valueOf(ByteEncoder.encode(data));
	}
}
