package unnamed

/** The kinds of offer lists of the card-offers screens; type is the key the screens pass in their arguments. */
enum class OfferType(val type: String) {
    BRAND("brand"),
    CATEGORY("category"),
    JUST_LAUNCH("just_launched"),
    EXPIRY_SOON("expiring_soon")
}
