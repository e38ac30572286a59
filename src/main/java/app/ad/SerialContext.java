package app.ad;

/**
 * The container being written and where it sits, for references and resolver paths.
 */
public class SerialContext {
    public final SerialContext parent;
    public final Object object;
    public final Object fieldName;
    public final int features;

    public SerialContext(SerialContext parent, Object object, Object fieldName, int features) {
        this.parent = parent;
        this.object = object;
        this.fieldName = fieldName;
        this.features = features;
    }

    /**
     * "$" for the root, then ".name" for a field and "[i]" for a list element.
     */
    public String path() {
        if (parent == null) {
            return "$";
        }
        // Integer field names are list indexes. Under $, index 2 gives $[2] and name a gives $.a.
        return fieldName instanceof Integer ? parent.path() + "[" + fieldName + "]" : parent.path() + "." + fieldName;
    }
}
