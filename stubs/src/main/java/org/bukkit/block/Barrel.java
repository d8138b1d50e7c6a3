// Stand-in for the Paper server.
package org.bukkit.block;

import org.bukkit.loot.LootTable;
import org.bukkit.loot.Lootable;

public class Barrel extends BlockState implements Lootable {
    private LootTable lootTable;
    private long seed;

    Barrel(Block block) {
        super(block);
        lootTable = block.lootTable;
        seed = block.seed;
    }

    @Override
    public LootTable getLootTable() {
        return lootTable;
    }

    @Override
    public void setLootTable(LootTable lootTable) {
        this.lootTable = lootTable;
    }

    @Override
    public void setSeed(long seed) {
        this.seed = seed;
    }

    @Override
    public boolean update() {
        block.lootTable = lootTable;
        block.seed = seed;
        return super.update();
    }
}
