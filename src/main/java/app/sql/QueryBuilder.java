/*
 * Appends a number to a condition prefix to form a where clause.
 */
package app.sql;

/**
 * Builds a where clause from a column condition and a number, e.g. ("_id = ", 5) gives "_id = 5".
 */
public final class QueryBuilder
{
	public static String condition(String prefix, int value)
	{
		return prefix + value;
	}
}
