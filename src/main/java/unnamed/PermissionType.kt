/*
 * Lists permission kinds, with NONE meaning no permission.
 */
package unnamed

enum class PermissionType {
    STORAGE,

    CAMERA,
    NONE
}
