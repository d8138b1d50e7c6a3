// Stand-in for the Paper server.
package org.bukkit.loot;

import org.bukkit.NamespacedKey;

/**
 * A class holding only a key, whereas Bukkit's LootTable is an interface.
 */
public class LootTable {
    private final NamespacedKey key;

    public LootTable(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }
}
