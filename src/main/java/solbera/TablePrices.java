/*
 * Implemented by the table menu mixin to expose the XP-point price of slot 0, 1 or 2.
 */
package solbera;

public interface TablePrices {
    long ap$price(int slot);
}
