package unnamed;

public class FloatSize {

    public float width;
    public float height;

    public FloatSize() {
        // The default is a 1 by 1 size, not zero.
        this(1.0f, 1.0f);
    }

    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @param width  the w
     * @param height the h
     * @return true if size matches the provided size
     */
    public boolean matches(float width, float height) {
        // This is an exact float comparison with no tolerance. A NaN width or height never
        // matches, not even itself.
        return this.width == width && this.height == height;
    }

    /**
     * @return the w
     */
    public float getWidth() {
        return width;
    }

    /**
     * @return the h
     */
    public float getHeight() {
        return height;
    }

    /**
     * @param width  the new w
     * @param height the new h
     */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // Example: width 2 and height 3.5 give "2.0x3.5".
        return getWidth() + "x" + getHeight();
    }
}
