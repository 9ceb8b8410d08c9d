/*
 * Serializable pair of a fixed integer code and a text that can be changed later.
 */
package app.model;

import java.io.Serializable;

public final class LabeledCode implements Serializable
{
    public final int code;
    public String text;

    public LabeledCode(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
