/*
 * Empty ViewModel subclass with no state or behaviour of its own.
 */
package app.catchup;

import androidx.lifecycle.ViewModel;

public final class BaseSwitchHandler extends ViewModel {
}
