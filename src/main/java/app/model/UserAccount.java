/*
 * Serializable user profile with contact data, address parts, password, image bytes and account
 * counters; three getters return "" in place of null for e-mail, name and cellphone.
 */
package app.model;

import java.io.Serializable;

public final class UserAccount implements Serializable
{
    public int version;
    public String name;
    public String email;
    public String neighborhood;
    public String cellphone;
    public String address;
    public String facebook;
    public String city;
    public String status;
    public String password;
    public byte[] image;

    public String birthday;
    public String country;
    public String state;
    public String zip;

    public String guid;

    public int level;
    public int points;
    public int registrationType;
    public String smsLogin;
    public int confirmed;

    public final String getEmail(){
       // Null becomes ""; any other value, even a blank one, comes back unchanged.
       return (email == null) ? "" : email;
    }

    public final String getName(){
        return (name == null) ? "" : name;
    }

    public final String getCellphone(){
       return (cellphone == null) ? "" : cellphone;
    }

    @Override
    public String toString() {
        // Nulls show as the text "null"; password and address are left out.
        return "NAME: " + name + " EMAIL: " + email + " FACEBOOK: " + facebook +" CELLPHONE: " + cellphone + " GUID: " + guid;
    }
}
