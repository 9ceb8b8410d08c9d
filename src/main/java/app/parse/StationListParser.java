/*
 * Parses the Stations/Stn array into Station objects in response order. It then gathers the lines
 * in every station's details into one HashSet, so a line serving several stations is kept once,
 * and returns both in a StationListResult.
 */
package app.parse;

import model.JsonArray;
import model.JsonObject;
import model.Station;
import model.StationListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public final class StationListParser extends ResponseParser
{
	@Override
	public final Object parse(final JsonObject json, final RequestParams2 originalParams)
	{
		final JsonArray /* <Stn> */stn_jna = json.getObject("Stations").getArray("Stn");
		final ArrayList<Station> stations = new ArrayList<>(stn_jna.length());
		for (final JsonObject stn_jno : stn_jna) {
			stations.add(Station.parse(stn_jno));
		}
		final HashSet allLinksServingStationsInVicinity = new HashSet<>();
		for (final Station jstn : stations) {
			allLinksServingStationsInVicinity.addAll(Collections.unmodifiableList(jstn.details.lines));
		}
		return new StationListResult(stations, allLinksServingStationsInVicinity);
	}
}
