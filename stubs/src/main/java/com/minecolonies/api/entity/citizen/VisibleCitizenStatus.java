// Stand-in for the colony mod's VisibleCitizenStatus: the status icon shown above a citizen.
package com.minecolonies.api.entity.citizen;

import net.minecraft.resources.ResourceLocation;

public class VisibleCitizenStatus {
    private final ResourceLocation image;
    private final String translationKey;

    public VisibleCitizenStatus(ResourceLocation image, String translationKey) {
        this.image = image;
        this.translationKey = translationKey;
    }

    public ResourceLocation getImage() {
        return image;
    }

    public String getTranslationKey() {
        return translationKey;
    }
}
