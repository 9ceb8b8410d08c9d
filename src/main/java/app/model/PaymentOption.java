/*
 * Describes one payment method: its type, a numeric type code, priority, weight and index. The
 * type enum takes each display label from a string-array resource loaded once at class
 * initialization. Instances sort two ways: compare orders by priority, while compareTo orders
 * alphabetically by label.
 */
package app.model;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import java.io.Serializable;
import java.util.Comparator;

public final class PaymentOption implements Comparator, Comparable, Serializable {
    /**
     * Read through App.instance during class initialization, so the application must already be
     * set up before PaymentOption or PaymentType is first used; the array needs at least 46
     * entries or building the enum throws.
     */
    public static final String[] paymentLabels = App.instance.getResources().getStringArray(R.array.menu_forma_pgto);

    public enum PaymentType {
        /**
         * Indexes are written out explicitly, so the label follows the array position, not the
         * constant's order.
         */
        DINHEIRO (paymentLabels[0]),
        VISA (paymentLabels[1]),
        MASTER (paymentLabels[2]),
        VOUCHER (paymentLabels[3]),
        ETICKET (paymentLabels[4]),
        WAPPA (paymentLabels[5]),
        COOPACARD (paymentLabels[6]),
        AMEX (paymentLabels[7]),
        EVOUCHER (paymentLabels[8]),
        VOUCHER_AVULSO (paymentLabels[9]),
        CHEQUE (paymentLabels[10]),
        CARTAO_DEBITO (paymentLabels[11]),
        PAYPAL (paymentLabels[12]),
        ELO(paymentLabels[13]),
        DINHEIRO_30_OFF(paymentLabels[14]),
        DINHEIRO_15_OFF(paymentLabels[15]),
        DINHEIRO_50_OFF(paymentLabels[16]),
        DINHEIRO_40_OFF(paymentLabels[17]),
        VISA_MASTER_15_OFF(paymentLabels[18]),
        VISA_MASTER_30_OFF(paymentLabels[19]),
        AMEX_15_OFF(paymentLabels[20]),
        AMEX_30_OFF(paymentLabels[21]),
        ELO_15_OFF(paymentLabels[22]),
        ELO_30_OFF(paymentLabels[23]),
        VISA_MASTER(paymentLabels[24]),
        DINHEIRO_20_OFF(paymentLabels[25]),
        VISA_20_OFF(paymentLabels[26]),
        MASTER_20_OFF(paymentLabels[27]),
        BANESE(paymentLabels[28]),
        BANESE_30_OFF(paymentLabels[29]),
        DINHEIRO_10_OFF(paymentLabels[30]),
        VISA_MASTER_10_OFF(paymentLabels[31]),
        VISA_MASTER_20_OFF(paymentLabels[32]),
        ELO_10_OFF(paymentLabels[33]),
        ELO_20_OFF(paymentLabels[34]),
        AMEX_10_OFF(paymentLabels[35]),
        AMEX_20_OFF(paymentLabels[36]),
        VISA_MASTER_DEBITO(paymentLabels[37]),
        VISA_MASTER_DEBITO_30_OFF(paymentLabels[38]),
        ELO_DEBITO(paymentLabels[39]),
        ELO_DEBITO_30_OFF(paymentLabels[40]),
        VISA_MASTER_DEBITO_10_OFF(paymentLabels[41]),
        VISA_MASTER_DEBITO_20_OFF(paymentLabels[42]),
        ELO_DEBITO_10_OFF(paymentLabels[43]),
        ELO_DEBITO_20_OFF(paymentLabels[44]),
        PIX(paymentLabels[45]);

        public final String label;

        private PaymentType(String symbol) {
            label = symbol;
        }

        /**
         * Makes String.valueOf and concatenation show the resource label rather than the constant
         * name.
         */
        @Override
        public final String toString() {
            return label;
        }
    }

    public int index;
    public int weight;
    public int priority;
    public int typeCode;
    public PaymentType type;

    public PaymentOption(int priority, int typeCode, PaymentType type, int weight, int index) {
        this.priority = priority;
        this.typeCode = typeCode;
        this.type = type;
        this.weight = weight;
        this.index = index;
    }

    /**
     * Orders by ascending priority through subtraction, e.g. priorities 1 and 3 give -2; the
     * receiving instance plays no part.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        PaymentOption p1 = (PaymentOption) o1;
        PaymentOption p2 = (PaymentOption) o2;
        return p1.priority - p2.priority;
    }

    /**
     * Natural order is by label, not priority; a null type here throws, while a null type on the
     * other side becomes "null".
     */
    @Override
    public final int compareTo(Object o) {
        PaymentOption p = (PaymentOption) o;
        String label1 = this.type.toString();
        String label2 = String.valueOf(p.type);
        return label1.compareTo(label2);
    }

    /**
     * Leaves numbers at zero and type null.
     */
    public PaymentOption() {
    }
}
