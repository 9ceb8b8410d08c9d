/*
 * Turns a board response into a Board by handing the whole JSON object to Board.parse.
 */
package app.parse;

import model.Board;
import model.JsonObject;

public final class BoardResponseParser extends ResponseParser
{
	@Override
	public final Object parse(final JsonObject json, final RequestParams2 originalParams)
	{
		final BoardParams rp = (BoardParams) originalParams;
		return Board.parse(json);
	}
}
