package unnamed;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

/**
 * Read-only view of page pageIndex of importedPage. Every method that would add content throws a
 * RuntimeException.
 */
public class PdfImportedPageElement extends PdfElementBase {
    public boolean rendered;
    public PdfPage importedPage;
    public int pageIndex;

    public void throwUnsupported() {
        throw new RuntimeException(Messages.getMessage("content.can.not.be.added.to.a.pdfimportedpage"));
    }

    /**
     * Always throws, so the return is never reached.
     */
    @Override
    public PdfReader getReaderOrNull() {
        throwUnsupported();
        return null;
    }

    /**
     * Both lookups delegate to importedPage with the stored pageIndex.
     */
    @Override
    public PdfImage getDictionaryOrNull(int index) throws IOException {
        return importedPage.getImage(pageIndex, index);
    }

    @Override
    public PdfObject getPageStream() {
        return importedPage.getPageContent(pageIndex);
    }

    @Override
    public void addTemplate(PdfTemplate t, float a, float b, float c, float e, float f, float g) throws DocumentException {
        throwUnsupported();
    }

    public PdfPage getImportedPage() {
        return importedPage;
    }

    @Override
    public void addImage(PdfGraphicsState image, float number) {
        throwUnsupported();
    }

    public boolean isRendered() {
        return rendered;
    }

    @Override
    public void addElement(PdfElementBase element, float a, float b, float c, float e, float f, float g) {
        throwUnsupported();
    }

    /**
     * Only clears the flag. Nothing in this class sets it to true.
     */
    public void clearRendered() {
        rendered = false;
    }

    @Override
    public void addGraphic(PdfGraphicsState image, float number) {
        throwUnsupported();
    }

    @Override
    public void addText(PdfText text, float number) {
        throwUnsupported();
    }
}
