/*
 * Holds the XP formulas: a cubic total for enchantment levels, and the player level curve with its
 * inverse.
 */
package solbera;

public final class XpMath {
    private XpMath() {
    }

    public static long cumulative(int level) {
        if (level < 0 || level > 255) {
            throw new IllegalArgumentException("Enchantment level outside 0..255");
        }
        // Level 3 totals 270 points, so upgrading from 2 to 3 costs 270 - 80 = 190.
        return 10L * level * level * level;
    }

    public static long upgrade(int current, int target) {
        return Math.max(0L, cumulative(target) - cumulative(current));
    }

    public static long playerBase(int level) {
        long n = Math.max(0, level);
        // Each of the three quadratic pieces gives the points needed to reach level n from zero:
        // level 16 needs 352, and level 17 needs (1445 - 1377 + 720) / 2 = 394.
        if (n <= 16L) {
            return n * n + 6L * n;
        }
        if (n <= 31L) {
            return (5L * n * n - 81L * n + 720L) / 2L;
        }
        // Levels above this bound saturate to Long.MAX_VALUE.
        if (n > 1_000_000_000L) {
            return Long.MAX_VALUE;
        }
        return (9L * n * n - 325L * n + 4440L) / 2L;
    }

    public static int levelFor(long points) {
        int low = 0;
        int high = 1_000_000_000;
        while (low < high) {
            // Rounding the midpoint up ensures that low = probe always moves forward. The result
            // is the highest level whose base is at most points, and 0 for negative points.
            int probe = low + ((high - low + 1) / 2);
            if (playerBase(probe) <= points) {
                low = probe;
            } else {
                high = probe - 1;
            }
        }
        return low;
    }

    public static int displayInt(long value) {
        return (int)Math.min(Integer.MAX_VALUE, value);
    }
}
