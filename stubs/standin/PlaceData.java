// Stand-in data: the small place list (around Rio de Janeiro) that the Places and HERE search stand-ins answer from.
package standin;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PlaceData {

    public static final class Entry {
        public final String id, name, street, number, neighborhood, city, state, stateCode, country, countryCode, zip;
        public final double lat, lng;

        Entry(String row) {
            String[] f = row.split("\\|", -1);
            id = f[0];
            name = f[1];
            street = f[2];
            number = f[3];
            neighborhood = f[4];
            city = f[5];
            state = f[6];
            stateCode = f[7];
            country = f[8];
            countryCode = f[9];
            zip = f[10];
            lat = Double.parseDouble(f[11]);
            lng = Double.parseDouble(f[12]);
        }

        /** The formatted address, as Google writes Brazilian ones: "street, number - neighborhood, city - stateCode, zip, country". */
        public String address() {
            return street + (number.isEmpty() ? "" : ", " + number) + " - " + neighborhood + ", " + city + " - " + stateCode + ", " + zip + ", " + country;
        }
    }

    // id|name|street|number|neighborhood|city|state|stateCode|country|countryCode|zip|lat|lng
    private static final String[] ROWS = {
            "rio-01|Cristo Redentor|Estrada do Corcovado||Alto da Boa Vista|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|22241-125|-22.951916|-43.210487",
            "rio-02|Bondinho Pão de Açúcar|Avenida Pasteur|520|Urca|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|22290-240|-22.954980|-43.166240",
            "rio-03|Estádio do Maracanã|Avenida Presidente Castelo Branco||Maracanã|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20271-130|-22.912160|-43.230180",
            "rio-04|Aeroporto Santos Dumont|Praça Senador Salgado Filho||Centro|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20021-340|-22.910500|-43.163100",
            "rio-05|Aeroporto Internacional do Galeão|Avenida Vinte de Janeiro||Ilha do Governador|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|21941-900|-22.809000|-43.250600",
            "rio-06|Rodoviária Novo Rio|Avenida Francisco Bicalho|1|Santo Cristo|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20220-310|-22.898700|-43.209100",
            "rio-07|Copacabana Palace|Avenida Atlântica|1702|Copacabana|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|22021-001|-22.967100|-43.178700",
            "rio-08|Praia de Ipanema|Avenida Vieira Souto|100|Ipanema|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|22420-000|-22.986800|-43.204800",
            "rio-09|Theatro Municipal|Praça Floriano||Centro|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20031-050|-22.909000|-43.176500",
            "rio-10|Museu do Amanhã|Praça Mauá|1|Centro|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20081-240|-22.894400|-43.179700",
            "rio-11|Escadaria Selarón|Rua Joaquim Silva||Lapa|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20241-110|-22.915300|-43.179400",
            "rio-12|Jardim Botânico|Rua Jardim Botânico|1008|Jardim Botânico|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|22460-030|-22.967400|-43.224600",
            "rio-13|Lagoa Rodrigo de Freitas|Avenida Epitácio Pessoa||Lagoa|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|22471-003|-22.971100|-43.210500",
            "rio-14|Shopping Tijuca|Avenida Maracanã|987|Tijuca|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20511-000|-22.924600|-43.234800",
            "rio-15|UERJ|Rua São Francisco Xavier|524|Maracanã|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20550-013|-22.911400|-43.236000",
            "rio-16|Quinta da Boa Vista|Avenida Pedro II||São Cristóvão|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20940-040|-22.905800|-43.223900",
            "rio-17|Praça Saens Peña|Praça Saens Peña||Tijuca|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20520-040|-22.924400|-43.232500",
            "rio-18|Hospital Universitário Pedro Ernesto|Boulevard 28 de Setembro|77|Vila Isabel|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20551-030|-22.911800|-43.235700",
            "rio-19|Shopping Nova América|Avenida Pastor Martin Luther King Júnior|126|Del Castilho|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20765-000|-22.878500|-43.271200",
            "rio-20|Estação Central do Brasil|Praça Cristiano Ottoni||Centro|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20221-250|-22.904000|-43.191000",
            "rio-21|BarraShopping|Avenida das Américas|4666|Barra da Tijuca|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|22640-102|-23.000000|-43.358100",
            "rio-22|Igreja da Candelária|Praça Pio X||Centro|Rio de Janeiro|Rio de Janeiro|RJ|Brazil|BR|20040-020|-22.900800|-43.177600",
    };

    public static final List<Entry> PLACES;

    static {
        List<Entry> places = new ArrayList<>();
        for (String row : ROWS) {
            places.add(new Entry(row));
        }
        PLACES = Collections.unmodifiableList(places);
    }

    /** Places whose name or address holds every word of the text (ignoring case and accents), in list order. */
    public static List<Entry> search(String text) {
        List<Entry> found = new ArrayList<>();
        String[] words = fold(text == null ? "" : text).trim().split("\\s+");
        if (words[0].isEmpty()) {
            return found;
        }
        for (Entry place : PLACES) {
            // Each word only has to appear as a substring somewhere in the folded name and
            // address, and matches keep list order. Google Places text search instead ranks
            // results by relevance and can return places whose text does not contain every query
            // word.
            String haystack = fold(place.name + " " + place.address());
            boolean all = true;
            for (String word : words) {
                all &= haystack.contains(word);
            }
            if (all) {
                found.add(place);
            }
        }
        return found;
    }

    public static Entry byId(String id) {
        for (Entry place : PLACES) {
            if (place.id.equals(id)) {
                return place;
            }
        }
        return null;
    }

    /** Lower case without accents, so "sao" finds "São". */
    public static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
