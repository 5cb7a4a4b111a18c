/*
 * Implemented by the infuser menu mixin to expose its price in XP points.
 */
package solbera;

public interface InfuserPrice {
    long ap$infuserPrice();
}
