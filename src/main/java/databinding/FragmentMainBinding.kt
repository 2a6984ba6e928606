/*
 * Gives the main screen's generated binding the name its code imports.
 */
package databinding

typealias FragmentMainBinding = app.binding.MainFragmentBinding
