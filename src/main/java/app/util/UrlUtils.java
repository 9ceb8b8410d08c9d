/*
 * Gathers static helpers that share no state; each result depends only on the arguments.
 */
package app.util;

/**
 * Small helpers the code shares: string joining, the result-class of a CachedItem width and the card brand codes.
 */
public final class UrlUtils
{
	public static String concat(StringBuilder builder, String first, String second)
	{
		// Appends to the given builder, so earlier content stays; a builder that already holds "a"
		// returns "abc" for "b" and "c".
		return builder.append(first).append(second).toString();
	}

	public static String concat(String first, String second, String third)
	{
		return first + second + third;
	}

	/** width 1 (result) gives 0, width 2 (error) gives 1. */
	public static int classifyStatus(int width)
	{
		return width - 1;
	}

	/** Card code 1..14 (Helper.cardTypeName) to the server's brand index 0..13. */
	public static int encodeBrand(int brand)
	{
		return brand - 1;
	}

	/** The codes 1..count. */
	public static int[] valueArray(int count)
	{
		// A count of 3 gives {1, 2, 3}, 0 gives an empty array, and a negative count throws
		// NegativeArraySizeException.
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = i + 1;
		}
		return values;
	}
}
