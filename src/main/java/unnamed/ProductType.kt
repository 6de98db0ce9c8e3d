package unnamed

/**
 * Product whose journey asks for an app rating.
 */
enum class ProductType(val value: String) {
    DG("DG"),
    PL("PL"),
    CC("CC"),
    CR("CR")
}
