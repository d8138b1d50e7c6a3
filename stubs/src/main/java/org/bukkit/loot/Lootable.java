// Stand-in for the Paper server.
package org.bukkit.loot;

public interface Lootable {
    LootTable getLootTable();

    void setLootTable(LootTable lootTable);

    void setSeed(long seed);
}
