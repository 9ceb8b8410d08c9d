/*
 * Serializable form fields; the constructor sets notes, reference and tag to "" but leaves email
 * and name null.
 */
package app.model;

import java.io.Serializable;

public final class FormData implements Serializable
{
    public String email;

    public String name;

    public String reference;

    public String notes;

    public String tag;

    public FormData()
    {
        this.notes = "";
        this.reference = "";
        this.tag = "";
    }
}
