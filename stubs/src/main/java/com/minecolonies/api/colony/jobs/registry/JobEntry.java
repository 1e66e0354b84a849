// Stand-in for the colony mod's JobEntry: a kind of job, its id, its name key and how to make one.
package com.minecolonies.api.colony.jobs.registry;

import java.util.function.Function;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.IJob;

import net.minecraft.resources.ResourceLocation;

public class JobEntry {
    private final ResourceLocation key;
    private final String translationKey;
    private final Function<ICitizenData, IJob<?>> jobProducer;

    public JobEntry(ResourceLocation key, String translationKey, Function<ICitizenData, IJob<?>> jobProducer) {
        this.key = key;
        this.translationKey = translationKey;
        this.jobProducer = jobProducer;
    }

    public ResourceLocation getKey() {
        return key;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public IJob<?> produceJob(ICitizenData citizen) {
        return jobProducer.apply(citizen);
    }

    @Override
    public String toString() {
        return "JobEntry{" + key + "}";
    }
}
