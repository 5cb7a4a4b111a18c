/*
 * Converts a point total into the level it reaches and how far it fills the next span, in tenths
 * of a percent.
 */
package solbera;

public record XpBar(int level, int tenthsPercent) {
    public static XpBar fromPoints(long points) {
        if (points < 0L) {
            throw new IllegalArgumentException("Negative XP balance");
        }

        int level = XpMath.levelFor(points);
        long into = points - XpMath.playerBase(level);
        long span = XpMath.playerBase(level + 1) - XpMath.playerBase(level);
        int tenths = span <= 0L ? 0
                : (int)Math.min(999L, Math.round(into / (double)span * 1000.0));
        return new XpBar(level, tenths);
    }
}
