package unnamed

/** What hosts a form widget: the screen that builds it into its container. */
interface WidgetHost
