// Stand-in for the colony mod's ModJobs: the entries of the jobs the shared stand-ins know.
package com.minecolonies.api.colony.jobs;

import java.util.function.Function;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.registry.JobEntry;
import com.minecolonies.api.util.constant.Constants;
import com.minecolonies.core.colony.jobs.JobBuilder;
import com.minecolonies.core.colony.jobs.JobChef;
import com.minecolonies.core.colony.jobs.JobCook;
import com.minecolonies.core.colony.jobs.JobDeliveryman;
import com.minecolonies.core.colony.jobs.JobHealer;
import com.minecolonies.core.colony.jobs.JobUndertaker;

import net.minecraft.resources.ResourceLocation;

public final class ModJobs {
    public static final JobEntry builder = entry("builder", JobBuilder::new);
    public static final JobEntry cook = entry("cook", JobCook::new);
    public static final JobEntry chef = entry("chef", JobChef::new);
    public static final JobEntry delivery = entry("deliveryman", JobDeliveryman::new);
    public static final JobEntry healer = entry("healer", JobHealer::new);
    public static final JobEntry undertaker = entry("undertaker", JobUndertaker::new);

    private ModJobs() {
    }

    /** An entry with the id path in the colony namespace and the name key "com.minecolonies.coremod.job." + path. */
    public static JobEntry entry(String path, Function<ICitizenData, IJob<?>> producer) {
        return new JobEntry(ResourceLocation.fromNamespaceAndPath(Constants.MOD_ID, path), "com.minecolonies.coremod.job." + path, producer);
    }
}
