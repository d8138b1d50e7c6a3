// Stand-in for the Paper server.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    protected final Block block;
    private final Material type;

    BlockState(Block block) {
        this.block = block;
        type = block.getType();
    }

    /**
     * Always true; Bukkit's returns false if the type changed meanwhile.
     */
    public boolean update() {
        block.setType(type);
        return true;
    }
}
