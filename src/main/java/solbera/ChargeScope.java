/*
 * Keeps, per thread, the player whose payment has already been taken. isPaid compares players by
 * identity, and each scope must be closed, as with try-with-resources, to put back the value it
 * replaced.
 */
package solbera;

import net.minecraft.world.entity.player.Player;

/** Marks one authorized transaction so nested legacy charging calls become no-ops. */
public final class ChargeScope implements AutoCloseable {
    private static final ThreadLocal<Player> PAID = new ThreadLocal<>();
    private final Player previous;

    private ChargeScope(Player player) {
        this.previous = PAID.get();
        PAID.set(player);
    }

    public static ChargeScope paid(Player player) {
        return new ChargeScope(player);
    }

    public static boolean isPaid(Player player) {
        return PAID.get() == player;
    }

    @Override
    public void close() {
        // Restoring the outer player instead of clearing lets scopes nest, and the outermost close
        // removes the thread value.
        if (this.previous == null) {
            PAID.remove();
        } else {
            PAID.set(this.previous);
        }
    }
}
