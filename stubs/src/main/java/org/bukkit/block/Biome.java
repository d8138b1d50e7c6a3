// Stand-in for the Paper server.
package org.bukkit.block;

import org.bukkit.NamespacedKey;

public class Biome {
    private final NamespacedKey key;

    public Biome(String name) {
        key = NamespacedKey.minecraft(name);
    }

    public NamespacedKey getKey() {
        return key;
    }
}
