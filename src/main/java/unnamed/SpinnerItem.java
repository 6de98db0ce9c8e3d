package unnamed;

/**
 * One entry of a fixed spinner: the id sent to the server and the label shown.
 */
public class SpinnerItem {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
