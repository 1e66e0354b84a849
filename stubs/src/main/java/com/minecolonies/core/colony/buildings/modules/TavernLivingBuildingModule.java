// Stand-in for the colony mod's TavernLivingBuildingModule: the tavern's beds, for its residents and visitors.
package com.minecolonies.core.colony.buildings.modules;

public class TavernLivingBuildingModule extends LivingBuildingModule {
}
