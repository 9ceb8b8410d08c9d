/*
 * Mutable notice record; the constructor sets only the name, and code and value get fixed
 * defaults.
 */
package app.model;

public final class NoticeData {
        public String greeting = "Oi sumido";
        public String name;
        public String code;
        public Object value;

        public NoticeData(String name) {

            this.name = name;
            this.code = "M";
            // The value default is the string "-1", not a number.
            this.value = "-1";
        }

    }
