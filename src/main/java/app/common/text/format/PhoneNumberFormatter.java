package app.common.text.format;

/**
 * Display form of a raw phone number. The digits of the result are the raw number's, so history
 * can turn a displayed entry back with replaceAll("[^0-9]", "").
 */
public class PhoneNumberFormatter {

    /**
     * "5551234567" gives "(555) 123-4567"; a number that is not 10 digits is returned unchanged.
     */
    public static String format(String number) {
        if (!number.matches("[0-9]{10}")) {
            return number;
        }
        return "(" + number.substring(0, 3) + ") " + number.substring(3, 6) + "-" + number.substring(6);
    }
}
