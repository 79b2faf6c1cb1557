/*
 * Static client-side holder for the last collection snapshot received. update rebuilds it from NBT
 * together with the server's total, and the screens read it through the getters. Before the first
 * update or after clear, getData returns null and the percentage is 0.
 */
package torterix.mc.collection_book.client.data;

import torterix.mc.collection_book.data.PlayerCollectionData;

import net.minecraft.nbt.CompoundTag;

public class ClientCollectionData {

    private static PlayerCollectionData currentData = null;
    private static int totalCollectibles = 0;

    public static void update(CompoundTag tag, int total) {
        currentData = PlayerCollectionData.load(tag);
        totalCollectibles = total;
    }

    public static PlayerCollectionData getData() {
        return currentData;
    }

    public static int getTotalCollectibles() {
        return totalCollectibles;
    }

    public static boolean hasData() {
        return currentData != null;
    }

    public static float getCompletionPercentage() {
        // For example, 45 discovered out of 300 gives 15.0. A missing snapshot or a zero total
        // returns 0 instead of dividing.
        if (currentData == null || totalCollectibles == 0) return 0f;
        return ((float) currentData.getTotalDiscovered() / totalCollectibles) * 100f;
    }

    /**
     * Resets to the same state as before the first update, so hasData becomes false.
     */
    public static void clear() {
        currentData = null;
        totalCollectibles = 0;
    }
}
