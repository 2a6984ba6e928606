/*
 * A mutable rendering configuration with bulk enable and disable switches, clearing of annotation,
 * modifier and type settings, excluded names and types, and pluggable name and parameter
 * renderers. Only three members return a value, so implementations must keep state between calls.
 */
package app.format;

import h7.FqName;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface RenderingOptions {
    void clearAnnotations();

    void clearModifiers();

    void clearTypes();

    void disableAll();

    void disableAnnotations();

    void enableAll();

    void enableClassifierNames();

    @NotNull
    Set<FqName> getExcludedFqNames();

    boolean isDebugMode();

    boolean isVerbose();

    void setDebugMode();

    void setExcludedTypes(@NotNull Set<? extends ExcludedType> set);

    void setModifiers(@NotNull LinkedHashSet linkedHashSet);

    void setNameRenderer(@NotNull NameRenderer nameRenderer);

    void setParameterRenderer(@NotNull ParameterRenderer parameterRenderer);
}
