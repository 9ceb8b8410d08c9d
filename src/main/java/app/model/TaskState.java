/*
 * Mutable state for one task or dialog: progress flags, texts, timing, counters, timers and
 * untyped results. Only code2 crosses a Parcel. Every other field on the receiving side keeps its
 * default, such as index -1, mode 2 and valueKind TEXT.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Timer;

public final class TaskState implements Serializable,Parcelable
{
	public int index = -1;
	public boolean loading = false;
	public String message;
	public String subtitle;
	/** Keyboard of the dialog's value field: text, or numbers (integer / decimal). */
	public ValueKind valueKind = ValueKind.TEXT;
	public enum ValueKind { TEXT, NUMBER, DECIMAL }
	public String code;
	public String tag;
	public String name;
	public long startTime;
	public long endTime;
	public boolean done;
	public int mode = 2;
	public int level;
	public int code2;
	public int attempts;
	public boolean active;
	public boolean cancelled;
	public boolean locked;
	public int priority;
	public boolean repeat;
	public int count;
	public int total;
	public long delay;

	/**
	 * Each java.util.Timer runs its scheduled tasks on its own background thread.
	 */
	public Timer timer;
	public Timer retryTimer;

	public Object result;
	public Object payload;
	public Object extra;
	public boolean enabled;
	public int phase;

	public TaskState(Parcel in) {
		// Reads only code2, matching writeToParcel; other fields keep their initial values.
		code2 = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code2);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<TaskState> CREATOR = new Parcelable.Creator<TaskState>() {
		@Override
		public TaskState createFromParcel(Parcel in) {
			return new TaskState(in);
		}

		@Override
		public TaskState[] newArray(int size) {
			return new TaskState[size];
		}
	};

	public TaskState() {

	}
}
