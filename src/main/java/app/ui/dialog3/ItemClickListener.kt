/*
 * Acts as one click listener shared by several screens, with type choosing what owner and holder
 * are: 0 context menu rows, 1 categories, 2 themes, 3 programs, 4 search results, and any other
 * value the VPN form. Both are taken as Any and cast in the branch, so the caller must pass the
 * pair that matches type or the cast throws. Adapter branches find the clicked item from the
 * holder's bindingAdapterPosition when the click happens.
 */
package app.ui.dialog3

import android.view.View
import android.widget.Toast
import app.binding.ConfigureVpnBinding
import app.converters.deliverResult
import app.epg.adapter.ProgramAdapter
import app.search.SearchResultAdapter as SearchAdapter
import app.settings.models.ConfiguredVpn as VpnConfig
import app.settings.vpn.ConfigureVpnDialog
import app.themes.ThemeAdapter
import com.welbera.dataprovider.models.AppTheme
import ui.main.CategoryAdapter

class ItemClickListener(private val owner: Any, val type: Int, private val holder: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
      when (type) {
        0 -> {
          val adapter = owner as ContextMenuDialog.MenuAdapter
          val hold = holder as ContextMenuDialog.MenuAdapter.MenuViewHolder
          adapter.itemClickListener?.invoke(adapter.getItem(hold.bindingAdapterPosition)!!)
        }
        1 -> {
          val adapter = owner as CategoryAdapter
          val hold = holder as CategoryAdapter.CategoryViewHolder
          // A null item makes the click do nothing.
          adapter.getItem(hold.bindingAdapterPosition)?.let { category ->
            adapter.onItemClick?.invoke(category)
          }
        }
        2 -> {
          (owner as ThemeAdapter).onThemeClick?.invoke(holder as AppTheme)
        }
        3 -> {
          val adapter = owner as ProgramAdapter
          val hold = holder as ProgramAdapter.ProgramViewHolder
          adapter.getItem(hold.bindingAdapterPosition)?.let { program ->
            adapter.onProgramSelected?.invoke(program)
          }
        }
        4 -> {
          val adapter = owner as SearchAdapter
          val hold = holder as SearchAdapter.SearchViewHolder
          // Search results come from resultSource, not from getItem.
          adapter.resultSource.getResult(hold.bindingAdapterPosition)?.let { result ->
            adapter.onResultClick?.invoke(result)
          }
        }
        else -> {
          // Here owner is the form's ConfigureVpnBinding and holder is the dialog.
          val binding = owner as ConfigureVpnBinding
          val dialog = holder as ConfigureVpnDialog
          val username = binding.usernameInput.text.toString()
          val password = binding.passwordInput.text.toString()
          // Checks run in order (server, username, password) and the first failure shows a toast
          // and stops. isBlank counts whitespace as empty, so a username of "  " gives "Please
          // enter username" and nothing is saved.
          if (dialog.viewModel.state.value.first == null) {
            Toast.makeText(dialog.requireContext(), "Please select a server", Toast.LENGTH_SHORT).show()
          } else {
            if (username.isBlank()) {
              Toast.makeText(dialog.requireContext(), "Please enter username", Toast.LENGTH_SHORT).show()
            } else if (password.isBlank()) {
              Toast.makeText(dialog.requireContext(), "Please enter password", Toast.LENGTH_SHORT).show()
            } else {
              val viewModel = dialog.viewModel
              val state = viewModel.state
              // Stores the entered credentials in the view model state before building the config;
              // first was checked non-null above.
              state.value = state.value.copy(second = username, third = password)
              val config = VpnConfig(state.value.first!!, username, password)
              deliverResult(viewModel.settings.preferences.preference("vpn_server"), config)
              Toast.makeText(dialog.requireContext(), "Configuration Saved", Toast.LENGTH_SHORT).show()
              // Only a complete entry closes the dialog; every failed check leaves it open.
              dialog.dismiss()
            }
          }
        }
      }
    }
  }
