/*
 * Encodes its elements as a definite-length SET. The content length is summed once from each
 * element's encoded size and cached, then reused both for writing and for size queries.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public class SequenceLengthNode
    extends k0
{
    /**
     * -1 marks the length as not yet computed; once it is set, changes to the elements are not
     * reflected.
     */
    public int cachedLength = -1;

    public SequenceLengthNode()
    {
    }

    public SequenceLengthNode(
        w    vector,
        boolean   isDefinite)
    {
        super(vector, isDefinite);
    }

    private int computeContentLength()
        throws IOException
    {
        if (cachedLength < 0)
        {
            int count = 0;
            for (Enumeration e = s(); e.hasMoreElements();)
            {
                // Each element's size is taken from its e().n().k() form, the same form used when
                // measuring this node.
                count += ((v)e.nextElement()).e().n().k();
            }

            cachedLength = count;
        }

        return cachedLength;
    }

    @Override
    public void i(g0 out)
        throws IOException
    {
        g0    dOut = out.a();

        int len = computeContentLength();

        // constructed SET tag
        out.c(49);
        out.i(len);

        for (Enumeration e = s(); e.hasMoreElements();)
        {
            dOut.j((v)e.nextElement());
        }
    }

    @Override
    public int k()
        throws IOException
    {
        int len = computeContentLength();
        // Total size is one tag byte plus the length field plus the content, e.g. 10 content bytes
        // with a one-byte length field give 12.
        return  1 + MyLength.lengthFieldSize(len) + len;
    }
}
