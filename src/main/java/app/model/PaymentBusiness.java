/*
 * Carries the company or voucher a ride is billed to between screens as a Parcelable. The four
 * identifying strings are final and set by the constructor. Notes, reference and tag stay writable
 * so the cost centre, case and reason can be picked later, and all seven strings travel in the
 * parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The company (or e-voucher/e-ticket) a ride is billed to: its code, its name, the voucher number (document)
 * and voucher password, plus the cost centre (notes), contract case (reference) and reason (tag) picked for it.
 */
public final class PaymentBusiness implements Parcelable
{
	public final String id;
	public final String companyName;
	public final String document;
	public final String voucher;
	/**
	 * These three stay null until chosen; a null string is written to the parcel and read back as
	 * null.
	 */
	public String notes;
	public String reference;
	public String tag;

	public PaymentBusiness(String id, String companyName, String document, String voucher)
	{
		this.id = id;
		this.companyName = companyName;
		this.document = document;
		this.voucher = voucher;
	}

	/**
	 * Reads the seven strings in the same order writeToParcel writes them, and the final fields
	 * can be assigned here because this is a constructor.
	 */
	protected PaymentBusiness(Parcel in)
	{
		id = in.readString();
		companyName = in.readString();
		document = in.readString();
		voucher = in.readString();
		notes = in.readString();
		reference = in.readString();
		tag = in.readString();
	}

	public String getId()
	{
		return id;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(companyName);
		dest.writeString(document);
		dest.writeString(voucher);
		dest.writeString(notes);
		dest.writeString(reference);
		dest.writeString(tag);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<PaymentBusiness> CREATOR = new Creator<PaymentBusiness>()
	{
		@Override
		public PaymentBusiness createFromParcel(Parcel in)
		{
			return new PaymentBusiness(in);
		}

		@Override
		public PaymentBusiness[] newArray(int size)
		{
			return new PaymentBusiness[size];
		}
	};
}
