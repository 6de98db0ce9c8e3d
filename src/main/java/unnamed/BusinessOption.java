package unnamed;

import java.io.Serializable;

/**
 * One choice of a drop-down or option list (employment type, education, bank, category ...): the
 * key or code sent to the server and the text shown, plus whether the user picked it.
 */
public class BusinessOption implements Serializable {

    private String id;
    private String key;
    private String code;
    private String name;
    private String value;
    private String option;
    private String label;
    private String type;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    /** The text shown: the label, else the name (the lists that set only a name and a value show the name). */
    public String getLabel() {
        return label != null ? label : name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** What identifies the choice to the server: its key, else its code, else its id. */
    public String getSelectionKey() {
        if (key != null) {
            return key;
        }
        return code != null ? code : id;
    }
}
