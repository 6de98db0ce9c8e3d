package unnamed;

import java.io.IOException;
import java.util.HashSet;

/**
 * Dictionary for one page element. Several key constants share a PdfString instance with another
 * key, so writing through either name sets the same entry.
 */
public class PdfElement extends PdfDictionary {
    public static final PdfString fontKey = PdfString.FONT;
    public static final PdfString colorKey = PdfString.TINT;
    public static final PdfString widthKey = PdfString.WIDTH;
    public static final PdfString heightKey = PdfString.PAGE;
    public static final PdfString strokeKey = PdfString.STROKE;
    public static final PdfString fillKey = PdfElement.fontKey;
    public static final PdfString opacityKey = PdfString.OPACITY;
    public static final PdfString borderKey = PdfString.BORDER;
    public static final PdfString rotationKey = PdfString.ROTATION;
    public static final PdfString matrixKey = PdfString.MATRIX;
    public static final PdfString borderKeyAlias = PdfElement.borderKey;
    public static final PdfString dashKey = PdfString.DASH;
    public static final PdfString lineWidthKey = PdfString.LINE_WIDTH;
    public static final PdfString alignKey = PdfString.ALIGN;
    public static final PdfString contentKey = PdfString.CONTENTS;
    public static final PdfString sizeKey = PdfString.SIZE;
    public static final PdfString flagKey = PdfString.FLAG;
    public static final PdfString pageKey = PdfString.COLOR;

    public boolean clipped = false;
    public boolean visible = true;
    public boolean finished = false;

    public int index = -1;
    public HashSet<PdfElementBase> children;

    public PdfWriterContext writer;
    public PdfResources resources;

    /**
     * Created lazily on the first call and cached, so writer must be set before this runs.
     */
    public PdfResources getResources() {
        if (resources == null) {
            resources = writer.createResources();
        }

        return resources;
    }

    public int getIndex() {
        return index;
    }

    public HashSet<PdfElementBase> getChildren() {
        return children;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClipped() {
        return clipped;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * With a null size no RECT entry is written, and the caller must add one.
     */
    public PdfElement(PdfWriterContext writer, PageSize size) {
        this.writer = writer;

        if (size != null) {
            put(PdfString.RECT, new PdfRectangle(size));
        }
    }

    /**
     * Builds a media element whose content stream is added to the writer. The STREAM entry and, if
     * pv is set, the "PV" entry under EVENTS point at the same resources object.
     */
    public static PdfElement create(PdfWriterContext writer, PageSize size, String textFormat, PdfFont font, String value, boolean pv) throws IOException {
        PdfElement element = new PdfElement(writer, size);
        element.put(PdfString.SUBTYPE, PdfString.MEDIA);
        element.put(PdfString.SIZE, new DoubleValue(4));
        element.put(PdfString.TYPE, PdfString.ELEMENT);
        // Must run before getResources(), so the PAGE entry exists before the content stream is
        // created against these resources.
        element.initResources();

        PdfContentStream s = PdfContentStream.create(textFormat, font, value, element.getResources());
        PdfResources resources = writer.addObject(s).getResources();

        if (pv) {
            PdfDictionary AP = new PdfDictionary();
            AP.put(new PdfString("PV"), resources);
            element.put(PdfString.EVENTS, AP);
        }

        element.put(PdfString.STREAM, resources);

        return element;
    }

    public void initResources() {
        put(PdfString.PAGE, writer.getPage());
    }

    public void markFinished() {
        finished = true;
    }

    /**
     * Shape element: stroke and fill color spaces are stored as given, including null.
     */
    public PdfElement(PdfWriterContext writer, float x, float y,
                      float width, float height, PdfColorSpace stroke, PdfColorSpace fill) {
        this.writer = writer;

        put(PdfString.SUBTYPE, PdfString.SHAPE);
        put(PdfString.STROKE, stroke);
        put(PdfString.RECT, new PdfRectangle(x, y, width, height));
        put(PdfString.FILL, fill);
    }


    /**
     * Link element with a fixed black outline and a blue color entry.
     */
    public PdfElement(PdfWriterContext context, float x, float y, float width, float height, PdfContentStream stream) {
        writer = context;

        put(PdfString.SUBTYPE, PdfString.LINK);
        put(PdfString.RECT, new PdfRectangle(x, y, width, height));
        put(PdfString.STREAM, stream);

        put(PdfString.OUTLINE, new PdfColor(0f, 0f, 0f));
        put(PdfString.COLOR, new PdfColorRgb(0, 0, 255));
    }
}
