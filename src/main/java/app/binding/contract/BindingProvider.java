/*
 * Hilt component interface that exposes a CategoryDao through getBinding, declared never null.
 */
package app.binding.contract;

import app.channel.CategoryDao;
import dagger.hilt.internal.GeneratedComponent;

import org.jetbrains.annotations.NotNull;

public interface BindingProvider extends GeneratedComponent {
    @NotNull
    CategoryDao getBinding();
}
