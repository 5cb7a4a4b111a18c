// Stand-in for Minecraft 1.21.1's Minecraft, the client, and its LanguageManager.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    /**
     * Built at class load; the game's is set once the client starts.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    private final LanguageManager languageManager = new LanguageManager();
    public LocalPlayer player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public LanguageManager getLanguageManager() {
        return this.languageManager;
    }

    public static class LanguageManager {
        private String selected = "en_us";

        public String getSelected() {
            return this.selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
