package app.binding.contract;

import core.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the DAO binding so the component graph can inject it.
 */
public interface BindingProvider extends Component {
    @NotNull
    CategoryDao getBinding();
}
