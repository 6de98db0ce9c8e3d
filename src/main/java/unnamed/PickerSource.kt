/*
 * Nine picker sources, from camera and gallery to PDF and ZIP.
 */
package unnamed

enum class PickerSource {
    CAMERA,
    SELFIE,
    GALLERY,
    PDF,
    ZIP,
    DIALOG,
    IMAGE_PDF,
    CAMERA_GALLERY_PDF,
    MORE
}
