// Stand-in for the colony mod's CitizenData: a citizen's name, needs, assignments, inventory and handlers, and
// the periodic update that counts down its recent-interaction timer.
package com.minecolonies.core.colony;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.buildings.IBuilding;
import com.minecolonies.api.colony.interactionhandling.IInteractionResponseHandler;
import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.Skill;
import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenDiseaseHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenFoodHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenHappinessHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenMournHandler;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenSkillHandler;
import com.minecolonies.api.inventory.InventoryCitizen;
import com.minecolonies.api.util.FoodUtils;
import com.minecolonies.core.colony.managers.CitizenManager;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenDiseaseHandler;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenFoodHandler;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenHappinessHandler;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenMournHandler;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenSkillHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;

import org.jetbrains.annotations.Nullable;

public class CitizenData implements ICitizenData {
    /** A citizen is full at saturation 20, the scale of the food values it eats. */
    public static final double MAX_SATURATION = 20.0;
    /** How long a citizen counts as recently interacted with after a player talked to it, in ticks. */
    public static final int INTERACTED_RECENTLY_TICKS = 20 * 60;

    private final int id;
    private final IColony colony;
    private String name;
    private boolean female;
    private boolean child;
    private boolean asleep;
    private boolean working;
    private boolean justAte;
    private boolean customTexture;
    private int voiceProfile;
    private double saturation = MAX_SATURATION;
    private String firstParent = "";
    private String secondParent = "";
    @Nullable
    private BlockPos lastPosition;
    @Nullable
    private BlockPos statusPosition;
    @Nullable
    private IJob<?> job;
    @Nullable
    private IBuilding homeBuilding;
    @Nullable
    private IBuilding workBuilding;
    @Nullable
    private AbstractEntityCitizen entity;
    @Nullable
    private VisibleCitizenStatus visibleStatus;
    private final Map<String, IInteractionResponseHandler> interactions = new LinkedHashMap<>();
    private final InventoryCitizen inventory = new InventoryCitizen(this);
    private final CitizenSkillHandler skillHandler = new CitizenSkillHandler();
    private final CitizenFoodHandler foodHandler = new CitizenFoodHandler();
    private final CitizenDiseaseHandler diseaseHandler = new CitizenDiseaseHandler(this);
    private final CitizenMournHandler mournHandler = new CitizenMournHandler();
    private final CitizenHappinessHandler happinessHandler = new CitizenHappinessHandler();
    private int leisureTime;
    private int interactedRecently;
    private boolean dirty;

    /**
     * The stub derives a new citizen's name ("Citizen 7") from its id, makes even ids female and
     * gives it voice profile id % 4. MineColonies instead picks a random name and gender when it
     * sets up a new citizen.
     */
    public CitizenData(int id, IColony colony) {
        this.id = id;
        this.colony = colony;
        this.name = "Citizen " + id;
        this.female = id % 2 == 0;
        this.voiceProfile = id % 4;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
        markDirty(0);
    }

    @Override
    public IColony getColony() {
        return colony;
    }

    @Override
    public void markDirty(int delay) {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        dirty = false;
    }

    @Override
    public Optional<AbstractEntityCitizen> getEntity() {
        return Optional.ofNullable(entity).filter(AbstractEntityCitizen::isAlive);
    }

    @Override
    public void setEntity(@Nullable AbstractEntityCitizen entity) {
        this.entity = entity;
        if (entity != null && entity.getCitizenData() != this) {
            entity.setCitizenData(this);
        }
    }

    @Override
    public void updateEntityIfNecessary() {
        if (getEntity().isEmpty() && lastPosition != null && colony.getCitizenManager() instanceof CitizenManager manager) {
            manager.spawnOrCreateCitizen(this, colony.getWorld(), lastPosition);
        }
    }

    @Override
    @Nullable
    public IJob<?> getJob() {
        return job;
    }

    @Override
    public void setJob(@Nullable IJob<?> job) {
        this.job = job;
        markDirty(0);
    }

    @Override
    @Nullable
    public IBuilding getHomeBuilding() {
        return homeBuilding;
    }

    @Override
    public void setHomeBuilding(@Nullable IBuilding building) {
        this.homeBuilding = building;
        markDirty(0);
    }

    @Override
    @Nullable
    public IBuilding getWorkBuilding() {
        return workBuilding;
    }

    @Override
    public void setWorkBuilding(@Nullable IBuilding building) {
        this.workBuilding = building;
        markDirty(0);
    }

    @Override
    public boolean isWorking() {
        return working;
    }

    @Override
    public void setWorking(boolean working) {
        this.working = working;
    }

    @Override
    public double getSaturation() {
        return saturation;
    }

    @Override
    public void setSaturation(double saturation) {
        this.saturation = Math.max(0.0, Math.min(MAX_SATURATION, saturation));
        markDirty(0);
    }

    @Override
    public void increaseSaturation(double amount) {
        setSaturation(saturation + amount);
    }

    @Override
    public void decreaseSaturation(double amount) {
        setSaturation(saturation - amount);
    }

    @Override
    public boolean justAte() {
        return justAte;
    }

    @Override
    public void setJustAte(boolean justAte) {
        this.justAte = justAte;
    }

    @Override
    public boolean isAsleep() {
        return asleep;
    }

    @Override
    public void setAsleep(boolean asleep) {
        this.asleep = asleep;
    }

    @Override
    public boolean isChild() {
        return child;
    }

    @Override
    public void setIsChild(boolean child) {
        this.child = child;
    }

    @Override
    public boolean isFemale() {
        return female;
    }

    @Override
    public void setGender(boolean female) {
        this.female = female;
    }

    @Override
    public int getVoiceProfile() {
        return voiceProfile;
    }

    public void setVoiceProfile(int voiceProfile) {
        this.voiceProfile = voiceProfile;
    }

    @Override
    public boolean hasCustomTexture() {
        return customTexture;
    }

    public void setCustomTexture(boolean customTexture) {
        this.customTexture = customTexture;
    }

    @Override
    public void setParents(String firstParent, String secondParent) {
        this.firstParent = firstParent;
        this.secondParent = secondParent;
    }

    public String getFirstParent() {
        return firstParent;
    }

    public String getSecondParent() {
        return secondParent;
    }

    @Override
    @Nullable
    public BlockPos getLastPosition() {
        return lastPosition;
    }

    @Override
    public void setLastPosition(@Nullable BlockPos pos) {
        this.lastPosition = pos;
    }

    @Override
    @Nullable
    public BlockPos getStatusPosition() {
        if (statusPosition != null) {
            return statusPosition;
        }
        if (workBuilding != null) {
            return workBuilding.getPosition();
        }
        return homeBuilding != null ? homeBuilding.getPosition() : lastPosition;
    }

    @Override
    public void setStatusPosition(@Nullable BlockPos pos) {
        this.statusPosition = pos;
    }

    @Override
    public void setVisibleStatus(@Nullable VisibleCitizenStatus status) {
        this.visibleStatus = status;
    }

    @Override
    @Nullable
    public VisibleCitizenStatus getVisibleStatus() {
        return visibleStatus;
    }

    @Override
    public void triggerInteraction(IInteractionResponseHandler interaction) {
        interactions.putIfAbsent(interaction.getInquiry().getString(), interaction);
    }

    @Override
    public InventoryCitizen getInventory() {
        return inventory;
    }

    @Override
    public ICitizenSkillHandler getCitizenSkillHandler() {
        return skillHandler;
    }

    @Override
    public ICitizenFoodHandler getCitizenFoodHandler() {
        return foodHandler;
    }

    @Override
    public ICitizenDiseaseHandler getCitizenDiseaseHandler() {
        return diseaseHandler;
    }

    @Override
    public ICitizenMournHandler getCitizenMournHandler() {
        return mournHandler;
    }

    @Override
    public ICitizenHappinessHandler getCitizenHappinessHandler() {
        return happinessHandler;
    }

    public int getLeisureTime() {
        return leisureTime;
    }

    public void setLeisureTime(int leisureTime) {
        this.leisureTime = leisureTime;
    }

    /** Called when a player talks to the citizen. */
    public void onInteractedWith() {
        interactedRecently = INTERACTED_RECENTLY_TICKS;
    }

    public boolean wasInteractedRecently() {
        return interactedRecently > 0;
    }

    /** Whether the citizen's recent meals fall short of what its home level demands in quality or variety. */
    public boolean needsBetterFood() {
        final ICitizenFoodHandler.CitizenFoodStats stats = foodHandler.getFoodHappinessStats();
        final int level = homeBuilding == null ? 0 : homeBuilding.getBuildingLevelEquivalent();
        return stats.quality() < FoodUtils.getMinFoodQualityRequirement(level)
                || stats.diversity() < FoodUtils.getMinFoodDiversityRequirement(level);
    }

    /** The periodic update, every tickRate ticks: counts down the recent-interaction timer. */
    public void update(int tickRate) {
        if (interactedRecently > 0) {
            interactedRecently = Math.max(0, interactedRecently - tickRate);
        }
        if (entity != null && entity.isAlive()) {
            lastPosition = entity.blockPosition();
        }
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        final CompoundTag tag = new CompoundTag();
        tag.putInt("id", id);
        tag.putString("name", name);
        tag.putBoolean("female", female);
        tag.putBoolean("child", child);
        tag.putBoolean("customTexture", customTexture);
        tag.putInt("voiceProfile", voiceProfile);
        tag.putDouble("saturation", saturation);
        tag.putString("firstParent", firstParent);
        tag.putString("secondParent", secondParent);
        if (lastPosition != null) {
            tag.put("lastPosition", NbtUtils.writeBlockPos(lastPosition));
        }
        final CompoundTag skills = new CompoundTag();
        for (final Skill skill : Skill.values()) {
            skills.putInt(skill.name(), skillHandler.getLevel(skill));
        }
        tag.put("skills", skills);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag compound) {
        name = compound.getString("name");
        female = compound.getBoolean("female");
        child = compound.getBoolean("child");
        customTexture = compound.getBoolean("customTexture");
        voiceProfile = compound.getInt("voiceProfile");
        saturation = compound.contains("saturation") ? compound.getDouble("saturation") : MAX_SATURATION;
        firstParent = compound.getString("firstParent");
        secondParent = compound.getString("secondParent");
        lastPosition = NbtUtils.readBlockPos(compound, "lastPosition").orElse(lastPosition);
        final CompoundTag skills = compound.getCompound("skills");
        for (final Skill skill : Skill.values()) {
            if (skills.contains(skill.name())) {
                skillHandler.setLevel(skill, skills.getInt(skill.name()));
            }
        }
        markDirty(0);
    }

    @Override
    public String toString() {
        return "CitizenData{" + id + " " + name + "}";
    }
}
