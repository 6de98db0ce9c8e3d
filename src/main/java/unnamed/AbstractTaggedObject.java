/*
 * Holds a tag number, an explicit flag and a wrapped object, and compares, hashes and prints
 * itself from those three fields. The constructor forces explicit to true when the wrapped object
 * is a u. o() and n() rebuild the same fields as a TaggedByteArray or an oy0. Equality needs a
 * matching tag, explicit flag and declaredEmpty flag, plus equal unwrapped objects.
 */
package unnamed;

public abstract class AbstractTaggedObject
    extends h0
	implements v, nz2
{

	/**
     * @return the tag number for this object.
     */
    public int getTagNo()
    {
    	return tagNo;
    }

    /**
     * Return whatever was following the tag.
     *
     * @return the object contained in this tagged object.
     */
    public h0 getObject()
    {
    	// Yields null when nothing was wrapped, otherwise the wrapped object's e() result.
    	if(baseObject != null)
    		return baseObject.e();
    	return null;
    }

    public boolean declaredEmpty = false , explicit=true;
    public v baseObject = null;
    public int tagNo = 0;

    @Override
    public h0 d()
    {
        return e();
    }

    @Override
    public h0 o()
    {
    	return new TaggedByteArray(explicit, tagNo, baseObject);
    }
    @Override
    public h0 n()
    {
    	return new oy0(explicit, tagNo, baseObject);
    }
    public AbstractTaggedObject(boolean explicit, int tagNo, v baseObject) {

    	// A u argument is always stored as explicit, whatever flag the caller passed.
    	if(baseObject instanceof u){
    		this.explicit=true;
    	}
    	else {
			this.explicit = explicit;
		}
    	this.tagNo = tagNo;
    	if(!this.explicit){
    		v base  = baseObject;
    		boolean isTaggedObj = (base.e() instanceof k0);
    	}
    	this.baseObject  = baseObject;
	}

    @Override
    public boolean h(h0 o)
    {
        if (!(o instanceof AbstractTaggedObject))
        {
            return false;
        }

        AbstractTaggedObject other = (AbstractTaggedObject)o;

        if (tagNo != other.tagNo || declaredEmpty != other.declaredEmpty || explicit != other.explicit)
        {
            return false;
        }
        else{
        	if(baseObject == null){
        		return other.baseObject == null;
        	}else {
				// Both sides are unwrapped with e() before equals, so two distinct wrappers of
				// equal values match.
				if(other.baseObject == null || !baseObject.e().equals(other.baseObject.e())) return false;
			}
        	return true;
        }
    }

    @Override
    public int hashCode()
    {
    	// With no wrapped object the hash is just the tag, e.g. tag 3 hashes to 3.
    	int hc = tagNo;
    	if(baseObject != null)
       hc = hc ^ baseObject.hashCode();

        return hc;
    }
    @Override
    public String toString()
    {
        return "[" + tagNo + "]" + baseObject;
    }
}
