/*
 * Serializable trip record of text, counts and numeric amounts. Its three lists are final and
 * created empty, so they are never null, though their contents can change.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class TripData implements Serializable
{
  public final ArrayList<Waypoint> stops = new ArrayList<Waypoint>();
  public final ArrayList<CreditCard> items = new ArrayList<CreditCard>();
  public final ArrayList<LabeledCode> listeners = new ArrayList<LabeledCode>();

  public String code;
  public String title;
  public String subtitle;
  public String notes;

  public int status;
  public int priority;
  public int count;
  public int seats;
  public int flag;

  public double duration;
  public double distance;
  public double price;
  public double weight;
  public double volume;
  public double amount;
  public double total;
  public double surcharge;
  public double discount;
  public double tip;
  public double rating;
}
