package app.pane

/** The content pane beside the seasons column: the picked season's episodes. */
typealias DetailPaneFragment = episodes.EpisodesFragment
