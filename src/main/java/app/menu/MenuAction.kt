/*
 * Gives NavigationAction a second name in the menu package.
 */
package app.menu

typealias MenuAction = app.settings.models.NavigationAction
