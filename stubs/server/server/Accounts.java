// Stand-in for the back end's session, account and favourite calls (getToken, GetStartupParameters, loginWithName,
// logoutSessionPost, setUpdateDeviceToken, newUserPost2, accountValidatePost, getNewAccessCode,
// AccountValidateAndEdit, recoveryUserPasswordPost, setUserProfileUpdate, setValidateUserUpdate, getFavorits,
// setInsertListFavorits, setDeleteFavorits). Codes and passwords the real service sends by SMS or e-mail go to the
// outbox (GET /outbox). strLogin: ENC(type)\token\encrypt(ENC(id)\ENC(secret)), ENC = Base64 (app.net.ByteEncoder),
// encrypt = UTF-8 bytes XOR-ed with the session token, then Base64 (app.net.ObjectCache.encrypt).
package server;

import static server.Backend.list;
import static server.Backend.map;
import static server.Backend.msg;
import static server.Backend.setting;
import static server.Backend.str;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Accounts {

    static final class Account {
        String name = "", email = "", cellphone = "", password = "", facebookId = "", address = "", addressNumber = "",
                neighborhood = "", city = "", state = "", zipCode = "", country = "Brasil", guid = token(), code;
        boolean validated;
        String pendingEmail, pendingCellphone, pendingCode;
        final List<Map<String, Object>> favorites = new ArrayList<>();
        final List<Map<String, Object>> cards = new ArrayList<>();
    }

    static final class Session {
        Account account;
    }

    /**
     * Sessions, accounts and the outbox live only in these in-memory collections, so they vanish
     * when the process stops, unlike the real service's accounts.
     */
    static final Map<String, Session> sessions = new HashMap<>();
    static final List<Account> accounts = new ArrayList<>();
    static final List<Object> outbox = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static int favoriteIds = 0;

    private Accounts() {
    }

    static String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** The account logged in on the session this token names, or null. */
    static Account user(String token) {
        Session s = sessions.get(token);
        return s == null ? null : s.account;
    }

    static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /** The account an e-mail or cellphone names. */
    static Account find(String id) {
        String e = id.trim().toLowerCase(), d = digits(id);
        for (Account a : accounts) {
            if (!e.isEmpty() && e.equals(a.email)) return a;
            if (!d.isEmpty() && !e.contains("@") && d.equals(a.cellphone)) return a;
        }
        return null;
    }

    /** Sends a new validation code to the account's e-mail or cellphone. */
    private static String sendCode(String to) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        send(to, "Seu código de validação: " + code, code);
        return code;
    }

    static void send(String to, String text, String code) {
        outbox.add(Json.obj("to", to, "text", text, "code", code, "date", Backend.now()));
        System.out.println("[backend] to " + to + ": " + text);
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static Map<String, Object> c(int code, String pt, String en, String es) {
        return msg(Json.obj("C", code), false, pt, en, es);
    }

    private static Map<String, Object> expired() {
        return c(4, "Sessão expirada", "Session expired", "Sesión expirada");
    }

    static Object call(String method, Map<String, Object> req) {
        switch (method) {
            case "getToken": {
                String t = token();
                sessions.put(t, new Session());
                Map<String, Object> r = c(1, "OK", "OK", "OK");
                r.put("V", t);
                return r;
            }
            case "GetStartupParameters":
                return "\"" + Backend.mask() + "\"";
            case "loginWithName":
                return login(req);
            case "logoutSessionPost":
                sessions.remove(str(req, "sToken"));
                return c(1, "OK", "OK", "OK");
            case "setUpdateDeviceToken": {
                Session s = sessions.get(str(req, "sToken"));
                if (s == null) return "false";
                return "true";
            }
            case "newUserPost2":
                return newUser(req);
            case "accountValidatePost": {
                Account a = find(str(req, "sEmail"));
                if (a == null) return c(0, "Usuário não encontrado", "User not found", "Usuario no encontrado");
                if (a.validated) return c(3, "Conta já validada", "Account already validated", "Cuenta ya validada");
                if (!str(req, "sCode").equals(a.code)) return c(0, "Código inválido", "Invalid code", "Código inválido");
                a.validated = true;
                return c(1, "Conta validada", "Account validated", "Cuenta validada");
            }
            case "getNewAccessCode": {
                Account a = find(str(req, "sEmail"));
                if (a == null) return c(0, "Usuário não encontrado", "User not found", "Usuario no encontrado");
                a.code = sendCode(str(req, "sEmail"));
                return c(1, "Novo código enviado", "New code sent", "Nuevo código enviado");
            }
            case "AccountValidateAndEdit": {
                Map<String, Object> r = map(req.get("accountValidateAndEditRequest"));
                Account a = find(str(r, "email"));
                if (a == null) a = find(str(r, "cellphone"));
                if (a == null) return c(0, "Usuário não encontrado", "User not found", "Usuario no encontrado");
                if (!str(r, "code").equals(a.code)) return c(0, "Código inválido", "Invalid code", "Código inválido");
                if (r.containsKey("name")) {
                    a.name = str(r, "name");
                    a.password = str(r, "password");
                    a.facebookId = str(r, "FacebookID");
                }
                if (!str(r, "email").isEmpty()) a.email = str(r, "email").trim().toLowerCase();
                if (!str(r, "cellphone").isEmpty()) a.cellphone = digits(str(r, "cellphone"));
                a.validated = true;
                return c(1, "Conta validada", "Account validated", "Cuenta validada");
            }
            case "recoveryUserPasswordPost": {
                Account a = find(str(req, "sEmail"));
                if (a == null) return c(0, "Usuário não cadastrado", "User not registered", "Usuario no registrado");
                a.password = String.valueOf(1000 + random.nextInt(9000));
                send(str(req, "sEmail"), "Sua nova senha: " + a.password, a.password);
                return c(1, "OK", "OK", "OK");
            }
            case "setUserProfileUpdate":
                return profile(map(req.get("userProfileUpdateRequest")));
            case "setValidateUserUpdate": {
                Account a = user(str(req, "sToken"));
                if (a == null) return expired();
                if (a.pendingCode == null || !a.pendingCode.equals(str(req, "sCode")))
                    return c(0, "Código inválido", "Invalid code", "Código inválido");
                if (a.pendingEmail != null) a.email = a.pendingEmail;
                if (a.pendingCellphone != null) a.cellphone = a.pendingCellphone;
                a.pendingEmail = a.pendingCellphone = a.pendingCode = null;
                return c(1, "Dados atualizados", "Profile updated", "Datos actualizados");
            }
            case "getFavorits":
                return favorites(req);
            case "setInsertListFavorits": {
                Account a = user(str(req, "sToken"));
                if (a == null) return expired();
                StringBuilder pairs = new StringBuilder();
                for (Object o : list(map(req.get("sListFavorits")).get("cFavoritosList"))) {
                    Map<String, Object> f = new HashMap<>(map(o));
                    for (String k : new String[] {"titulo", "rua", "numero", "complemento", "referencia", "bairro", "cidade", "estado", "latitude", "longitude"})
                        f.put(k, str(f, k));
                    f.put("favoritoTypeId", (int) Backend.num(f.get("favoritoTypeId")));
                    String local = str(f, "favoritoID");
                    f.put("favoritoID", ++favoriteIds);
                    f.put("updated", System.currentTimeMillis() / 1000 * 1000);
                    a.favorites.add(f);
                    pairs.append(pairs.length() == 0 ? "" : ",").append(local).append('|').append(favoriteIds);
                }
                Map<String, Object> r = c(1, "OK", "OK", "OK");
                r.put("V", pairs.toString());
                return r;
            }
            case "setDeleteFavorits": {
                Account a = user(str(req, "sToken"));
                if (a == null) return expired();
                List<String> ids = List.of(str(req, "sFavoritList").split(","));
                a.favorites.removeIf(f -> ids.contains(str(f, "favoritoID")));
                Map<String, Object> r = c(1, "OK", "OK", "OK");
                r.put("V", "");
                return r;
            }
            default:
                return null;
        }
    }

    private static Object login(Map<String, Object> req) {
        String[] parts = str(req, "strLogin").split("\\\\", 3);
        Session s = sessions.get(str(req, "sToken"));
        if (parts.length < 3 || s == null || !parts[1].equals(str(req, "sToken"))) return expired();
        if (Backend.number("forceUpdate") > 0) {
            Map<String, Object> r = c(10, "Nova versão disponível", "New version available", "Nueva versión disponible");
            r.put("E", (int) Backend.number("forceUpdate") + "|" + setting("versaoAndroid"));
            return r;
        }
        String type = decode(parts[0]);
        byte[] data = Base64.getDecoder().decode(parts[2]);
        byte[] key = parts[1].getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
        String[] credentials = new String(data, StandardCharsets.UTF_8).split("\\\\", 2);
        String id = decode(credentials[0]), secret = credentials.length > 1 ? decode(credentials[1]) : "";
        Account a = null;
        if (type.equals("FBK")) {
            for (Account x : accounts) if (!secret.isEmpty() && secret.equals(x.facebookId)) a = x;
        } else {
            a = find(id);
        }
        if (a == null) return c(0, "Usuário não encontrado", "User not found", "Usuario no encontrado");
        if (!a.validated) return c(5, "Conta não validada", "Account not validated", "Cuenta no validada");
        if (!type.equals("FBK") && !secret.equals(a.password) && !(type.equals("SMS") && secret.equals(a.code)))
            return c(2, "Senha incorreta", "Wrong password", "Contraseña incorrecta");
        s.account = a;
        Map<String, Object> r = c(1, "OK", "OK", "OK");
        r.put("Name", a.name);
        r.put("Email", a.email);
        r.put("Cellphone", a.cellphone);
        r.put("Address", a.address);
        r.put("AddressNumber", a.addressNumber);
        r.put("Neighborhood", a.neighborhood);
        r.put("City", a.city);
        r.put("State", a.state);
        r.put("ZipCode", a.zipCode);
        r.put("Country", a.country);
        r.put("P", Rides.active(a) != null ? "1" : "0");
        r.put("PP", (int) Backend.number("paypalLinked"));
        r.put("B", ""); // no file host: the app downloads no files
        Map<String, Object> cp = Json.obj("apiKey", Base64.getEncoder().encodeToString(setting("googleApiKey").getBytes(StandardCharsets.UTF_8)),
                "obrigaAtualizacao", 0, "parametros", Backend.mask(), "tempoViatura", (int) Backend.number("tempoViatura"),
                "valorKm", Backend.number("valorKm"), "valorKm2", Backend.number("valorKm2"), "formulaKM", Backend.number("formulaKM"),
                "bandeirada", Backend.number("bandeirada"), "bandeirada2", Backend.number("bandeirada2"),
                "valorMin", Backend.number("valorMin"), "versaoAndroid", setting("versaoAndroid"), "valorHora", Backend.number("valorHora"),
                "bandeiradaExecutivo", Backend.number("bandeiradaExecutivo"), "valorKmExecutivo", Backend.number("valorKmExecutivo"),
                "offType", Backend.number("offType"), "discountFixedPrice", Backend.number("discountFixedPrice"),
                "tempoPushAppInativo", (int) Backend.number("tempoPushAppInativo"), "msgPushAppInativo", setting("msgPushAppInativo"));
        r.put("CP", cp);
        r.put("CL", new ArrayList<Object>(a.cards));
        return r;
    }

    private static Object newUser(Map<String, Object> req) {
        String email = str(req, "Email").trim().toLowerCase(), cell = digits(str(req, "Cellphone"));
        Account a = !email.isEmpty() ? find(email) : null;
        if (a == null && !cell.isEmpty()) a = find(cell);
        boolean full = req.containsKey("Name") || req.containsKey("Password");
        if (a != null && a.validated) {
            Map<String, Object> r = c(3, "Usuário já cadastrado", "User already registered", "Usuario ya registrado");
            r.put("V", a.guid);
            return r;
        }
        if (a == null) {
            a = new Account();
            accounts.add(a);
        }
        if (!email.isEmpty()) a.email = email;
        if (!cell.isEmpty()) a.cellphone = cell;
        if (full) {
            a.name = str(req, "Name");
            a.password = str(req, "Password");
            a.facebookId = str(req, "FacebookID");
            a.address = str(req, "Address");
            a.addressNumber = str(req, "AddressNumber");
            a.neighborhood = str(req, "Province");
            a.city = str(req, "City");
            a.state = str(req, "State");
            a.zipCode = str(req, "ZipCode");
        }
        a.code = sendCode(cell.isEmpty() ? email : cell);
        return c(1, "Código de validação enviado", "Validation code sent", "Código de validación enviado");
    }

    private static Object profile(Map<String, Object> r) {
        Account a = user(str(r, "token"));
        if (a == null) {
            Map<String, Object> e = expired();
            e.put("V", "");
            return e;
        }
        a.name = str(r, "name");
        a.address = str(r, "address");
        a.addressNumber = str(r, "addressNumber");
        a.neighborhood = str(r, "neighborhood");
        a.city = str(r, "city");
        a.state = str(r, "state");
        a.zipCode = str(r, "zipCode");
        a.country = str(r, "country");
        String email = str(r, "email").trim().toLowerCase(), cell = digits(str(r, "cellphone"));
        a.pendingEmail = !email.isEmpty() && !email.equals(a.email) ? email : null;
        a.pendingCellphone = !cell.isEmpty() && !cell.equals(a.cellphone) ? cell : null;
        if (a.pendingEmail == null && a.pendingCellphone == null) {
            Map<String, Object> ok = c(1, "Dados atualizados", "Profile updated", "Datos actualizados");
            ok.put("V", "");
            return ok;
        }
        String to = a.pendingEmail != null ? a.pendingEmail : a.pendingCellphone;
        a.pendingCode = sendCode(to);
        // the app confirms code 1 by SMS (ActValidation type 1) and code 2 by e-mail (type 2)
        Map<String, Object> v = c(a.pendingEmail != null ? 2 : 1, "Código de validação enviado para " + to, "Validation code sent to " + to, "Código de validación enviado a " + to);
        v.put("V", to);
        return v;
    }

    private static Object favorites(Map<String, Object> req) {
        Account a = user(str(req, "sToken"));
        if (a == null) return expired();
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        long since = 0;
        try {
            if (!str(req, "sLastUpdateDate").isEmpty()) since = f.parse(str(req, "sLastUpdateDate")).getTime();
        } catch (Exception ignored) {
        }
        List<Object> changed = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> fav : a.favorites) {
            if ((Long) fav.get("updated") >= since) {
                Map<String, Object> copy = new HashMap<>(fav);
                copy.remove("updated");
                changed.add(copy);
            }
            ids.append(ids.length() == 0 ? "" : ",").append(str(fav, "favoritoID"));
        }
        return Json.obj("cFavoritosList", changed, "dataSync", Backend.now(), "cFavoritosIDList", ids.toString());
    }
}
