/*
 * Decides whether an item's text passes a GUI search filter. With the enhanced-search config off,
 * it is a plain case-sensitive contains. With it on, the query is trimmed, lowercased and split on
 * whitespace, and every token must match. Each token is tried as a substring first, then through
 * JustEnoughCharacters' Match.contains, called by reflection when that class is present. The
 * reflective lookup runs once and is cached in the two static fields.
 */
package com.seltenex.client.gui;

import com.seltenex.config.SelteNexConfig;

import java.lang.reflect.Method;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public final class GuiSearchFilterHelper {
    /**
     * Records that the lookup was tried, so an absent class is not searched for on every call.
     */
    private static boolean jecChecked = false;
    @Nullable
    private static Method jecMatchContains = null;

    private GuiSearchFilterHelper() {
    }

    /**
     * Checks whether the candidate text matches the current search terms.
     *
     * <p>With the enhancement on, every search term must match (AND), and each term is tried in order:
     * local search (plain contains) -> JustEnoughCharacters (optional Chinese enhancement).</p>
     */
    public static boolean matches(@Nullable final String candidateText, @Nullable final CharSequence filterSeq) {
        if (candidateText == null) {
            return false;
        }
        if (filterSeq == null || filterSeq.isEmpty()) {
            return true;
        }

        if (!SelteNexConfig.CITIZEN_COMMON.enableEnhancedGuiItemSearch.get()) {
            // Example: "Oak Log" with filter "log" fails here because case is kept.
            return candidateText.contains(filterSeq);
        }

        final String query = filterSeq.toString().trim().toLowerCase(Locale.ROOT);
        // A whitespace-only filter such as "  " trims to empty and matches everything.
        if (query.isEmpty()) {
            return true;
        }

        final String lowerCandidate = candidateText.toLowerCase(Locale.ROOT);
        // Example: "oak log" gives tokens "oak" and "log"; "Oak Log Planks" matches both and
        // passes, while "Oak Plank" misses "log" and fails.
        for (final String token : query.split("\\s+")) {
            if (!token.isEmpty() && !matchesSingleToken(lowerCandidate, token)) {
                return false;
            }
        }

        return true;
    }

    private static boolean matchesSingleToken(final String lowerCandidate, final String token) {
        // Try the local contains first.
        if (lowerCandidate.contains(token)) {
            return true;
        }

        final Method jecMethod = resolveJecMatchMethod();
        if (jecMethod != null) {
            try {
                // Static call with a null receiver; a null or non-Boolean result counts as no
                // match.
                return Boolean.TRUE.equals(jecMethod.invoke(null, lowerCandidate, token));
            } catch (final ReflectiveOperationException e) {
                return false;
            }
        }

        return false;
    }

    @Nullable
    private static Method resolveJecMatchMethod() {
        if (!jecChecked) {
            // The flag is set before the lookup so a failed lookup is not retried.
            jecChecked = true;

            try {
                final Class<?> clazz = Class.forName("me.towdium.jecharacters.utils.Match");
                jecMatchContains = clazz.getMethod("contains", String.class, CharSequence.class);
            } catch (final ReflectiveOperationException ignored) {
                jecMatchContains = null;
            }
        }
        return jecMatchContains;
    }
}
