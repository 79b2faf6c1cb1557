// Stand-in for Minecraft's Block: a kind of block; its id is in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {

    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
