/*
 * Converts a trip-search response into a Trip by walking the JSON in a fixed order: optional
 * Guidance maneuver groups, the links under Connections, optional Alerts, and then each Connection
 * with its tariff and Sections. The first three are built before the connections because each
 * section picks out the fares, links, alerts and maneuvers whose section ids contain its own id,
 * and a walking section also looks up a maneuver group by id. A price that cannot be read, or a
 * journey section with neither a duration nor both times, aborts the parse with
 * IllegalArgumentException. Response-wide flags such as allow_direction, the sup_* flags and
 * valid_until are read last from the Connections object.
 */
package app.parse;

import model.AlertContent;
import model.Arrival;
import model.Branding;
import model.Card;
import model.Connection;
import model.Departure;
import model.Fare;
import model.GeoPoint;
import model.JsonArray;
import model.JsonObject;
import model.Link;
import model.Maneuver;
import model.ManeuverGroup;
import model.Operator;
import model.OptionalValue;
import model.RouteService;
import model.Section;
import model.Station;
import model.StopCall;
import model.Track;
import model.TrainInfo;
import model.TransportType;
import model.Trip;
import model.TripAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TripResponseParser extends ResponseParser
{
	@Override
	public final Object parse(final JsonObject json, final RequestParams2 originalParams)
	{
		final TripParams rp = (TripParams) originalParams;
		final JsonObject connectionsJsonObj = json.getObject("Connections");

		// ml stays null when there is no Guidance object or its Maneuvers array is empty, and
		// every later use checks for null before matching sections against it.
		ArrayList<ManeuverGroup> ml = null;
		{
			final JsonObject guidanceJsonObj = json.optObject("Guidance");
			if (guidanceJsonObj != null) {
				// Each Maneuvers entry is one group holding a Maneuver array. Groups keep response
				// order, which matters when two groups share an id, because the walk lookup later
				// takes the first match.
				final JsonArray /* <JsonObject, ManeuverGroup> */ mgroupJnA = guidanceJsonObj.optArray("Maneuvers");
				if (mgroupJnA != null && mgroupJnA.length() > 0) {
					ml = new ArrayList<>(mgroupJnA.length());
					for (final JsonObject /* <ManeuverGroup> */ mgroupJnO: mgroupJnA) {
						/* <Maneuver>*/final JsonArray manJnA = mgroupJnO.getArray("Maneuver");
						final ArrayList<Maneuver> mina = new ArrayList<>(manJnA.length());
						for (final JsonObject /* <Maneuver> */ manJnO: manJnA) {
							final MapController msController = new MapController(manJnO);

							// Numeric action code; 1 when the action is not recognized
							final int action;
							{
								// Maps the action name case-insensitively to a fixed code from 2
								// to 57, e.g. "LEFTTURN" gives 11. A null or unknown action keeps
								// 1, since equalsIgnoreCase(null) is false. Inserting a name in
								// the middle of this chain would renumber every later action.
								final String actionAttrVal = msController.getString("action");
								int aerr = 1;
								if ("depart".equalsIgnoreCase(actionAttrVal))
									aerr = 2;
								else if ("departAirport".equalsIgnoreCase(actionAttrVal))
									aerr = 3;
								else if ("arrive".equalsIgnoreCase(actionAttrVal))
									aerr = 4;
								else if ("arriveAirport".equalsIgnoreCase(actionAttrVal))
									aerr = 5;
								else if ("arriveLeft".equalsIgnoreCase(actionAttrVal))
									aerr = 6;
								else if ("arriveRight".equalsIgnoreCase(actionAttrVal))
									aerr = 7;
								else if ("leftLoop".equalsIgnoreCase(actionAttrVal))
									aerr = 8;
								else if ("leftUTurn".equalsIgnoreCase(actionAttrVal))
									aerr = 9;
								else if ("sharpLeftTurn".equalsIgnoreCase(actionAttrVal))
									aerr = 10;
								else if ("leftTurn".equalsIgnoreCase(actionAttrVal))
									aerr = 11;
								else if ("slightLeftTurn".equalsIgnoreCase(actionAttrVal))
									aerr = 12;
								else if ("continue".equalsIgnoreCase(actionAttrVal))
									aerr = 13;
								else if ("slightRightTurn".equalsIgnoreCase(actionAttrVal))
									aerr = 14;
								else if ("rightTurn".equalsIgnoreCase(actionAttrVal))
									aerr = 15;
								else if ("sharpRightTurn".equalsIgnoreCase(actionAttrVal))
									aerr = 16;
								else if ("rightUTurn".equalsIgnoreCase(actionAttrVal))
									aerr = 17;
								else if ("rightLoop".equalsIgnoreCase(actionAttrVal))
									aerr = 18;
								else if ("leftExit".equalsIgnoreCase(actionAttrVal))
									aerr = 19;
								else if ("rightExit".equalsIgnoreCase(actionAttrVal))
									aerr = 20;
								else if ("leftRamp".equalsIgnoreCase(actionAttrVal))
									aerr = 21;
								else if ("rightRamp".equalsIgnoreCase(actionAttrVal))
									aerr = 22;
								else if ("leftFork".equalsIgnoreCase(actionAttrVal))
									aerr = 23;
								else if ("middleFork".equalsIgnoreCase(actionAttrVal))
									aerr = 24;
								else if ("rightFork".equalsIgnoreCase(actionAttrVal))
									aerr = 25;
								else if ("leftMerge".equalsIgnoreCase(actionAttrVal))
									aerr = 26;
								else if ("rightMerge".equalsIgnoreCase(actionAttrVal))
									aerr = 27;
								else if ("nameChange".equalsIgnoreCase(actionAttrVal))
									aerr = 28;
								else if ("trafficCircle".equalsIgnoreCase(actionAttrVal))
									aerr = 29;
								else if ("ferry".equalsIgnoreCase(actionAttrVal))
									aerr = 30;
								else if ("leftRoundaboutExit1".equalsIgnoreCase(actionAttrVal))
									aerr = 31;
								else if ("leftRoundaboutExit2".equalsIgnoreCase(actionAttrVal))
									aerr = 32;
								else if ("leftRoundaboutExit3".equalsIgnoreCase(actionAttrVal))
									aerr = 33;
								else if ("leftRoundaboutExit4".equalsIgnoreCase(actionAttrVal))
									aerr = 34;
								else if ("leftRoundaboutExit5".equalsIgnoreCase(actionAttrVal))
									aerr = 35;
								else if ("leftRoundaboutExit6".equalsIgnoreCase(actionAttrVal))
									aerr = 36;
								else if ("leftRoundaboutExit7".equalsIgnoreCase(actionAttrVal))
									aerr = 37;
								else if ("leftRoundaboutExit8".equalsIgnoreCase(actionAttrVal))
									aerr = 38;
								else if ("leftRoundaboutExit9".equalsIgnoreCase(actionAttrVal))
									aerr = 39;
								else if ("leftRoundaboutExit10".equalsIgnoreCase(actionAttrVal))
									aerr = 40;
								else if ("leftRoundaboutExit11".equalsIgnoreCase(actionAttrVal))
									aerr = 41;
								else if ("leftRoundaboutExit12".equalsIgnoreCase(actionAttrVal))
									aerr = 42;
								else if ("rightRoundaboutExit1".equalsIgnoreCase(actionAttrVal))
									aerr = 43;
								else if ("rightRoundaboutExit2".equalsIgnoreCase(actionAttrVal))
									aerr = 44;
								else if ("rightRoundaboutExit3".equalsIgnoreCase(actionAttrVal))
									aerr = 45;
								else if ("rightRoundaboutExit4".equalsIgnoreCase(actionAttrVal))
									aerr = 46;
								else if ("rightRoundaboutExit5".equalsIgnoreCase(actionAttrVal))
									aerr = 47;
								else if ("rightRoundaboutExit6".equalsIgnoreCase(actionAttrVal))
									aerr = 48;
								else if ("rightRoundaboutExit7".equalsIgnoreCase(actionAttrVal))
									aerr = 49;
								else if ("rightRoundaboutExit8".equalsIgnoreCase(actionAttrVal))
									aerr = 50;
								else if ("rightRoundaboutExit9".equalsIgnoreCase(actionAttrVal))
									aerr = 51;
								else if ("rightRoundaboutExit10".equalsIgnoreCase(actionAttrVal))
									aerr = 52;
								else if ("rightRoundaboutExit11".equalsIgnoreCase(actionAttrVal))
									aerr = 53;
								else if ("rightRoundaboutExit12".equalsIgnoreCase(actionAttrVal))
									aerr = 54;
								else if ("enter".equalsIgnoreCase(actionAttrVal))
									aerr = 55;
								else if ("change".equalsIgnoreCase(actionAttrVal))
									aerr = 56;
								else if ("leave".equalsIgnoreCase(actionAttrVal))
									aerr = 57;
								action = aerr;
							}

							// Numeric direction code; 1 when the direction is not recognized
							final int involvedTransportDirection;
							{
								// Same scheme for direction: the eleven known names get codes 2 to
								// 12, e.g. "bearLeft" gives 12, and a null or unknown direction
								// stays 1.
								final String directionAttrVal = msController.getString("direction");
								int tdirerr = 1;
								if ("forward".equalsIgnoreCase(directionAttrVal))
									tdirerr = 2;
								else if ("right".equalsIgnoreCase(directionAttrVal))
									tdirerr = 3;
								else if ("left".equalsIgnoreCase(directionAttrVal))
									tdirerr = 4;
								else if ("bearRight".equalsIgnoreCase(directionAttrVal))
									tdirerr = 5;
								else if ("lightRight".equalsIgnoreCase(directionAttrVal))
									tdirerr = 6;
								else if ("hardRight".equalsIgnoreCase(directionAttrVal))
									tdirerr = 7;
								else if ("uTurnRight".equalsIgnoreCase(directionAttrVal))
									tdirerr = 8;
								else if ("uTurnLeft".equalsIgnoreCase(directionAttrVal))
									tdirerr = 9;
								else if ("hardLeft".equalsIgnoreCase(directionAttrVal))
									tdirerr = 10;
								else if ("lightLeft".equalsIgnoreCase(directionAttrVal))
									tdirerr = 11;
								else if ("bearLeft".equalsIgnoreCase(directionAttrVal))
									tdirerr = 12;
								involvedTransportDirection = tdirerr;
							}

							// duration, instruction and graph go through getString, while
							// next_number, next_road and distance go through the opt readers. The
							// duration text is turned into a number by
							// TransportData.parseDuration.
							final long duration = TransportData.parseDuration(msController.getString("duration"));
							final String instruction = msController.getString("instruction");
							final RouteService pathAsList = RouteService.parse(msController.getString("graph"));
							final String nextLegNumber = msController.optString("next_number");
							final String nextLegDestName = msController.optString("next_road");
							final Integer distance = msController.optInteger("distance");
							final Maneuver man = new Maneuver(action, involvedTransportDirection, duration, instruction, pathAsList,
									nextLegNumber, nextLegDestName, distance);
							mina.add(man);
						}
						MapController.checkAttributeName("id");
						// The group id may be absent. A group without an id can still be reached
						// by a section through the ids from parseSectionIds, but never through a
						// walk's maneuvers_id.
						final String idAttrValue = mgroupJnO.optString("id", null);
						final ManeuverGroup mgroup = new ManeuverGroup(mina, idAttrValue != null ? idAttrValue : mgroupJnO.optString("id", null),
								TransportData.parseSectionIds(mgroupJnO));
						ml.add(mgroup);
					}
				}
			}
		}

		// Links are parsed before the connections so that each section can later keep the links
		// whose sectionIds include its id.
		final ArrayList<Link> links = Trip.parseLinks(connectionsJsonObj);

		final ArrayList<TripAlert> alerts;
		{
			// Alerts is an array of objects that each carry an inner Alert array, and all inner
			// alerts are flattened into one list. The list is null when Alerts is absent or empty,
			// but it is an empty list when entries exist with no inner alerts.
			final JsonArray alertAlertJnA = json.optArray("Alerts");
			if (alertAlertJnA != null && alertAlertJnA.length() > 0) {
				alerts = new ArrayList<>();
				for (int i = 0; i < alertAlertJnA.length(); i++) {
					final JsonArray alertJnA = alertAlertJnA.getObject(i).optArray("Alert");
					if (alertJnA != null && alertJnA.length() > 0) {
						for (int j = 0; j < alertJnA.length(); j++) {
							final JsonObject /* <Alert> */ alert_o = alertJnA.getObject(j);

							final MapController alertController = new MapController(alert_o);
							final String id = alertController.getString("id");
							final String operator = alertController.getString("operator");
							final Operator operatorObj = new Operator(operator);
							final String leadLinks = alertController.getString("origin");
							final String header = alertController.getString("info");
							final ArrayList additionalLinks = AlertContent.parseList(alert_o);
							final String severity = alertController.optString("severity");

							final Link featuredLink;
							{
								// Only the first entry of the Link array becomes the featured
								// link; any further entries are not read.
								final JsonArray /* <Link> */ linkJnA = alert_o.optArray("Link");
								if (linkJnA != null && linkJnA.length() > 0) {
									featuredLink = Link.parse(linkJnA.getObject(0));
								} else {
									featuredLink = null;
								}
							}

							final Date validFrom = alertController.optDate("valid_from");
							final Date validTill = alertController.optDate("valid_till");

							final Branding branding;
							{
								// A Branding is built whenever a non-null Branding object is
								// present. Without an At object, its tweet fields are all null
								// rather than the branding being dropped.
								if (!alert_o.isNull("Branding")) {
									final JsonObject at_o = alert_o.getObject("Branding").optObject("At");

									final String tweetId;
									final Date tweetTime;
									final String tweetFullName;
									final String tweetUser;
									final String tweetAvatarURL;
									if (at_o != null) {
										final MapController at_controller = new MapController(at_o);
										tweetId = at_controller.optString("tweetId");
										tweetTime = at_controller.optDate("tweetTime");
										tweetFullName = at_controller.optString("tweetFullName");
										tweetUser = at_controller.optString("tweetUser");
										tweetAvatarURL = at_controller.optString("tweetAvatar");
									} else {
										tweetId = null;
										tweetTime = null;
										tweetFullName = null;
										tweetUser = null;
										tweetAvatarURL = null;
									}
									branding = new Branding(tweetId, tweetTime, tweetFullName, tweetUser, tweetAvatarURL);
								} else {
									branding = null;
								}
							}

							// These section ids are what ties an alert to the sections it is
							// attached to in the connection loop below.
							final List<String> affectedRoutesObj = TransportData.parseSectionIds(alert_o);
							alerts.add(new TripAlert(id, operatorObj, leadLinks, header, additionalLinks, severity, featuredLink,
									validFrom, validTill, branding, affectedRoutesObj));
						}
					}
				}
			} else {
				alerts = null;
			}
		}

		final int allowDirection;
		final Boolean supportsMaxDurationRelaxation;
		final Boolean supportsChangesInformation;
		final Boolean supportsProductRelaxation;
		final Boolean supportsSpeedCarrier;
		final Date validUntil;

		final ArrayList<Connection> itineraries;
		{
			// itineraries is null both when Connection is null and when its array is empty, so
			// callers never receive an empty list.
			if (!connectionsJsonObj.isNull("Connection")) {
				final JsonArray tripJnA = connectionsJsonObj.getArray("Connection");
				if (tripJnA.length() > 0) {
					itineraries = new ArrayList<>(tripJnA.length());
					for (final JsonObject /* <Connection> */ individualTrip_o : tripJnA) {

						final ArrayList<Card> tariffInfo;
						{
							// tariffInfo is null when Tariff is null, or when the chosen array is
							// missing or empty.
							if (!individualTrip_o.isNull("Tariff")) {
								final JsonObject tariffInfo_o = individualTrip_o.getObject("Tariff");
								JsonArray /* <Tariff<Ticket<Fare>>> | <Tariff<Fare<Ticket>>> */ tariffAtStage_jnA = tariffInfo_o.optArray("Tickets");
								// Fares is consulted only when optArray returns null for Tickets.
								if (tariffAtStage_jnA == null) {
									tariffAtStage_jnA = tariffInfo_o.optArray("Fares");
								}
								if (tariffAtStage_jnA != null && tariffAtStage_jnA.length() > 0) {
									tariffInfo = new ArrayList<>(tariffAtStage_jnA.length());
									for (final JsonObject /* <Ticket<Fare>> | <Fare<Ticket>> */ tariffAtStage_o : tariffAtStage_jnA) {

										/* <Fare> | <Ticket> */JsonArray fareInfoAtStage_jnA  = tariffAtStage_o.optArray("Ticket");
										// The inner array follows the same preference, but Fare is
										// read with getArray rather than optArray, so it is
										// treated as mandatory.
										if (fareInfoAtStage_jnA  == null) {
											fareInfoAtStage_jnA = tariffAtStage_o.getArray("Fare");
										}

										final int tripPasses = fareInfoAtStage_jnA.length();
										final ArrayList<Fare> subCards = new ArrayList<>(tripPasses);
										for (final JsonObject /* <Fare> | <Ticket> */ tariffAtStage_o_iter: fareInfoAtStage_jnA) {

											final List<Link> jLinkList;
											{
											 	final Pattern xLowHigh = Fare.PRICE_PATTERN;

												// Links attached to a single fare, kept in response
												// order; jLinkList is null rather than empty when
												// there are none.
												final JsonArray /* <Link> */ linksAtTariff_jna = tariffAtStage_o_iter.optArray("Link");
												if (linksAtTariff_jna != null && linksAtTariff_jna.length() > 0) {
													jLinkList = new ArrayList<>(linksAtTariff_jna.length());
													for (final JsonObject /* <Link> */ linkAtTariff_o : linksAtTariff_jna) {
														jLinkList.add(Link.parse(linkAtTariff_o));
													}
												} else {
													jLinkList = null;
												}
											}

											final MapController tariffDataCtrl = new MapController(tariffAtStage_o_iter);

											final String priceBounds = tariffDataCtrl.optString("price");

											// A missing price aborts the whole parse, and the
											// message names the attribute and prints the offending
											// object.
											if (priceBounds == null) {
												throw new IllegalArgumentException(String.format(//
														"%s is a required attribute that seems to be missing from the %s object: %s",//
														/*%1$s*/"price",//
														/*%2$s*/"Fare",//
														/*%3$s*/tariffAtStage_o_iter));
											}

											// First the range form is tried. The pattern must
											// match the whole string (matches, not find), and both
											// the LOW_PRICE_GROUP and HIGH_PRICE_GROUP captures
											// must parse as doubles to give {low, high}. Any
											// failure leaves prices null for the single-value
											// fallback.
											final Matcher mPrice = Fare.PRICE_PATTERN.matcher(priceBounds);
											double[] prices;
											if (mPrice.matches()) {
												Double low = null;
												try {
													low = Double.parseDouble(mPrice.group(Fare.LOW_PRICE_GROUP));
												} catch (final NumberFormatException e ) {
													// suppressed
												}
												if (low != null) {
													Double high = null;
													try {
														high = Double.parseDouble(mPrice.group(Fare.HIGH_PRICE_GROUP));
													} catch (final NumberFormatException e) {
														// suppressed
													}
													if (high != null) {
														prices = new double[] { low, high };
													} else {
														prices = null;
													}
												} else {
													prices = null;
												}
											} else {
												prices = null;
											}

											// Fallback for a plain number: e.g. "7.5", if the
											// pattern rejects it, gives {7.5, 7.5}. A string that
											// is neither a range nor a number throws.
											if (prices == null) {
												//We got a value, not a range
												Double bound = null;
												try {
													bound = Double.parseDouble(priceBounds);
												} catch (final NumberFormatException e) {
													//suppressed
												}
												if (bound == null) {
													throw new IllegalArgumentException(//
															String.format("Price is a required attribute, not present in the string '%s'", priceBounds));
												}

												prices = new double[]{ bound, bound };
											}

											final String claim = tariffDataCtrl.getString("name");
											final List<String> fareSectionIds = TransportData.parseSectionIds(tariffAtStage_o_iter);
											final String currency = tariffDataCtrl.getString("currency");

											final TransportType transportType;
											{
												// type is compared case-sensitively against each
												// TransportType code. An unknown code maps to
												// UNRECOGNIZED, while an absent type leaves
												// transportType null.
												final String ticketTypeRawStr = tariffDataCtrl.optString("type");
												TransportType ttyerr = null;
												if (ticketTypeRawStr != null) {
													final TransportType[] ttyarr = TransportType.values();
													for (int i = 0; i < ttyarr .length; i++) {
														final TransportType transportType_iter = ttyarr[i];
														if (ticketTypeRawStr.equals(transportType_iter.code)) {
															ttyerr = transportType_iter;
															break;
														}
													}
													if (ttyerr == null) {
														ttyerr = TransportType.UNRECOGNIZED;
													}
												}
												transportType = ttyerr;
											}

											final Boolean isExactPrice = tariffDataCtrl.optBoolean("estimated");
											final String priceRestrictionReason = tariffDataCtrl.optString("reason");

											// prices cannot be null here, because every path above
											// that leaves it null either throws or assigns a pair;
											// index 0 is the low bound and index 1 the high bound.
											final Fare subCard = new Fare(claim, fareSectionIds, currency, prices[0], prices[1], transportType, isExactPrice,
													priceRestrictionReason, jLinkList);
											subCards.add(subCard);

										}
										// Each tariff stage yields one Card holding all of its
										// fares, and the Cards keep response order.
										tariffInfo.add(new Card(subCards));
									}
								} else {
									tariffInfo = null;
								}
							} else {
								tariffInfo = null;
							}
						}

						final ArrayList<Section> stages;
						{
							// Sections/Sec is read for every connection, and each Sec becomes one
							// Section built from its Dep and Arr objects.
							final JsonArray subTripJnA = individualTrip_o.getObject("Sections").getArray("Sec");

							//For every segment
							stages = new ArrayList<>(subTripJnA.length());
							for (final JsonObject /* <Sec> */ stage_o: subTripJnA) {
								final Departure from = Departure.parse(stage_o.getObject("Dep"));
								final Arrival to = Arrival.parse(stage_o.getObject("Arr"));

								// path is not final because a section without a graph may get one
								// stitched from its maneuvers further down.
								RouteService path = stage_o.isNull("graph") ? null : RouteService.parse(stage_o.getString("graph"));

								final TransportMode transportMode;
								final int walkSpan;
								final long duration;
								final ArrayList<StopCall> stopCalls;
								final MapController stageController = new MapController(stage_o);
								final JsonObject /* <Walk> */ walk_o = stage_o.optObject("Walk");
								final List</* <Maneuver> */Maneuver> tta_s;
								// A Walk object marks a walking section. Its distance and duration
								// come from Walk, the mode is WALK and there are no stop calls.
								// Otherwise the Journey object supplies stops, distance, duration
								// and mode.
								if (walk_o != null) {
									final String maneuverSourceIdRef = walk_o.optString("maneuvers_id", null);
									// The walk's maneuvers_id is compared with group ids in list
									// order, and the first equal id wins. The section then holds a
									// read-only view of that group's maneuver list, not a copy. If
									// no group matches, tta_s stays null and section-id matching
									// below may fill it instead.
									if (maneuverSourceIdRef != null && ml != null && !ml.isEmpty()) {
										List<Maneuver> tta_sErr = null;
										for (final ManeuverGroup mg : ml) {
											if (mg.id.isPresent()) {
												final String maneuverSourceId = mg.id.get();
												if (maneuverSourceIdRef.equals(maneuverSourceId)) {
													tta_sErr = Collections.unmodifiableList(mg.maneuvers);
													break;
												}
											}
										}
										tta_s = tta_sErr;
									} else {
										tta_s = null;
									}

									MapController.checkAttributeName("distance");
									walk_o.isNull("distance");
									walkSpan = walk_o.getInt("distance");

									MapController.checkAttributeName("duration");
									final String durationAttrValue = walk_o.optString("duration", null);
									duration = TransportData.parseDuration(durationAttrValue != null ? durationAttrValue : walk_o.getString("duration"));

									transportMode = TransportMode.WALK;
									stopCalls = null;
								} else {
									tta_s = null;
									final JsonObject /* <Journey> */ journey_o = stage_o.getObject("Journey");
									final MapController journeyController = new MapController(journey_o);

									final JsonArray /* <Stop> */ subStages_jna = journey_o.optArray("Stop");
									// Stop calls keep the order of the Stop array. Each pairs a
									// Station with optional arrival and departure times and a
									// Track parsed from the same Stop object. stopCalls is null
									// when there are no stops.
									if (subStages_jna != null && subStages_jna.length() > 0) {
										stopCalls = new ArrayList<>(subStages_jna.length());
										for (final JsonObject /* <Stop> */ subStage_o : subStages_jna) {

											final MapController subStageCtrl = new MapController(subStage_o);
											final Station station = Station.parse(subStage_o.getObject("Stn"));
											final Date arr = subStageCtrl.optDate("arr");
											final Date dep = subStageCtrl.optDate("dep");
											final Track track = Track.parse(subStage_o);

											final StopCall leg = new StopCall(station, arr, dep, track);
											stopCalls.add(leg);
										}
									} else {
										stopCalls = null;
									}

									// Without a distance attribute, the great-circle distance
									// between the departure and arrival points is used. For two
									// points 0.01 degrees of latitude apart on one meridian, dLat
									// is about 1.745e-4 rad and hav about 7.6e-9. The result is
									// about 1111.9 m, which intValue truncates to 1111.
									if (journeyController.isNull("distance")) {
										final GeoPoint departurePoint = from.getPoint();
										final GeoPoint destinationPoint = to.getPoint();
										final Pattern transportPattern = TransportData.PATTERN;

										// Great-circle (haversine) distance in metres
										final double dLat = Math.toRadians(destinationPoint.lat - departurePoint.lat);
										final double dLon = Math.toRadians(destinationPoint.lon - departurePoint.lon);
										final double halfLat = dLat / 2.0;
										final double sinHalfLatSq = Math.sin(halfLat) * Math.sin(halfLat);
										final double cosProduct = Math.cos(Math.toRadians(destinationPoint.lat)) * Math.cos(Math.toRadians(departurePoint.lat));
										final double halfLon = dLon / 2.0;
										// hav is sin²(dLon/2)·cos(lat1)·cos(lat2) + sin²(dLat/2).
										// Then 2·atan2(√hav, √(1−hav)) is the central angle, which
										// is scaled by the Earth's mean radius of 6.371E06 m.
										final double hav = Math.sin(halfLon) * (Math.sin(halfLon) * cosProduct) + sinHalfLatSq;
										walkSpan = Double.valueOf(Math.atan2(Math.sqrt(hav), Math.sqrt(1.0 - hav)) * 2.0 * 6.371E06).intValue();
									} else {
										walkSpan = journeyController.getInt("distance");
									}

									// Without a duration attribute, the duration is arrival minus
									// departure in whole seconds, truncated. For example, 09:00:00
									// to 09:45:30 is 2,730,000 ms, so 2730. If either time is
									// absent the parse fails.
									if (journeyController.isNull(/*duration*/"duration")) {
										final OptionalValue<Date> fromTsErr = from.time;
										final OptionalValue<Date> toTsErr = to.time;
										if (fromTsErr.isPresent() && toTsErr.isPresent()) {
											final long msec = toTsErr.get().getTime() - fromTsErr.get().getTime();
											duration = msec / 1000;
										} else {
											throw new IllegalArgumentException("Departure and Arrival should have times set.");
										}
									} else {
										MapController.checkAttributeName("duration");
										duration = TransportData.parseDuration(journeyController.getString("duration"));
									}
									// An explicit numeric mode wins. Otherwise the mode is taken
									// from the departure's train category, and it is null when
									// there is no train info.
									if (!stageController.isNull("mode")) {
										transportMode = TransportMode.fromId(stageController.getInt("mode"));
									} else {
										final OptionalValue<TrainInfo> trainInfoOpt = from.trainInfo;
										if (trainInfoOpt.isPresent()) {
											final Object transportMode_obj = trainInfoOpt.get().category.mode;
											transportMode = (TransportMode) transportMode_obj;
										} else {
											transportMode = null;
										}
									}
								}

								// The section id is the key for every per-section lookup below. A
								// section without one gets no fares, links or alerts, and keeps
								// only the maneuvers found through a walk's maneuvers_id.
								final String internalIdAttr = stageController.optString("id");

								final ArrayList<Fare> stageTariff;
								final ArrayList<Link> stageLinks;
								final ArrayList<TripAlert> stageAlerts;
								final List<Maneuver> ttaErr;
								if (internalIdAttr != null) {
									// A fare is attached to every section whose id appears in its
									// sectionIds, so one fare can sit in several sections. No
									// match gives an empty list, while null means the connection
									// had no tariff at all.
									if (tariffInfo != null && !tariffInfo.isEmpty()) {
										final ArrayList<Fare> stageTariffTmp = new ArrayList<>();
										for (final Card jt: tariffInfo) {
											for (final Fare stagePrice: jt) {
												if (Collections.unmodifiableCollection(stagePrice.sectionIds).contains(internalIdAttr)) {
													stageTariffTmp.add(stagePrice);
												}
											}
										}
										stageTariff = stageTariffTmp;
									} else {
										stageTariff = null;
									}

									// Links and alerts follow the same rule, matched against the
									// lists that were parsed before the connection loop.
									if (links != null && !links.isEmpty()) {
										final ArrayList<Link> stageLinksTmp = new ArrayList<>();
										for (final Link jl : links) {
											if (Collections.unmodifiableCollection(jl.sectionIds).contains(internalIdAttr)) {
												stageLinksTmp.add(jl);
											}
										}
										stageLinks = stageLinksTmp;
									} else {
										stageLinks = null;
									}

									if (alerts != null && !alerts.isEmpty()) {
										final ArrayList<TripAlert> stageAlertsTmp = new ArrayList<>();
										for (final TripAlert jal : alerts) {
											if (Collections.unmodifiableCollection(jal.sectionIds).contains(internalIdAttr)) {
												stageAlertsTmp.add(jal);
											}
										}
										stageAlerts = stageAlertsTmp;
									} else {
										stageAlerts = null;
									}

									// Maneuvers already found through maneuvers_id take priority.
									// Otherwise every group whose sectionIds contain this id adds
									// its maneuvers, concatenated in group order; ttaErr refers to
									// the same list the loop fills.
									if (tta_s == null && ml != null && !ml.isEmpty()) {
										final ArrayList<Maneuver> maneuversTmp = new ArrayList<>();
										ttaErr = maneuversTmp;
										for (final ManeuverGroup jman : ml) {
											if (Collections.unmodifiableCollection(jman.sectionIds).contains(internalIdAttr)) {
												maneuversTmp.addAll(Collections.unmodifiableList(jman.maneuvers));
											}
										}
									} else {
										ttaErr = tta_s;
									}
								} else {
									stageTariff = null;
									stageLinks = null;
									stageAlerts = null;
									ttaErr = tta_s;
								}

								graph: {
									// A section with no graph gets a path built from its
									// maneuvers' path points in maneuver order; break only leaves
									// the labelled block. A section that has a graph keeps it.
									if (path == null && ttaErr != null && !ttaErr.isEmpty()) {
										final ArrayList pathLeftoversAtTta = new ArrayList<>();
										for (final Maneuver man : ttaErr) {
											pathLeftoversAtTta.addAll(Collections.unmodifiableList(man.path.points));
										}

										path = new RouteService(pathLeftoversAtTta);
										break graph;
									}
								}

								final Integer probability = stageController.optInteger("uncertainty");
								stages.add(new Section(probability, internalIdAttr, transportMode, from, to, path, walkSpan, duration, stopCalls, stageTariff, ttaErr, stageLinks, stageAlerts));
							}
						}

						// The connection-level id, transfers and duration use the required
						// readers, while alt, has_alt, ridable and walk_ctx use the opt readers.
						final MapController connectionCtrl = new MapController(individualTrip_o);
						final String id = connectionCtrl.getString("id");
						final int changesAmount = connectionCtrl.getInt("transfers");
						MapController.checkAttributeName("duration");
						final long duration = TransportData.parseDuration(connectionCtrl.getString("duration"));
						final Departure from = Departure.parse(individualTrip_o.getObject("Dep"));
						final Arrival to = Arrival.parse(individualTrip_o.getObject("Arr"));

						final Boolean isFullCostPublished = connectionCtrl.optBoolean("alt");
						final Boolean isCaughtPartially = connectionCtrl.optBoolean("has_alt");
						final Boolean isBootable = connectionCtrl.optBoolean("ridable");
						final String walkContext = connectionCtrl.optString("walk_ctx");

						// The connection keeps the full tariff list even though each of its
						// sections already holds its own matching fares.
						itineraries.add(new Connection(id, changesAmount, duration, from, to,
							stages, tariffInfo, isFullCostPublished, isCaughtPartially, isBootable, walkContext));
					}
				} else {
					itineraries = null;
				}
			} else {
				itineraries = null;
			}
		}

		// Additional info and the context string come from the Connections object and are read
		// only after all connections have been parsed.
		final ArrayList rtimer = Trip.parseAdditionalInfo(connectionsJsonObj);

		final MapController responseToDateController = new MapController(connectionsJsonObj);
		final String context = responseToDateController.getString("context");

		final String backendReference;
		{
				MapController.checkAttributeName("serviceUrl");
				// serviceUrl is read from the top-level response, not from Connections.
				final String serviceUrlAttr = json.optString("serviceUrl", null);
				backendReference = serviceUrlAttr != null ? serviceUrlAttr : json.optString("serviceUrl", null);
		}
		{
			// allow_direction maps case-insensitively to 2 for B, 3 for F and 4 for N. Any other
			// value, or no value, keeps 1.
			final String bypassDirection = responseToDateController.optString("allow_direction");
			int directedFetchErr = 1;
			if ("B".equalsIgnoreCase(bypassDirection)) {
				directedFetchErr = 2;
			}
			else if ("F".equalsIgnoreCase(bypassDirection)) {
				directedFetchErr = 3;
			}
			else if ("N".equalsIgnoreCase(bypassDirection)) {
				directedFetchErr = 4;
			}
			allowDirection = directedFetchErr;

			// These sup_* flags and valid_until are optional and come from Connections through the
			// opt readers.
			supportsMaxDurationRelaxation = responseToDateController.optBoolean("sup_max_dist");
			supportsChangesInformation = responseToDateController.optBoolean("sup_changes");
			supportsProductRelaxation = responseToDateController.optBoolean("sup_prod");
			supportsSpeedCarrier = responseToDateController.optBoolean("sup_speed");

			validUntil = responseToDateController.optDate("valid_until");
		}

		// ml and alerts go to the Trip whole, in addition to being spread across the sections that
		// reference them.
		return new Trip(context, backendReference, allowDirection, itineraries, ml, rtimer, alerts,
				supportsMaxDurationRelaxation, supportsChangesInformation, supportsProductRelaxation, supportsSpeedCarrier, validUntil, links
		);
	}
}
