package unnamed

// Pointer icon identified by an Android pointer icon type id.
class PointerIconType(val type: Int) : PointerIconShape {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so subclasses never compare equal; equality depends only on type.
        if (other?.javaClass != PointerIconType::class.java) return false
        other as PointerIconType
        return this.type == other.type
    }

    override fun hashCode(): Int {
        return type
    }

    override fun toString(): String {
        return "AndroidPointerIcon(type=$type)"
    }
}
