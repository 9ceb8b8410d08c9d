// Stand-in for the back end's ride, payment, card, company and area calls (getTaxiPost, getInfoDispatch,
// setDispatchStatusRenew, setCancelDispatch, setPayment, setDispatchTripulado, setDispatchMessage, SetAvaliacao,
// setRemoveDispatch, getLastCorrida, getLastOS, setCredicard, setRemoveCredicard, setCredicardPayment,
// setChangeCredicard, SendLocationToEmail, getParameters, getFormaPgtoList, GetTxOnDiscountAllowed,
// getListBusinessName, getBusinessName, getListCompanyCC, getListCompanyCCContract, getRadioList, setRadio,
// getVtrsPerimeter) and for the drivers' side: a requested ride moves one status (backend.properties "steps") every
// "pollsPerStep" polls of getInfoDispatch, with a driver and car of drivers.tsv that drives to the pickup and on to
// the destination; a ride paid in the app (backend.properties "appPayments") then waits for its payment. Codes of the C family: 1 done, 0 refused, 3 ride not found, 4 session expired.
package server;

import static server.Backend.map;
import static server.Backend.msg;
import static server.Backend.num;
import static server.Backend.number;
import static server.Backend.setting;
import static server.Backend.str;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Rides {

    static final class Ride {
        int id;
        Accounts.Account owner;
        Map<String, Object> req;
        String status, created = Backend.now(), cardId, comment = "";
        String[] driver, base;
        int polls, rating;
        double lat, lng, destLat, destLng, startLat, startLng, meters, price;
        boolean hidden, paid;
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    static final List<Ride> rides = new ArrayList<>();
    private static int rideIds = 1000, messageIds = 0;
    static final String[] BRANDS = {"NONE", "VISA", "MASTERCARD", "HIPERCARD", "AMEX", "DINERS", "ELO", "AURA", "DISCOVER",
            "CASASHOW", "HAVAN", "HUGCARD", "ANDARAKI", "LEADERCARD"};

    private Rides() {
    }

    private static List<String> steps() {
        return List.of(setting("steps").split(","));
    }

    private static boolean ended(Ride r) {
        return r.status.equals("C") || r.status.equals("Q") || r.status.equals(steps().get(steps().size() - 1));
    }

    /** The status the app is told: a finished ride paid in the app waits for its payment (ZP), then is paid (ZA). */
    private static String shown(Ride r) {
        if (!r.status.equals(steps().get(steps().size() - 1)) || !List.of(setting("appPayments").split(",")).contains(str(r.req, "sPayment"))) return r.status;
        return r.paid ? "ZA" : "ZP";
    }

    /** The user's newest ride still under way, or finished but not rated yet; null when there is none. */
    static Ride active(Accounts.Account a) {
        for (int i = rides.size() - 1; i >= 0; i--) {
            Ride r = rides.get(i);
            if (r.owner == a && !r.hidden && !r.status.equals("C") && !r.status.equals("Q") && !(ended(r) && r.rating > 0)) return r;
        }
        return null;
    }

    private static Ride ride(Object id) {
        for (Ride r : rides) if (r.id == (int) num(id)) return r;
        return null;
    }

    /** A ride of the session's user, by id; null when either is unknown. */
    private static Ride own(String token, Object id) {
        Ride r = ride(id);
        return r != null && r.owner == Accounts.user(token) ? r : null;
    }

    private static Map<String, Object> c(int code, String pt, String en, String es) {
        return msg(Json.obj("C", code), false, pt, en, es);
    }

    private static Map<String, Object> notFound(String token) {
        return Accounts.user(token) == null ? c(4, "Sessão expirada", "Session expired", "Sesión expirada")
                : c(3, "Corrida não encontrada", "Ride not found", "Viaje no encontrado");
    }

    private static Map<String, Object> code(int code, String message) {
        return Json.obj("code", code, "message", message);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    /** Where the taxi of the ride is now (null before a driver is assigned). */
    private static double[] taxi(Ride r) {
        if (r.driver == null) return null;
        double f = Math.min(1, (r.polls % Math.max(1, (int) number("pollsPerStep")) + 1.0) / Math.max(1, number("pollsPerStep")));
        boolean toDest = r.destLat != 0 || r.destLng != 0;
        switch (r.status) {
            case "T":
                return new double[] {r.startLat + (r.lat - r.startLat) * f, r.startLng + (r.lng - r.startLng) * f};
            case "P":
                return toDest ? new double[] {r.lat + (r.destLat - r.lat) * f, r.lng + (r.destLng - r.lng) * f} : new double[] {r.lat, r.lng};
            case "S":
            case "A":
            case "B":
            case "":
                return new double[] {r.startLat, r.startLng};
            default:
                return toDest ? new double[] {r.destLat, r.destLng} : new double[] {r.lat, r.lng};
        }
    }

    /** The drivers' side: one more poll of the ride; every pollsPerStep polls it moves to its next status. */
    private static void poll(Ride r) {
        List<String> steps = steps();
        int at = steps.indexOf(r.status);
        if (at < 0 || at == steps.size() - 1) return;
        r.polls++;
        if (r.polls % Math.max(1, (int) number("pollsPerStep")) != 0) return;
        r.status = steps.get(at + 1);
        if (r.driver == null && !r.status.equals("A") && !r.status.equals("B") && !r.status.equals("S")) assign(r);
        if (r.status.equals("T")) {
            message(r, "Táxi " + r.driver[0] + " (" + r.driver[3] + " " + r.driver[4] + ", " + r.driver[5] + ") a caminho. Motorista: " + r.driver[1] + ".", 3);
        } else if (ended(r)) {
            r.price = Backend.fare(r.meters);
        }
    }

    /** Gives the ride the first free driver, of its car type where there is one (any driver when none is free). */
    private static void assign(Ride r) {
        String type = str(r.req, "scarType");
        String[] best = null;
        for (String[] d : Backend.rows("drivers.tsv")) {
            boolean busy = false;
            for (Ride o : rides) if (o != r && o.driver != null && o.driver[0].equals(d[0]) && !ended(o)) busy = true;
            if (busy) continue;
            if (best == null || (type.equals(d[7]) && !type.equals(best[7]))) best = d;
        }
        r.driver = best != null ? best : Backend.rows("drivers.tsv").get(0);
        r.startLat = r.lat + num(r.driver[8]) / 111320.0;
        r.startLng = r.lng + num(r.driver[9]) / (111320.0 * Math.cos(Math.toRadians(r.lat)));
    }

    private static Map<String, Object> message(Ride r, String text, int origin) {
        Map<String, Object> m = Json.obj("_mi", (long) ++messageIds, "_ci", (long) r.id, "_m", text, "_dh", Backend.now(), "_mo", origin);
        r.messages.add(m);
        return m;
    }

    private static List<Object> messagesAfter(Ride r, Object since) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : r.messages) if ((Long) m.get("_mi") > num(since)) out.add(m);
        return out;
    }

    private static String title(String status) {
        switch (status) {
            case "T": return "Táxi a caminho";
            case "P": return "Em viagem";
            case "Z": return "Corrida encerrada";
            case "C": return "Corrida cancelada";
            case "Q": return "Nenhum táxi disponível";
            default: return "Procurando um táxi";
        }
    }

    private static Map<String, Object> info(Ride r, Object since) {
        Map<String, Object> q = r.req;
        double[] t = taxi(r);
        String[] d = r.driver != null ? r.driver : new String[] {"", "", "", "", "", "", "", "", "0", "0"};
        String company = "";
        for (String[] co : Backend.rows("companies.tsv")) if (co[0].equals(str(q, "sCompanyID"))) company = co[1];
        String eta = "";
        if (r.status.equals("T") && t != null)
            eta = String.valueOf(Math.round(Backend.meters(t[0], t[1], r.lat, r.lng) / (number("speedKmh") / 3.6) / 60));
        Map<String, Object> o = Json.obj("errorNumber", "1", "numCham", String.valueOf(r.id), "businessName", company,
                "coopName", r.base != null ? r.base[1] : "", "passenger", str(q, "sPassenger"), "address", str(q, "sAddress"),
                "addressNumber", str(q, "sAddress_Number"), "addressComplement", str(q, "sAddress_Complement"),
                "neighborhood", str(q, "sNeighborhood"), "city", str(q, "sCity"), "state", str(q, "sState"),
                "reference", str(q, "sAddress_Reference"), "phone_1", str(q, "sPhone_1"), "phone_2", str(q, "sPhone_2"),
                "cellphone", str(q, "sCellphone"), "userName", r.owner.name, "voucher", str(q, "sVoucher"),
                "payment", str(q, "sPayment"), "cc", str(q, "sCC"), "registration", str(q, "sRegistration"),
                "flgStatus", shown(r), "previsionDate", str(q, "sDatePrev"), "solicityDate", r.created, "pA", eta,
                "time", String.valueOf(Math.round(num(q.get("sEstimatedTime")))), "erro", "", "titulo", title(r.status),
                "lat", String.valueOf(r.lat), "lng", String.valueOf(r.lng), "driversName", d[1], "vtr", d[0],
                "coopPhone", r.base != null ? r.base[2] : "", "m_phone_1", d[2], "prog", "", "driverProfile", "",
                "price", ended(r) || r.price > 0 ? money(r.price) : "", "destiny", str(q, "sDestiny"),
                "formapgto", str(q, "sPayment"), "avaliacaoMedia", d[6], "dataGPS", Backend.now(),
                "latVtr", t != null ? String.valueOf(t[0]) : "", "lngVtr", t != null ? String.valueOf(t[1]) : "",
                "corridaMensagemList", messagesAfter(r, since), "carInfo", Json.obj("marca", d[3], "modelo", d[4], "placa", d[5]),
                "userCardIDentifier", r.cardId != null ? r.cardId : "",
                "latDestiny", r.destLat != 0 ? String.valueOf(r.destLat) : "", "lngDestiny", r.destLng != 0 ? String.valueOf(r.destLng) : "");
        return o;
    }

    private static Map<String, Object> card(Map<String, Object> c) {
        return Json.obj("creditCardBrand", c.get("creditCardBrand"), "creditCardName", c.get("creditCardName"),
                "maskedCreditCardNumber", c.get("maskedCreditCardNumber"), "userCardIDentifier", c.get("userCardIDentifier"),
                "isExpiredCreditCard", c.get("isExpiredCreditCard"));
    }

    private static List<Object> paymentForms(Accounts.Account a) {
        List<Object> forms = new ArrayList<>();
        for (String[] p : Backend.rows("payments.tsv")) {
            List<Object> modes = new ArrayList<>(), details = new ArrayList<>(), cards = new ArrayList<>();
            for (String m : p[2].split(",")) if (!m.isEmpty()) modes.add(m.trim());
            for (String m : p[3].split(" /n ")) if (!m.isEmpty()) details.add(m);
            if (a != null) for (Map<String, Object> c : a.cards) cards.add(card(c));
            forms.add(Json.obj("sigla", p[0], "descricao", p[1], "offTypeModes", modes, "offTypeNodesDetails", details,
                    "paymentList", p[4].equals("1") ? Json.obj("CL", cards) : null));
        }
        return forms;
    }

    private static List<Object> listOf(String kind, String idKey, String nameKey, String valueKey) {
        List<Object> out = new ArrayList<>();
        for (String[] l : Backend.rows("lists.tsv")) {
            if (!l[0].equals(kind)) continue;
            Map<String, Object> m = Json.obj(idKey, Integer.parseInt(l[1]), nameKey, l[2]);
            if (valueKey != null) m.put(valueKey, l[3]);
            out.add(m);
        }
        return out;
    }

    private static String[] company(String code) {
        for (String[] co : Backend.rows("companies.tsv")) if (co[0].equals(code.trim())) return co;
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int n = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) n = n * 2 > 9 ? n * 2 - 9 : n * 2;
            sum += n;
        }
        return number.length() >= 12 && sum % 10 == 0;
    }

    static Object call(String method, Map<String, Object> req) {
        String token = str(req, "sToken");
        switch (method) {
            case "getTaxiPost": {
                Accounts.Account a = Accounts.user(token);
                if (a == null) return c(4, "Sessão expirada", "Session expired", "Sesión expirada");
                Ride r = new Ride();
                r.id = ++rideIds;
                r.owner = a;
                r.req = req;
                r.status = steps().get(0);
                r.lat = num(req.get("sLat"));
                r.lng = num(req.get("sLng"));
                r.destLat = num(req.get("slatDestiny"));
                r.destLng = num(req.get("slngDestiny"));
                r.meters = num(req.get("sEstimatedDistance")) > 0 ? num(req.get("sEstimatedDistance"))
                        : r.destLat != 0 || r.destLng != 0 ? Backend.meters(r.lat, r.lng, r.destLat, r.destLng) : 0;
                r.price = !str(req, "sAmountInCents").isEmpty() ? num(req.get("sAmountInCents")) / 100 : 0;
                r.cardId = str(req, "sUserCardIDentifier").isEmpty() ? null : str(req, "sUserCardIDentifier");
                rides.add(r);
                Map<String, Object> o = c(1, "Corrida solicitada", "Ride requested", "Viaje solicitado");
                o.put("V", String.valueOf(r.id));
                return o;
            }
            case "getInfoDispatch": {
                Ride r = own(token, req.get("sCorridaID"));
                if (r == null) {
                    Map<String, Object> e = notFound(token);
                    return Json.obj("errorNumber", String.valueOf(e.get("C")), "erro", e.get("D"));
                }
                poll(r);
                return info(r, req.get("sMensagemId"));
            }
            case "setDispatchStatusRenew": {
                Ride r = own(token, req.get("sCorridaID"));
                if (r == null) return notFound(token);
                r.status = steps().get(0);
                r.polls = 0;
                r.driver = null;
                Map<String, Object> o = c(1, "Procurando um táxi", "Looking for a taxi", "Buscando un taxi");
                o.put("V", String.valueOf(r.id));
                return o;
            }
            case "setCancelDispatch": {
                Ride r = own(token, req.get("sCorridaID"));
                if (r == null) return notFound(token);
                if (ended(r)) return c(0, "A corrida não pode mais ser cancelada", "The ride can no longer be cancelled", "El viaje ya no se puede cancelar");
                r.status = "C";
                r.comment = str(req, "sMotivoCancelamentoId");
                return c(1, "Corrida cancelada", "Ride cancelled", "Viaje cancelado");
            }
            case "setPayment": {
                Ride r = own(token, req.get("sCorridaID"));
                if (r == null) return notFound(token);
                r.paid = true;
                return c(1, "Pagamento registrado", "Payment recorded", "Pago registrado");
            }
            case "setDispatchTripulado": {
                Ride r = own(token, req.get("sCorridaID"));
                if (r == null) return Json.obj("C", 3, "D", "Corrida não encontrada", "D1", "Ride not found", "D2", "Viaje no encontrado", "V", "");
                if (steps().contains("P") && !ended(r)) {
                    if (r.driver == null) assign(r);
                    r.status = "P";
                }
                Map<String, Object> o = c(1, "Passageiro a bordo", "Passenger on board", "Pasajero a bordo");
                o.put("V", String.valueOf(r.id));
                return o;
            }
            case "setDispatchMessage": {
                Ride r = own(token, req.get("sCorridaID"));
                if (r == null) {
                    Map<String, Object> e = notFound(token);
                    e.put("M", new ArrayList<>());
                    return e;
                }
                message(r, str(req, "sMessage"), 1);
                Map<String, Object> o = c(1, "Mensagem enviada", "Message sent", "Mensaje enviado");
                o.put("M", messagesAfter(r, req.get("sMensagemId")));
                return o;
            }
            case "SetAvaliacao": {
                Ride r = own(token, req.get("CorridaID"));
                if (r == null) return notFound(token);
                r.rating = (int) Math.round(num(req.get("Pontuacao")));
                r.comment = str(req, "Observacao");
                return c(1, "Obrigado pela avaliação", "Thanks for rating", "Gracias por su evaluación");
            }
            case "setRemoveDispatch": {
                Ride r = ride(req.get("sCorridaID"));
                if (r == null) return c(3, "Corrida não encontrada", "Ride not found", "Viaje no encontrado");
                r.hidden = true;
                return c(1, "OK", "OK", "OK");
            }
            case "getLastCorrida": {
                List<Object> out = new ArrayList<>();
                Accounts.Account a = Accounts.user(token);
                for (int i = rides.size() - 1; i >= 0; i--) {
                    Ride r = rides.get(i);
                    if (r.owner != a || a == null || r.hidden) continue;
                    Map<String, Object> q = r.req;
                    out.add(Json.obj("corridaId", String.valueOf(r.id), "address", str(q, "sAddress"), "addressNumber", str(q, "sAddress_Number"),
                            "neighborhood", str(q, "sNeighborhood"), "city", str(q, "sCity"), "reference", str(q, "sAddress_Reference"),
                            "solicityDate", r.created, "previsionDate", str(q, "sDatePrev"), "erro", "", "errorNumber", "1", "prog", "",
                            "rating", r.rating, "formapgto", str(q, "sPayment"), "avaliacaoMedia", r.driver != null ? r.driver[6] : "",
                            "destiny", str(q, "sDestiny"), "flgStatus", shown(r), "lat", String.valueOf(r.lat), "lng", String.valueOf(r.lng)));
                }
                return out;
            }
            case "getLastOS": {
                Accounts.Account a = Accounts.user(token);
                if (a == null) return Json.obj("C", 4, "D", "Sessão expirada", "D1", "Session expired", "D2", "Sesión expirada", "V", "");
                Ride r = active(a);
                Map<String, Object> o = r != null ? c(1, "OK", "OK", "OK") : c(3, "Nenhuma corrida em andamento", "No ride under way", "Ningún viaje en curso");
                o.put("V", r != null ? String.valueOf(r.id) : "");
                return o;
            }
            case "setCredicard": {
                Map<String, Object> q = map(req.get("credicardRequest"));
                Accounts.Account a = Accounts.user(str(q, "token"));
                Map<String, Object> o;
                if (a == null) {
                    o = code(4, "Sessão expirada");
                } else {
                    String number = str(q, "creditCardNumber").replaceAll("[^0-9]", "");
                    int brand = (int) num(q.get("creditCardBrand"));
                    Calendar now = Calendar.getInstance();
                    int year = (int) num(q.get("expYear")), month = (int) num(q.get("expMonth"));
                    if (year < 100) year += 2000;
                    boolean expired = year < now.get(Calendar.YEAR) || year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1;
                    if (!luhn(number) || expired || brand < 1 || brand >= BRANDS.length || month < 1 || month > 12) {
                        o = code(0, "Cartão recusado");
                        o.put("eStoneCard", null);
                        return o;
                    }
                    Map<String, Object> c = Json.obj("creditCardBrand", brand, "creditCardName", BRANDS[brand],
                            "maskedCreditCardNumber", "**** **** **** " + number.substring(number.length() - 4),
                            "userCardIDentifier", Accounts.token(), "isExpiredCreditCard", false);
                    a.cards.add(c);
                    o = code(1, "Cartão cadastrado");
                    o.put("eStoneCard", card(c));
                    return o;
                }
                o.put("eStoneCard", null);
                return o;
            }
            case "setRemoveCredicard": {
                Map<String, Object> q = map(req.get("removeCredicardRequest"));
                Accounts.Account a = Accounts.user(str(q, "token"));
                Map<String, Object> o = a == null ? code(4, "Sessão expirada")
                        : a.cards.removeIf(c -> c.get("userCardIDentifier").equals(str(q, "userCardIDentifier"))) ? code(1, "Cartão removido")
                        : code(0, "Cartão não encontrado");
                o.put("eStoneCard", null);
                return o;
            }
            case "setCredicardPayment": {
                Map<String, Object> q = map(req.get("credicardPaymentRequest"));
                Ride r = own(str(q, "token"), q.get("corridaID"));
                if (r == null) return notFound(str(q, "token"));
                boolean known = false;
                for (Map<String, Object> c : r.owner.cards) if (c.get("userCardIDentifier").equals(r.cardId)) known = true;
                if (!known) return c(0, "Nenhum cartão para esta corrida", "No card for this ride", "Ninguna tarjeta para este viaje");
                r.paid = true;
                return c(1, "Pagamento de R$ " + money(num(q.get("value"))) + " aprovado", "Payment approved", "Pago aprobado");
            }
            case "setChangeCredicard": {
                Map<String, Object> q = map(req.get("ChangeCredicardRequest"));
                Ride r = own(str(q, "token"), q.get("corridaId"));
                if (r == null) return msg(Json.obj("code", 3), true, "Corrida não encontrada", "Ride not found", "Viaje no encontrado");
                for (Map<String, Object> c : r.owner.cards) {
                    if (c.get("userCardIDentifier").equals(str(q, "newUserCardIDentifier"))) {
                        r.cardId = str(q, "newUserCardIDentifier");
                        return msg(Json.obj("code", 1), true, "Cartão alterado", "Card changed", "Tarjeta cambiada");
                    }
                }
                return msg(Json.obj("code", 0), true, "Cartão não encontrado", "Card not found", "Tarjeta no encontrada");
            }
            case "SendLocationToEmail": {
                Map<String, Object> q = map(req.get("LocationToEmailRequest"));
                if (Accounts.user(str(q, "token")) == null) return code(4, "Sessão expirada");
                Accounts.send(str(q, "email"), "Minha localização: " + str(q, "latitude") + "," + str(q, "longitude"), null);
                return code(1, "Localização enviada");
            }
            case "getParameters": {
                Map<String, Object> q = map(req.get("parametersRequest"));
                if (Accounts.user(str(q, "token")) == null) return msg(Json.obj("code", -1), true, "Sessão expirada", "Session expired", "Sesión expirada");
                // car type 4 (black) is the executive category: its own flag fall and one price per km, as at login
                boolean executive = num(q.get("carType")) == 4;
                Map<String, Object> config = Json.obj("Bandeira1", number(executive ? "valorKmExecutivo" : "valorKm"),
                        "Bandeira2", number(executive ? "valorKmExecutivo" : "valorKm2"),
                        "Bandeirada", number(executive ? "bandeiradaExecutivo" : "bandeirada"), "FormulaKM", number("formulaKM"), "ValorMin", number("valorMin"),
                        "ValorMinOffType", number("valorMinOffType"), "ValorHora", number("valorHora"), "ValorMinDiscount", number("valorMinDiscount"));
                Map<String, Object> result = Json.obj("Parametros", Backend.mask(), "MinCarYear", (int) number("minCarYear"),
                        "AreaInfo", Json.obj("Config", config), "Restricoes", listOf("restriction", "Id", "Nome", "Restricao"),
                        "CamposObrigatorios", listOf("required", "Id", "Nome", "Valor"),
                        "FormaPgtoList", Boolean.TRUE.equals(q.get("formaPgtoList")) ? paymentForms(Accounts.user(str(q, "token"))) : new ArrayList<>(),
                        "MotivoCancelamentoList", Boolean.FALSE.equals(q.get("motivoCancelamentoList")) ? new ArrayList<>() : listOf("reason", "id", "descricao", null));
                Map<String, Object> o = msg(Json.obj("code", 1), true, "OK", "OK", "OK");
                o.put("result", result);
                return o;
            }
            case "getFormaPgtoList": {
                Map<String, Object> q = map(req.get("FormaPgtoListRequest"));
                Accounts.Account a = Accounts.user(str(q, "token"));
                Map<String, Object> o = a == null ? code(4, "Sessão expirada") : code(1, "OK");
                o.put("result", a == null ? new ArrayList<>() : paymentForms(a));
                return o;
            }
            case "GetTxOnDiscountAllowed": {
                Map<String, Object> q = map(req.get("txOnDiscountAllowedRequest"));
                double m = Backend.meters(num(q.get("originLatitude")), num(q.get("originLongitude")), num(q.get("destinyLatitude")), num(q.get("destinyLongitude")));
                boolean allowed = m >= number("discountMinKm") * 1000;
                return Json.obj("returnCode", 200, "description", allowed ? "Desconto permitido" : "Desconto só para corridas a partir de " + setting("discountMinKm") + " km",
                        "discountAllowed", allowed);
            }
            case "getListBusinessName": {
                List<Object> out = new ArrayList<>();
                String filter = fold(str(req, "sFilter").trim());
                for (String[] co : Backend.rows("companies.tsv"))
                    if (co[0].equals(filter) || !filter.isEmpty() && fold(co[1]).contains(filter)) out.add(Json.obj("C", co[0], "F", co[1]));
                if (out.isEmpty()) {
                    out.add(Json.obj("C", "0", "F", "Nenhuma empresa encontrada"));
                    out.add(Json.obj("C", "0", "F", "No company found"));
                    out.add(Json.obj("C", "0", "F", "Ninguna empresa encontrada"));
                }
                return out;
            }
            case "getBusinessName": {
                String[] co = company(str(req, "sCode"));
                if (co == null) return Json.obj("C", "0", "F", "Empresa não encontrada", "W", "", "CamposObrigatorios", new ArrayList<>());
                List<Object> fields = new ArrayList<>();
                for (String f : co[2].split(";")) {
                    if (f.isEmpty()) continue;
                    String[] p = f.split(":", 2);
                    fields.add(Json.obj("Id", Integer.parseInt(p[0]), "Nome", p[1], "Valor", ""));
                }
                return Json.obj("C", "1", "F", co[1], "W", fields.isEmpty() ? "0" : "1", "CamposObrigatorios", fields);
            }
            case "getListCompanyCC":
            case "getListCompanyCCContract": {
                Map<String, Object> q = map(req.get("getListCompanyCCContractRequest"));
                boolean contracts = method.endsWith("Contract");
                String[] co = company(str(q, "code"));
                String filter = fold(str(q, contracts ? "nameCCContract" : "nameCC").trim());
                List<Object> out = new ArrayList<>();
                if (co != null) {
                    for (String n : co[contracts ? 4 : 3].split("\\|"))
                        if (!n.isEmpty() && fold(n).contains(filter)) out.add(Json.obj(contracts ? "NameCCContract" : "NameCC", n));
                }
                return Json.obj(contracts ? "getListCompanyCCContractResult" : "getListCompanyCCResult", out);
            }
            case "getRadioList": {
                Map<String, Object> q = map(req.get("radioListRequest"));
                if (Accounts.user(str(q, "token")) == null) {
                    Map<String, Object> o = code(4, "Sessão expirada");
                    o.put("result", new ArrayList<>());
                    return o;
                }
                double lat = num(q.get("latitude")), lng = num(q.get("longitude"));
                List<String[]> bases = Backend.rows("bases.tsv");
                bases.sort(Comparator.comparingDouble(b -> Backend.meters(lat, lng, num(b[3]), num(b[4]))));
                List<Object> out = new ArrayList<>();
                for (String[] b : bases) out.add(Json.obj("Id", Integer.parseInt(b[0]), "Nome", b[1], "Numero", b[2]));
                Map<String, Object> o = code(1, "OK");
                o.put("result", out);
                return o;
            }
            case "setRadio": {
                Map<String, Object> q = map(req.get("radioRequest"));
                Ride r = own(str(q, "token"), q.get("corridaId"));
                if (r == null) return code(Accounts.user(str(q, "token")) == null ? 4 : 3, "Corrida não encontrada");
                for (String[] b : Backend.rows("bases.tsv")) if (b[0].equals(str(q, "radioId"))) r.base = b;
                return r.base != null ? code(1, "Base escolhida") : code(0, "Base não encontrada");
            }
            case "getVtrsPerimeter": {
                double lat = num(req.get("sLat")), lng = num(req.get("sLng"));
                String type = str(req, "sCarType");
                List<Object> out = new ArrayList<>();
                for (String[] d : Backend.rows("drivers.tsv")) {
                    if (!type.isEmpty() && !type.equals("0") && !type.equals(d[7])) continue;
                    double[] at = null;
                    for (Ride r : rides) if (r.driver != null && r.driver[0].equals(d[0]) && !ended(r)) at = taxi(r);
                    String status = at != null ? "S" : "L";
                    if (at == null) at = new double[] {lat + num(d[8]) / 111320.0, lng + num(d[9]) / (111320.0 * Math.cos(Math.toRadians(lat)))};
                    if (Backend.meters(lat, lng, at[0], at[1]) <= 5000)
                        out.add(Json.obj("CodTit", d[0], "Lat", String.valueOf(at[0]), "Lng", String.valueOf(at[1]), "Status", status));
                }
                return out;
            }
            default:
                return null;
        }
    }
}
