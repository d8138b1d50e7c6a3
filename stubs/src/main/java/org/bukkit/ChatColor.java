// Stand-in for the Paper server.
package org.bukkit;

public enum ChatColor {
    GOLD, GREEN, RED, YELLOW;

    @Override
    public String toString() {
        return "\u00A7" + "6ace".charAt(ordinal());
    }
}
