// Stand-in for the Paper server; with no renderer here only the block is kept.
package org.bukkit.entity;

import org.bukkit.block.data.BlockData;
import org.bukkit.util.Transformation;

public class BlockDisplay extends Entity {
    private BlockData block;

    public BlockData getBlock() {
        return block;
    }

    public void setBlock(BlockData block) {
        this.block = block;
    }

    public void setTransformation(Transformation transformation) { }

    public void setInterpolationDelay(int ticks) { }

    public void setInterpolationDuration(int ticks) { }

    public void setTeleportDuration(int ticks) { }
}
