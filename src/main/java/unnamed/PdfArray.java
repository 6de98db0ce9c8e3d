package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every constructor passes type code 5. Null elements are kept in the list and written as
 * PdfNull.NULL.
 */
public class PdfArray extends PdfObject implements Iterable<PdfObject> {

    /**
     * A list of objects contained in the array.
     */
    public ArrayList<PdfObject> elements;

    public PdfArray() {
        super(5);
        elements = new ArrayList<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<PdfObject> iterator() {
        return elements.iterator();
    }

    /**
     * Adds a {@link PdfObject} to the {@link PdfArray}.
     *
     * @param object
     * @return {@code true} if operation was successful
     */
    public boolean add2(PdfObject object) {
        return elements.add(object);
    }

    /**
     * Adds a {@link DoubleValue} to this {@link PdfArray} for each {@code float} value.
     *
     * @param values
     * @return {@code true} always
     */
    public boolean addFloats(float[] values) {
        for (int i = 0; i < values.length; i++) {
            // Each float is widened into a DoubleValue.
            elements.add(new DoubleValue(values[i]));
        }
        return true;
    }

    /**
     * Adds a {@link DoubleValue} to this {@link PdfArray} for each {@code int} value.
     *
     * @param values
     * @return {@code true} always
     */
    public boolean addInts(int[] values) {
        for (int i = 0; i < values.length; i++) {
            // Ints are also stored as DoubleValue, so getNumberAt returns the same type for both.
            elements.add(new DoubleValue(values[i]));
        }
        return true;
    }

    public boolean contains(PdfObject object) {
        return elements.contains(object);
    }

    /**
     * Shifts every existing element up by one position.
     */
    public void addFirst(PdfObject object) {
        elements.add(0, object);
    }

    public PdfObject getObjectAt(int idx) {
        // Returns the resolved object, while getRawAt returns the stored entry unchanged. An index
        // out of range throws IndexOutOfBoundsException.
        return PdfObjectFactory.resolve(getRawAt(idx));
    }

    /**
     * Returns null for a null element or one of another type. The index must still be in range.
     */
    public PdfDictionary getDictionaryAt(int i) {
        PdfObject object = getObjectAt(i);
        if (object != null && object.isDictionary()) {
            return (PdfDictionary) object;
        }
        return null;
    }

    public PdfString getStringAt(int i) {
        PdfObject object = getObjectAt(i);
        if (object != null && object.isString()) {
            return (PdfString) object;
        }
        return null;
    }


    public PdfObject getRawAt(int idx) {
        return elements.get(idx);
    }

    public PdfObject setAt(int idx, PdfObject obj) {
        return elements.set(idx, obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeTo(final PdfWriterContext context, final OutputStream os) throws IOException {
        // An empty array writes "[]". The first element never gets a leading space, and a nested
        // PdfArray (type 5) follows the previous element directly.
        int type = 0;
        os.write('[');
        Iterator<PdfObject> i = elements.iterator();

        if (i.hasNext()) {
            PdfObject obj = i.next();
            if (obj == null) {
                obj = PdfNull.NULL;
            }
            obj.writeTo(context, os);
        }
        while (i.hasNext()) {
            PdfObject obj = i.next();
            if (obj == null) {
                obj = PdfNull.NULL;
            }
            type = obj.getType();
            // Objects of types 5, 6, 4 and 3 are written without a separating space
            if (type != 5 && type != 6 && type != 4 && type != 3) {
                os.write(' ');
            }
            obj.writeTo(context, os);
        }
        os.write(']');
    }

    /**
     * Gets an ArrayList with all the elements in the object.
     *
     * @return an ArrayList
     */
    @Deprecated
    public ArrayList<PdfObject> getElements() {
        // Returns the live list, so changes made through it alter this array.
        return elements;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return elements.toString();
    }

    public int size() {
        return elements.size();
    }

    public DoubleValue getNumberAt(int index) {
        PdfObject obj = getObjectAt(index);
        return (obj != null && obj.isNumber()) ? (DoubleValue) obj : null;
    }

    public PdfArray(float[] values) {
        super(5);
        elements = new ArrayList<>();
        addFloats(values);
    }

    public PdfArray(int[] values) {
        super(5);
        elements = new ArrayList<>();
        addInts(values);
    }

    public PdfArray(PdfObject object) {
        super(5);
        elements = new ArrayList<>();
        elements.add(object);
    }

    public PdfArray(PdfArray array) {
        super(5);
        // Copies the list but shares the element objects with the source array.
        elements = new ArrayList<>(array.elements);
    }
}
