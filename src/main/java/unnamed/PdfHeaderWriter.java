package unnamed;

import java.io.IOException;

/**
 * Writes the PDF file header and adds the version entries to a catalog dictionary.
 */
public class PdfHeaderWriter {



    /**
     * Header fragments: the empty header, the header key and the line written after the version.
     */
    public final static byte HEADER_PARTS[][] = {

        // Written alone when an empty header is used
        ByteEncoding.toBytes("\n"),
        // This is the header key
        ByteEncoding.toBytes("%PDF-"),
        // Line end, % and four 8-bit characters
        ByteEncoding.toBytes("\n%\u00e2\u00e3\u00cf\u00d3\n"),

    } ;


    public boolean headerWritten = false;
    
    public boolean useEmptyHeader = false;

    /** The PDF version of this document. */
    public char     version = '4';

    public PdfNameToken  versionName     = null;

    public PdfDict  extensionsCatalog = null;
    /**
     * Adds the version information to the given catalog dictionary.
     */
    public void populateDictionary(PdfDict catalog) {
        if (versionName != null) {
            catalog.put(PdfNameToken.VERSION, versionName);
        }
        if (extensionsCatalog != null) {
            catalog.put(PdfNameToken.EXTENSIONS, extensionsCatalog);
        }
    }
    
   
    
    /**
    *
    * Gets the version as a byte array.
    *
    * This is the version number that will go into the header of the PDF.
    *
    */
   
public byte[] getVersionBytes(final char version) {
     return ByteEncoding.toBytes(versionNameFor(version).toString().substring(1));
}


public PdfNameToken versionNameFor(final char version) {
    final PdfNameToken versionName;
    switch (version) {
        
        case '2':
            versionName = PdfWriterContext.PDF_VERSION_1_2;
            break;
        case '3':
            versionName = PdfWriterContext.PDF_VERSION_1_3;
            break;
        case '4':
            versionName = PdfWriterContext.PDF_VERSION_1_4;
            break;
        case '5':  
            versionName = PdfWriterContext.PDF_VERSION_1_5;
            break;
        case '6':
            versionName = PdfWriterContext.PDF_VERSION_1_6;
            break;
        case '7':
            versionName = PdfWriterContext.PDF_VERSION_1_7;
            break;
        default:
            versionName = PdfWriterContext.PDF_VERSION_1_4;
    }
    return versionName;
}



public void writeHeader(CountedOutputStream os) throws IOException {
    if (useEmptyHeader) {
        os.write(HEADER_PARTS[0]);
    } else {
        os.write(HEADER_PARTS[1]);
        os.write(getVersionBytes(version));
        os.write(HEADER_PARTS[2]);
        headerWritten = true;
    }
}

    
   
}
