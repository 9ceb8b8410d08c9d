package app.model;

import java.io.Serializable;

public final class UserAccount implements Serializable
{
    public int version;
    public String name;
    public String email;
    public String photoUrl;
    public String cellphone;
    public String document;
    public String facebook;
    public String token;
    public String status;
    public String password;
    public byte[] image;

    public String birthday;
    public String country;
    public String city;
    public String zip;

    public String guid;

    public int level;
    public int points;
    public int registrationType;
    public String smsLogin;
    public int confirmed;

    /**
     * These getters never return null, mapping a missing value to "".
     */
    public final String getEmail(){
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
        // Nulls show as the text "null"; password and token are left out.
        return "NAME: " + name + " EMAIL: " + email + " FACEBOOK: " + facebook +" CELLPHONE: " + cellphone + " GUID: " + guid;
    }
}
