// Stand-in for the colony mod's food item interface: a food of the colony with a quality tier.
package com.minecolonies.api.items;

public interface IMinecoloniesFoodItem {
    /** The quality tier, 1 (simple) to 3 (finest); plain foods count as tier 0. */
    int getTier();
}
