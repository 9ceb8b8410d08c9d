/*
 * Holds a name, e-mail and phone; every constructor sets any part not passed in to "".
 */
package app.model;

import java.io.Serializable;

public final class Identity implements Serializable
{
	public Identity()
	{
		name = "";
		email = "";
		phone = "";
	}
	
	public Identity(final String text)
	{
		name = text;
		email = "";
		phone = "";
	}
	
	public Identity(final String text,final String mail,final String number)
	{
		name = text;
		email = mail;
		phone = number;
	}
	
	public String name;
	public String email;
	public String phone;
}
