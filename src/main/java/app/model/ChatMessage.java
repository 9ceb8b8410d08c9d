/*
 * Serializable value holder for one chat message. The full constructor sets every field; the empty
 * one leaves them at Java defaults (0 and null).
 */
package app.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A chat message of a ride. origin: 1 passenger, 2 driver, 3 company.
 */
public final class ChatMessage implements Serializable
{
	public long messageId;
	public long corridaId;
	public String message;
	public Date date;
	public int origin;

	public ChatMessage()
	{
	}

	public ChatMessage(long messageId, long corridaId, String message, Date date, int origin)
	{
		this.messageId = messageId;
		this.corridaId = corridaId;
		this.message = message;
		this.date = date;
		this.origin = origin;
	}
}
