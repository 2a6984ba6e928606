/*
 * Shows a fullscreen list of context-menu entries and reports which one the user picks. Callers
 * set title and listeners before the view is created, then pass entries through setMenus, setItems
 * or submitItems; these all copy into a new ArrayList of ContextMenu for the ListAdapter. Each
 * row's click goes through ItemClickListener type 0, which looks up the item at the row's current
 * position and calls the itemClickListener that onViewCreated installs. That listener sends
 * entries with a non-empty subMenu to CallbackDispatcher. A leaf dismisses the dialog and then
 * goes to menuSelectListener (or CallbackDispatcher when none is set) and then to dismissListener.
 */
package app.ui.dialog3

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welbera.androidiptv.R
import app.ui.diff.ItemDiffCallback
import app.binding.ContextMenuBinding
import app.binding.ThumbnailBinding
import app.settings.models.ContextMenu
import app.filepicker.CallbackDispatcher
import app.ui.inflaterOf
import app.ui.viewBinding
import com.welbera.dataprovider.models.Menu
import java.util.AbstractList
import java.util.ArrayList
import ui.main.BackgroundViewHolder

/**
 * Context menu
 */
class ContextMenuDialog : FullscreenDialogFragment() {

    var menuSelectListener: ((Menu) -> Any?)? = null
    /**
     * Delegates to menuSelectListener through the property reference, so onItemSelected,
     * onMenuSelect and menuSelectListener all read and write one slot.
     */
    var onItemSelected by ::menuSelectListener
    var onMenuSelect by ::menuSelectListener
    /** Told of every pick, after the dismiss; entries' own actions still run. */
    var dismissListener: ((Menu) -> Any?)? = null
    /** Gets a leaf picked in this menu or in a nested one (see DialogCallbackDispatcher). */
    var onPrimaryAction: ((ContextMenu) -> Any?)? = null
        get() = field ?: menuSelectListener

    /**
     * Read once in onViewCreated, so it must be set before the dialog is shown; later changes are
     * not displayed.
     */
    var title: String = ""

    private val binding by viewBinding(ContextMenuBinding::bind)

    /**
     * Lazy and not tied to the view, so entries submitted before onViewCreated are kept and appear
     * once the list gets this adapter.
     */
    private val adapter: MenuAdapter by lazy { MenuAdapter() }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View {
      // The binding made here is used only to return its root; the binding property is what
      // onViewCreated works with.
      return inflater.inflate(R.layout.context_menu, container, false)
          .let(ContextMenuBinding::bind)
          .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      binding.apply {
        // Installed on each onViewCreated, so a recreated view gets a listener that refers to this
        // dialog again.
        adapter.itemClickListener = { item ->
          // An entry with a submenu opens it over this menu (CallbackDispatcher 2).
          if (item.subMenu.isNotEmpty()) CallbackDispatcher(2, this@ContextMenuDialog)(item) else {
          // The dismiss is requested before any listener runs, so listeners get the item after the
          // dialog has started closing.
          dismiss()
          menuSelectListener?.invoke(item)
          // Entries that carry their own action (track and player menus) run it themselves; a nested menu passes the pick up.
          if (menuSelectListener == null) CallbackDispatcher(2, this@ContextMenuDialog)(item)
          dismissListener?.invoke(item)
          }
        }
        titleText.setText(title)
        // The layout's list is treated as a plain RecyclerView; the leanback setup below applies
        // only when it is actually a VerticalGridView.
        val list = menuList as RecyclerView
        list.adapter = adapter
        (list as? VerticalGridView)?.apply {
          setNumColumns(1)
          // NO_EDGE with a 40 percent offset keeps the focused row near 40 percent of the list
          // height, even at the first and last rows.
          windowAlignment = BaseGridView.WINDOW_ALIGN_NO_EDGE
          windowAlignmentOffsetPercent = 40f
        }
      }
    }

    fun setMenus(items: ArrayList<Menu>) {
      // Entries that are already ContextMenu are kept as they are; any other Menu is rebuilt from
      // only its menuId and menuTitle. For example, [ContextMenu a, Menu b] becomes [a,
      // ContextMenu(b.menuId, b.menuTitle)].
      submitItems(
          ArrayList(items.map { it as? ContextMenu ?: ContextMenu(it.menuId, it.menuTitle) })
      )
    }

    fun submitItems(list: AbstractList<ContextMenu>) {
      // ListAdapter ignores a submit of the instance it already holds, which is why every caller
      // passes a fresh ArrayList; the change is then diffed with ItemDiffCallback.
      adapter.submitList(list)
    }

    fun submitItems(list: List<ContextMenu>) = submitItems(ArrayList(list))

    /**
     * ArrayList(menus) is more specific than List, so this call resolves to the ArrayList overload
     * above and does not recurse.
     */
    fun setMenus(menus: List<Menu>) = setMenus(ArrayList(menus))

    fun setItems(items: List<Menu>) = setMenus(ArrayList(items))

    class MenuAdapter : ListAdapter<ContextMenu, RecyclerView.ViewHolder>(ItemDiffCallback()) {

      var itemClickListener: ((ContextMenu) -> Unit)? = null

      // Made public so the click listener can read the clicked item
      public override fun getItem(position: Int): ContextMenu? = super.getItem(position)

      override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates MenuViewHolder.
        val viewHolder = holder as MenuViewHolder
        getItem(position)?.let { item ->
          viewHolder.binding.apply {
            titleText.setText(item.title)
            val hasSubMenu = item.subMenu.isNotEmpty()
            // A submenu is marked by a white-tinted arrow.
            if (hasSubMenu) {
              imgArrow.visibility = View.VISIBLE
              ImageViewCompat.setImageTintList(
                  imgArrow, ColorStateList.valueOf(
                  ContextCompat.getColor(root.context, R.color.white)
              )
              )
            } else {
              // INVISIBLE rather than GONE keeps the arrow's space, so titles line up whether or
              // not a row has a submenu.
              imgArrow.visibility = View.INVISIBLE
            }
          }
        }
      }

      override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ThumbnailBinding.bind(
            parent.inflaterOf().inflate(
                R.layout.list_item_cat_small,
                parent,
                false
            )
        )
        return MenuViewHolder(binding)
      }

      inner class MenuViewHolder(val binding: ThumbnailBinding) :
          BackgroundViewHolder(binding.root) {
        init {
          // Set once per holder; the click handler reads bindingAdapterPosition when clicked, so a
          // recycled holder reports the item it currently shows.
          binding.root.setOnClickListener(ItemClickListener(this@MenuAdapter, 0, this))
        }
      }
    }
  }
