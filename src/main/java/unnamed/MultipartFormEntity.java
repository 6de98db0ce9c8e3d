/*
 * A multipart form body whose parts come from a list supplied at construction. The base class
 * keeps the subtype, charset and boundary, while this subclass writes each part's header fields.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MinimalField;

public class MultipartFormEntity
        extends MultipartFormBase
{
    public final List<FormBodyPart> formParts;

    public MultipartFormEntity(final String subType, final Charset charset, final String boundary,
                               final List<FormBodyPart> formParts) {
        super(subType, charset, boundary);
        // The caller's list is stored as is, so later changes to it show up in getBodyParts and in
        // the written body.
        this.formParts = formParts;
    }

    @Override
    public void formatMultipartHeader(final FormBodyPart part,
                                      OutputStream out) throws IOException
    {
        // header fields are always written as UTF-8
        Iterator<MinimalField> it = part.getHeader().iterator();
        while (it.hasNext()) {
            MinimalField field = it.next();
            MultipartFormBase.writeField(field, MIME.UTF8_CHARSET, out);
        }
    }

    @Override
    public List<FormBodyPart> getBodyParts() {
        return formParts;
    }
}
