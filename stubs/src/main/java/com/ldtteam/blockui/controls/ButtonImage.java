// Stand-in for BlockUI's ButtonImage: a button drawn with an image.
package com.ldtteam.blockui.controls;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class ButtonImage extends Button {
    @Nullable
    private ResourceLocation image;

    public void setImage(ResourceLocation image) {
        this.image = image;
    }
}
