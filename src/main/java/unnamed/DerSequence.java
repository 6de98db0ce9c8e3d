/*
 * Writes a sequence with indefinite-length encoding: a constructed tag byte, the 0x80 length
 * marker, each element written through the stream in enumeration order, then a two-byte end
 * marker. encodedLength must stay consistent with encode, so it adds these four fixed bytes to the
 * elements' primitive encoded lengths.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public class DerSequence extends SequenceBase
{
    public DerSequence()
    {
        // do nothing
    }

    public DerSequence(EncodableVector vec)
    {
        super(vec);
    }

    @Override
    public void encode(EncodingStream out) throws IOException
    {
        // constructed sequence tag followed by the indefinite length marker
        out.write(48);
        out.write(0x80);

        Enumeration e = getObjects();
        while (e.hasMoreElements())
        {
            Object    obj = e.nextElement();

            out.writeObject((Encodable)obj);
        }

        // end-of-contents marker
        out.write(0x00);
        out.write(0x00);
    }

    @Override
    public int encodedLength() throws IOException
    {
        Enumeration e = getObjects();
        int length = 0;
        while (e.hasMoreElements())
        {
            length += ((Encodable)e.nextElement()).toPrimitive().encodedLength();
        }
        // The first 2 counts the tag and the 0x80 byte, the second 2 the end-of-contents pair;
        // e.g. elements of 3 and 5 bytes give 8 + 4 = 12.
        return length + 2 + 2;
    }
}
