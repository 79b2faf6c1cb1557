/*
 * Holds one player's collection progress: the identifiers found in each category, per-mob kill
 * counts and first-encounter time, points, claimed reward thresholds and three running counters.
 * The discover methods report whether an entry is new, which lets callers react only to first
 * finds. save and load convert the whole state to and from an NBT compound using the same key
 * names, and CollectionData calls them once per player. The object has no link to its saved
 * container, so a change here persists only once the caller marks that container dirty.
 */
package torterix.mc.collection_book.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;

public class PlayerCollectionData {
	
	/**
	 * Insertion-ordered sets keep discovery order, and save writes them in that order, so load
	 * rebuilds the same order.
	 */
	private final Set<Identifier> discoveredBlocks = new LinkedHashSet<>();
	private final Set<Identifier> discoveredItems = new LinkedHashSet<>();
	/**
	 * Unlike the other categories, mobs map to an entry that tracks repeat kills, not just
	 * presence.
	 */
	private final Map<Identifier, MobEntry> discoveredMobs = new LinkedHashMap<>();
	private final Set<Identifier> discoveredBiomes = new LinkedHashSet<>();
	private final Set<Identifier> discoveredStructures = new LinkedHashSet<>();
	
	private int totalPoints = 0;
	/**
	 * A set, so a threshold can be claimed at most once; its saved order is not fixed.
	 */
	private final Set<Integer> claimedRewards = new HashSet<>();
	
	// Statistiques générales
	private long totalBlocksMined = 0;
	private long totalMobsKilled = 0;
	private long totalDeaths = 0;
	
	/**
	 * Per-mob record; killCount starts at 1 on first discovery, or at the saved value on load.
	 */
	public static class MobEntry {
		public int killCount;
		public long firstEncounterTime;
		
		public MobEntry(int killCount, long firstEncounterTime) {
			this.killCount = killCount;
			this.firstEncounterTime = firstEncounterTime;
		}
		
		public void incrementKills() {
			this.killCount++;
		}
	}
	
	// ===== Méthodes de discovery =====
	
	public boolean discoverBlock(Identifier blockId) {
		return this.discoveredBlocks.add(blockId);
	}
	
	public boolean discoverItem(Identifier itemId) {
		return this.discoveredItems.add(itemId);
	}
	
	/**
	 * Counts a kill as well as discovering: the first call stores killCount 1 with the given time
	 * and returns true, and each later call for the same id adds one kill, keeps the first time
	 * and returns false, so three calls give killCount 3.
	 */
	public boolean discoverMob(Identifier mobId, long gameTime) {
		if (!this.discoveredMobs.containsKey(mobId)) {
			this.discoveredMobs.put(mobId, new MobEntry(1, gameTime));
			return true;
		} else {
			this.discoveredMobs.get(mobId).incrementKills();
			return false;
		}
	}
	
	public boolean discoverBiome(Identifier biomeId) {
		return this.discoveredBiomes.add(biomeId);
	}
	
	public boolean discoverStructure(Identifier structureId) {
		return this.discoveredStructures.add(structureId);
	}
	
	// ===== Getters =====
	
	public Set<Identifier> getDiscoveredBlocks() {
		// Read-only views over the live collections, so callers see later discoveries but must use
		// the discover methods to change them.
		return Collections.unmodifiableSet(discoveredBlocks);
	}
	
	public Set<Identifier> getDiscoveredItems() {
		return Collections.unmodifiableSet(discoveredItems);
	}
	
	public Map<Identifier, MobEntry> getDiscoveredMobs() {
		return Collections.unmodifiableMap(discoveredMobs);
	}
	
	public Set<Identifier> getDiscoveredBiomes() {
		return Collections.unmodifiableSet(discoveredBiomes);
	}
	
	public Set<Identifier> getDiscoveredStructures() {
		return Collections.unmodifiableSet(discoveredStructures);
	}
	
	// ===== Points et récompenses =====
	
	public int getTotalPoints() {
		return totalPoints;
	}
	
	public void addPoints(int points) {
		this.totalPoints += points;
	}
	
	public void setTotalPoints(int points) {
		this.totalPoints = points;
	}
	
	public Set<Integer> getClaimedRewards() {
		return Collections.unmodifiableSet(claimedRewards);
	}
	
	/**
	 * Returns false when the threshold was already claimed, so a caller can tell a repeat claim
	 * from a new one.
	 */
	public boolean claimReward(int pointThreshold) {
		return claimedRewards.add(pointThreshold);
	}
	
	// ===== Statistiques =====
	
	public long getTotalBlocksMined() {
		return totalBlocksMined;
	}
	
	public void setTotalBlocksMined(long count) {
		this.totalBlocksMined = count;
	}
	
	public void incrementBlocksMined() {
		this.totalBlocksMined++;
	}
	
	public long getTotalMobsKilled() {
		return totalMobsKilled;
	}
	
	public void setTotalMobsKilled(long count) {
		this.totalMobsKilled = count;
	}
	
	public void incrementMobsKilled() {
		this.totalMobsKilled++;
	}
	
	public long getTotalDeaths() {
		return totalDeaths;
	}
	
	public void setTotalDeaths(long count) {
		this.totalDeaths = count;
	}
	
	public void incrementDeaths() {
		this.totalDeaths++;
	}
	
	public int getTotalDiscovered() {
		// Counts each mob type once regardless of kills, so 3 blocks, 2 items and one mob killed
		// 10 times give 6.
		return discoveredBlocks.size() + discoveredItems.size() + discoveredMobs.size() +
				discoveredBiomes.size() + discoveredStructures.size();
	}
	
	/**
	 * Clears all progress and counters in place; the player's entry itself stays in
	 * CollectionData.
	 */
	public void reset() {
		this.discoveredBlocks.clear();
		this.discoveredItems.clear();
		this.discoveredMobs.clear();
		this.discoveredBiomes.clear();
		this.discoveredStructures.clear();
		this.totalPoints = 0;
		this.claimedRewards.clear();
		this.totalBlocksMined = 0;
		this.totalMobsKilled = 0;
		this.totalDeaths = 0;
	}
	
	// ===== Sauvegarde et chargement NBT =====
	
	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.put("blocks", saveResourceLocationSet(discoveredBlocks));
		tag.put("items", saveResourceLocationSet(discoveredItems));
		tag.put("biomes", saveResourceLocationSet(discoveredBiomes));
		tag.put("structures", saveResourceLocationSet(discoveredStructures));
		
		// Each mob is written as a compound with id, kills and firstEncounter so its counts
		// survive, while the simple categories need only a string list.
		ListTag mobsList = new ListTag();
		for (Map.Entry<Identifier, MobEntry> entry : discoveredMobs.entrySet()) {
			CompoundTag mobTag = new CompoundTag();
			mobTag.putString("id", entry.getKey().toString());
			mobTag.putInt("kills", entry.getValue().killCount);
			mobTag.putLong("firstEncounter", entry.getValue().firstEncounterTime);
			mobsList.add(mobTag);
		}
		tag.put("mobs", mobsList);
		
		tag.putInt("totalPoints", totalPoints);
		
		ListTag rewardsList = new ListTag();
		for (int threshold : claimedRewards) {
			CompoundTag rewardTag = new CompoundTag();
			rewardTag.putInt("threshold", threshold);
			rewardsList.add(rewardTag);
		}
		tag.put("claimedRewards", rewardsList);
		
		tag.putLong("totalBlocksMined", totalBlocksMined);
		tag.putLong("totalMobsKilled", totalMobsKilled);
		tag.putLong("totalDeaths", totalDeaths);
		
		return tag;
	}
	
	public static PlayerCollectionData load(CompoundTag tag) {
		PlayerCollectionData data = new PlayerCollectionData();
		
		loadResourceLocationSet(tag, "blocks", data.discoveredBlocks);
		loadResourceLocationSet(tag, "items", data.discoveredItems);
		loadResourceLocationSet(tag, "biomes", data.discoveredBiomes);
		loadResourceLocationSet(tag, "structures", data.discoveredStructures);
		
		// Missing keys fall back to defaults: an absent list leaves the category empty and absent
		// numbers read as 0, so a tag lacking a field still loads.
		if (tag.contains("mobs")) {
			ListTag mobsList = tag.getListOrEmpty("mobs");
			for (int i = 0; i < mobsList.size(); i++) {
				CompoundTag mobTag = mobsList.getCompoundOrEmpty(i);
				Identifier id = Identifier.parse(mobTag.getStringOr("id", ""));
				int kills = mobTag.getIntOr("kills", 0);
				long firstEncounter = mobTag.getLongOr("firstEncounter", 0);
				// A repeated id in the list overwrites the earlier entry, so the last one wins.
				data.discoveredMobs.put(id, new MobEntry(kills, firstEncounter));
			}
		}
		
		data.totalPoints = tag.getIntOr("totalPoints", 0);
		
		if (tag.contains("claimedRewards")) {
			ListTag rewardsList = tag.getListOrEmpty("claimedRewards");
			for (int i = 0; i < rewardsList.size(); i++) {
				data.claimedRewards.add(rewardsList.getCompoundOrEmpty(i).getIntOr("threshold", 0));
			}
		}
		
		data.totalBlocksMined = tag.getLongOr("totalBlocksMined", 0);
		data.totalMobsKilled = tag.getLongOr("totalMobsKilled", 0);
		data.totalDeaths = tag.getLongOr("totalDeaths", 0);
		
		return data;
	}
	
	private static ListTag saveResourceLocationSet(Set<Identifier> set) {
		ListTag list = new ListTag();
		for (Identifier rl : set) {
			list.add(StringTag.valueOf(rl.toString()));
		}
		return list;
	}
	
	/**
	 * Reads a string list under key into target; an absent key leaves target unchanged, and
	 * duplicate strings collapse into one set entry.
	 */
	private static void loadResourceLocationSet(CompoundTag parent, String key, Set<Identifier> target) {
		if (parent.contains(key)) {
			ListTag list = parent.getListOrEmpty(key);
			for (int i = 0; i < list.size(); i++) {
				target.add(Identifier.parse(list.getStringOr(i, "")));
			}
		}
	}
}
