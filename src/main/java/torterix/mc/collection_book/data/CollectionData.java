/*
 * Keeps every player's collection progress in one world-saved record keyed by player UUID and
 * stored in the overworld's data storage. get loads or creates that record. getPlayerData hands
 * out per-player records, and flags the record for saving when it creates a new one. On save,
 * toTag writes each player's save() output under its UUID string inside a "players" compound, and
 * fromTag reverses this through PlayerCollectionData.load. Edits made to an existing player record
 * are not seen here, so callers must call markDirty for them to be written.
 */
package torterix.mc.collection_book.data;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class CollectionData extends SavedData {
	
	private final Map<UUID, PlayerCollectionData> playerData = new HashMap<>();
	
	/**
	 * Bridges the NBT form to the codec the saved-data type needs, by mapping a whole compound to
	 * and from this object.
	 */
	public static final Codec<CollectionData> CODEC = CompoundTag.CODEC.xmap(
		CollectionData::fromTag,
		CollectionData::toTag
	);
	
	public static final SavedDataType<CollectionData> TYPE = new SavedDataType<>(
		Identifier.fromNamespaceAndPath("collection_book", "collection_book"),
		CollectionData::new,
		CODEC,
		DataFixTypes.LEVEL
	);
	
	/**
	 * Always reads from the overworld, so every dimension shares the same data.
	 */
	public static CollectionData get(MinecraftServer server) {
		return server.overworld().getDataStorage().computeIfAbsent(TYPE);
	}
	
	public PlayerCollectionData getPlayerData(UUID playerId) {
		return playerData.computeIfAbsent(playerId, id -> {
			setDirty();
			return new PlayerCollectionData();
		});
	}
	
	public Map<UUID, PlayerCollectionData> getAllPlayers() {
		return playerData;
	}
	
	private CompoundTag toTag() {
		CompoundTag tag = new CompoundTag();
		CompoundTag playersTag = new CompoundTag();
		
		for (Map.Entry<UUID, PlayerCollectionData> entry : playerData.entrySet()) {
			playersTag.put(entry.getKey().toString(), entry.getValue().save());
		}
		
		tag.put("players", playersTag);
		return tag;
	}
	
	private static CollectionData fromTag(CompoundTag tag) {
		CollectionData data = new CollectionData();
		CompoundTag playersTag = tag.getCompoundOrEmpty("players");
		
		for (String key : playersTag.keySet()) {
			UUID uuid = UUID.fromString(key);
			PlayerCollectionData playerData = PlayerCollectionData.load(playersTag.getCompoundOrEmpty(key));
			data.playerData.put(uuid, playerData);
		}
		
		return data;
	}
	
	public void markDirty() {
		setDirty();
	}
}
