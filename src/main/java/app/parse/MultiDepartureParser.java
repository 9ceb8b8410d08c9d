/*
 * Builds a MultiDepartureResult from a response listing several stations' next departures. Each
 * MultiNextDeparture entry gives a Station parsed from its Stn object and a Board parsed from the
 * entry itself, and the two are paired as StationDepartures in response order. The lines of all
 * those boards are then merged into one set that is returned alongside the list.
 */
package app.parse;

import model.Board;
import model.JsonArray;
import model.JsonObject;
import model.MultiDepartureResult;
import model.Station;
import model.StationDepartures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public final class MultiDepartureParser extends ResponseParser
{
	@Override
	public final Object parse(final JsonObject json, final RequestParams2 originalParams)
	{
		final RideService rp = (RideService)originalParams;
		/* <MultiNextDeparture> */
		final JsonArray MultiNextDeparture_jnA = json.getObject("MultiNextDepartures").getArray("MultiNextDeparture");

		final ArrayList<StationDepartures> multiStationDepartures = new ArrayList<>(MultiNextDeparture_jnA.length());
		for (final JsonObject /* <MultiNextDeparture> */ MultiNextDeparture_jnO : MultiNextDeparture_jnA) {

			final JsonObject /* <Stn> */ Stn_o = MultiNextDeparture_jnO.getObject("Stn");
			final Station tsiObj = Station.parse(Stn_o);

			//Board entry
			final Board cashedResponses = Board.parse(MultiNextDeparture_jnO);

			final StationDepartures journeyToDepartures = new StationDepartures(tsiObj, cashedResponses);
			multiStationDepartures.add(journeyToDepartures);
		}

		// A HashSet keeps each line once, even when several stations' boards list the same line.
		final HashSet affectedLinks = new HashSet<>();
		for (final StationDepartures tdmObj: multiStationDepartures) {
			affectedLinks.addAll(Collections.unmodifiableCollection(tdmObj.departures.lines));
		}

		return new MultiDepartureResult(multiStationDepartures, affectedLinks);
	}
}
