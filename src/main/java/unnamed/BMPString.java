package unnamed;

import java.io.IOException;

public class BMPString
    extends h0
{
    public final char[] string;

    public BMPString(
        char[]  string)
    {
        this.string = string;
    }

    // compares the encoded content with another primitive
    @Override
    public boolean h(h0 other)
    {
        if (!(other instanceof BMPString))
        {
            return false;
        }
        BMPString   s = (BMPString)other;
        return um.b(string, s.string);
    }

    @Override
    public int hashCode()
    {
        return um.e(string);
    }

    // writes tag, length and two big-endian bytes per character
    @Override
    public void i(g0 out)
        throws IOException
    {
        out.c(30);
        out.i(string.length * 2);
        for (int i = 0; i != string.length; i++)
        {
            char c = string[i];

            out.c((byte)(c >> 8));
            out.c((byte)c);
        }
    }

    // full encoded length: tag byte, length octets and content
    @Override
    public int k()
    {
        return 1 + ce6.a(string.length * 2) + string.length * 2;
    }

    // primitive, not constructed encoding
    @Override
    public boolean m()
    {
        return false;
    }

    public String stringValue()
    {
        return new String(string);
    }

    @Override
    public String toString()
    {
        return stringValue();
    }
}
