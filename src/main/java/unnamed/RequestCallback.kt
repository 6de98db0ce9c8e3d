/*
 * Marker interface that adds nothing to KeyHandler.
 */
package unnamed

interface RequestCallback : KeyHandler{
}
