/*
 * A view model that owns a fixed list of thirteen menu entries. Each entry is a MenuItem with a
 * distinct negative id from -3 to -15 and a label. The list is a mutable ArrayList created per
 * instance, and its order does not follow id order.
 */
package app.fragment3;

import app.navigation.BaseViewModel;
import app.settings.models.MenuItem;

import com.welbera.dataprovider.models.Menu;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class MenuList extends BaseViewModel {

    @NotNull
    public final ArrayList<Menu> menuItems = CollectionsKt.arrayListOf(new Menu[]{new MenuItem(-11, "Search"), new MenuItem(-3, "Home"), new MenuItem(-4, "Live TV"), new MenuItem(-7, "Channels"), new MenuItem(-15, "Multiscreen"), new MenuItem(-9, "Favourites"), new MenuItem(-10, "Recording"), new MenuItem(-5, "Sports Guide"), new MenuItem(-6, "Movies"), new MenuItem(-8, "TV Shows"), new MenuItem(-12, "Appstore"), new MenuItem(-13, "Theme Store"), new MenuItem(-14, "Settings")});
}
