/*
 * Holds a fixed set of two fully qualified annotation names, built once when the class loads.
 */
package app.format;

import f6.SetUtils;

import h7.FqName;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ReservedInternalNames {

    @NotNull
    public static final Set<FqName> INTERNAL_ANNOTATIONS = SetUtils.of(new FqName[]{new FqName("kotlin.internal.NoInfer"), new FqName("kotlin.internal.Exact")});
}
