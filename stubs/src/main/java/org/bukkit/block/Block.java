// Stand-in for the Paper server.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.loot.LootTable;

public class Block {
    private Material type;
    LootTable lootTable;
    long seed;

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public BlockState getState() {
        return type == Material.BARREL ? new Barrel(this) : new BlockState(this);
    }
}
