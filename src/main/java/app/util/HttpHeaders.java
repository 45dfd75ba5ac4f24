package app.util;

public class HttpHeaders {
    /** The header's value as a number, or -1 when it is missing or not a number. */
    public static long parseContentLength(String value) {
        if (value == null) {
            return -1L;
        }
        try {
            // Surrounding spaces are allowed. For example, " 1024 " gives 1024.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
